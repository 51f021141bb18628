/*
 * One city row: numeric id, owning province id and name, city name and area code. CityPicker lists
 * c_name and reports c_code when a city is chosen.
 */
package com.sc.ycb.dadijinrong.model;

/**
 * 城市
 * 
 */
public class CityBean {

	/** 城市id */
	private int c_id;
	/** 所属省份id */
	private String p_id;
	/** 所属省份名称 */
	private String p_name;
	/** 城市名称 */
	private String c_name;
	/** 城市编码 */
	private String c_code;

	/**
	 * The province id is stored here as a String, while ProvinceBean keeps its id as an int.
	 */
	public CityBean(int c_id, String p_id, String p_name, String c_name, String c_code) {
		super();
		this.c_id = c_id;
		this.p_id = p_id;
		this.p_name = p_name;
		this.c_name = c_name;
		this.c_code = c_code;
	}

	public String getC_name() {
		return c_name;
	}

	public String getC_code() {
		return c_code;
	}

}
