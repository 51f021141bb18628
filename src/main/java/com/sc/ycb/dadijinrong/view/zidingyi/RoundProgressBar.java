/*
 * Draws a grey ring, a red arc from the top clockwise for the percentage, and the percentage text
 * in the centre. progress is volatile and setProgress uses postInvalidate, so it may be called off
 * the UI thread. The text size and ring width setters take effect on the next redraw.
 */
package com.sc.ycb.dadijinrong.view.zidingyi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.sc.ycb.dadijinrong.utils.DensityUtil;

/**
 * 圆环进度条，中间显示百分比；进度可在子线程中设置
 */
public class RoundProgressBar extends View {
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();
	private volatile int progress;
	private float textSize;
	private float roundWidth;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		textSize = sp2px(context, 14);
		roundWidth = dip2px(context, 5);
	}

	public static int dip2px(Context context, float dpValue) {
		return DensityUtil.dip2px(context, dpValue);
	}

	public static int sp2px(Context context, float spValue) {
		// Rounds half up: 14sp at scaled density 3 gives 42.5, stored as 42.
		return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}

	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(100, progress));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float c = getWidth() / 2f;
		// The stroke straddles the path, so half its width is subtracted to keep the ring inside;
		// width 200 and ring width 10 give radius 95, centred on the width for both axes.
		float r = c - roundWidth / 2;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setColor(Color.parseColor("#dddddd"));
		canvas.drawCircle(c, c, r, paint);
		paint.setColor(Color.parseColor("#e14329"));
		oval.set(c - r, c - r, c + r, c + r);
		canvas.drawArc(oval, -90, 360 * progress / 100f, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		paint.setTextSize(textSize);
		String text = progress + "%";
		canvas.drawText(text, c - paint.measureText(text) / 2, c + textSize / 3, paint);
	}
}
