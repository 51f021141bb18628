/*
 * Snapshot of the user's assets and profile: balance, frozen amount, total and pending income,
 * pending principal, total assets, nickname, avatar and push tag. Every field has a plain getter
 * and setter with no checks, so each value is whatever string was last set. The class is
 * Serializable with a fixed version id.
 */
package com.sc.ycb.dadijinrong.model;

import java.io.Serializable;

/**
 * 用户资产信息model
 * 
 */
public class MemberGetAllInfoModel implements Serializable {

	/**
	 * Keep this id only while field changes stay compatible; a mismatched id makes older
	 * serialized copies fail to load.
	 */
	private static final long serialVersionUID = 1L;

	/** 账户余额 */
	private String balance;
	/** 冻结金额 */
	private String freezes_amount;
	/** 累计收益 */
	private String allincome;
	/** 待收收益 */
	private String dueincome;
	/** 待收本金 */
	private String principal;
	/** 总资产 */
	private String total;
	/** 昵称 */
	private String nickname;
	/** 头像 */
	private String headpic;
	/** 推送标签 */
	private String identity;

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getFreezes_amount() {
		return freezes_amount;
	}

	public void setFreezes_amount(String freezes_amount) {
		this.freezes_amount = freezes_amount;
	}

	public String getAllincome() {
		return allincome;
	}

	public void setAllincome(String allincome) {
		this.allincome = allincome;
	}

	public String getDueincome() {
		return dueincome;
	}

	public void setDueincome(String dueincome) {
		this.dueincome = dueincome;
	}

	public String getPrincipal() {
		return principal;
	}

	public void setPrincipal(String principal) {
		this.principal = principal;
	}

	/**
	 * total is stored as its own string and is not computed from balance, frozen amount and
	 * principal, so it can disagree with them if only some setters are called.
	 */
	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadpic() {
		return headpic;
	}

	public void setHeadpic(String headpic) {
		this.headpic = headpic;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

}
