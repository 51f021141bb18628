/*
 * Holds what the withdrawal check returns: the target card's bank name, number and code, plus the
 * fee rate, the fee below five hundred, the free withdrawal count and a discount note. There is no
 * constructor or setter, so each field stays null unless deserialization fills it.
 */
package com.sc.ycb.dadijinrong.model;

import java.io.Serializable;

/**
 * 提现验证返回的银行卡及手续费model
 * 
 */
public class CheckCashOutModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 银行名称 */
	private String bankname;
	/** 银行卡号 */
	private String account;
	/** 银行编码 */
	private String bank_code;
	/** 手续费率 */
	private String freerate;
	/** 五百元以下手续费 */
	private String minfivehundredfee;
	/** 免费提现次数 */
	private String free;
	/** 优惠说明 */
	private String youhui;

	public String getBankname() {
		return bankname;
	}

	public String getAccount() {
		return account;
	}

	public String getBank_code() {
		return bank_code;
	}

	/**
	 * Fee values are text and must be parsed before any charge is computed.
	 */
	public String getFreerate() {
		return freerate;
	}

	public String getMinfivehundredfee() {
		return minfivehundredfee;
	}

	public String getFree() {
		return free;
	}

	public String getYouhui() {
		return youhui;
	}

}
