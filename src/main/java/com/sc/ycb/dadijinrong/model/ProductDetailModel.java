/*
 * Carries one product's detail values as a serializable bean of fourteen private String fields,
 * each read and written only through its plain getter and setter, with toString rendering every
 * field for logs. Amounts, rates and percentages stay as text, so any code that compares or sums
 * them has to parse them first, and a field that was never set is null.
 */
package com.sc.ycb.dadijinrong.model;

import java.io.Serializable;

public class ProductDetailModel implements Serializable {
	/**
	 * Fixing the version at 1 keeps Java serialization accepting streams written before a field
	 * was added or removed, with missing fields read back as null; changing the type of an
	 * existing field is still an incompatible change.
	 */
	private static final long serialVersionUID = 1L;
	private String p_id;
	private String pc_id;
	private String allamount;
	private String annualised;
	private String investlimit;
	private String pname;
	private String ptitle;
	private String monthly;
	private String pc_name;
	private String minimum_amount;
	private String maximum_amount;
	private String tag;
	private String percent;
    private String remain_amount;
	public String getP_id() {
		return p_id;
	}

	public void setP_id(String p_id) {
		this.p_id = p_id;
	}

	public String getPc_id() {
		return pc_id;
	}

	public void setPc_id(String pc_id) {
		this.pc_id = pc_id;
	}

	public String getAllamount() {
		return allamount;
	}

	public void setAllamount(String allamount) {
		this.allamount = allamount;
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

	public String getMonthly() {
		return monthly;
	}

	public void setMonthly(String monthly) {
		this.monthly = monthly;
	}

	public String getPc_name() {
		return pc_name;
	}

	public void setPc_name(String pc_name) {
		this.pc_name = pc_name;
	}

	public String getMinimum_amount() {
		return minimum_amount;
	}

	public void setMinimum_amount(String minimum_amount) {
		this.minimum_amount = minimum_amount;
	}

	public String getMaximum_amount() {
		return maximum_amount;
	}

	public void setMaximum_amount(String maximum_amount) {
		this.maximum_amount = maximum_amount;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getPercent() {
		return percent;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}

    public String getRemain_amount() {
        return remain_amount;
    }

    public void setRemain_amount(String remain_amount) {
        this.remain_amount = remain_amount;
    }

    @Override
	public String toString() {
		// String concatenation prints unset fields as the word null instead of throwing, so an
		// empty bean still renders.
		return "ProductDetailModel [p_id=" + p_id + ", pc_id=" + pc_id
				+ ", allamount=" + allamount + ", annualised=" + annualised
				+ ", investlimit=" + investlimit + ", pname=" + pname
				+ ", ptitle=" + ptitle + ", monthly=" + monthly + ", pc_name="
				+ pc_name + ", minimum_amount=" + minimum_amount
				+ ", maximum_amount=" + maximum_amount + ", tag=" + tag
				+ ", percent=" + percent + ", remain_amount=" + remain_amount + "]";
	}
}
