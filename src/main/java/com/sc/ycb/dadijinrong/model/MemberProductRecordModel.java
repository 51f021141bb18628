/*
 * Holds one record's values as plain String fields, each read and written through a matching
 * getter and setter with no conversion, validation or defaults. Nothing is computed here: every
 * field starts as null until its setter runs, and setters may run in any order. The class is not
 * Serializable and keeps no shared or static state.
 */
package com.sc.ycb.dadijinrong.model;

public class MemberProductRecordModel {
	/**
	 * Kept as a String, not a boolean, so whatever text is set comes back unchanged; nothing
	 * limits it to two values.
	 */
	private String is_finish;
	private String agreement;
	private String dateline;
	private String interestbegin;
	private String interestend;
	private String loan;
	private String ordernum;
	/**
	 * interestbegin, interestend and paytime are stored as raw text with no format enforced, so
	 * ordering them needs parsing outside this class.
	 */
	private String paytime;
	private String pc_id;
	private String pc_name;
	private String pname;
	private String ptitle;
	/**
	 * Numeric-looking fields such as ratio, total_income, total_invest and annualised are Strings
	 * too, so an unset one reads as null rather than zero.
	 */
	private String ratio;
	private String m_id;
	private String total_income;
	private String total_invest;
	private String annualised;
	private String shareLink;
	private String payWay;

	public String getPayWay() {
		return payWay;
	}

	public void setPayWay(String payWay) {
		this.payWay = payWay;
	}

	public String getShareLink() {
		return shareLink;
	}

	public void setShareLink(String shareLink) {
		this.shareLink = shareLink;
	}

	/**
	 * The underscore stays in the accessor names, so JavaBeans introspection reports this property
	 * as m_id; renaming the field alone leaves getM_id and setM_id as they are.
	 */
	public String getM_id() {
		return m_id;
	}

	public void setM_id(String m_id) {
		this.m_id = m_id;
	}

	public String getOrdernum() {
		return ordernum;
	}

	public void setOrdernum(String ordernum) {
		this.ordernum = ordernum;
	}

	public String getTotal_income() {
		return total_income;
	}

	public void setTotal_income(String total_income) {
		this.total_income = total_income;
	}

	public String getTotal_invest() {
		return total_invest;
	}

	public void setTotal_invest(String total_invest) {
		this.total_invest = total_invest;
	}

	public String getAnnualised() {
		return annualised;
	}

	public void setAnnualised(String annualised) {
		this.annualised = annualised;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getPtitle() {
		return ptitle;
	}

	public void setPtitle(String ptitle) {
		this.ptitle = ptitle;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getInterestbegin() {
		return interestbegin;
	}

	public void setInterestbegin(String interestbegin) {
		this.interestbegin = interestbegin;
	}

	public String getInterestend() {
		return interestend;
	}

	public void setInterestend(String interestend) {
		this.interestend = interestend;
	}

	public String getIs_finish() {
		return is_finish;
	}

	public void setIs_finish(String is_finish) {
		this.is_finish = is_finish;
	}

	public String getPc_id() {
		return pc_id;
	}

	public void setPc_id(String pc_id) {
		this.pc_id = pc_id;
	}

	public String getPc_name() {
		return pc_name;
	}

	public void setPc_name(String pc_name) {
		this.pc_name = pc_name;
	}

	public String getRatio() {
		return ratio;
	}

	public void setRatio(String ratio) {
		this.ratio = ratio;
	}

	public String getPaytime() {
		return paytime;
	}

	public void setPaytime(String paytime) {
		this.paytime = paytime;
	}

	public String getAgreement() {
		return agreement;
	}

	public void setAgreement(String agreement) {
		this.agreement = agreement;
	}

	public String getLoan() {
		return loan;
	}

	public void setLoan(String loan) {
		this.loan = loan;
	}

}
