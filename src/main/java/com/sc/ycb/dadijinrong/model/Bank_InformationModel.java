/*
 * Describes one bank a card can be bound with: logo, name, limit note, pin-to-top flag, level,
 * per-transaction, daily and monthly limits, and sort key. The constructor sets every field, and
 * unlike BankInfo this class is not Serializable.
 */
package com.sc.ycb.dadijinrong.model;

/**
 * 可绑定的银行信息model
 * 
 */
public class Bank_InformationModel {

	/** 银行logo */
	private String banklogo;
	/** 银行名称 */
	private String bankname;
	/** 限额说明 */
	private String content;
	/** 单日限额 */
	private String daypay;
	/** 是否置顶 */
	private String istop;
	/** 级别 */
	private String level;
	/** 单月限额 */
	private String monthpay;
	/** 单笔限额 */
	private String singopay;
	/** 排序 */
	private String sort;

	/**
	 * Nine string parameters in a fixed order. Because istop, level and sort are strings,
	 * comparing them as text puts "10" before "9".
	 */
	public Bank_InformationModel(String banklogo, String bankname, String content, String daypay, String istop, String level, String monthpay, String singopay, String sort) {
		super();
		this.banklogo = banklogo;
		this.bankname = bankname;
		this.content = content;
		this.daypay = daypay;
		this.istop = istop;
		this.level = level;
		this.monthpay = monthpay;
		this.singopay = singopay;
		this.sort = sort;
	}

	public String getBanklogo() {
		return banklogo;
	}

	public String getBankname() {
		return bankname;
	}

	public String getContent() {
		return content;
	}

	public String getIstop() {
		return istop;
	}

	public String getLevel() {
		return level;
	}

}
