/* Stand-in for the Umeng social share SDK: a share/sign-in service that is not rebuilt. It keeps what it is given and shares nothing. */
package com.umeng.socialize.media;

/** What one platform shares: text, title, link and image. */
public abstract class BaseShareContent implements UMediaObject {

	private String shareContent;
	private String title;
	private String targetUrl;
	private UMImage shareMedia;

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setShareMedia(UMImage shareMedia) {
		this.shareMedia = shareMedia;
	}
}
