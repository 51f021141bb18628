/*
 * Recharge order issued by the server: order number, order time, payment notify address and user
 * id. Each field shares its name with a field of PayOrder.
 */
package com.sc.ycb.dadijinrong.model;

/**
 * 充值订单model
 * 
 */
public class MemberOrder {

	/** 订单号 */
	private String no_order;
	/** 订单时间 */
	private String dt_order;
	/** 支付结果通知地址 */
	private String notify_url;
	/** 用户id */
	private String user_id;

	public String getNo_order() {
		return no_order;
	}

	public String getDt_order() {
		return dt_order;
	}

	public String getNotify_url() {
		return notify_url;
	}

	public String getUser_id() {
		return user_id;
	}

}
