/*
 * Helpers for the payment order: serialize a PayOrder with the shared GsonUtils instance, build
 * the sorted parameter string that gets signed, parse JSON leniently, and show an OK dialog.
 * sortParam and toJSONString both go through GsonUtils.gson, so its handling of null fields
 * decides which keys appear.
 */
package com.sc.ycb.dadijinrong.utils;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

/**
 * 连连支付辅助方法
 */
public class BaseHelper {

	/**
	 * 订单转成 json 串（空字段不输出）
	 */
	public static String toJSONString(PayOrder order) {
		return GsonUtils.gson.toJson(order);
	}

	/**
	 * 签名原串：除 sign 外的非空参数按参数名升序，以 key=value 用 & 连接
	 */
	public static String sortParam(PayOrder order) {
		JsonObject json = GsonUtils.gson.toJsonTree(order).getAsJsonObject();
		// The TreeMap orders keys in natural String order, for example acct_name, busi_partner,
		// card_no.
		TreeMap<String, String> params = new TreeMap<String, String>();
		for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
			String value = entry.getValue().getAsString();
			// sign is left out because it is computed from this string, and empty values are
			// dropped. For example, {user_id=, no_order=1, sign=x} gives "no_order=1".
			if (!"sign".equals(entry.getKey()) && value.length() > 0) {
				params.put(entry.getKey(), value);
			}
		}
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append("&");
			}
			sb.append(entry.getKey()).append("=").append(entry.getValue());
		}
		return sb.toString();
	}

	/**
	 * 字符串转 JSONObject，解析不了时返回空对象
	 */
	public static JSONObject string2JSON(String str) {
		try {
			return new JSONObject(str);
		} catch (JSONException | NullPointerException e) {
			return new JSONObject();
		}
	}

	/**
	 * 提示对话框
	 */
	public static void showDialog(Activity context, String title, String msg, int icon) {
		new AlertDialog.Builder(context).setIcon(icon).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", null).show();
	}
}
