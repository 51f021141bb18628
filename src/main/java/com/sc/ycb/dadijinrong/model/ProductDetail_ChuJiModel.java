/*
 * Holds the sixteen String fields of a product detail record, among them amount limits, increment,
 * period, payment method, start and end times and hot, behind plain getters and setters. It
 * implements neither Serializable nor Parcelable, so an instance cannot be put into an Intent
 * extra or Bundle as an object, and times and amounts are kept as raw text with no format check.
 */
package com.sc.ycb.dadijinrong.model;

public class ProductDetail_ChuJiModel {
	private String annualYield;
	private String dateline;
	private String hot;
	private String id;
	private String increment;
	private String is_del;
	private String maxMoney;
	private String maxNum;
	private String minMoney;
	private String paymentMethod;
	private String periodNumber;
	private String pname;
	private String tag;
    /**
     * starttime and endtime are stored exactly as given; nothing here parses them or checks that
     * one comes before the other.
     */
    private String starttime;
    private String endtime;
    /**
     * lilv has a getter and setter like the rest but is not part of the toString output, so logged
     * text never shows it.
     */
    private String lilv;
    public String getLilv() {
        return lilv;
    }

    public void setLilv(String lilv) {
        this.lilv = lilv;
    }

    public String getAnnualYield() {
		return annualYield;
	}

	public void setAnnualYield(String annualYield) {
		this.annualYield = annualYield;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getHot() {
		return hot;
	}

	public void setHot(String hot) {
		this.hot = hot;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIncrement() {
		return increment;
	}

	public void setIncrement(String increment) {
		this.increment = increment;
	}

	public String getIs_del() {
		return is_del;
	}

	public void setIs_del(String is_del) {
		this.is_del = is_del;
	}

	public String getMaxMoney() {
		return maxMoney;
	}

	public void setMaxMoney(String maxMoney) {
		this.maxMoney = maxMoney;
	}

	public String getMaxNum() {
		return maxNum;
	}

	public void setMaxNum(String maxNum) {
		this.maxNum = maxNum;
	}

	public String getMinMoney() {
		return minMoney;
	}

	public void setMinMoney(String minMoney) {
		this.minMoney = minMoney;
	}

	public String getPaymentMethod() {
		return paymentMethod;
	}

	public void setPaymentMethod(String paymentMethod) {
		this.paymentMethod = paymentMethod;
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

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    @Override
	public String toString() {
		// Fields print in a hand-picked order, with maxNum before maxMoney, rather than in
		// declaration order, so read log lines by field name, not by position.
		return "ProductDetail_ChuJiModel [annualYield=" + annualYield
				+ ", dateline=" + dateline + ", hot=" + hot + ", id=" + id
				+ ", increment=" + increment + ", is_del=" + is_del
				+ ", maxNum=" + maxNum + ", maxMoney=" + maxMoney
				+ ", minMoney=" + minMoney + ", paymentMethod=" + paymentMethod
				+ ", periodNumber=" + periodNumber + ", pname=" + pname
				+ ", tag=" + tag + ", starttime=" + starttime + ", endtime="
				+ endtime + "]";
	}
}
