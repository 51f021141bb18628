/* Stand-in for the Umeng social share SDK: a share/sign-in service that is not rebuilt. It keeps nothing and shares nothing. */
package com.umeng.socialize.media;

/** What one platform shares: text, title, link and image. */
public abstract class BaseShareContent implements UMediaObject {

	public void setShareContent(String shareContent) {
	}

	public void setTitle(String title) {
	}

	public void setTargetUrl(String targetUrl) {
	}

	public void setShareMedia(UMImage shareMedia) {
	}
}
