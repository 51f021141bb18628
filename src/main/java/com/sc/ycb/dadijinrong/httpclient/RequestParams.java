package com.sc.ycb.dadijinrong.httpclient;

/**
 * 请求参数(基于 android-async-http)
 */
public class RequestParams extends com.loopj.android.http.RequestParams {
}
