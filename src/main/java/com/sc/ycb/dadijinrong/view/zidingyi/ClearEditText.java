/*
 * Shows a clear icon in the right compound-drawable slot only while the field has focus and text.
 * A tap released inside that slot empties the text, which hides the icon again through
 * onTextChanged.
 */
package com.sc.ycb.dadijinrong.view.zidingyi;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 输入框：有内容且获得焦点时右侧显示清除图标，点击图标清空内容
 */
public class ClearEditText extends EditText {
	private Drawable mClearDrawable;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Index 2 is the right drawable; one set in the layout is reused, otherwise a platform
		// icon is used.
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		}
		int size = (int) getTextSize();
		// Sized to the text height, because setCompoundDrawables uses the drawable's bounds as
		// they are.
		mClearDrawable.setBounds(0, 0, size, size);
		setClearIconVisible(false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()
				&& event.getX() < getWidth() - getPaddingRight()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		setClearIconVisible(focused && length() > 0);
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] d = getCompoundDrawables();
		setCompoundDrawables(d[0], d[1], visible ? mClearDrawable : null, d[3]);
	}

	@Override
	protected void onTextChanged(CharSequence s, int start, int count, int after) {
		// This can run from the superclass constructor before mClearDrawable is assigned, hence
		// the null guard.
		if (mClearDrawable != null) {
			setClearIconVisible(hasFocus() && s.length() > 0);
		}
	}
}
