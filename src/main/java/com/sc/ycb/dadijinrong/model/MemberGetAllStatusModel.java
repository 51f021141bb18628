/*
 * Holds four status flags for a member as Strings: real-name authentication, bound bank card, pay
 * password and bid password. Each stays null until its setter runs, and nothing here interprets
 * the values.
 */
package com.sc.ycb.dadijinrong.model;

/**
 * 检查用户是否实名、绑卡、是否设置交易密码（投标需要密码）
 * 
 * 
 */
public class MemberGetAllStatusModel {
	// nameauth bindcard paypwd turespwd
	/** 是否实名认证 */
	private String nameauth;
	/** 是否绑定银行 */
	private String bindcard;
	/** 是否设置交易密码 */
	private String paypwd;
	/** 是否设置可投标的业务交易密码 */
	private String turespwd;

	public String getNameauth() {
		return nameauth;
	}

	public void setNameauth(String nameauth) {
		this.nameauth = nameauth;
	}

	public String getBindcard() {
		return bindcard;
	}

	public void setBindcard(String bindcard) {
		this.bindcard = bindcard;
	}

	public String getPaypwd() {
		return paypwd;
	}

	public void setPaypwd(String paypwd) {
		this.paypwd = paypwd;
	}

	public String getTurespwd() {
		return turespwd;
	}

	public void setTurespwd(String turespwd) {
		this.turespwd = turespwd;
	}
}
