/*
 * Carries ten String values about an investment and its sharing: amount, type, description,
 * interest start, gain, iid, and the share title, text, picture and link. It is Serializable so it
 * can be passed whole between components. The only way to build one is the ten-argument
 * constructor, after which setters can change single values, and toString renders all ten for
 * logging.
 */
package com.sc.ycb.dadijinrong.model;

import java.io.Serializable;

public class SuccessModel implements Serializable {
    /**
     * A fixed version of 1 lets instances serialized before a field was added still deserialize,
     * with the new field left null.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Fields are declared in the same order as the constructor parameters, which makes the two
     * easy to check against each other.
     */
    private String interestbegin;
    private String investAmount;
    private String investDesc;
    private String investType;
    private String shareDesc;
    private String sharePic;
    private String shareTitle;
    private String sharehyperlink;
    private String iid;
    private String gain;

    public String getGain() {
        return gain;
    }

    public void setGain(String gain) {
        this.gain = gain;
    }

    public String getInterestbegin() {
        return interestbegin;
    }

    public void setInterestbegin(String interestbegin) {
        this.interestbegin = interestbegin;
    }

    public String getInvestAmount() {
        return investAmount;
    }

    public void setInvestAmount(String investAmount) {
        this.investAmount = investAmount;
    }

    public String getInvestDesc() {
        return investDesc;
    }

    public void setInvestDesc(String investDesc) {
        this.investDesc = investDesc;
    }

    public String getInvestType() {
        return investType;
    }

    public void setInvestType(String investType) {
        this.investType = investType;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getSharePic() {
        return sharePic;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getSharehyperlink() {
        return sharehyperlink;
    }

    public void setSharehyperlink(String sharehyperlink) {
        this.sharehyperlink = sharehyperlink;
    }

    public String getIid() {
        return iid;
    }

    public void setIid(String iid) {
        this.iid = iid;
    }

    @Override
    public String toString() {
        return "SuccessModel [interestbegin=" + interestbegin + ", investAmount=" + investAmount + ", investDesc="
                + investDesc + ", investType=" + investType + ", shareDesc=" + shareDesc + ", sharePic=" + sharePic
                + ", shareTitle=" + shareTitle + ", sharehyperlink=" + sharehyperlink + ", iid=" + iid + ", gain="
                + gain + "]";
    }


    /**
     * All ten parameters are Strings, so swapping two arguments still compiles and silently stores
     * values in the wrong fields; for example, passing investType second would store it in
     * investAmount. Because this constructor is declared, the class has no no-arg constructor.
     */
    public SuccessModel(String interestbegin, String investAmount,String investDesc, String investType,String shareDesc,String sharePic,String shareTitle,String sharehyperlink,String iid, String gain){
        this.interestbegin = interestbegin;
        this.investAmount = investAmount;
        this.investDesc=investDesc;
        this.investType=investType;
        this.shareDesc=shareDesc;
        this.sharePic=sharePic;
        this.shareTitle=shareTitle;
        this.sharehyperlink=sharehyperlink;
        this.iid=iid;
        this.gain=gain;
    }
}
