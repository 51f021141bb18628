/*
 * Payload of a Getui pass-through message: a link and its title.
 */
package com.sc.ycb.dadijinrong.model;

/**
 * 个推透传消息model
 * 
 */
public class GetuiModle {

	/** 链接地址 */
	private String url;
	/** 标题 */
	private String title;

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

}
