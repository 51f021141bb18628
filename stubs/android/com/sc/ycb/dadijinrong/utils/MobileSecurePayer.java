/*
 * Stand-in for the LianLian pay SDK's MobileSecurePayer (the app imports it from its own utils
 * package): a billing service that is not rebuilt. It takes the order and answers "not paid":
 * the user left the payment. Only code among the tests sets testAnswer to make it answer
 * something else (such as a paid order); the app never touches it.
 */
package com.sc.ycb.dadijinrong.utils;

import android.app.Activity;
import android.os.Handler;

public class MobileSecurePayer {

	/** The answer when nobody pays: payment left unfinished by the user. */
	public static final String NOT_PAID = "{\"ret_code\":\"1006\",\"ret_msg\":\"用户中途取消支付\"}";

	/** For tests only: when not null, pay answers this JSON instead of NOT_PAID. */
	public static String testAnswer;

	/**
	 * Takes the order (JSON) and later sends the payment's answer, a JSON string with ret_code and
	 * ret_msg, to handler as a message with the given what. Returns true once the order is taken.
	 */
	public boolean pay(String orderJson, Handler handler, int what, Activity activity, boolean isTest) {
		String answer = testAnswer != null ? testAnswer : NOT_PAID;
		handler.obtainMessage(what, answer).sendToTarget();
		return true;
	}
}
