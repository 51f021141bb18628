/*
 * Accepts any non-null string of six or more characters; what the characters are is not checked.
 */
package com.sc.ycb.dadijinrong.utils;

/**
 * 字符串校验工具类
 */
public class StringMatchUtils {

	/**
	 * 密码至少6位
	 */
	public static boolean IsPassword(String str) {
		return str != null && str.length() >= 6;
	}
}
