/*
 * Device and network helpers: a device id that falls back from the telephony IMEI to ANDROID_ID, a
 * connectivity check, the SDK level, and an MD5 token computed over the request parameters in
 * sorted order.
 */
package com.sc.ycb.dadijinrong.utils;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 设备信息: 设备号, 网络状态, 请求签名
 */
public class DeviceInfo {

	/**
	 * 设备号(请求参数 device); 取不到 IMEI 时用 ANDROID_ID
	 */
	public static String getIMEI(Context context) {
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			id = tm.getDeviceId();
		} catch (SecurityException e) {
			id = null;
		}
		// This also covers devices without telephony, which return null or an empty id.
		if (TextUtils.isEmpty(id)) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return id;
	}

	/**
	 * 网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager or no active network counts as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static int getAndroidSDKVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * 请求签名: 参数按键名排序后拼成 key=value&..., 再取 MD5(空值跳过)
	 */
	public static String getToken(Map<String, ?> map) {
		StringBuilder sb = new StringBuilder();
		// Copying into a TreeMap orders keys by String order, so the token does not depend on the
		// caller's map order. For example, {b=2, a=1, c=null} signs "a=1&b=2".
		for (Map.Entry<String, ?> entry : new TreeMap<String, Object>(map).entrySet()) {
			if (entry.getValue() == null) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(entry.getKey()).append('=').append(entry.getValue());
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff and formatting with %02x gives two lowercase hex digits per
				// byte, 32 characters in all.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// Every Java platform must support MD5 and UTF-8, so this branch is not expected to
			// run.
			throw new IllegalStateException(e);
		}
	}
}
