/*
 * Groups one product for each term of 1, 3, 6 and 12 months under CJ1, CJ3, CJ6 and CJ12; a term
 * that was never filled reads back as null.
 */
package com.sc.ycb.dadijinrong.model;

/**
 * 1、3、6、12个月产品分类model
 * 
 */
public class ChuJiCategory {

	/** 1个月 */
	private ChuJiModle CJ1;
	/** 3个月 */
	private ChuJiModle CJ3;
	/** 6个月 */
	private ChuJiModle CJ6;
	/** 12个月 */
	private ChuJiModle CJ12;

	public ChuJiModle getCJ1() {
		return CJ1;
	}

	public ChuJiModle getCJ3() {
		return CJ3;
	}

	public ChuJiModle getCJ6() {
		return CJ6;
	}

	public ChuJiModle getCJ12() {
		return CJ12;
	}

}
