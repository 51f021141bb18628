/* Stand-in for the Umeng social share SDK: a share/sign-in service that is not rebuilt. It keeps nothing and shares nothing. */
package com.umeng.socialize.media;

import android.content.Context;

/** An image to share, given by URL or by drawable resource. */
public class UMImage implements UMediaObject {

	public UMImage(Context context, String url) {
	}

	public UMImage(Context context, int resId) {
	}
}
