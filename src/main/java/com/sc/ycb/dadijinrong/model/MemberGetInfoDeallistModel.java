/*
 * Holds one transaction entry as four Strings: time, amount, description and type. With only the
 * implicit empty constructor it is filled through setters, and each value stays as the text
 * supplied.
 */
package com.sc.ycb.dadijinrong.model;

/**
 * 交易详情
 * 
 * 
 */
public class MemberGetInfoDeallistModel {

	/** 交易时间 */
	private String dateline;
	/** 交易金额 */
	private String amount;
	/** 描述 */
	private String txt;
	/** 交易类型 */
	private String deal_type;

	public String getDeal_type() {
		return deal_type;
	}

	public void setDeal_type(String deal_type) {
		this.deal_type = deal_type;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getTxt() {
		return txt;
	}

	public void setTxt(String txt) {
		this.txt = txt;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

}
