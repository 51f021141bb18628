/*
 * Holds one red-packet bonus record as seventeen String fields. Nothing is parsed or checked, so
 * amounts, percentages, flags and times stay in whatever text form the caller stored. Every getter
 * and setter is synchronized on the instance, so a value written by one thread through a setter is
 * visible to another thread that reads it through a getter. The class is Serializable, so a whole
 * record can be written out and read back as one object.
 */
package com.sc.ycb.dadijinrong.model;

import java.io.Serializable;

/**
 * 红包model
 * 
 */
public class HongbaoModel implements Serializable {
	/**
	 * The version id is fixed at 1L, so Java serialization does not derive one from the class
	 * shape. After fields are added or removed, data written earlier still deserializes; fields
	 * missing from that data are left null.
	 */
	private static final long serialVersionUID = 1L;

	/** 红包名称 */
	private String bt_name;
	/** 红包类型id */
	private String bt_id;
	/** 红包金额 */
	private String bt_money;

	/** 红包类型 */
	private String bt_type;

	/** 使用条件 */
	private String condition;
	/** 截止日期 */
	private String expiretime;

	/** 来源 */
	private String fromwhere;
	/** 领取时间 */
	private String getbonustime;
	/** 投资id */
	private String i_id;
	/** 是否可用 */
	private String isUseable;
	/** 是否使用 0：未使用，1：已使用 */
	private String is_use;

	/** 用户id */
	private String m_id;
	/** 业务线 */
	private String ontimescope;
	/** 业务类型 */
	private String ontimetype;
	/** 百分比 */
	private String percent;
	/** 范围 */
	private String scope;
	/** 红包id */
	private String ub_id;

	/**
	 * Each accessor locks this instance only for its own single read or write. A sequence such as
	 * reading bt_money and then is_use is not atomic as a whole, so a caller that needs a
	 * consistent pair must hold the instance lock itself.
	 */
	public synchronized String getBt_name() {
		return bt_name;
	}

	public synchronized void setBt_name(String bt_name) {
		this.bt_name = bt_name;
	}

	public synchronized String getBt_id() {
		return bt_id;
	}

	public synchronized void setBt_id(String bt_id) {
		this.bt_id = bt_id;
	}

	public synchronized String getBt_money() {
		return bt_money;
	}

	public synchronized void setBt_money(String bt_money) {
		this.bt_money = bt_money;
	}

	public synchronized String getBt_type() {
		return bt_type;
	}

	public synchronized void setBt_type(String bt_type) {
		this.bt_type = bt_type;
	}

	public synchronized String getCondition() {
		return condition;
	}

	public synchronized void setCondition(String condition) {
		this.condition = condition;
	}

	public synchronized String getExpiretime() {
		return expiretime;
	}

	public synchronized void setExpiretime(String expiretime) {
		this.expiretime = expiretime;
	}

	public synchronized String getFromwhere() {
		return fromwhere;
	}

	public synchronized void setFromwhere(String fromwhere) {
		this.fromwhere = fromwhere;
	}

	public synchronized String getGetbonustime() {
		return getbonustime;
	}

	public synchronized void setGetbonustime(String getbonustime) {
		this.getbonustime = getbonustime;
	}

	public synchronized String getI_id() {
		return i_id;
	}

	public synchronized void setI_id(String i_id) {
		this.i_id = i_id;
	}

	public synchronized String getIsUseable() {
		return isUseable;
	}

	public synchronized void setIsUseable(String isUseable) {
		this.isUseable = isUseable;
	}

	/**
	 * Kept as free text, stored independently of isUseable; the two are never compared here, and
	 * any value, including null, passes through unchanged.
	 */
	public synchronized String getIs_use() {
		return is_use;
	}

	public synchronized void setIs_use(String is_use) {
		this.is_use = is_use;
	}

	public synchronized String getM_id() {
		return m_id;
	}

	public synchronized void setM_id(String m_id) {
		this.m_id = m_id;
	}

	public synchronized String getOntimescope() {
		return ontimescope;
	}

	public synchronized void setOntimescope(String ontimescope) {
		this.ontimescope = ontimescope;
	}

	public synchronized String getOntimetype() {
		return ontimetype;
	}

	public synchronized void setOntimetype(String ontimetype) {
		this.ontimetype = ontimetype;
	}

	public synchronized String getPercent() {
		return percent;
	}

	public synchronized void setPercent(String percent) {
		this.percent = percent;
	}

	public synchronized String getScope() {
		return scope;
	}

	public synchronized void setScope(String scope) {
		this.scope = scope;
	}

	public synchronized String getUb_id() {
		return ub_id;
	}

	public synchronized void setUb_id(String ub_id) {
		this.ub_id = ub_id;
	}

	@Override
	public String toString() {
		// Lists fields alphabetically, starting with bt_id, rather than in declaration order; null
		// fields print as "null" through string concatenation.
		return "HongbaoModel [bt_id=" + bt_id + ", bt_money=" + bt_money
				+ ", bt_name=" + bt_name + ", bt_type=" + bt_type
				+ ", condition=" + condition + ", expiretime=" + expiretime
				+ ", fromwhere=" + fromwhere + ", getbonustime=" + getbonustime
				+ ", i_id=" + i_id + ", isUseable=" + isUseable + ", is_use="
				+ is_use + ", m_id=" + m_id + ", ontimescope=" + ontimescope
				+ ", ontimetype=" + ontimetype + ", percent=" + percent
				+ ", scope=" + scope + ", ub_id=" + ub_id + "]";
	}

}
