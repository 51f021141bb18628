/*
 * Empty subclass that takes all its behavior from the Umeng WeChat callback activity.
 */
package com.jalrivia.dadijinrong.activity.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{
	
}
