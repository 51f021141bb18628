/* Stand-in for the Umeng social share SDK: a share/sign-in service that is not rebuilt. It keeps what it is given and shares nothing. */
package com.umeng.socialize.bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.umeng.socialize.sso.UMSsoHandler;

/** The platforms offered on the share board and the sign-in handlers added to the SDK. */
public class SocializeConfig {

	private static final List<UMSsoHandler> HANDLERS = new ArrayList<UMSsoHandler>();

	private final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>();

	public static synchronized void addHandler(UMSsoHandler handler) {
		HANDLERS.add(handler);
	}

	public void setPlatforms(SHARE_MEDIA... medias) {
		platforms.clear();
		platforms.addAll(Arrays.asList(medias));
	}

	public void removePlatform(SHARE_MEDIA... medias) {
		platforms.removeAll(Arrays.asList(medias));
	}

	/**
	 * The handler waiting for the sign-in screen that answers with requestCode. The stand-in
	 * handlers open no sign-in screen, so no result belongs to one.
	 */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
