package com.sc.ycb.dadijinrong.httpclient;

/**
 * 网络请求客户端(基于 android-async-http)
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {
}
