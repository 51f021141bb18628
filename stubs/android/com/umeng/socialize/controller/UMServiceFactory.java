/* Stand-in for the Umeng social share SDK: a share/sign-in service that is not rebuilt. It keeps what it is given and shares nothing. */
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

/** Hands out one shared controller per descriptor. */
public class UMServiceFactory {

	private static final Map<String, UMSocialService> SERVICES = new HashMap<String, UMSocialService>();

	public static synchronized UMSocialService getUMSocialService(String descriptor) {
		UMSocialService service = SERVICES.get(descriptor);
		if (service == null) {
			service = new UMSocialService();
			SERVICES.put(descriptor, service);
		}
		return service;
	}
}
