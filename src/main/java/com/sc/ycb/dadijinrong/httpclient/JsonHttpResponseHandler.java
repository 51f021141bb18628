/*
 * Overrides the two dispatch hooks of the android-async-http JSON handler so that messages and
 * runnables run on the main looper, whichever thread created the handler.
 */
package com.sc.ycb.dadijinrong.httpclient;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * JSON 回调: 不论在哪个线程创建, 回调都在主线程执行(回调里会更新界面)
 */
public class JsonHttpResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	@Override
	protected void sendMessage(final Message msg) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				handleMessage(msg);
			}
		});
	}

	@Override
	protected void postRunnable(Runnable runnable) {
		// A null runnable is dropped instead of being posted.
		if (runnable != null) {
			mainHandler.post(runnable);
		}
	}
}
