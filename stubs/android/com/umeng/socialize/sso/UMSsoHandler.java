/* Stand-in for the Umeng social share SDK: a share/sign-in service that is not rebuilt. It keeps what it is given and shares nothing. */
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

/** A platform's sign-in handler. */
public abstract class UMSsoHandler {

	private String targetUrl;

	/** The link a share through this platform opens. */
	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void addToSocialSDK() {
		SocializeConfig.addHandler(this);
	}

	/** Takes the sign-in screen's answer; the stand-in opens no sign-in screen, so none comes. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
