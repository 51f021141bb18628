/* Stand-in for a class of the Getui push server SDK that the copy in src/main/java/com/gexin/rp/sdk uses but lacks. */
package com.gexin.rp.sdk.base.impl;

/** One push receiver: a client of an app. Sent as JSON {"appId","clientId"} through its getters. */
public class Target {

	private String appId;
	private String clientId;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
}
