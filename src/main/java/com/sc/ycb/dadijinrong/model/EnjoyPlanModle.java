/*
 * Plan name, gift image and fullness flag, where is_full is "0" for open and "1" for full.
 */
package com.sc.ycb.dadijinrong.model;

/**
 * 悦惜计划详情model
 * 
 */
public class EnjoyPlanModle {

	/** 计划名称 */
	private String pname;
	/** 是否已满 0：未满，1：已满 */
	private String is_full;
	/** 赠品图片 */
	private String giftPic;

	public String getPname() {
		return pname;
	}

	public String getIs_full() {
		return is_full;
	}

	public String getGiftPic() {
		return giftPic;
	}

}
