/*
 * Draws a grey pill the size of the view, then a red pill from the left whose width is
 * currentCount / maxCount of the view width, with a corner radius of half the height.
 */
package com.sc.ycb.dadijinrong.view.zidingyi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向进度条，按 当前值/最大值 填充
 */
public class SpringProgressView extends View {
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();
	private float maxCount = 100;
	private float currentCount;

	public SpringProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMaxCount(float maxCount) {
		this.maxCount = maxCount;
	}

	public void setCurrentCount(float currentCount) {
		// Capped at maxCount only; a later setMaxCount does not re-cap the value or redraw.
		this.currentCount = Math.min(currentCount, maxCount);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight(), r = h / 2;
		rect.set(0, 0, getWidth(), h);
		paint.setColor(Color.parseColor("#eeeeee"));
		canvas.drawRoundRect(rect, r, r, paint);
		// A zero or negative maxCount draws no fill; width 300 with 25 of 100 fills 75.
		rect.right = maxCount > 0 ? getWidth() * currentCount / maxCount : 0;
		paint.setColor(Color.parseColor("#e14329"));
		canvas.drawRoundRect(rect, r, r, paint);
	}
}
