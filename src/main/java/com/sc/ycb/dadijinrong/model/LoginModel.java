package com.sc.ycb.dadijinrong.model;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

/**
 * 登陆Model
 * 
 * 
 */
public class LoginModel {

	// m_id/f_id/mobile/nickname/status/m_number
	/** 用户id */
	private String m_id;
	/** 设备id */
	private String f_id;
	/** 注册手机号 */
	private String mobile;
	/** 昵称 */
	private String nickname;
	/** 状态 */
	private String status;
	/** 用户流水号 */
	private String m_number;

	// is_auth/is_binding/lock_time/dateline/turespwd
	/** 是否已实名认证 */
	private String is_auth;
	/** 是否已绑定设备 */
	private String is_binding;
	/** 锁定时间 */
	private String lock_time;
	/** 注册时间 */
	private String dateline;
	/** 是否设置可投标的业务交易密码 */
	private String turespwd;

	// 1.model转为json

	public String ModelToJSON() {
		// Gson writes every field under its own name, escaping quotes and backslashes; a null field
		// becomes JSON null, which LoginParser reads back as "null". The envelope always reports
		// error 0 and message "ok".
		JsonObject json = new JsonObject();
		json.addProperty("error", 0);
		json.addProperty("message", "ok");
		json.add("data", new GsonBuilder().serializeNulls().create().toJsonTree(this));
		return json.toString();
	}

	// 2.通过getter和setter来进行设置

	public String getM_id() {
		return m_id;
	}

	public void setM_id(String m_id) {
		this.m_id = m_id;
	}

	public String getF_id() {
		return f_id;
	}

	public void setF_id(String f_id) {
		this.f_id = f_id;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getM_number() {
		return m_number;
	}

	public void setM_number(String m_number) {
		this.m_number = m_number;
	}

	public String getIs_auth() {
		return is_auth;
	}

	public void setIs_auth(String is_auth) {
		this.is_auth = is_auth;
	}

	public String getIs_binding() {
		return is_binding;
	}

	public void setIs_binding(String is_binding) {
		this.is_binding = is_binding;
	}

	public String getLock_time() {
		return lock_time;
	}

	public void setLock_time(String lock_time) {
		this.lock_time = lock_time;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getTurespwd() {
		return turespwd;
	}

	public void setTurespwd(String turespwd) {
		this.turespwd = turespwd;
	}

}
