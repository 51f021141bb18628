/*
 * Holds thirteen String values, each with a plain getter and setter and no checks, parsing or
 * defaults. Fields start as null and can be set in any order. toString joins the values into one
 * line of text.
 */
package com.sc.ycb.dadijinrong.model;

public class MyEnjoyDetailsModel {
	private String agreement;
	/**
	 * Rate and amount fields such as annualised, income and total_invest are Strings, so an unset
	 * one reads as null rather than zero.
	 */
	private String annualised;
	private String award;
	private String gift;
	private String income;
	private String interestbegin;
	private String interestend;
	private String loan;
	private String pname;
	private String ptitle;
	private String total_invest;
	private String pics;
	/**
	 * paytime is the one field toString leaves out, so its value never shows in that output.
	 */
	private String paytime;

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

	public String getAnnualised() {
		return annualised;
	}

	public void setAnnualised(String annualised) {
		this.annualised = annualised;
	}

	public String getAward() {
		return award;
	}

	public void setAward(String award) {
		this.award = award;
	}

	public String getGift() {
		return gift;
	}

	public void setGift(String gift) {
		this.gift = gift;
	}

	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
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

	public String getLoan() {
		return loan;
	}

	public void setLoan(String loan) {
		this.loan = loan;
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

	public String getTotal_invest() {
		return total_invest;
	}

	public void setTotal_invest(String total_invest) {
		this.total_invest = total_invest;
	}

	public String getPics() {
		return pics;
	}

	public void setPics(String pics) {
		this.pics = pics;
	}

	@Override
	public String toString() {
		// Lists the fields in declaration order, skipping paytime; unset fields appear as the text
		// null.
		return "MyEnjoyDetailsModel [agreement=" + agreement + ", annualised="
				+ annualised + ", award=" + award + ", gift=" + gift
				+ ", income=" + income + ", interestbegin=" + interestbegin
				+ ", interestend=" + interestend + ", loan=" + loan
				+ ", pname=" + pname + ", ptitle=" + ptitle + ", total_invest="
				+ total_invest + ", pics=" + pics + "]";
	}

}
