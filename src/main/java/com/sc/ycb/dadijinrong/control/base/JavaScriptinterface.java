package com.sc.ycb.dadijinrong.control.base;

import android.app.Activity;

/**
 * 网页中的 js 对象 "android"（WebActivity、WebShowActivity、WebWeiXinActivity 注册）
 */
public class JavaScriptinterface {

	public JavaScriptinterface(Activity activity) {
	}
}
