/*
 * Reply to "invest now" on a monthly-interest product: amount, balance, investment and user ids,
 * order count and e-signature details. customer_id is empty when no e-signature account exists,
 * and dzqzUrl and agreementUrl hold the authorization and lending agreement addresses.
 */
package com.sc.ycb.dadijinrong.model;

/**
 * 月息产品立即投资返回model
 * 
 */
public class YueXi_LiJitouModel {

	/** 投资金额 */
	private String amount;
	/** 账户余额 */
	private String balance;
	/** 投资id */
	private String i_id;
	/** 用户id */
	private String m_id;
	/** 订单数 */
	private String nums;
	/** 电子签章账户id，未开通为空 */
	private String customer_id;
	/** 电子签章授权协议地址 */
	private String dzqzUrl;
	/** 出借协议地址 */
	private String agreementUrl;

	public String getAmount() {
		return amount;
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
