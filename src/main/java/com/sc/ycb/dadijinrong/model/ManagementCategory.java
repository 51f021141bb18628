package com.sc.ycb.dadijinrong.model;

/**
 * 定投、拆分获取该类model
 * 
 * 
 */
public class ManagementCategory {

	/**
	 * Each of the four slots holds one ManagementModel and starts out null until its setter runs.
	 */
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

	/**
	 * The accessor pair is named NE but reads and writes the NF field, so any name-based binding
	 * sees a property "NE" and no "NF".
	 */
	public ManagementModel getNE() {
		return NF;
	}

	public void setNE(ManagementModel nE) {
		NF = nE;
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
