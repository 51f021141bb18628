/* Stand-in for the Umeng social share SDK: a share/sign-in service that is not rebuilt. It keeps nothing and shares nothing. */
package com.umeng.socialize.sso;

/** Share by text message. */
public class SmsHandler extends UMSsoHandler {
}
