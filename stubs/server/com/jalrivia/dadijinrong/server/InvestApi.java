/*
 * Registers the fixed-term investing endpoints. investtwo first needs missingStep to pass and the
 * amount to fit remain_amount, then stores an unpaid investment (status "2") whose id comes from a
 * counter that starts at 5000. pay checks the pay password, spends balance minus the red packet,
 * lowers the product's remain_amount and builds a schedule starting tomorrow. That schedule has
 * one row per month when monthly starts with "按月", otherwise a single row, and the principal
 * always sits in the last row. For example, 10000 at 12 for 3 months monthly gives three accruals
 * of 100 and a gain of 300. The record screens accept only investments that already have a
 * schedule.
 */
package com.jalrivia.dadijinrong.server;

import static com.jalrivia.dadijinrong.server.AccountApi.money;

import java.time.LocalDate;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in server: fixed-term products (seed "products"), investing in them, red packets (Member.bonuses:
 * {id, name, money, percent, status 1 unused / 2 used / 3 expired, category = a product pc_id or "" for any,
 * from, use, txt}) and the member's investments (Member.investments, see pay below).
 */
class InvestApi {
	static void register(StubServer s) {
		int[] nextId = { 5000 };

		s.on("product/productDetail", r -> StubServer.ok(detail(product(s, "pname", r.need("pname")))));

		s.on("product/productsdetailmore", r -> {
			// a lending product's detail names it by pid, a fixed-term product's by pname
			JSONObject p = r.p("pid") != null ? LendApi.product(s, r.p("pid")) : product(s, "pname", r.p("pname"));
			if (r.p("token") == null) {
				return page(p == null ? "产品介绍" : p.has("ptitle") ? p.getString("pc_name") + " " + p.getString("ptitle")
						: p.getString("pname"), p == null ? "" : p.getString("introduce") + "</p><p>" + p.getString("case"));
			}
			if (p == null) {
				throw new StubServer.Reply(1, "产品不存在");
			}
			return StubServer.ok(new JSONObject().put("introduce", p.getString("introduce")).put("case",
					p.getString("case")));
		});

		s.on("product/productRecord", r -> {
			JSONArray all = new JSONArray();
			for (Member m : s.state.members) {
				for (JSONObject inv : m.investments) {
					if (inv.getString("pid").equals(r.need("pid")) && inv.optString("type").isEmpty()
							&& !"2".equals(inv.getString("status"))) {
						all.put(new JSONObject().put("total_invest", inv.getString("money"))
								.put("dateline", inv.getString("dateline")).put("mobile", m.mobile));
					}
				}
			}
			return StubServer.ok(page(all, r.p("page")));
		});

		s.on("product/investtwo", r -> {
			Member m = r.member();
			JSONObject p = product(s, "p_id", r.need("pid"));
			double money = Double.parseDouble(r.need("money"));
			JSONObject step = missingStep(s, m);
			if (step != null) {
				return step;
			}
			if (p == null || money <= 0 || money > remain(p)) {
				throw new StubServer.Reply(1, "投资金额超出剩余额度!");
			}
			if (m.balance < money - deduction(m, r.p("bonusid"), money, p)) {
				return lowBalance(s, m);
			}
			JSONObject inv = new JSONObject().put("id", String.valueOf(nextId[0]++)).put("pid", p.getString("p_id"))
					.put("pc_id", p.getString("pc_id")).put("pname", p.getString("pname"))
					.put("ptitle", p.getString("ptitle")).put("pc_name", p.getString("pc_name"))
					.put("annualised", p.getString("annualised")).put("investlimit", p.getString("investlimit"))
					.put("monthly", p.getString("monthly")).put("money", money(money)).put("status", "2").put("type", "")
					.put("dateline", LocalDate.now().toString());
			inv.put("ordernum", "T" + inv.getString("id"));
			m.investments.add(inv);
			return StubServer.ok(new JSONObject().put("i_id", inv.getString("id")).put("m_id", m.mid)
					.put("amount", money(money)).put("balance", money(m.balance)).put("bonusid", r.p("bonusid"))
					.put("loanurl", loan(s, inv)));
		});

		s.on("product/pay", r -> {
			Member m = r.member();
			JSONObject inv = orderToPay(r, m);
			JSONObject p = product(s, "p_id", inv.getString("pid"));
			double money = Double.parseDouble(inv.getString("money"));
			double off = deduction(m, r.p("bonusid"), money, p);
			if (m.balance < money - off) {
				throw new StubServer.Reply(1, "余额不足!");
			}
			if (money > remain(p)) {
				throw new StubServer.Reply(1, "投资金额超出剩余额度!");
			}
			for (JSONObject b : m.bonuses) {
				if (off > 0 && b.getString("id").equals(r.p("bonusid"))) {
					b.put("status", "2");
				}
			}
			m.balance -= money - off;
			p.put("remain_amount", String.valueOf(remain(p) - (int) money));
			int months = Integer.parseInt(inv.getString("investlimit"));
			double rate = Double.parseDouble(inv.getString("annualised")) / 100;
			LocalDate begin = LocalDate.now().plusDays(1);
			JSONArray schedule = new JSONArray();
			int rows = inv.getString("monthly").startsWith("按月") ? months : 1;
			for (int i = 1; i <= rows; i++) {
				double accrual = money * rate / 12 * months / rows;
				double principal = i == rows ? money : 0;
				schedule.put(new JSONObject().put("paytime", begin.plusMonths(i * months / rows).toString())
						.put("principal", money(principal)).put("accrual", money(accrual))
						.put("allgain", money(principal + accrual)).put("is_finish", "待回款"));
			}
			inv.put("status", "0").put("bonusid", off > 0 ? r.p("bonusid") : "").put("deduction", money(off))
					.put("gain", money(money * rate / 12 * months)).put("interestbegin", begin.toString())
					.put("interestend", begin.plusMonths(months).toString())
					.put("paytime", schedule.getJSONObject(0).getString("paytime")).put("schedule", schedule);
			MoneyApi.record(m, 2, money - off, "投资" + inv.getString("pc_name"));
			return StubServer.ok(new JSONObject().put("iid", inv.getString("id")).put("gain", inv.getString("gain"))
					.put("investAmount", inv.getString("money") + "元").put("investType", inv.getString("pc_name"))
					.put("interestbegin", inv.getString("interestbegin"))
					.put("investDesc", "<font color='#e14329'>预期收益" + inv.getString("gain") + "元</font>")
					.put("shareTitle", "我投资了" + inv.getString("pc_name")).put("shareDesc", "稳健理财，一起来投资")
					.put("sharePic", s.url() + "api/share.png").put("sharehyperlink", loan(s, inv)));
		});

		s.on("Member/getBonus", r -> {
			Member m = r.member();
			JSONArray all = new JSONArray();
			for (JSONObject b : m.bonuses) {
				String cat = b.optString("category");
				if (b.getString("status").equals(r.need("status"))
						&& (cat.isEmpty() || r.p("pc_id") == null || cat.equals(r.p("pc_id")))) {
					all.put(new JSONObject().put("ub_id", b.getString("id")).put("m_id", m.mid)
							.put("bt_name", b.optString("name")).put("bt_money", b.getString("money"))
							.put("percent", b.getString("percent")).put("is_use", "2".equals(b.getString("status")) ? "1" : "0")
							.put("bonususe", b.optString("use")).put("bonusfrom", b.optString("from"))
							.put("txt", b.optString("txt")));
				}
			}
			return StubServer.ok(page(all, r.p("page")));
		});

		s.on("Member/memberProductRecord", r -> {
			JSONObject inv = paidInvestment(r);
			return StubServer.ok(new JSONObject().put("m_id", r.p("mid")).put("ordernum", inv.getString("ordernum"))
					.put("total_income", inv.getString("gain")).put("total_invest", inv.getString("money"))
					.put("annualised", inv.getString("annualised")).put("pname", inv.getString("pname"))
					.put("ptitle", inv.getString("ptitle")).put("dateline", inv.getString("dateline"))
					.put("interestbegin", inv.getString("interestbegin"))
					.put("interestend", inv.getString("interestend")).put("is_finish", finish(inv))
					.put("pc_id", inv.getString("pc_id")).put("pc_name", inv.getString("pc_name"))
					.put("ratio", ratio(inv)).put("paytime", inv.getString("paytime"))
					.put("agreement", s.url() + "api/product/agreement?iid=" + inv.getString("id"))
					.put("loan", loan(s, inv))
					.put("shareLink", loan(s, inv))
					.put("payWay", inv.getString("monthly")));
		});

		s.on("Member/memberProductsRecord", r -> {
			JSONObject inv = paidInvestment(r);
			double haven = 0, still = 0;
			JSONArray rows = inv.getJSONArray("schedule");
			for (int i = 0; i < rows.length(); i++) {
				double g = Double.parseDouble(rows.getJSONObject(i).getString("allgain"));
				if ("待回款".equals(rows.getJSONObject(i).getString("is_finish"))) {
					still += g;
				} else {
					haven += g;
				}
			}
			double money = Double.parseDouble(inv.getString("money"));
			return StubServer.ok(new JSONObject().put("i_id", inv.getString("id")).put("p_id", inv.getString("pid"))
					.put("pname", (inv.getString("pc_name") + " " + inv.getString("ptitle")).trim())
					.put("ordernum", inv.getString("ordernum")).put("monetary", inv.getString("money"))
					.put("income", inv.getString("gain")).put("annualYield", inv.getString("annualised"))
					.put("periodNumber", inv.getString("investlimit")).put("investTime", inv.getString("dateline"))
					.put("accrualBegin", inv.getString("interestbegin")).put("accrualEnd", inv.getString("interestend"))
					.put("paytime", inv.getString("paytime")).put("ratio", ratio(inv))
					.put("perDay", money(money * Double.parseDouble(inv.getString("annualised")) / 100 / 365))
					.put("haven", money(haven)).put("still", money(still)).put("timeStatus", finish(inv))
					.put("loan", loan(s, inv))
					.put("shareLink", loan(s, inv))
					.put("payWay", inv.getString("monthly")).put("bonus", inv.optString("deduction", "0.00")));
		});

		s.on("Member/memberProductAccounts", r -> StubServer.ok(paidInvestment(r).getJSONArray("schedule")));

		s.on("product/loan", r -> {
			JSONObject inv = anyInvestment(s, r.p("iid"));
			return page("借款详情", inv == null ? "" : inv.getString("pc_name") + " " + inv.getString("ptitle")
					+ "：借款人按期还本付息，本笔出借金额" + inv.getString("money") + "元。");
		});

		s.on("product/agreement", r -> {
			JSONObject inv = anyInvestment(s, r.p("iid"));
			return page("投资协议", inv == null ? "" : "甲方（出借人）通过本平台出借" + inv.getString("money") + "元投资"
					+ inv.getString("pc_name") + " " + inv.getString("ptitle") + "，起息日" + inv.optString("interestbegin")
					+ "，到期日" + inv.optString("interestend") + "，乙方（借款人）按约定还本付息。");
		});
	}

	/** The investment named by iid, whichever member made it (pages are opened without the member), or null. */
	static JSONObject anyInvestment(StubServer s, String iid) throws Exception {
		for (Member m : s.state.members) {
			JSONObject inv = investment(m, iid);
			if (inv != null) {
				return inv;
			}
		}
		return null;
	}

	/** The seed product whose field key equals value, or null. */
	static JSONObject product(StubServer s, String key, String value) throws Exception {
		JSONArray ps = s.state.seed.getJSONArray("products");
		for (int i = 0; i < ps.length(); i++) {
			if (ps.getJSONObject(i).getString(key).equals(value)) {
				return ps.getJSONObject(i);
			}
		}
		return null;
	}

	/** A product as the detail screens read it, with its sold percentage. */
	static JSONObject detail(JSONObject p) throws Exception {
		if (p == null) {
			throw new StubServer.Reply(1, "产品不存在");
		}
		int all = Integer.parseInt(p.getString("allamount"));
		return new JSONObject(p.toString()).put("percent", String.valueOf((all - remain(p)) * 100 / all));
	}

	static int remain(JSONObject p) throws Exception {
		return Integer.parseInt(p.getString("remain_amount"));
	}

	/** What an unused packet of this member takes off the amount: the smaller of its money and its percentage. */
	static double deduction(Member m, String bonusid, double money, JSONObject p) throws Exception {
		for (JSONObject b : m.bonuses) {
			String cat = b.optString("category");
			if (b.getString("id").equals(bonusid) && "1".equals(b.getString("status"))
					&& (cat.isEmpty() || p != null && cat.equals(p.getString("pc_id")))) {
				return Math.min(Double.parseDouble(b.getString("money")),
						money * Double.parseDouble(b.getString("percent")) / 100);
			}
		}
		return 0;
	}

	/** The loan page of an investment. */
	static String loan(StubServer s, JSONObject inv) throws Exception {
		return s.url() + "api/product/loan?iid=" + inv.getString("id");
	}

	static JSONObject investment(Member m, String iid) throws Exception {
		for (JSONObject inv : m.investments) {
			if (inv.getString("id").equals(iid)) {
				return inv;
			}
		}
		return null;
	}

	/** The member's order awaiting payment named by iid, once the pay password is checked. */
	static JSONObject orderToPay(StubServer.Req r, Member m) throws Exception {
		JSONObject inv = investment(m, r.need("iid"));
		if (inv == null || !"2".equals(inv.getString("status"))) {
			throw new StubServer.Reply(1, "订单不存在或已支付!");
		}
		if (!r.need("paypwd").equals(m.payPwd)) {
			throw new StubServer.Reply(1, "支付密码错误!");
		}
		return inv;
	}

	/** The requesting member's paid investment named by iid. */
	static JSONObject paidInvestment(StubServer.Req r) throws Exception {
		JSONObject inv = investment(r.member(), r.need("iid"));
		if (inv == null || !inv.has("schedule")) {
			throw new StubServer.Reply(1, "投资记录不存在!");
		}
		return inv;
	}

	static String finish(JSONObject inv) throws Exception {
		return "1".equals(inv.getString("status")) ? "已回款" : "待回款";
	}

	/** The share of the repayments already received, in percent. */
	static String ratio(JSONObject inv) throws Exception {
		JSONArray rows = inv.getJSONArray("schedule");
		int done = 0;
		for (int i = 0; i < rows.length(); i++) {
			done += "待回款".equals(rows.getJSONObject(i).getString("is_finish")) ? 0 : 1;
		}
		return String.valueOf(done * 100 / rows.length());
	}

	/**
	 * The first step the member still lacks to invest: real name (2), pay password (3), a card (6), its branch
	 * details (7, answered with the card); null when none is missing.
	 */
	static JSONObject missingStep(StubServer s, Member m) throws Exception {
		if (m.realName == null) {
			throw new StubServer.Reply(2, "您尚未实名认证!");
		}
		if (m.payPwd == null) {
			throw new StubServer.Reply(3, "您尚未设置支付密码!");
		}
		if (m.cardNo == null) {
			throw new StubServer.Reply(6, "请先绑定银行卡!");
		}
		return m.branchName == null ? reply(7, "请先填写开户行信息!", bankinfo(s, m)) : null;
	}

	/** The answer to an amount the balance does not cover, with what the recharge screen needs. */
	static JSONObject lowBalance(StubServer s, Member m) throws Exception {
		return reply(5, "余额不足!",
				new JSONObject().put("authinfo", AccountApi.authInfo(m)).put("bankinfo", bankinfo(s, m)));
	}

	/** The member's card with the limits of its bank (seed "banks"). */
	static JSONObject bankinfo(StubServer s, Member m) throws Exception {
		JSONObject bank = s.state.seed.getJSONObject("banks").getJSONObject(m.bankCode);
		return new JSONObject().put("account", m.cardNo).put("bankname", m.bankName).put("bank_code", m.bankCode)
				.put("no_agree", "").put("content", bank.get("content")).put("daypay", bank.get("daypay"))
				.put("monthpay", bank.get("monthpay")).put("singopay", bank.get("singopay"));
	}

	/** One page of 10 rows (1-based), or every row when no page is asked for. */
	static JSONArray page(JSONArray all, String page) throws Exception {
		if (page == null) {
			return all;
		}
		JSONArray out = new JSONArray();
		for (int i = (Integer.parseInt(page) - 1) * 10; i < all.length() && out.length() < 10; i++) {
			out.put(all.get(i));
		}
		return out;
	}

	static String page(String title, String text) {
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
				+ "</h3><p>" + text + "</p></body></html>";
	}

	static JSONObject reply(int error, String message, Object data) throws Exception {
		return new JSONObject().put("error", error).put("message", message).put("data", data);
	}
}
