/*
 * Pairs two MonthModel values under the fields DF and YY, each read and written through its own
 * getter and setter.
 */
package com.sc.ycb.dadijinrong.model;

public class Month {
    private MonthModel DF;
    private MonthModel YY;
    public MonthModel getDF() {
        return DF;
    }
    public void setDF(MonthModel dF) {
        DF = dF;
    }
    public MonthModel getYY() {
        return YY;
    }
    public void setYY(MonthModel yY) {
        YY = yY;
    }
  
}
