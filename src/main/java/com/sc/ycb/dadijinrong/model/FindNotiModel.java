/*
 * One announcement: image, title, publish time, position and link. create_time and position are
 * text, so sorting by them compares characters, not times or numbers.
 */
package com.sc.ycb.dadijinrong.model;

/**
 * 公告model
 * 
 */
public class FindNotiModel {

	/** 图片 */
	private String img;
	/** 标题 */
	private String title;
	/** 发布时间 */
	private String create_time;
	/** 位置 */
	private String position;
	/** 链接地址 */
	private String imglink;

	public String getImg() {
		return img;
	}

	public String getTitle() {
		return title;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getPosition() {
		return position;
	}

	public String getImglink() {
		return imglink;
	}

}
