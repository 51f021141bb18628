/*
 * Holds eight String values, set all at once through the only constructor and changed afterwards
 * through per-field setters. It implements Serializable and gives a toString that lists all eight
 * fields in constructor order. No value is parsed or checked.
 */
package com.sc.ycb.dadijinrong.model;

import java.io.Serializable;

public class MonthModel  implements Serializable {

	/**
	 * Fixed serialization id; altering it stops earlier serialized instances from deserializing.
	 */
	private static final long serialVersionUID = 1L;
	private String annualised;
    private String caninvest;
    private String investlimit;
    private String mininvest;
    private String percent;
    private String pname;
    private String ptitle;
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
    /**
     * This is the only constructor, so no no-argument form exists; arguments go in the order
     * annualised, caninvest, investlimit, mininvest, percent, pname, ptitle, pc_id, and because
     * all are Strings a swapped pair still compiles.
     */
    public MonthModel(String annualised, String caninvest,
            String investlimit, String mininvest, String percent, String pname,
            String ptitle,String pc_id) {
        super();
        this.annualised = annualised;
        this.caninvest = caninvest;
        this.investlimit = investlimit;
        this.mininvest = mininvest;
        this.percent = percent;
        this.pname = pname;
        this.ptitle = ptitle;
        this.pc_id = pc_id;
    }
    @Override
    public String toString() {
        // String concatenation prints the text null for any unset field rather than throwing.
        return "MonthModel [annualised=" + annualised + ", caninvest="
                + caninvest + ", investlimit=" + investlimit + ", mininvest="
                + mininvest + ", percent=" + percent + ", pname=" + pname
                + ", ptitle=" + ptitle + ", pc_id=" + pc_id + "]";
    }
    
}
