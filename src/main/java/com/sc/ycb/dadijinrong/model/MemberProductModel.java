/*
 * Holds one entry of a member's investment records as fifteen String fields: product naming,
 * totals, rate, term, dates, next payment, status and a description. Instances start from the
 * empty constructor and are filled through setters. No value is parsed, so totals and rates stay
 * as the text supplied.
 */
package com.sc.ycb.dadijinrong.model;

import java.io.Serializable;

/** (投资记录获取的model类) */
public class MemberProductModel implements Serializable {
	/**
	 * Fixed at 1L, so adding a field such as desc keeps the same id; earlier serialized records
	 * still load, with the new field null.
	 */
	private static final long serialVersionUID = 1L;

	/** 投资标题 */
	private String ptitle;
	/** p_name */
	private String pname;
	/** 分类名称 */
	private String pc_name;
	/** 投资总金额 */
	private String total_invest;
	/** 累计收益 */
	private String total_income;
	/** 年化收益 */
	private String annualised;
	/** 投资期数 */
	private String investlimit;
	/** 添加时间 */
	private String dateline;

	/** 投资id */
	private String i_id;
	/** 收益 */
	private String gain;
	/** 下一次回款时间 */
	private String paytime;
	/** 类型 */
	private String type;

	/** 期数 */
	private String ordernum;
	/** 项目状态 */
	private String first_status;

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	private String desc;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOrdernum() {
		return ordernum;
	}

	public void setOrdernum(String ordernum) {
		this.ordernum = ordernum;
	}

	public String getFirst_status() {
		return first_status;
	}

	public void setFirst_status(String first_status) {
		this.first_status = first_status;
	}

	public String getPaytime() {
		return paytime;
	}

	public void setPaytime(String paytime) {
		this.paytime = paytime;
	}

	public String getPtitle() {
		return ptitle;
	}

	public void setPtitle(String ptitle) {
		this.ptitle = ptitle;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getPc_name() {
		return pc_name;
	}

	public void setPc_name(String pc_name) {
		this.pc_name = pc_name;
	}

	public String getTotal_invest() {
		return total_invest;
	}

	public void setTotal_invest(String total_invest) {
		this.total_invest = total_invest;
	}

	public String getTotal_income() {
		return total_income;
	}

	public void setTotal_income(String total_income) {
		this.total_income = total_income;
	}

	public String getAnnualised() {
		return annualised;
	}

	public void setAnnualised(String annualised) {
		this.annualised = annualised;
	}

	public String getInvestlimit() {
		return investlimit;
	}

	public void setInvestlimit(String investlimit) {
		this.investlimit = investlimit;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getI_id() {
		return i_id;
	}

	public void setI_id(String i_id) {
		this.i_id = i_id;
	}

	public String getGain() {
		return gain;
	}

	public void setGain(String gain) {
		this.gain = gain;
	}

	/**
	 * The only constructor declared, so it behaves like the implicit one and leaves every field
	 * null.
	 */
	public MemberProductModel() {
		super();
	}

	@Override
	public String toString() {
		// Prints fourteen fields in declaration order but leaves out desc, so two records that
		// differ only in desc print identically.
		return "MemberProductModel [ptitle=" + ptitle + ", pname=" + pname
				+ ", pc_name=" + pc_name + ", total_invest=" + total_invest
				+ ", total_income=" + total_income + ", annualised="
				+ annualised + ", investlimit=" + investlimit + ", dateline="
				+ dateline + ", i_id=" + i_id + ", gain=" + gain + ", paytime="
				+ paytime + ", type=" + type + ", ordernum=" + ordernum
				+ ", first_status=" + first_status + "]";
	}

}
