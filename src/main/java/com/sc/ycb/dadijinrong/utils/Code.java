/*
 * Generates a four-character image captcha and remembers its text for later comparison. One lazily
 * created shared instance holds the Random and the last code. createBitmap replaces mCode on each
 * call, so getCode returns null before the first call and afterwards only matches the most recent
 * image.
 */
package com.sc.ycb.dadijinrong.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图片验证码
 */
public class Code {

	private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
	private static final int CODE_LENGTH = 4;// 验证码位数
	private static final int WIDTH = 140, HEIGHT = 50;
	private static final int LINE_NUMBER = 3;// 干扰线条数

	private static Code code;
	private final Random random = new Random();
	private String mCode;// 最后一次生成的验证码

	public static Code getInstance() {
		if (code == null) {
			code = new Code();
		}
		return code;
	}

	/**
	 * 生成新的验证码图片
	 */
	public Bitmap createBitmap() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < CODE_LENGTH; i++) {
			sb.append(CHARS[random.nextInt(CHARS.length)]);
		}
		mCode = sb.toString();

		Bitmap bp = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bp);
		c.drawColor(Color.rgb(238, 238, 238));
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(HEIGHT * 0.6f);
		// Each character gets a slot of 140/5 = 28 px. Its x is 14 + i*28 plus 0 to 8 px of
		// jitter, and its baseline y is 30 to 39, for a 30 px text size.
		int step = WIDTH / (CODE_LENGTH + 1);
		for (int i = 0; i < CODE_LENGTH; i++) {
			paint.setColor(randomColor());
			paint.setFakeBoldText(random.nextBoolean());
			// nextInt(11)/10 - 0.5 gives a skew from -0.5 to 0.5 in steps of 0.1.
			paint.setTextSkewX(random.nextInt(11) / 10f - 0.5f);
			c.drawText(String.valueOf(mCode.charAt(i)), step / 2 + i * step + random.nextInt(step / 3),
					HEIGHT * 0.65f + random.nextInt(HEIGHT / 5), paint);
		}
		paint.setStrokeWidth(2);
		for (int i = 0; i < LINE_NUMBER; i++) {
			paint.setColor(randomColor());
			c.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
		}
		return bp;
	}

	/**
	 * 最后一次生成的图片上的验证码
	 */
	public String getCode() {
		return mCode;
	}

	private int randomColor() {
		// Capping each channel at 159 keeps glyphs and lines darker than the grey 238 background.
		return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
	}
}
