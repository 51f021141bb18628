/*
 * Splash screen that starts the push SDK and, after a three-second delay, routes the user: on
 * first run to WelcomeActivity, otherwise to FirstPageActivity, with the gesture unlock screen
 * stacked on top when the saved user has one. The delayed route is posted on a Handler that
 * onDestroy clears.
 */
package com.jalrivia.dadijinrong.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.igexin.sdk.PushManager;
import com.nornevel.fund.GestureVerifyActivity;
import com.sc.ycb.dadijinrong.control.base.BaseActivity;
import com.sc.ycb.dadijinrong.model.LoginModel;
import com.sc.ycb.dadijinrong.utils.PreferenceManager;

/**
 *************************************
 * @description:启动页
 *************************************
 */
public class FirstMainActivity extends BaseActivity {
	/**
	 * Holds the delayed routing task so onDestroy can cancel it.
	 */
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_firstmain);
		initView();
		//初始化个推
		PushManager.getInstance().initialize(getApplicationContext());
	}

	private void initView() {
		setAnimation();
	}

	private void setAnimation() {
		handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The flag defaults to true, so an install that has never stored "isFirstRun" goes
				// to WelcomeActivity; this class only reads it.
				boolean isFirstIn = getSharedPreferences("runconfig", Context.MODE_PRIVATE).getBoolean("isFirstRun", true);
				//判断是否首次运行
				if (!isFirstIn) {
					tiaoZhuan();
				} else {
					Intent intent = new Intent();
					intent.setClass(FirstMainActivity.this, WelcomeActivity.class);
					startActivity(intent);
					// Finishing removes the splash from the back stack.
					finish();
				}
			}
		}, 3000);
	}

	@Override
	protected void onDestroy() {
		// Leaving the splash before the delay passes cancels the pending route.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	
	/**
	 * 
	跳转
	 */
	private void tiaoZhuan() {
		Intent intent = new Intent();
		intent.setClass(this, FirstPageActivity.class);
		startActivity(intent);
		// 设置了手势密码时, 解锁页盖在主界面上
		PreferenceManager manager = new PreferenceManager(this);
		LoginModel user = manager.getUser();
		// The unlock screen opens only when a user is saved, their Turespwd is "0" and a gesture
		// password is stored for their m_id; it starts after FirstPageActivity so it sits above
		// it.
		if (user != null && "0".equals(user.getTurespwd()) && !TextUtils.isEmpty(manager.getPassWord(user.getM_id()))) {
			startActivity(new Intent(this, GestureVerifyActivity.class));
		}
		finish();
	}

	@Override
	public void onClick(View v) {}
}
