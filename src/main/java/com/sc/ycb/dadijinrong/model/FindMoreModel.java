/*
 * One image and its link for the "more" section, both strings.
 */
package com.sc.ycb.dadijinrong.model;

/**
 * 发现-更多model
 * 
 */
public class FindMoreModel {

	/** 图片 */
	private String img;
	/** 链接地址 */
	private String imglink;

	public String getImg() {
		return img;
	}

	public String getImglink() {
		return imglink;
	}

}
