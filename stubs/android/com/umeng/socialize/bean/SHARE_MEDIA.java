/* Stand-in for the Umeng social share SDK: a share/sign-in service that is not rebuilt. It keeps nothing and shares nothing. */
package com.umeng.socialize.bean;

/** Share platforms. */
public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, TENCENT, RENREN, DOUBAN, EMAIL, EVERNOTE, FACEBOOK,
	GOOGLEPLUS, INSTAGRAM, LAIWANG, LAIWANG_DYNAMIC, LINKEDIN, PINTEREST, POCKET, SMS, TWITTER,
	YIXIN, YIXIN_CIRCLE, YNOTE, WHATSAPP
}
