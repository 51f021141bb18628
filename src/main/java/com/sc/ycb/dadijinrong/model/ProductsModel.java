/*
 * Holds six String values for a product row, built either empty or through a four-value
 * constructor, with a plain getter and setter for each field.
 */
package com.sc.ycb.dadijinrong.model;

public class ProductsModel {
	private String pc_name;
	private String ptitle;
	private String annualised;
	private String investlimit;
	/**
	 * The capitalised field name lets its setter assign without this, because the parameter
	 * remain_amount differs from it only in case.
	 */
	private String Remain_amount;
	private String percent;


    public String getPc_name() {
		return pc_name;
	}
	public void setPc_name(String pc_name) {
		this.pc_name = pc_name;
	}
	public String getPtitle() {
		return ptitle;
	}
	public void setPtitle(String ptitle) {
		this.ptitle = ptitle;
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

	public String getRemain_amount() {
		return Remain_amount;
	}

	public void setRemain_amount(String remain_amount) {
		Remain_amount = remain_amount;
	}
	public String getPercent() {
		return percent;
	}
	public void setPercent(String percent) {
		this.percent = percent;
	}
	public ProductsModel(){

	}
	/**
	 * Arguments map by position to ptitle, annualised, investlimit and Remain_amount, while
	 * pc_name and percent stay null until their setters run.
	 */
	public ProductsModel(String ptitle,String annualised,String investlimit,String Remain_amount){
		super();
		this.ptitle=ptitle;
		this.annualised=annualised;
		this.investlimit=investlimit;
		this.Remain_amount=Remain_amount;
	}


}
