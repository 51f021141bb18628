/* Stand-in for the Umeng social share SDK: a share/sign-in service that is not rebuilt. It keeps what it is given and shares nothing. */
package com.umeng.socialize.media;

import android.content.Context;

/** An image to share, given by URL or by drawable resource. */
public class UMImage implements UMediaObject {

	private final String url;
	private final int resId;

	public UMImage(Context context, String url) {
		this.url = url;
		this.resId = 0;
	}

	public UMImage(Context context, int resId) {
		this.url = null;
		this.resId = resId;
	}
}
