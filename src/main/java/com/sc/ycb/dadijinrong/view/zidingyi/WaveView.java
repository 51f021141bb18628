/*
 * Draws a round tank whose lower part is filled with red water up to a level set by a 0–100
 * progress, with the surface drawn as one sine wave. setProgress clamps the value and calls
 * invalidate, and onDraw then rebuilds the clip circle and the wave path.
 */
package com.sc.ycb.dadijinrong.view.zidingyi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形水位图：水面高度为进度百分比，水面画成一道波浪
 */
public class WaveView extends View {
	private int progress;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path clip = new Path();
	private Path wave = new Path();

	public WaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight();
		float r = Math.min(w, h) / 2;
		clip.reset();
		clip.addCircle(w / 2, h / 2, r, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(clip);
		canvas.drawColor(Color.parseColor("#fde3df"));
		// The surface moves from the circle's bottom at 0 to its top at 100. For example, h = w =
		// 200 and progress 25 give 100 + 100 − 50 = 150.
		float level = h / 2 + r - 2 * r * progress / 100f;
		// The amplitude is flat at 0 and 100, so an empty tank shows no ripple above its bottom
		// and a full tank shows a whole disc.
		float amp = progress == 0 || progress == 100 ? 0 : r / 12;
		wave.reset();
		wave.moveTo(0, h);
		for (float x = 0; x <= w; x += 4) {
			// The sine runs one full period across the width, sampled every 4 pixels.
			wave.lineTo(x, level + amp * (float) Math.sin(2 * Math.PI * x / w));
		}
		wave.lineTo(w, h);
		wave.close();
		paint.setColor(Color.parseColor("#e14329"));
		canvas.drawPath(wave, paint);
		canvas.restore();
	}
}
