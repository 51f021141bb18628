/*
 * One row of a product's investment record: amount, time and investor mobile number, all read-only
 * strings.
 */
package com.sc.ycb.dadijinrong.model;

/**
 * 产品投资记录model
 * 
 */
public class ProductRecordModel {

	/** 投资金额 */
	private String total_invest;
	/** 投资时间 */
	private String dateline;
	/** 投资人手机号 */
	private String mobile;

	public String getTotal_invest() {
		return total_invest;
	}

	public String getDateline() {
		return dateline;
	}

	public String getMobile() {
		return mobile;
	}

}
