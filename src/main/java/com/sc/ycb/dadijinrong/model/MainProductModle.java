/*
 * Describes one product listing with thirteen String fields: identity and naming, term and rate,
 * fill figures (remaining, total, percent), investment bounds and a hot-sale flag. Fields and
 * accessors are interleaved, some fields declared after their accessors, which has no runtime
 * effect because Java resolves members regardless of position. Instances come from the
 * thirteen-argument constructor or from the empty constructor followed by setters.
 */
package com.sc.ycb.dadijinrong.model;

public class MainProductModle {
	
	private String p_id;
	private String pc_name;
	private String months;
	private String annualised;
	
	
	/** 剩余金额 */
	private String remainamount;
	
	public String getHot() {
		return hot;
	}



	public void setHot(String hot) {
		this.hot = hot;
	}



	/** 热卖 0 1 */
	private String hot;
	
	public String getPtitle() {
		return ptitle;
	}



	public void setPtitle(String ptitle) {
		this.ptitle = ptitle;
	}



	public String getTag() {
		return tag;
	}



	public void setTag(String tag) {
		this.tag = tag;
	}



	public String getMaximum_amount() {
		return maximum_amount;
	}



	public void setMaximum_amount(String maximum_amount) {
		this.maximum_amount = maximum_amount;
	}



	public String getPname() {
		return pname;
	}



	public void setPname(String pname) {
		this.pname = pname;
	}



	public String getMinimum_amount() {
		return minimum_amount;
	}



	public void setMinimum_amount(String minimum_amount) {
		this.minimum_amount = minimum_amount;
	}
	
	/** 标题 */
	private String ptitle;
	/**（标签 银） */
	private String tag;
	/** 可投金额 */
	private String maximum_amount;
	
	/** 产品名称 */
	private String pname;
	/** 起投金额 */
	private String minimum_amount;
	
	public String getP_id() {
		return p_id;
	}
	public void setP_id(String p_id) {
		this.p_id = p_id;
	}
	public String getPc_name() {
		return pc_name;
	}
	public void setPc_name(String pc_name) {
		this.pc_name = pc_name;
	}
	public String getMonths() {
		return months;
	}
	public void setMonths(String months) {
		this.months = months;
	}
	public String getAnnualised() {
		return annualised;
	}
	public void setAnnualised(String annualised) {
		this.annualised = annualised;
	}
	public String getRemainamount() {
		return remainamount;
	}
	public void setRemainamount(String remainamount) {
		this.remainamount = remainamount;
	}
	public String getPercent() {
		return percent;
	}
	public void setPercent(String percent) {
		this.percent = percent;
	}
	public String getAllamount() {
		return allamount;
	}
	public void setAllamount(String allamount) {
		this.allamount = allamount;
	}

	private String percent;
	private String allamount;

	/**
	 * Parameter order differs from field declaration order: percent and allamount come sixth and
	 * seventh, right after remainamount, and hot comes last. Since all thirteen are Strings, a
	 * call written in declaration order compiles but fills the wrong fields.
	 */
	public MainProductModle(String p_id, String pc_name, String months,
			String annualised, String remainamount, String percent,
			String allamount,String ptitle ,
			String tag ,
			String maximum_amount ,
			String pname ,
			String minimum_amount ,String hot) {
		super();
		this.p_id = p_id;
		this.pc_name = pc_name;
		this.months = months;
		this.annualised = annualised;
		this.remainamount = remainamount;
		this.percent = percent;
		this.allamount = allamount;
		this.ptitle =ptitle;
		this.tag=tag;
		this.maximum_amount=maximum_amount;
		this.pname=pname;
		this.minimum_amount=minimum_amount;
		this.hot=hot;
	}

	/**
	 * Leaves all thirteen fields null until setters run.
	 */
	public MainProductModle() {
		super();
	}

	@Override
	public String toString() {
		// Prints fields in the constructor's parameter order, not declaration order, so the output
		// can be checked directly against a constructor call.
		return "MainProductModle [p_id=" + p_id + ", pc_name=" + pc_name
				+ ", months=" + months + ", annualised=" + annualised
				+ ", remainamount=" + remainamount + ", percent=" + percent
				+ ", allamount=" + allamount + ", ptitle=" + ptitle + ", tag="
				+ tag + ", maximum_amount=" + maximum_amount + ", pname="
				+ pname + ", minimum_amount=" + minimum_amount + ", hot=" + hot
				+ "]";
	}

	

}
