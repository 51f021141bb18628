/*
 * Android Application subclass exposing a static String-to-Long map, null until assigned.
 */
package com.sc.ycb.dadijinrong.utils;

import android.app.Application;

import java.util.Map;

/**
 * Application用来存放Map
 */
public class App extends Application {
    public static Map<String, Long> map;
}
