/*
 * Once started, the button disables itself and counts down in one-second ticks on a main-thread
 * Handler, showing the seconds left, then re-enables with its original label. onDestroy stores the
 * time left and the wall-clock time in the shared App.map, and onCreate subtracts the elapsed time
 * to resume.
 */
package com.sc.ycb.dadijinrong.view.zidingyi;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.HashMap;

/**
 * 获取验证码按钮：发送成功后倒计时 60 秒，期间不可点击；
 * 页面销毁时把剩余时间记到 App.map，重新进入页面时接着倒计时
 */
public class TimeButton extends Button {
	private static final long LENGTH = 60 * 1000;
	private static final String TIME = "time";
	private static final String CTIME = "ctime";
	private String textBefore = "获取验证码";
	private String textAfter = "秒后重新获取";
	private long time;
	private boolean running;
	private Handler handler = new Handler(Looper.getMainLooper());
	private Runnable tick = new Runnable() {
		@Override
		public void run() {
			time -= 1000;
			if (time <= 0) {
				stop();
			} else {
				setText(time / 1000 + textAfter);
				handler.postDelayed(this, 1000);
			}
		}
	};

	public TimeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText(textBefore);
	}

	/**
	 * 接着上次未走完的倒计时
	 */
	public void onCreate(Bundle bundle) {
		if (App.map == null || !App.map.containsKey(TIME)) {
			return;
		}
		// 42000 ms saved with 15000 ms elapsed leaves 27000, so the countdown resumes at 27
		// seconds.
		long left = App.map.get(TIME) - (System.currentTimeMillis() - App.map.get(CTIME));
		// Cleared after reading, so a saved countdown is restored at most once.
		App.map.clear();
		if (left > 0) {
			start(left);
		}
	}

	/**
	 * 记下剩余时间并停止计时
	 */
	public void onDestroy() {
		if (running) {
			if (App.map == null) {
				App.map = new HashMap<String, Long>();
			}
			App.map.put(TIME, time);
			App.map.put(CTIME, System.currentTimeMillis());
		}
		handler.removeCallbacks(tick);
		running = false;
	}

	/**
	 * 验证码发送成功后开始倒计时
	 */
	public void startBackTime() {
		start(LENGTH);
	}

	private void start(long length) {
		// Removing any pending tick first keeps a restart from running two countdowns at once.
		handler.removeCallbacks(tick);
		time = length;
		running = true;
		setEnabled(false);
		setText(time / 1000 + textAfter);
		handler.postDelayed(tick, 1000);
	}

	private void stop() {
		handler.removeCallbacks(tick);
		running = false;
		setEnabled(true);
		setText(textBefore);
	}
}
