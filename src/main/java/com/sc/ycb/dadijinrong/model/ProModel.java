/*
 * Holds fifteen String values, each behind a getter and setter synchronized on the instance. Every
 * single read or write therefore holds the object's lock, so a value set on one thread is visible
 * to a later accessor call on another. No value is parsed, validated or derived, and fields start
 * as null.
 */
package com.sc.ycb.dadijinrong.model;

public class ProModel{
    private String annualYield;
    private String buymoney;
    private String dateline;
    private String hot;
    private String id;
    private String increment;
    /**
     * Kept as text, not a boolean; whatever string is set comes back unchanged.
     */
    private String is_del;
    /**
     * minMoney, maxMoney, increment and buymoney are Strings; nothing here compares them, so a
     * minimum above the maximum is stored as given.
     */
    private String maxMoney;
    private String minMoney;
    private String paymentMethod;
    private String periodNumber;
    private String pname;
    /**
     * Stored as given, not computed from the other fields; updating buymoney or annualYield leaves
     * it unchanged.
     */
    private String predictincome;
    private String serviceTips;
    private String tag;
   
    /**
     * Locking covers one call only; a caller that reads minMoney and maxMoney together and needs
     * the two to match must hold the instance's lock around both calls itself.
     */
    public synchronized String getBuymoney() {
        return buymoney;
    }
    public synchronized void setBuymoney(String buymoney) {
        this.buymoney = buymoney;
    }
    public synchronized String getAnnualYield() {
        return annualYield;
    }
    public synchronized void setAnnualYield(String annualYield) {
        this.annualYield = annualYield;
    }
    public synchronized String getDateline() {
        return dateline;
    }
    public synchronized void setDateline(String dateline) {
        this.dateline = dateline;
    }
    public synchronized String getHot() {
        return hot;
    }
    public synchronized void setHot(String hot) {
        this.hot = hot;
    }
    public synchronized String getId() {
        return id;
    }
    public synchronized void setId(String id) {
        this.id = id;
    }
    public synchronized String getIncrement() {
        return increment;
    }
    public synchronized void setIncrement(String increment) {
        this.increment = increment;
    }
    public synchronized String getIs_del() {
        return is_del;
    }
    public synchronized void setIs_del(String is_del) {
        this.is_del = is_del;
    }
    public synchronized String getMaxMoney() {
        return maxMoney;
    }
    public synchronized void setMaxMoney(String maxMoney) {
        this.maxMoney = maxMoney;
    }
    public synchronized String getMinMoney() {
        return minMoney;
    }
    public synchronized void setMinMoney(String minMoney) {
        this.minMoney = minMoney;
    }
    public synchronized String getPaymentMethod() {
        return paymentMethod;
    }
    public synchronized void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }
    public synchronized String getPeriodNumber() {
        return periodNumber;
    }
    public synchronized void setPeriodNumber(String periodNumber) {
        this.periodNumber = periodNumber;
    }
    public synchronized String getPname() {
        return pname;
    }
    public synchronized void setPname(String pname) {
        this.pname = pname;
    }
    public synchronized String getPredictincome() {
        return predictincome;
    }
    public synchronized void setPredictincome(String predictincome) {
        this.predictincome = predictincome;
    }
    public synchronized String getServiceTips() {
        return serviceTips;
    }
    public synchronized void setServiceTips(String serviceTips) {
        this.serviceTips = serviceTips;
    }
    public synchronized String getTag() {
        return tag;
    }
    public synchronized void setTag(String tag) {
        this.tag = tag;
    }
    
}
