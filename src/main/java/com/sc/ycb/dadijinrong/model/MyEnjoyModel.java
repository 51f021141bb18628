/*
 * Holds one entry's values as twenty-eight String fields, filled through one of two long
 * positional constructors and changed afterwards by per-field setters. The two constructors differ
 * only in returned: the shorter one leaves it null, and the longer one sets it. No field is parsed
 * or validated, and the class has neither a no-argument constructor nor a toString.
 */
package com.sc.ycb.dadijinrong.model;

public class MyEnjoyModel {
	/**
	 * Capitalised, unlike the other fields; its accessors are still getIncome and setIncome, so
	 * JavaBeans introspection reports the property as income while the field itself is named
	 * Income.
	 */
	private String Income;
	private String cangetMoney;
	private String caninviteNum;
	private String endtime;
	private String g_id;
	/**
	 * The field name starts with get, so its accessor is getGetMoney; getMoney() is not a method
	 * of this class.
	 */
	private String getMoney;
	private String iid;
	private String interestbegin;
	private String interestend;
	private String invest;
	private String invitedNum;
	/**
	 * Held as text, not a boolean; any string set is kept as given.
	 */
	private String is_finish;
	/**
	 * Money and count fields such as cangetMoney, getMoney, ngetMoney, invitedNum and ninviteNum
	 * are Strings; nothing here keeps them consistent with one another or converts them to
	 * numbers.
	 */
	private String ngetMoney;
	private String ninviteNum;
	private String p_id;
	private String starttime;
	private String thumbnail;
	private String title;
	private String total_income;

	/**
	 * inviteLimit, ptitle, subscribebegin and inviteUrl come right after total_income in both
	 * constructors, matching their place in this field list.
	 */
	private String inviteLimit;
	private String ptitle;
	private String subscribebegin;
	private String inviteUrl;

	private String paytime;
	private String invitePic;
	private String inviteDesc;
	private String inviteTitle;
	/**
	 * Only the longer constructor or setReturned sets returned; an object built with the
	 * 27-argument constructor keeps null here.
	 */
	private String returned;

	public String getReturned() {
		return returned;
	}

	public void setReturned(String returned) {
		this.returned = returned;
	}

	public String getPaytime() {
		return paytime;
	}

	public void setPaytime(String paytime) {
		this.paytime = paytime;
	}

	public String getInviteUrl() {
		return inviteUrl;
	}

	public void setInviteUrl(String inviteUrl) {
		this.inviteUrl = inviteUrl;
	}

	/**
	 * Takes twenty-seven arguments in field declaration order, from income to inviteTitle; every
	 * one is a String, so swapping two still compiles and silently stores values in the wrong
	 * fields, and callers must match this order exactly.
	 */
	public MyEnjoyModel(String income, String cangetMoney, String caninviteNum,
			String endtime, String g_id, String getMoney, String iid,
			String interestbegin, String interestend, String invest,
			String invitedNum, String is_finish, String ngetMoney,
			String ninviteNum, String p_id, String starttime,
			String thumbnail, String title, String total_income,
			String inviteLimit, String ptitle, String subscribebegin,
			String inviteUrl, String paytime, String invitePic,
			String inviteDesc,String inviteTitle) {
		super();
		// The parameter is lowercase income and the field is Income, so the unqualified name
		// already refers to the field and needs no this.
		Income = income;
		this.cangetMoney = cangetMoney;
		this.caninviteNum = caninviteNum;
		this.endtime = endtime;
		this.g_id = g_id;
		this.getMoney = getMoney;
		this.iid = iid;
		// Each remaining assignment copies a parameter into the field of the same name; positions
		// match the parameter list one for one.
		this.interestbegin = interestbegin;
		this.interestend = interestend;
		this.invest = invest;
		this.invitedNum = invitedNum;
		this.is_finish = is_finish;
		this.ngetMoney = ngetMoney;
		this.ninviteNum = ninviteNum;
		this.p_id = p_id;
		this.starttime = starttime;
		this.thumbnail = thumbnail;
		this.title = title;
		this.total_income = total_income;
		this.inviteLimit = inviteLimit;
		this.ptitle = ptitle;
		this.subscribebegin = subscribebegin;
		this.inviteUrl = inviteUrl;
		this.paytime = paytime;
		this.invitePic = invitePic;
		this.inviteDesc = inviteDesc;
		this.inviteTitle = inviteTitle;
	}
	
	

	/**
	 * Same as the 27-argument constructor, plus returned as the final argument; each body repeats
	 * every assignment, so a field added to one must also be added to the other for both to fill
	 * the same fields.
	 */
	public MyEnjoyModel(String income, String cangetMoney,
			String caninviteNum, String endtime, String g_id, String getMoney,
			String iid, String interestbegin, String interestend,
			String invest, String invitedNum, String is_finish,
			String ngetMoney, String ninviteNum, String p_id, String starttime,
			String thumbnail, String title, String total_income,
			String inviteLimit, String ptitle, String subscribebegin,
			String inviteUrl, String paytime, String invitePic,
			String inviteDesc, String inviteTitle, String returned) {
		super();
		Income = income;
		this.cangetMoney = cangetMoney;
		this.caninviteNum = caninviteNum;
		this.endtime = endtime;
		this.g_id = g_id;
		this.getMoney = getMoney;
		this.iid = iid;
		this.interestbegin = interestbegin;
		this.interestend = interestend;
		this.invest = invest;
		this.invitedNum = invitedNum;
		this.is_finish = is_finish;
		this.ngetMoney = ngetMoney;
		this.ninviteNum = ninviteNum;
		this.p_id = p_id;
		this.starttime = starttime;
		this.thumbnail = thumbnail;
		this.title = title;
		this.total_income = total_income;
		this.inviteLimit = inviteLimit;
		this.ptitle = ptitle;
		this.subscribebegin = subscribebegin;
		this.inviteUrl = inviteUrl;
		this.paytime = paytime;
		this.invitePic = invitePic;
		this.inviteDesc = inviteDesc;
		this.inviteTitle = inviteTitle;
		this.returned = returned;
	}

	public String getIncome() {
		return Income;
	}

	public void setIncome(String income) {
		Income = income;
	}

	public String getCangetMoney() {
		return cangetMoney;
	}

	public String getInviteDesc() {
		return inviteDesc;
	}

	public void setInviteDesc(String inviteDesc) {
		this.inviteDesc = inviteDesc;
	}

	public String getInviteTitle() {
		return inviteTitle;
	}

	public void setInviteTitle(String inviteTitle) {
		this.inviteTitle = inviteTitle;
	}

	public void setCangetMoney(String cangetMoney) {
		this.cangetMoney = cangetMoney;
	}

	public String getCaninviteNum() {
		return caninviteNum;
	}

	public void setCaninviteNum(String caninviteNum) {
		this.caninviteNum = caninviteNum;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getG_id() {
		return g_id;
	}

	public void setG_id(String g_id) {
		this.g_id = g_id;
	}

	public String getGetMoney() {
		return getMoney;
	}

	public void setGetMoney(String getMoney) {
		this.getMoney = getMoney;
	}

	public String getIid() {
		return iid;
	}

	public void setIid(String iid) {
		this.iid = iid;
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

	public String getInvest() {
		return invest;
	}

	public void setInvest(String invest) {
		this.invest = invest;
	}

	public String getInvitedNum() {
		return invitedNum;
	}

	public void setInvitedNum(String invitedNum) {
		this.invitedNum = invitedNum;
	}

	public String getIs_finish() {
		return is_finish;
	}

	public void setIs_finish(String is_finish) {
		this.is_finish = is_finish;
	}

	public String getNgetMoney() {
		return ngetMoney;
	}

	public void setNgetMoney(String ngetMoney) {
		this.ngetMoney = ngetMoney;
	}

	public String getNinviteNum() {
		return ninviteNum;
	}

	public void setNinviteNum(String ninviteNum) {
		this.ninviteNum = ninviteNum;
	}

	public String getP_id() {
		return p_id;
	}

	public void setP_id(String p_id) {
		this.p_id = p_id;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTotal_income() {
		return total_income;
	}

	public void setTotal_income(String total_income) {
		this.total_income = total_income;
	}

	public String getInviteLimit() {
		return inviteLimit;
	}

	public void setInviteLimit(String inviteLimit) {
		this.inviteLimit = inviteLimit;
	}

	public String getPtitle() {
		return ptitle;
	}

	public void setPtitle(String ptitle) {
		this.ptitle = ptitle;
	}

	public String getSubscribebegin() {
		return subscribebegin;
	}

	public void setSubscribebegin(String subscribebegin) {
		this.subscribebegin = subscribebegin;
	}

	public String getInvitePic() {
		return invitePic;
	}

	public void setInvitePic(String invitePic) {
		this.invitePic = invitePic;
	}

}
