package com.sc.ycb.dadijinrong.model;

/**
 * 悦惜计划赠品类型model
 * 
 */
public class GtypeModel {

	/** 剩余数量 */
	private String ghnum;
	/** 投资金额 */
	private String iamount;
	/** 类型id */
	private String id;
	/** 赠品名称 */
	private String name;
	/** 收益 */
	private String income;

	/** color (颜色) comes with the server's gift type; no screen shows it. */
	public GtypeModel(String color, String ghnum, String iamount, String id, String name, String income) {
		super();
		this.ghnum = ghnum;
		this.iamount = iamount;
		this.id = id;
		this.name = name;
		this.income = income;
	}

	public String getGhnum() {
		return ghnum;
	}

	public String getIamount() {
		return iamount;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getIncome() {
		return income;
	}

}
