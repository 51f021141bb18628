/*
 * Describes one bonus that a member can use, as nine String fields. Values come either from the
 * nine-argument constructor or from setters after the empty constructor. Nothing is parsed or
 * checked, so is_use, amounts and percentages stay as the text supplied.
 */
package com.sc.ycb.dadijinrong.model;

import java.io.Serializable;

/**
 * 获取到的可以使用的红包model类
 * 
 * 
 */
public class MemberGetBonusModel implements Serializable {
	/**
	 * Fixed at 1L, so Java does not derive a version id from the fields; data written before a
	 * field change still deserializes, with new fields null.
	 */
	private static final long serialVersionUID = 1L;
	/** 红包ID */
	private String ub_id;
	/** 用户id */
	private String m_id;

	/** 红包名称 */
	private String bt_name;
	/** 红包金额 */
	private String bt_money;
	/** 百分比 */
	private String percent;
	/** 是否使用 0：未使用，1：已使用 */
	private String is_use;
	/** 红包使用说明 */
	private String bonususe;
	/** 从哪里获得 */
	private String bonusfrom;
	/** 红包计数 */
	private String txt;

	/**
	 * 无参构造
	 */
	public MemberGetBonusModel() {
		// Needed alongside the full constructor, because declaring any constructor removes Java's
		// implicit empty one; it leaves every field null.
		super();
	}

	/**
	 * @param ub_id
	 * @param m_id
	 * @param bt_name
	 * @param bt_money
	 * @param percent
	 * @param is_use
	 * @param bonususe
	 * @param bonusfrom
	 * @param txt
	 */
	public MemberGetBonusModel(String ub_id, String m_id, String bt_name,
			String bt_money, String percent, String is_use, String bonususe,
			String bonusfrom, String txt) {
		// Parameter order matches field declaration order, ub_id first and txt last. All nine are
		// Strings, so a swapped pair, for example bt_money and percent, still compiles.
		super();
		this.ub_id = ub_id;
		this.m_id = m_id;
		this.bt_name = bt_name;
		this.bt_money = bt_money;
		this.percent = percent;
		this.is_use = is_use;
		this.bonususe = bonususe;
		this.bonusfrom = bonusfrom;
		this.txt = txt;
	}

	public String getUb_id() {
		return ub_id;
	}

	public void setUb_id(String ub_id) {
		this.ub_id = ub_id;
	}

	public String getM_id() {
		return m_id;
	}

	public void setM_id(String m_id) {
		this.m_id = m_id;
	}

	public String getBt_name() {
		return bt_name;
	}

	public void setBt_name(String bt_name) {
		this.bt_name = bt_name;
	}

	public String getBt_money() {
		return bt_money;
	}

	public void setBt_money(String bt_money) {
		this.bt_money = bt_money;
	}

	public String getPercent() {
		return percent;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}

	public String getBonususe() {
		return bonususe;
	}

	public void setBonususe(String bonususe) {
		this.bonususe = bonususe;
	}

	public String getBonusfrom() {
		return bonusfrom;
	}

	public void setBonusfrom(String bonusfrom) {
		this.bonusfrom = bonusfrom;
	}

	public String getTxt() {
		return txt;
	}

	public void setTxt(String txt) {
		this.txt = txt;
	}

	public String getIs_use() {
		return is_use;
	}

	public void setIs_use(String is_use) {
		this.is_use = is_use;
	}

	@Override
	public String toString() {
		// Prints all nine fields in declaration order; null fields appear as "null".
		return "MemberGetBonusModel [ub_id=" + ub_id + ", m_id=" + m_id
				+ ", bt_name=" + bt_name + ", bt_money=" + bt_money
				+ ", percent=" + percent + ", is_use=" + is_use + ", bonususe="
				+ bonususe + ", bonusfrom=" + bonusfrom + ", txt=" + txt + "]";
	}

}
