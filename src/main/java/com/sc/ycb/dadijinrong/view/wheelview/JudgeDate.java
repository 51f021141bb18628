/*
 * Reports whether text parses under a SimpleDateFormat pattern; null or empty text is rejected.
 */
package com.sc.ycb.dadijinrong.view.wheelview;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 判断字符串是否为指定格式的日期
 */
public class JudgeDate {

	public static boolean isDate(String str_input, String rDateFormat) {
		if (str_input == null || str_input.length() == 0) {
			return false;
		}
		SimpleDateFormat formatter = new SimpleDateFormat(rDateFormat);
		// Strict parsing rejects out-of-range fields, such as month 13, instead of rolling them
		// into the next year.
		formatter.setLenient(false);
		try {
			formatter.parse(str_input);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
