/*
 * Looks up the platform's status_bar_height dimension by name and returns it in pixels, or 0 when
 * no such resource is found.
 */
package com.sc.ycb.dadijinrong.utils;

import android.content.Context;

/**
 * 屏幕工具类
 */
public class ScreenUtil {

	/**
	 * 状态栏高度(px)
	 */
	public static int getStatusBarHeight(Context context) {
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
	}
}
