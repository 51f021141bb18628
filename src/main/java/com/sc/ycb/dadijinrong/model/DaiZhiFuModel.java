/*
 * Carries an investment that is not yet paid: product name and id, investment and user ids,
 * amount, expected principal plus interest, term, balance, order count, start and return dates,
 * repayment method, and the two agreement links. All fields are strings exposed only through
 * getters, so each stays null until deserialization fills it.
 */
package com.sc.ycb.dadijinrong.model;

/**
 * 待支付的投资model
 * 
 */
public class DaiZhiFuModel {

	/** 产品名称 */
	private String pname;
	/** 预期本息 */
	private String income;
	/** 投资金额 */
	private String monetary;
	/** 期限 */
	private String periodNumber;
	/** 账户余额 */
	private String balance;
	/** 投资id */
	private String i_id;
	/** 用户id */
	private String m_id;
	/** 订单数 */
	private String nums;
	/** 起息时间 */
	private String starttime;
	/** 回款时间 */
	private String endtime;
	/** 还款方式 */
	private String paymentMethod;
	/** 产品id */
	private String pid;
	/** 电子签章账户id，未开通为空 */
	private String customer_id;
	/** 电子签章授权协议地址 */
	private String dzqzUrl;
	/** 出借协议地址 */
	private String agreementUrl;

	public String getPname() {
		return pname;
	}

	public String getIncome() {
		return income;
	}

	/**
	 * monetary is the amount invested, while income is the expected principal plus interest; both
	 * are text.
	 */
	public String getMonetary() {
		return monetary;
	}

	public String getPeriodNumber() {
		return periodNumber;
	}

	public String getBalance() {
		return balance;
	}

	public String getI_id() {
		return i_id;
	}

	public String getM_id() {
		return m_id;
	}

	public String getNums() {
		return nums;
	}

	public String getStarttime() {
		return starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public String getPaymentMethod() {
		return paymentMethod;
	}

	public String getPid() {
		return pid;
	}

	/**
	 * Per the field note, this is empty when no e-signature account exists, so an empty value and
	 * null both mean "not opened".
	 */
	public String getCustomer_id() {
		return customer_id;
	}

	public String getDzqzUrl() {
		return dzqzUrl;
	}

	public String getAgreementUrl() {
		return agreementUrl;
	}

}
