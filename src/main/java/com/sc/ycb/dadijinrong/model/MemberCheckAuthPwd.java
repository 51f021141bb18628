/*
 * Holds the result of the combined real-name, pay-password and card check: name, ID number, card
 * number, bank name and bank code. Each field is written through its own setter without
 * validation, so a partial result leaves the rest null.
 */
package com.sc.ycb.dadijinrong.model;

/**
 * 验证实名、支付密码、绑卡的返回model
 * 
 */
public class MemberCheckAuthPwd {

	/** 真实姓名 */
	private String real_name;
	/** 身份证号 */
	private String real_id;
	/** 银行卡号 */
	private String account;
	/** 银行名称 */
	private String bankname;
	/** 银行编码 */
	private String bank_code;

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public void setReal_id(String real_id) {
		this.real_id = real_id;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setBankname(String bankname) {
		this.bankname = bankname;
	}

	public void setBank_code(String bank_code) {
		this.bank_code = bank_code;
	}

}
