/*
 * Replaces the CheckBox's box and background with a fixed 52 by 30 dp pill whose colour and white
 * knob position follow isChecked(); clicks still toggle it through CheckBox's own handling.
 */
package com.sc.ycb.dadijinrong.view.zidingyi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.sc.ycb.dadijinrong.utils.DensityUtil;

/**
 * 开关按钮：绿色底为开，灰色底为关，点击切换
 */
public class UISwitchButton extends CheckBox {
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();

	public UISwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setButtonDrawable(null);
		setBackgroundDrawable(null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// This fixed size ignores the parent's measure specs.
		setMeasuredDimension(DensityUtil.dip2px(getContext(), 52), DensityUtil.dip2px(getContext(), 30));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight(), r = h / 2;
		rect.set(0, 0, w, h);
		paint.setColor(isChecked() ? Color.parseColor("#4cd964") : Color.parseColor("#cccccc"));
		canvas.drawRoundRect(rect, r, r, paint);
		paint.setColor(Color.WHITE);
		// The knob's centre sits one radius in from the left or right end, and the knob is 2 px
		// smaller than the pill, leaving a coloured rim.
		canvas.drawCircle(isChecked() ? w - r : r, r, r - 2, paint);
	}
}
