package com.sc.ycb.dadijinrong.control.base;

import android.app.Activity;
import android.view.View;

/**
 * 所有页面的基类: 统一注册点击事件, 子类在 onClick 中按 id 分发
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

	/**
	 * 为多个 view 设置点击监听(当前页面)
	 */
	protected void setOnClick(View... views) {
		for (View view : views) {
			view.setOnClickListener(this);
		}
	}

	@Override
	public abstract void onClick(View v);
}
