/*
 * Wraps the single plan detail held under SX, which is null when absent.
 */
package com.sc.ycb.dadijinrong.model;

/**
 * 悦惜计划model
 * 
 */
public class EnjoyPlan {

	/** 悦惜计划 */
	private EnjoyPlanModle SX;

	public EnjoyPlanModle getSX() {
		return SX;
	}

}
