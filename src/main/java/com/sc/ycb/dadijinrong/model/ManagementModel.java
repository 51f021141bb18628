/*
 * Holds the figures for one fixed-investment or split product as eight Strings. Only the
 * eight-argument constructor is declared, so Java generates no empty constructor and every
 * instance must start from it; setters can change values afterwards. The sample values above keep
 * their formatting, annualised with a percent sign and amounts with two decimals, so any
 * arithmetic needs parsing first.
 */
package com.sc.ycb.dadijinrong.model;

import java.io.Serializable;

/**
 * 定投、拆分获取的model类
 * 
 * 
 */
public class ManagementModel implements Serializable {
	/**
	 * Fixed at 1L, so field changes keep the same serialization id.
	 */
	private static final long serialVersionUID = 1L;
	// message_annualised="7.00%" message_caninvest="18500.00"
	// message_investlimit="0.00" message_mininvest="1000.00"
	// message_percent="14.0"

	/** 年化收益 */
	private String annualised;
	/** 最多可投 */
	private String caninvest;
	/** 最多可投限制 */
	private String investlimit;
	/** 最小投资 */
	private String mininvest;
	/** 百分比 */
	private String percent;
	/** p_name */
	private String pname;
	/** 标题 */
	private String ptitle;
	/** 产品标号 */
	private String pc_id;

	public String getPc_id() {
		return pc_id;
	}

	public void setPc_id(String pc_id) {
		this.pc_id = pc_id;
	}

	public String getAnnualised() {
		return annualised;
	}

	public void setAnnualised(String annualised) {
		this.annualised = annualised;
	}

	public String getCaninvest() {
		return caninvest;
	}

	public void setCaninvest(String caninvest) {
		this.caninvest = caninvest;
	}

	public String getInvestlimit() {
		return investlimit;
	}

	public void setInvestlimit(String investlimit) {
		this.investlimit = investlimit;
	}

	public String getMininvest() {
		return mininvest;
	}

	public void setMininvest(String mininvest) {
		this.mininvest = mininvest;
	}

	public String getPercent() {
		return percent;
	}

	public void setPercent(String percent) {
		this.percent = percent;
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

	@Override
	public String toString() {
		// Leaves out pc_id, so two models that differ only in product number print the same.
		return "ManagementModel [annualised=" + annualised + ", caninvest="
				+ caninvest + ", investlimit=" + investlimit + ", mininvest="
				+ mininvest + ", percent=" + percent + ", pname=" + pname
				+ ", ptitle=" + ptitle + "]";
	}

	/**
	 * 带参构造
	 * 
	 * @param annualised
	 * @param caninvest
	 * @param investlimit
	 * @param mininvest
	 * @param percent
	 * @param pname
	 * @param ptitle
	 * @param pc_id
	 */

	public ManagementModel(String annualised, String caninvest,
			String investlimit, String mininvest, String percent,
			String pname, String ptitle, String pc_id) {
		super();
		// Arguments are stored in field declaration order, with pc_id last. With eight String
		// parameters, a misplaced argument compiles silently and lands in the wrong field.
		this.annualised = annualised;
		this.caninvest = caninvest;
		this.investlimit = investlimit;
		this.mininvest = mininvest;
		this.percent = percent;
		this.pname = pname;
		this.ptitle = ptitle;
		this.pc_id = pc_id;
	}

}
