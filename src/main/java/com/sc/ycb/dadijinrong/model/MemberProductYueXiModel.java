/*
 * Holds one record's values as String fields with plain getters and setters, and supports standard
 * Java serialization. Only the bonus and timeStatus accessors are synchronized on the instance;
 * the rest read and write their fields without locking. No field is computed or validated, and
 * each starts as null until set.
 */
package com.sc.ycb.dadijinrong.model;

import java.io.Serializable;

public class MemberProductYueXiModel implements Serializable {

	/**
	 * Serialized instances carry this fixed id; changing it makes data serialized under the old
	 * value fail to load with an InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String accrualBegin;
	private String accrualEnd;
	/**
	 * Amount and rate fields such as annualYield, income, monetary and ratio are Strings, so an
	 * unset one is null, not zero, and arithmetic needs parsing elsewhere.
	 */
	private String annualYield;
	private String i_id;
	private String income;
	private String investTime;
	private String loan;
	private String monetary;
	private String ordernum;
	private String p_id;
	private String paytime;
	private String periodNumber;
	private String pname;
	private String ratio;
	private String perDay;
	private String haven;
	private String still;
	private String timeStatus;
	private String shareLink;
	private String payWay;
	private String bonus;

	/**
	 * Both bonus accessors lock this instance, so a value set on one thread is seen by a later
	 * call on another; the unsynchronized accessors below give no such guarantee for their fields.
	 */
	public synchronized String getBonus() {
		return bonus;
	}

	public synchronized void setBonus(String bonus) {
		this.bonus = bonus;
	}

	/**
	 * timeStatus uses the same locking as bonus; the monitor is held only for the single read or
	 * write, not across several calls.
	 */
	public synchronized String getTimeStatus() {
		return timeStatus;
	}

	public synchronized void setTimeStatus(String timeStatus) {
		this.timeStatus = timeStatus;
	}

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

	public String getPerDay() {
		return perDay;
	}

	public void setPerDay(String perDay) {
		this.perDay = perDay;
	}

	public String getHaven() {
		return haven;
	}

	public void setHaven(String haven) {
		this.haven = haven;
	}

	public String getStill() {
		return still;
	}

	public void setStill(String still) {
		this.still = still;
	}

	public String getAccrualBegin() {
		return accrualBegin;
	}

	public void setAccrualBegin(String accrualBegin) {
		this.accrualBegin = accrualBegin;
	}

	public String getAccrualEnd() {
		return accrualEnd;
	}

	public void setAccrualEnd(String accrualEnd) {
		this.accrualEnd = accrualEnd;
	}

	public String getAnnualYield() {
		return annualYield;
	}

	public void setAnnualYield(String annualYield) {
		this.annualYield = annualYield;
	}

	public String getI_id() {
		return i_id;
	}

	public void setI_id(String i_id) {
		this.i_id = i_id;
	}

	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public String getInvestTime() {
		return investTime;
	}

	public void setInvestTime(String investTime) {
		this.investTime = investTime;
	}

	public String getLoan() {
		return loan;
	}

	public void setLoan(String loan) {
		this.loan = loan;
	}

	public String getMonetary() {
		return monetary;
	}

	public void setMonetary(String monetary) {
		this.monetary = monetary;
	}

	public String getOrdernum() {
		return ordernum;
	}

	public void setOrdernum(String ordernum) {
		this.ordernum = ordernum;
	}

	public String getP_id() {
		return p_id;
	}

	public void setP_id(String p_id) {
		this.p_id = p_id;
	}

	public String getPaytime() {
		return paytime;
	}

	public void setPaytime(String paytime) {
		this.paytime = paytime;
	}

	public String getPeriodNumber() {
		return periodNumber;
	}

	public void setPeriodNumber(String periodNumber) {
		this.periodNumber = periodNumber;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getRatio() {
		return ratio;
	}

	public void setRatio(String ratio) {
		this.ratio = ratio;
	}

	/**
	 * Static accessor for the serialization id; it always returns 1, and serialization itself
	 * reads the private field, not this method.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
