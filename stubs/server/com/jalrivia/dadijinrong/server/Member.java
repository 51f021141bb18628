package com.jalrivia.dadijinrong.server;

import java.util.ArrayList;
import java.util.List;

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
	/** Real-name check: null until verified. */
	public String realName;
	public String idCard;
	/** Pay password: null until set. */
	public String payPwd;
	/** The bound bank card: cardNo null until bound. */
	public String cardNo;
	public String bankCode;
	public String bankName;
	/** Branch details of the card (cash-out needs them): branchName null until given. */
	public String branchName;
	public String provinceCode;
	public String cityCode;
	/** Available balance, in yuan. */
	public double balance;
	public String headpic = "./Uploads/head/default.png";
	/** The uploaded head picture, served at headpic's path; null until uploaded. */
	public byte[] headpicData;
	/** Account records, newest last: {dealtype (1 recharge, 2 investment, 3 repayment, 4 cash-out), money, ...}. */
	public final List<JSONObject> records = new ArrayList<JSONObject>();
	/** Red packets: {id, money, status (1 unused, 2 used, 3 expired), ...}. */
	public final List<JSONObject> bonuses = new ArrayList<JSONObject>();
	/** Investments: {id, pid, money, status, ...}. */
	public final List<JSONObject> investments = new ArrayList<JSONObject>();

	/** The login reply's data, with every field LoginParser reads. */
	public JSONObject loginData() throws Exception {
		return new JSONObject().put("m_id", mid).put("f_id", "0").put("mobile", mobile).put("nickname", nickname)
				.put("status", "1").put("m_number", "M" + mid).put("is_auth", "0").put("is_binding", "0")
				.put("lock_time", "0").put("dateline", dateline).put("turespwd", turespwd).put("identity", identity);
	}

	/** True after the old pay password or an SMS code was checked: the pay password may then be set anew. */
	public boolean payPwdUnlocked;
	/** The e-signature account id: null until the member authorises e-signing (the lending pay's fadd). */
	public String customerId;
	/** Enjoy-plan (SX) orders: {iid, pname, g_id, money, pay, bonusid, status ("0" ordered, "1" paid), interestbegin, interestend, ...}. */
	public final List<JSONObject> enjoyPlans = new ArrayList<JSONObject>();
}
