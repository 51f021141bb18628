/* Stand-in for the Umeng social share SDK: a share/sign-in service that is not rebuilt. It keeps nothing and shares nothing. */
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.UMediaObject;

/**
 * Share controller. openShare only notes the activity that asked (the real SDK would open its
 * share board here).
 */
public class UMSocialService {

	/** The activity that last asked for the share board; null until one asks. */
	public static Activity lastShareActivity;

	private final SocializeConfig config = new SocializeConfig();

	public SocializeConfig getConfig() {
		return config;
	}

	public void openShare(Activity activity, boolean forceShowDialog) {
		lastShareActivity = activity;
	}

	public void setShareContent(String content) {
	}

	public void setShareMedia(UMediaObject media) {
	}
}
