/*
 * Draws a pale full ring with a red arc over it covering progress percent, starting at the top and
 * going clockwise; progress is clamped to 0..100.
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
 * 首页大圆环购买进度
 */
public class EricProgressView extends View {
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();
	private int progress;

	public EricProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float stroke = getWidth() / 30f;
		// Stroke and radius scale with the width: width 300 gives stroke 10, centre 150 and radius
		// 140, and progress 25 sweeps 90 degrees.
		float c = getWidth() / 2f, r = c - stroke;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(Color.parseColor("#f3d5d0"));
		canvas.drawCircle(c, getHeight() / 2f, r, paint);
		paint.setColor(Color.parseColor("#e14329"));
		oval.set(c - r, getHeight() / 2f - r, c + r, getHeight() / 2f + r);
		canvas.drawArc(oval, -90, 360 * progress / 100f, false, paint);
	}
}
