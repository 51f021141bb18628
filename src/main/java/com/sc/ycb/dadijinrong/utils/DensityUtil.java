/*
 * Converts dp to pixels. On KitKat and later it also makes the status bar translucent and grows a
 * title view by the status bar height, so that its content sits below the bar.
 */
package com.sc.ycb.dadijinrong.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * 尺寸工具: dp 转 px, 顶部标题栏适配透明状态栏
 */
public class DensityUtil {

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 rounds to the nearest pixel before truncation; for example, 11 dp at density
		// 1.5 gives 16.5 + 0.5, which is 17.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 顶部适配: 4.4 以上状态栏透明, 标题栏高度加上状态栏高度, 内容下移
	 */
	public static void setViewH(View view, Activity activity) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			return;
		}
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		int statusHeight = ScreenUtil.getStatusBarHeight(activity);
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params != null) {
			// A fixed height is extended as it is. A non-positive height (wrap or match) is first
			// replaced by 48 dp; for example, at density 3 that is 144 px, plus a 72 px bar, gives
			// 216.
			params.height = (params.height > 0 ? params.height : dip2px(activity, 48)) + statusHeight;
			view.setLayoutParams(params);
		}
		// Top padding grows by the same amount, so calling this twice on one view adds the bar
		// height twice.
		view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusHeight, view.getPaddingRight(),
				view.getPaddingBottom());
	}
}
