/*
 * One province with a numeric id, a name and a code. CityPicker shows p_name and passes the whole
 * bean to the city query.
 */
package com.sc.ycb.dadijinrong.model;

/**
 * 省份
 * 
 */
public class ProvinceBean {

	/** 省份id */
	private int p_id;
	/** 省份名称 */
	private String p_name;
	/** 省份编码 */
	private String p_code;

	public ProvinceBean(int p_id, String p_name, String p_code) {
		super();
		this.p_id = p_id;
		this.p_name = p_name;
		this.p_code = p_code;
	}

	public int getP_id() {
		return p_id;
	}

	public String getP_name() {
		return p_name;
	}

}
