/*
 * Shares one Gson instance with default settings; Gson instances are thread-safe.
 */
package com.sc.ycb.dadijinrong.utils;

import com.google.gson.Gson;

/**
 * gson解析工具类
 */
public class GsonUtils {

    public static Gson gson = new Gson();

}
