/* Stand-in for the Umeng social share SDK: a share/sign-in service that is not rebuilt. It keeps nothing and shares nothing. */
package com.umeng.socialize.controller;

/** Hands out a share controller. */
public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService();
	}
}
