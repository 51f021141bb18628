/*
 * Groups four ManagementModel slots, SJ, YF, JF and NF, each set and read on its own; any slot
 * never set stays null, so callers must check it before use.
 */
package com.sc.ycb.dadijinrong.model;

/**
 * 定投、拆分获取该类model
 * 
 * 
 */
public class ManagementCategory {

	private ManagementModel SJ;
	private ManagementModel YF;
	private ManagementModel JF;
	private ManagementModel NF;

	public ManagementModel getJF() {
		return JF;
	}

	public void setJF(ManagementModel jF) {
		JF = jF;
	}

	public ManagementModel getNF() {
		return NF;
	}

	public void setNF(ManagementModel nF) {
		NF = nF;
	}

	public ManagementModel getSJ() {
		return SJ;
	}

	public void setSJ(ManagementModel sJ) {
		SJ = sJ;
	}

	public ManagementModel getYF() {
		return YF;
	}

	public void setYF(ManagementModel yF) {
		YF = yF;
	}

}
