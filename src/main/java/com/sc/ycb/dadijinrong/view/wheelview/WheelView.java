/*
 * Draws adapter labels as a wheel around a highlighted centre row. Vertical drags move the current
 * index by whole rows while a leftover offset makes the text follow the finger. Each index change
 * is reported to every changing listener, and releasing snaps the offset back to zero.
 */
package com.sc.ycb.dadijinrong.view.wheelview;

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
 * 滚轮选择控件：显示适配器中的条目，上下拖动改变当前项
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;
	private WheelAdapter adapter;
	private int currentItem;
	private float itemHeight;
	private float moveLen;
	private float lastY;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		setTextSize((int) (18 * getResources().getDisplayMetrics().scaledDensity));
	}

	public void setTextSize(int textSize) {
		paint.setTextSize(textSize);
		// Each row is twice the text size and onMeasure asks for five rows, so text size 54 gives
		// rows of 108 and a height of 540.
		itemHeight = textSize * 2;
		requestLayout();
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		setCurrentItem(currentItem);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		// The index is clamped to [0, count - 1]; listeners and a redraw follow only when the
		// value actually changes.
		index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (itemHeight * VISIBLE_ITEMS));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null) {
			return;
		}
		float center = getHeight() / 2f;
		paint.setColor(Color.parseColor("#eeeeee"));
		canvas.drawRect(0, center - itemHeight / 2, getWidth(), center + itemHeight / 2, paint);
		for (int i = 0; i < adapter.getItemsCount(); i++) {
			// y is the row's centre line; the baseline is moved down by a third of the text size
			// so the glyphs sit centred on it.
			float y = center + moveLen + (i - currentItem) * itemHeight;
			if (y < -itemHeight || y > getHeight() + itemHeight) {
				continue;
			}
			paint.setColor(i == currentItem ? Color.BLACK : Color.GRAY);
			canvas.drawText(adapter.getItem(i), getWidth() / 2f, y + paint.getTextSize() / 3, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			moveLen += event.getY() - lastY;
			lastY = event.getY();
			int steps = Math.round(moveLen / itemHeight);
			if (steps != 0) {
				int before = currentItem;
				// Dragging down makes moveLen positive and selects an earlier item; the offset
				// then drops by the distance actually moved, e.g. row height 100 and moveLen 60
				// give one step and leave -40, while at either end the clamp holds the index and
				// the offset keeps growing until release.
				setCurrentItem(currentItem - steps);
				moveLen += (currentItem - before) * itemHeight;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			moveLen = 0;
			invalidate();
			break;
		}
		return true;
	}
}
