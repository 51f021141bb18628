/*
 * One product category: id, name, minimum and maximum amount, and a tag. All five fields have
 * setters, and tag also has a getter. Amounts are strings, so parse them before comparing.
 */
package com.sc.ycb.dadijinrong.model;

/**
 * 产品分类model
 * 
 */
public class ProductCategoryModle {

	/** 分类id */
	private String pc_id;
	/** 分类名称 */
	private String pc_name;
	/** 最小金额 */
	private String minimum_amount;
	/** 最大金额 */
	private String maximum_amount;
	/** 标签 */
	private String tag;

	public void setPc_id(String pc_id) {
		this.pc_id = pc_id;
	}

	public void setPc_name(String pc_name) {
		this.pc_name = pc_name;
	}

	public void setMinimum_amount(String minimum_amount) {
		this.minimum_amount = minimum_amount;
	}

	public void setMaximum_amount(String maximum_amount) {
		this.maximum_amount = maximum_amount;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

}
