/*
 * Carries one immediate-investment request as plain Strings: investment, user and bonus ids, the
 * amount, the balance and a loan detail URL. It is built either in one call by the six-argument
 * constructor or field by field through setters after the empty constructor.
 */
package com.sc.ycb.dadijinrong.model;

import java.io.Serializable;

/**
 * 立即投资model
 * 
 */
public class InvestNowModel implements Serializable{

	private static final long serialVersionUID = 1L;
	/** 投资id */
	private String i_id;
	/** 用户id */
	private String m_id;

	/** 投资金额 */
	private String amount;
	/** 账户余额 */
	private String balance;
	/** 红包id */
	private String bonusid;
	/** 标的详情的URL */
	private String loanurl;

	/**
	 * Arguments are stored in field declaration order. Because all six are Strings, swapping two
	 * of them, for example amount and balance, still compiles and silently stores them in the
	 * wrong fields.
	 */
	public InvestNowModel(String i_id, String m_id, String amount,
			String balance, String bonusid, String loanurl) {
		super();
		this.i_id = i_id;
		this.m_id = m_id;
		this.amount = amount;
		this.balance = balance;
		this.bonusid = bonusid;
		this.loanurl = loanurl;
	}

	/**
	 * Leaves every field null until setters run; toString then prints each as "null".
	 */
	public InvestNowModel() {
		super();
	}

	public String getI_id() {
		return i_id;
	}

	public void setI_id(String i_id) {
		this.i_id = i_id;
	}

	public String getM_id() {
		return m_id;
	}

	public void setM_id(String m_id) {
		this.m_id = m_id;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getBonusid() {
		return bonusid;
	}

	public void setBonusid(String bonusid) {
		this.bonusid = bonusid;
	}

	public String getLoanurl() {
		return loanurl;
	}

	public void setLoanurl(String loanurl) {
		this.loanurl = loanurl;
	}

	@Override
	public String toString() {
		return "InvestNowModel [i_id=" + i_id + ", m_id=" + m_id + ", amount="
				+ amount + ", balance=" + balance + ", bonusid=" + bonusid
				+ ", loanurl=" + loanurl + "]";
	}

}
