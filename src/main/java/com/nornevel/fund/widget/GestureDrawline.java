/*
 * Draws a 3×3 grid of dots and records the order in which a finger passes over them. onSizeChanged
 * computes the dot centers and radius. onTouchEvent adds each dot hit on down and move, and on up
 * turns the path into a digit string (index plus 1). In verify mode that string is hashed and
 * compared with passWord; otherwise it is passed to the callback as is. state drives both the
 * drawing color and input: WRONG blocks touches until the delayed reset from clearDrawlineState
 * sets it back to NORMAL.
 */
package com.nornevel.fund.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.sc.ycb.dadijinrong.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码的连线层：画出 9 个点，跟随手指把经过的点连起来，
 * 抬起手指时按经过顺序生成密码（每个点一个字符 1-9）
 */
public class GestureDrawline extends View {
	private static final int NORMAL = 0, SELECTED = 1, WRONG = 2;
	/**
	 * Dot i sits in row i / 3 and column i % 3, so 0 to 2 form the top row.
	 */
	private float[][] centers = new float[9][2];
	private float radius;
	/**
	 * Dot indices 0 to 8 in touch order, with no duplicates.
	 */
	private List<Integer> path = new ArrayList<Integer>();
	private int state = NORMAL;
	/**
	 * -1 means no live finger position, which suppresses the trailing line in onDraw.
	 */
	private float touchX = -1, touchY = -1;
	private boolean isVerify;
	private String passWord;
	private GestureCallBack callBack;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public interface GestureCallBack {
		/** 用户设置/输入了手势密码 */
		void onGestureCodeInput(String inputCode);

		/** 代表用户绘制的密码与传入的密码相同 */
		void checkedSuccess();

		/** 代表用户绘制的密码与传入的密码不相同 */
		void checkedFail();
	}

	GestureDrawline(Context context, boolean isVerify, String passWord, GestureCallBack callBack) {
		super(context);
		this.isVerify = isVerify;
		this.passWord = passWord;
		this.callBack = callBack;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Example: 900×900 gives cell 300 and radius 75, and dot 4 is centered at (450, 450).
		float cell = Math.min(w, h) / 3f;
		radius = cell / 4;
		for (int i = 0; i < 9; i++) {
			centers[i][0] = cell * (i % 3) + cell / 2;
			centers[i][1] = cell * (i / 3) + cell / 2;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// WRONG draws in red. Every other state uses one fixed color.
		int color = state == WRONG ? Color.RED : Color.parseColor("#32b4ff");
		paint.setStrokeWidth(radius / 5);
		for (int i = 0; i < 9; i++) {
			boolean on = path.contains(i);
			paint.setStyle(on ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
			paint.setColor(on ? color : Color.WHITE);
			// Selected dots are filled at half the radius. Others are white rings at the full
			// radius.
			canvas.drawCircle(centers[i][0], centers[i][1], on ? radius / 2 : radius, paint);
		}
		paint.setColor(color);
		for (int i = 1; i < path.size(); i++) {
			float[] a = centers[path.get(i - 1)], b = centers[path.get(i)];
			canvas.drawLine(a[0], a[1], b[0], b[1], paint);
		}
		// The line to the finger is drawn only while a gesture is in progress.
		if (state == SELECTED && !path.isEmpty() && touchX >= 0) {
			float[] last = centers[path.get(path.size() - 1)];
			canvas.drawLine(last[0], last[1], touchX, touchY, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While a wrong gesture is on show, touches are swallowed and the path cannot change.
		if (state == WRONG) {
			return true;
		}
		touchX = event.getX();
		touchY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// No break here: down falls through to the move case so the dot under the first touch
			// is selected too.
			path.clear();
		case MotionEvent.ACTION_MOVE:
			state = SELECTED;
			for (int i = 0; i < 9; i++) {
				float dx = touchX - centers[i][0], dy = touchY - centers[i][1];
				// Every dot within the radius is checked, and a dot joins only once. Dots skipped
				// between two hits are not added.
				if (dx * dx + dy * dy <= radius * radius && !path.contains(i)) {
					path.add(i);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			touchX = -1;
			if (path.isEmpty()) {
				state = NORMAL;
				break;
			}
			StringBuilder code = new StringBuilder();
			for (int i : path) {
				// Example: path 0, 4, 8 gives the code "159".
				code.append(i + 1);
			}
			if (isVerify) {
				// The input is hashed with the same PreferenceManager.hashPassWord as the stored
				// value, so only hashes are compared.
				if (PreferenceManager.hashPassWord(code.toString()).equals(passWord)) {
					callBack.checkedSuccess();
				} else {
					// WRONG shows red lines and locks input until clearDrawlineState resets the
					// state.
					state = WRONG;
					callBack.checkedFail();
				}
			} else {
				// In set mode the state stays SELECTED with the lines shown. The next touch down
				// clears the path.
				callBack.onGestureCodeInput(code.toString());
			}
			break;
		}
		invalidate();
		return true;
	}

	/**
	 * 延时清除连线和点的状态，延时期间连线保持显示
	 */
	void clearDrawlineState(long delayTime) {
		// A positive delay forces WRONG so the lines stay red and touches are ignored until the
		// reset. A delay of 0 leaves the state alone until then.
		if (delayTime > 0) {
			state = WRONG;
		}
		// The reset runs on the UI thread after delayTime, clearing the path and redrawing.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				path.clear();
				state = NORMAL;
				invalidate();
			}
		}, delayTime);
	}
}
