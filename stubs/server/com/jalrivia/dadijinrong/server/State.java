package com.jalrivia.dadijinrong.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/** Stand-in server: its in-memory state, seeded from seed.json. */
public class State {
	public final JSONObject seed;
	public final List<Member> members = new ArrayList<Member>();
	/** SMS codes sent, by mobile (the last one); tests read them here, no SMS goes out. */
	public final Map<String, String> smsCodes = new HashMap<String, String>();
	private int nextMid = 1000;

	State(String seedJson) {
		try {
			seed = new JSONObject(seedJson);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public Member byMobile(String mobile) {
		for (Member m : members) {
			if (m.mobile.equals(mobile)) {
				return m;
			}
		}
		return null;
	}

	public Member byMid(String mid) {
		for (Member m : members) {
			if (m.mid.equals(mid)) {
				return m;
			}
		}
		return null;
	}

	public Member addMember(String mobile, String password) {
		Member m = new Member();
		m.mid = String.valueOf(nextMid++);
		m.mobile = mobile;
		m.password = password;
		m.nickname = mobile;
		m.identity = "user" + m.mid;
		m.dateline = String.valueOf(System.currentTimeMillis() / 1000);
		members.add(m);
		return m;
	}

	/** A new 6-digit SMS code for the mobile, kept as its last code. */
	public String newSmsCode(String mobile) {
		String code = String.valueOf(100000 + (int) (Math.random() * 900000));
		smsCodes.put(mobile, code);
		return code;
	}

	/** Recharge orders by no_order: {no_order, mid, amount, paid}; the payment service's notify credits them. */
	public final Map<String, JSONObject> orders = new HashMap<String, JSONObject>();
}
