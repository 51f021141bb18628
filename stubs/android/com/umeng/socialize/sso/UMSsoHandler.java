/* Stand-in for the Umeng social share SDK: a share/sign-in service that is not rebuilt. It keeps nothing and shares nothing. */
package com.umeng.socialize.sso;

import android.content.Intent;

/** A platform's sign-in handler. */
public abstract class UMSsoHandler {

	/** The link a share through this platform opens. */
	public void setTargetUrl(String targetUrl) {
	}

	public void addToSocialSDK() {
	}

	/** Takes the sign-in screen's answer; the stand-in opens no sign-in screen, so none comes. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
