/* Stand-in for a class of the Getui push server SDK that the copy in src/main/java/com/gexin/rp/sdk uses but lacks. */
package com.gexin.rp.sdk.base.impl;

import java.util.ArrayList;
import java.util.List;

/** A message for every client of the listed apps; no caller narrows it by phone types, provinces or tags. */
public class AppMessage extends Message {

	private List<String> appIdList = new ArrayList<String>();
	private List<String> phoneTypeList = new ArrayList<String>();
	private List<String> provinceList = new ArrayList<String>();
	private List<String> tagList = new ArrayList<String>();

	public List<String> getAppIdList() {
		return appIdList;
	}

	public void setAppIdList(List<String> appIdList) {
		this.appIdList = appIdList;
	}

	public List<String> getPhoneTypeList() {
		return phoneTypeList;
	}

	public List<String> getProvinceList() {
		return provinceList;
	}

	public List<String> getTagList() {
		return tagList;
	}
}
