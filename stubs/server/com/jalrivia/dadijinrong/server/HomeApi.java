package com.jalrivia.dadijinrong.server;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in server: the home tab (banner, seed "home") and the plan pages and products tab (seed "plans": each
 * slot names a product by pname; the seed product of that pname, e.g. in "products", gives its live state).
 */
class HomeApi {
	static void register(StubServer s) {
		s.on("Index/indexnew", r -> {
			JSONArray img = new JSONArray();
			JSONArray seed = s.state.seed.getJSONObject("home").getJSONArray("img");
			for (int i = 0; i < seed.length(); i++) {
				JSONObject o = seed.getJSONObject(i);
				img.put(new JSONObject().put("path", o.getString("path")).put("url", s.url() + o.getString("url")));
			}
			return StubServer.ok(new JSONObject().put("img", img));
		});
		s.on("product/financialPlan/ftype/LC", r -> plan(s, "LC", false));
		s.on("product/financialPlan/ftype/YY", r -> plan(s, "YY", false));
		s.on("product/financialPlan/ftype/YXCJ", r -> plan(s, "YXCJ", true));
		s.on("Product/financialPlan/ftype/CJ", r -> plan(s, "CJ", true));
		s.on("Product/productpage", r -> {
			JSONArray list = new JSONArray();
			JSONArray names = s.state.seed.getJSONObject("plans").getJSONArray("productpage");
			for (int i = 0; i < names.length(); i++) {
				list.put(chuJi(product(s, names.getString(i))));
			}
			return StubServer.ok(list);
		});
	}

	/** One plan page: each slot of the plan with its product's figures. */
	private static JSONObject plan(StubServer s, String ftype, boolean chuJi) throws Exception {
		JSONObject slots = s.state.seed.getJSONObject("plans").getJSONObject(ftype);
		JSONObject data = new JSONObject();
		for (java.util.Iterator<String> it = slots.keys(); it.hasNext();) {
			String slot = it.next();
			JSONObject p = product(s, slots.getString(slot));
			data.put(slot, chuJi ? chuJi(p) : management(p));
		}
		return StubServer.ok(data);
	}

	/** The seed product of that pname (in "products" or "lendProducts"). */
	private static JSONObject product(StubServer s, String pname) throws Exception {
		for (java.util.Iterator<String> it = s.state.seed.keys(); it.hasNext();) {
			JSONObject p = find(s.state.seed.optJSONArray(it.next()), pname);
			if (p != null) {
				return p;
			}
		}
		return null;
	}

	private static JSONObject find(JSONArray a, String pname) throws Exception {
		for (int i = 0; a != null && i < a.length(); i++) {
			if (pname.equals(a.getJSONObject(i).optString("pname"))) {
				return a.getJSONObject(i);
			}
		}
		return null;
	}

	/** Fixed-term plan figures (ManagementModel / MonthModel). */
	private static JSONObject management(JSONObject p) throws Exception {
		return new JSONObject().put("pc_id", p.getString("pc_id")).put("pname", p.getString("pname"))
				.put("ptitle", p.getString("ptitle")).put("annualised", p.getString("annualised"))
				.put("investlimit", p.getString("investlimit")).put("mininvest", p.getString("minimum_amount"))
				.put("caninvest", String.valueOf(InvestApi.remain(p))).put("percent", InvestApi.detail(p).getString("percent"));
	}

	/** Lending product figures (ChuJiModle, as in "lendProducts"): allamount is what can still be invested. */
	private static JSONObject chuJi(JSONObject p) throws Exception {
		JSONObject o = new JSONObject();
		for (String k : new String[] { "pc_id", "pname", "type", "allamount", "mininvest", "maxinvest", "investlimit",
				"annualised", "is_wel" }) {
			o.put(k, p.getString(k));
		}
		return o;
	}
}
