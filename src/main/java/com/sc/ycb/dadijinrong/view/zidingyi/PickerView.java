/*
 * Draws a string list as a vertical picker: the selected item sits in the centre and the others
 * are spaced one row apart, shrinking and turning grey with distance. Dragging moves the selection
 * each time the offset passes half a row, and each release snaps back and reports the current
 * index and text.
 */
package com.sc.ycb.dadijinrong.view.zidingyi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动选择器：上下拖动选择一项，松手后回调选中项
 */
public class PickerView extends View {
	private List<String> mDataList = new ArrayList<String>();
	private int mCurrentSelected;
	private float mItemHeight;
	private float mMoveLen;
	private float mLastDownY;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private onSelectListener mSelectListener;

	public interface onSelectListener {
		void onSelect(int index, String text);
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mItemHeight = 40 * getResources().getDisplayMetrics().density;
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnSelectListener(onSelectListener listener) {
		mSelectListener = listener;
	}

	public void setData(List<String> datas) {
		mDataList = datas;
		mCurrentSelected = 0;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (mItemHeight * 5));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float center = getHeight() / 2f + mMoveLen;
		for (int i = 0; i < mDataList.size(); i++) {
			float y = center + (i - mCurrentSelected) * mItemHeight;
			// scale is 1 at the centre and 0 at the edges or beyond, so a row height of 120 gives
			// text size 36 at the edges and 60 in the middle.
			float scale = Math.max(0, 1 - Math.abs(y - getHeight() / 2f) / (getHeight() / 2f));
			mPaint.setTextSize(mItemHeight / 2 * (0.6f + 0.4f * scale));
			mPaint.setColor(i == mCurrentSelected ? Color.parseColor("#e14329") : Color.GRAY);
			canvas.drawText(mDataList.get(i), getWidth() / 2f, y + mPaint.getTextSize() / 3, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastDownY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			mMoveLen += event.getY() - mLastDownY;
			mLastDownY = event.getY();
			// Each half row crossed selects the next item and pulls the offset back by a full row:
			// height 100 and offset 70 leave -30. At either end the offset is not reduced.
			while (mMoveLen > mItemHeight / 2 && mCurrentSelected > 0) {
				mCurrentSelected--;
				mMoveLen -= mItemHeight;
			}
			while (mMoveLen < -mItemHeight / 2 && mCurrentSelected < mDataList.size() - 1) {
				mCurrentSelected++;
				mMoveLen += mItemHeight;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			mMoveLen = 0;
			invalidate();
			if (mSelectListener != null) {
				// Runs on every release, whether or not the selection changed; the list must be
				// non-empty for this lookup.
				mSelectListener.onSelect(mCurrentSelected, mDataList.get(mCurrentSelected));
			}
			break;
		}
		return true;
	}
}
