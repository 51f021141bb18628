/*
 * One entry of the safety section: its title, link and background image, plus a separate
 * description, image, link and title used when sharing. Because the share fields are separate from
 * title and imglink, a shared card can differ from the page shown.
 */
package com.sc.ycb.dadijinrong.model;

/**
 * 发现-安全保障model
 * 
 */
public class FindSafeModel {

	/** 标题 */
	private String title;
	/** 链接地址 */
	private String imglink;
	/** 背景图 */
	private String bckimg;
	/** 分享描述 */
	private String sharedesc;
	/** 分享图片 */
	private String shareimg;
	/** 分享链接 */
	private String sharelink;
	/** 分享标题 */
	private String sharetitle;

	public String getTitle() {
		return title;
	}

	public String getImglink() {
		return imglink;
	}

	public String getBckimg() {
		return bckimg;
	}

	public String getSharedesc() {
		return sharedesc;
	}

	public String getShareimg() {
		return shareimg;
	}

	public String getSharelink() {
		return sharelink;
	}

	public String getSharetitle() {
		return sharetitle;
	}

}
