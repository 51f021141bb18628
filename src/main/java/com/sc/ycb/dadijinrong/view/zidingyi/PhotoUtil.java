/*
 * Builds a JPEG file name from the current time to the millisecond; two calls within the same
 * millisecond give the same name.
 */
package com.sc.ycb.dadijinrong.view.zidingyi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PhotoUtil {
	/**
	 * 用拍照时间生成图片文件名
	 */
	public static String getRandomFileName() {
		SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss_SSS", Locale.CHINA);
		return format.format(new Date()) + ".jpg";
	}
}
