package com.jalrivia.dadijinrong.server;

import org.json.JSONObject;

/** Stand-in server: one registered member (user) and what the server knows of it. */
public class Member {
	public String mid;
	public String mobile;
	public String password;
	public String nickname;
	/** The device the member last logged in from; requests from another device answer -9. */
	public String device;
	public String identity;
	/** "0": gesture lock on, "1": off. */
	public String turespwd = "1";
	public String dateline;

	/** The login reply's data, with every field LoginParser reads. */
	public JSONObject loginData() throws Exception {
		return new JSONObject().put("m_id", mid).put("f_id", "0").put("mobile", mobile).put("nickname", nickname)
				.put("status", "1").put("m_number", "M" + mid).put("is_auth", "0").put("is_binding", "0")
				.put("lock_time", "0").put("dateline", dateline).put("turespwd", turespwd).put("identity", identity);
	}
}
