/*
 * Application subclass holding a static string-to-long map, left null here.
 */
package com.sc.ycb.dadijinrong.view.zidingyi;

import android.app.Application;

import java.util.Map;

public class App extends Application {
	public static Map<String,Long> map;
}
