/*
 * One home carousel slide: image path and link. Unlike most models here it has setters, so it can
 * also be built in code.
 */
package com.sc.ycb.dadijinrong.model;

/**
 * 首页轮播图model
 * 
 */
public class MainImgModle {

	/** 图片地址 */
	private String imgPth;
	/** 链接地址 */
	private String url;

	public String getImgPth() {
		return imgPth;
	}

	public void setImgPth(String imgPth) {
		this.imgPth = imgPth;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
