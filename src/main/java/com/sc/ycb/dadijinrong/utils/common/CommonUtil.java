/*
 * Static helpers that give the current moment as a fourteen-digit timestamp string and turn a byte
 * count into a readable size.
 */
package com.sc.ycb.dadijinrong.utils.common;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonUtil {

	public static final String APPURL = "http://192.168.1.106:8080/news"; 
	
	//获取系统时间
	public static String getSystime()
	{
		// "HH" is the 24-hour clock, so 1 a.m. and 1 p.m. give different strings.
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyyMMddHHmmss");
	    Date curDate =  new Date(System.currentTimeMillis());//获取当前时间
	    String systime  = formatter.format(curDate); 
	    
	    return systime;
	}
	
	/**
	 * Picks the largest unit the size reaches by dividing by powers of 1024 and keeps two
	 * decimals. For example, 1536 gives 1.5, formatted as "1.50 K", and 500 gives "500 B";
	 * negative values fall into the byte branch.
	 */
	public static String getFileSize(long fileSize ){
		DecimalFormat df = new DecimalFormat("#.00");
		StringBuffer sb = new StringBuffer();
		if(fileSize < 1024){
			sb.append(fileSize).append(" B");
		}else if(fileSize < 1024*1024){
			sb.append(df.format((double) fileSize / 1024)).append(" K");
		}else if(fileSize < 1024*1024*1024){
			sb.append(df.format((double) fileSize / (1024*1024))).append(" M");
		}else{
			sb.append(df.format((double) fileSize / (1024*1024*1024))).append(" G");
		}
		return sb.toString();
	}
}
