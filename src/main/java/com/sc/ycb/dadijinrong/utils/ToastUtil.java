/*
 * Small UI helpers: a short toast, a loading dialog with no title whose message view can be
 * retitled afterwards, and a helper that masks part of a string with one character.
 */
package com.sc.ycb.dadijinrong.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 提示与加载框
 */
public class ToastUtil {

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 加载框: 转圈 + 文字
	 */
	public static Dialog getDialog(Context context) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		int pad = DensityUtil.dip2px(context, 16);
		layout.setPadding(pad, pad, pad, pad);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		// The framework message id lets setDialogText find this view again on the returned dialog.
		text.setId(android.R.id.message);
		text.setText("加载中...");
		text.setPadding(pad, 0, 0, 0);
		layout.addView(text);
		dialog.setContentView(layout);
		// Only outside taps are blocked; the dialog stays cancelable otherwise, for example by the
		// back key.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	public static void setDialogText(Dialog dialog, String text) {
		((TextView) dialog.findViewById(android.R.id.message)).setText(text);
	}

	/**
	 * 把 [start, end) 之间的字符换成 c, 如手机号中间几位打码
	 */
	public static String replaceStringWithChar(String s, int start, int end, char c) {
		// Returns the input unchanged when it is null or shorter than end; for example
		// ("abcdefgh", 2, 5, '*') gives "ab***fgh".
		if (s == null || s.length() < end) {
			return s;
		}
		StringBuilder sb = new StringBuilder(s);
		for (int i = start; i < end; i++) {
			sb.setCharAt(i, c);
		}
		return sb.toString();
	}
}
