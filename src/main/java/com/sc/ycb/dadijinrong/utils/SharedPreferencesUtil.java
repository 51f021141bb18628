package com.sc.ycb.dadijinrong.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
	private static final String SPNAME_STRING = "cofing";
	private static SharedPreferences msharedPreferences;

	/**
	 * 已字符串形式存储
	 * @param keyName 键值对 的键
	 * @param content 存储的内容
	 * @param context
	 */
	public static void saveStr(String keyName, String content, Context context) {
		if (msharedPreferences == null) {
			msharedPreferences = context.getSharedPreferences(SPNAME_STRING, Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor editor = msharedPreferences.edit();
		editor.putString(keyName, content);
		editor.commit();
	}

	/**
	 * 以字符串形式获取信息
	 * @param keyName 键值对 的键
	 * @param context
	 */
	public static String getStr(String keyName, Context context){
		if (msharedPreferences == null) {
			msharedPreferences = context.getSharedPreferences(SPNAME_STRING, Context.MODE_PRIVATE);
		}
		return msharedPreferences.getString(keyName, null);
	}

	/**
	 * 已布尔形式存储
	 * @param keyName 键值对 的键
	 * @param value 存储的内容
	 * @param context
	 */
	public static void saveBoolean(String keyName, boolean value, Context context) {
		if (msharedPreferences == null) {
			msharedPreferences = context.getSharedPreferences(SPNAME_STRING, Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor editor = msharedPreferences.edit();
		editor.putBoolean(keyName, value);
		editor.commit();
	}

	/**
	 * 以布尔形式获取信息
	 * @param keyName 键值对 的键
	 * @param context
	 */
	public static boolean getBoolean(String keyName, Context context){
		if (msharedPreferences == null) {
			msharedPreferences = context.getSharedPreferences(SPNAME_STRING, Context.MODE_PRIVATE);
		}
		return msharedPreferences.getBoolean(keyName, false);
	}
}
