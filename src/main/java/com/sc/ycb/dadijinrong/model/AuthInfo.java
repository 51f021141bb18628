/*
 * Immutable holder for a user's real-name verification result and account balance; the constructor
 * sets all three strings and only getters follow.
 */
package com.sc.ycb.dadijinrong.model;

import java.io.Serializable;

/**
 * 实名认证信息model
 * 
 */
public class AuthInfo implements Serializable {

	/**
	 * A fixed serial version id keeps older serialized copies readable while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	/** 真实姓名 */
	private String real_name;
	/** 身份证号 */
	private String real_id;
	/** 账户余额 */
	private String balance;

	public AuthInfo(String real_name, String real_id, String balance) {
		super();
		this.real_name = real_name;
		this.real_id = real_id;
		this.balance = balance;
	}

	public String getReal_name() {
		return real_name;
	}

	public String getReal_id() {
		return real_id;
	}

	public String getBalance() {
		return balance;
	}

}
