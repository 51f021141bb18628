/*
 * Describes one entry-level product: category id, name, type, total size, minimum and maximum
 * investment, term, annualised yield and welfare flag. Every value is a string exposed only
 * through a getter, so a field that was never filled returns null.
 */
package com.sc.ycb.dadijinrong.model;

import java.io.Serializable;

/**
 * 产品（初级）model
 * 
 */
public class ChuJiModle implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 产品分类id */
	private String pc_id;
	/** 产品名称 */
	private String pname;
	/** 产品类型 */
	private String type;
	/** 总金额 */
	private String allamount;
	/** 最小投资金额 */
	private String mininvest;
	/** 最大投资金额 */
	private String maxinvest;
	/** 投资期限 */
	private String investlimit;
	/** 年化收益 */
	private String annualised;
	/** 是否福利标 */
	private String is_wel;

	public String getPc_id() {
		return pc_id;
	}

	public String getPname() {
		return pname;
	}

	public String getType() {
		return type;
	}

	public String getAllamount() {
		return allamount;
	}

	/**
	 * mininvest and maxinvest bound the amount a user may invest. Compare them as numbers, because
	 * as text "500" sorts after "1000".
	 */
	public String getMininvest() {
		return mininvest;
	}

	public String getMaxinvest() {
		return maxinvest;
	}

	public String getInvestlimit() {
		return investlimit;
	}

	public String getAnnualised() {
		return annualised;
	}

	public String getIs_wel() {
		return is_wel;
	}

}
