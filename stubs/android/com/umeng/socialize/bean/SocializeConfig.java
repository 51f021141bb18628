/* Stand-in for the Umeng social share SDK: a share/sign-in service that is not rebuilt. It keeps nothing and shares nothing. */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

/** The platforms offered on the share board. */
public class SocializeConfig {

	public void setPlatforms(SHARE_MEDIA... medias) {
	}

	public void removePlatform(SHARE_MEDIA... medias) {
	}

	/**
	 * The handler waiting for the sign-in screen that answers with requestCode. The stand-in
	 * handlers open no sign-in screen, so no result belongs to one.
	 */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
