/* Stand-in for the Umeng social share SDK: a share/sign-in service that is not rebuilt. It keeps nothing and shares nothing. */
package com.umeng.socialize.media;

/** Text message share; the image goes with the message. */
public class SmsShareContent extends BaseShareContent {

	public void setShareImage(UMImage image) {
		setShareMedia(image);
	}
}
