/*
 * Immutable record of the user's bound bank card: card number, bank name and code, limit note,
 * daily, monthly and per-transaction limits, and the signed agreement number. Every value is a
 * string set once by the constructor, and the class is Serializable with a fixed version id.
 */
package com.sc.ycb.dadijinrong.model;

import java.io.Serializable;

/**
 * 绑定的银行卡信息model
 * 
 */
public class BankInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 银行卡号 */
	private String account;
	/** 银行名称 */
	private String bankname;
	/** 银行编码 */
	private String bank_code;
	/** 限额说明 */
	private String content;
	/** 单日限额 */
	private String daypay;
	/** 单月限额 */
	private String monthpay;
	/** 单笔限额 */
	private String singopay;
	/** 签约协议号 */
	private String no_agree;

	/**
	 * The argument order must match the order of the fields; all eight are strings, so a swapped
	 * pair still compiles and silently lands in the wrong field.
	 */
	public BankInfo(String account, String bankname, String bank_code, String content, String daypay, String monthpay, String singopay, String no_agree) {
		super();
		this.account = account;
		this.bankname = bankname;
		this.bank_code = bank_code;
		this.content = content;
		this.daypay = daypay;
		this.monthpay = monthpay;
		this.singopay = singopay;
		this.no_agree = no_agree;
	}

	public String getAccount() {
		return account;
	}

	public String getBankname() {
		return bankname;
	}

	public String getBank_code() {
		return bank_code;
	}

	public String getDaypay() {
		return daypay;
	}

	public String getSingopay() {
		return singopay;
	}

	public String getNo_agree() {
		return no_agree;
	}

}
