/*
 * Reply to a product investment, holding only the order number.
 */
package com.sc.ycb.dadijinrong.model;

/**
 * 产品投资返回model
 * 
 */
public class ProductInvestModel {

	/** 订单号 */
	private String ordernum;

	public void setOrdernum(String ordernum) {
		this.ordernum = ordernum;
	}

}
