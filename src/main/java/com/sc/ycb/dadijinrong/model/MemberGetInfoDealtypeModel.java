/*
 * One transaction type: a display name (tname) and an identifier (mark), each set through a
 * setter.
 */
package com.sc.ycb.dadijinrong.model;

/**
 * 交易类型model
 * 
 */
public class MemberGetInfoDealtypeModel {

	/** 类型名称 */
	private String tname;
	/** 类型标识 */
	private String mark;

	public void setTname(String tname) {
		this.tname = tname;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

}
