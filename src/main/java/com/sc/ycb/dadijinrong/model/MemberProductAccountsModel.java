/*
 * Holds one repayment installment as five Strings: its date, principal, interest, completion flag
 * and total gain. All are set only through setters. Nothing here links them: allgain is stored as
 * given, not computed from principal and accrual, so keeping the figures consistent falls to
 * whoever fills the object.
 */
package com.sc.ycb.dadijinrong.model;

/**
 * 项目回款model
 * 
 * 
 */
public class MemberProductAccountsModel {

	/** 投资分期时间 */
	private String paytime;
	/** 本金 */
	private String principal;
	/** 利息 */
	private String accrual;
	/** 判断该分期是否已完成 */
	private String is_finish;
	/** 总收益 */
	private String allgain;

	public String getPaytime() {
		return paytime;
	}

	public void setPaytime(String paytime) {
		this.paytime = paytime;
	}

	public String getPrincipal() {
		return principal;
	}

	public void setPrincipal(String principal) {
		this.principal = principal;
	}

	public String getAccrual() {
		return accrual;
	}

	public void setAccrual(String accrual) {
		this.accrual = accrual;
	}

	public String getIs_finish() {
		return is_finish;
	}

	public void setIs_finish(String is_finish) {
		this.is_finish = is_finish;
	}

	public String getAllgain() {
		return allgain;
	}

	public void setAllgain(String allgain) {
		this.allgain = allgain;
	}

}
