/* Stand-in for a class of the Getui push server SDK that the copy in src/main/java/com/gexin/rp/sdk uses but lacks. */
package com.gexin.rp.sdk.template;

import com.gexin.rp.sdk.base.ITemplate;
import com.gexin.rp.sdk.base.em.PushType;
import com.gexin.rp.sdk.dto.GtReq;

/**
 * A pass-through message: content handed to the app as it is. The transmission type tells the
 * client whether to start the app on arrival (1) or wait for it to start (2).
 */
public class TransmissionTemplate implements ITemplate {

	private String appId;
	private String appkey;
	private int transmissionType;
	private String transmissionContent;

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}

	public void setTransmissionType(int transmissionType) {
		this.transmissionType = transmissionType;
	}

	public void setTransmissionContent(String transmissionContent) {
		this.transmissionContent = transmissionContent;
	}

	public String getTransmissionContent() {
		return transmissionContent;
	}

	public String getPushType() {
		return PushType.TransmissionMsg.name();
	}

	public GtReq.Transparent getTransparent() {
		return new GtReq.Transparent(appId, appkey, transmissionType, transmissionContent);
	}
}
