/*
 * Registers the enjoy plan endpoints around orders kept in Member.enjoyPlans. sxInvesttwo needs
 * the money to equal the gift type's iamount, the gift to be in stock and the account steps to be
 * done, and then appends an order with status "0". sxPay checks the pay password and takes money
 * minus the red packet off the balance. It also marks the packet used, lowers the seed's ghnum by
 * one and sets status "1" with interest times in seconds. mySX splits paid orders by whether
 * interestend has passed, and the loan and agreement pages search every member's orders. Income is
 * money × rate / 100 × days / 365, so 10000 at rate 8 for 90 days gives 197.26.
 */
package com.jalrivia.dadijinrong.server;

import static com.jalrivia.dadijinrong.server.AccountApi.money;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in server: the enjoy plan (SX, 双享计划) endpoints. Plans and their gift types come from seed.json
 * "enjoyPlans"; a member's plan orders are kept in Member.enjoyPlans.
 */
class EnjoyApi {
	static void register(StubServer s) {
		// The plan page: the current (last) plan; full when no gift type is left.
		s.on("product/financialPlan/ftype/SX", r -> {
			JSONArray plans = s.state.seed.getJSONArray("enjoyPlans");
			JSONObject p = plans.getJSONObject(plans.length() - 1);
			boolean full = true;
			for (int i = 0; i < p.getJSONArray("gtype").length(); i++) {
				full &= p.getJSONArray("gtype").getJSONObject(i).getInt("ghnum") <= 0;
			}
			return StubServer.ok(new JSONObject().put("SX", new JSONObject().put("pname", p.get("pname"))
					.put("is_full", full ? "1" : "0").put("giftPic", p.get("giftPic")).put("twopic", p.get("twopic"))));
		});
		s.on("product/sxDetail", r -> {
			JSONObject p = plan(s, r.need("pname"));
			JSONArray gtype = new JSONArray();
			for (int i = 0; i < p.getJSONArray("gtype").length(); i++) {
				JSONObject g = p.getJSONArray("gtype").getJSONObject(i);
				gtype.put(new JSONObject(g.toString()).put("income", money(income(p, g.getDouble("iamount")))));
			}
			return StubServer.ok(new JSONObject().put("ptitle", p.get("ptitle")).put("thumbnail", p.get("thumbnail"))
					.put("pc_id", p.get("pc_id")).put("gtype", gtype));
		});
		// Orders a gift type: the same checks as investtwo, then an unpaid order with its loan page.
		s.on("product/sxInvesttwo", r -> {
			Member m = member(s, r);
			JSONObject[] pg = gtype(s, r.need("gid"));
			double money = Double.parseDouble(r.need("money"));
			if (money != pg[1].getDouble("iamount")) {
				throw new StubServer.Reply(1, "投资金额有误");
			}
			if (pg[1].getInt("ghnum") <= 0) {
				throw new StubServer.Reply(1, "该赠品已抢完");
			}
			if (m.realName == null) {
				throw new StubServer.Reply(2, "请先实名认证");
			}
			if (m.payPwd == null) {
				throw new StubServer.Reply(3, "请先设置支付密码");
			}
			if (m.cardNo == null) {
				throw new StubServer.Reply(6, "请先绑定银行卡");
			}
			if (m.branchName == null) {
				return InvestApi.reply(7, "请补充开户行信息", InvestApi.bankinfo(s, m));
			}
			String bonusid = r.p("bonusid") == null ? "" : r.p("bonusid");
			double pay = money - deduction(bonus(m, bonusid), money);
			if (m.balance < pay) {
				return InvestApi.reply(5, "余额不足",
						new JSONObject().put("authinfo", AccountApi.authInfo(m)).put("bankinfo", InvestApi.bankinfo(s, m)));
			}
			String iid = "SX" + m.mid + "-" + (m.enjoyPlans.size() + 1);
			m.enjoyPlans.add(new JSONObject().put("iid", iid).put("pname", pg[0].get("pname")).put("g_id", pg[1].get("id"))
					.put("money", money).put("bonusid", bonusid).put("status", "0"));
			return StubServer.ok(new JSONObject().put("i_id", iid).put("m_id", m.mid).put("amount", money(money))
					.put("balance", money(m.balance)).put("bonusid", bonusid).put("loanurl", loan(s, iid)));
		});
		// Pays an order: checks the pay password, spends the balance and the red packet, takes one gift.
		s.on("product/sxPay", r -> {
			Member m = member(s, r);
			JSONObject o = order(m, r.need("iid"), "0");
			if (!r.need("paypwd").equals(m.payPwd)) {
				throw new StubServer.Reply(4, "支付密码错误");
			}
			JSONObject[] pg = gtype(s, o.getString("g_id"));
			JSONObject p = pg[0];
			if (pg[1].getInt("ghnum") <= 0) {
				throw new StubServer.Reply(1, "该赠品已抢完");
			}
			JSONObject bonus = bonus(m, o.getString("bonusid"));
			double pay = o.getDouble("money") - deduction(bonus, o.getDouble("money"));
			if (m.balance < pay) {
				throw new StubServer.Reply(5, "余额不足");
			}
			m.balance -= pay;
			if (bonus != null) {
				bonus.put("status", "2");
			}
			pg[1].put("ghnum", String.valueOf(pg[1].getInt("ghnum") - 1));
			long now = System.currentTimeMillis() / 1000;
			o.put("status", "1").put("pay", pay).put("starttime", now).put("interestbegin", now)
					.put("interestend", now + p.getLong("days") * 86400).put("invitedNum", 0)
					.put("inviteLimit", (now + p.getLong("inviteDays") * 86400) * 1000);
			MoneyApi.record(m, 2, pay, "投资" + p.getString("ptitle"));
			return StubServer.ok(new JSONObject().put("rules", p.get("rules")).put("invitehyperlink", invite(s, m))
					.put("inviteDesc", p.get("inviteDesc")).put("invitePic", s.url() + p.getString("invitePic"))
					.put("inviteTitle", p.get("inviteTitle")));
		});
		// My plans: running (SYZ) or finished (YJS) by the end of the interest period; 1 when there are none.
		s.on("MemberTo/mySX", r -> {
			Member m = member(s, r);
			boolean finished = "YJS".equals(r.need("stype"));
			long now = System.currentTimeMillis() / 1000;
			JSONArray data = new JSONArray();
			for (JSONObject o : m.enjoyPlans) {
				if (o.getString("status").equals("1") && (o.getLong("interestend") <= now) == finished) {
					data.put(item(s, m, o));
				}
			}
			if (data.length() == 0) {
				throw new StubServer.Reply(1, "暂无记录");
			}
			return StubServer.ok(data);
		});
		s.on("MemberTo/mySXDetail", r -> {
			Member m = member(s, r);
			JSONObject o = order(m, r.need("Iid"), "1");
			JSONObject[] pg = gtype(s, o.getString("g_id"));
			double income = income(pg[0], o.getDouble("money"));
			String iid = o.getString("iid");
			return StubServer.ok(new JSONObject().put("pname", pg[0].get("pname")).put("ptitle", pg[0].get("ptitle"))
					.put("total_invest", money(o.getDouble("money"))).put("income", money(income))
					.put("award", money(getMoney(pg[0], o))).put("annualised", pg[0].getInt("rate") + "%")
					.put("gift", pg[1].get("name")).put("interestbegin", o.getString("interestbegin"))
					.put("interestend", o.getString("interestend")).put("paytime", o.getString("interestend"))
					.put("pics", pg[0].get("giftPic"))
					.put("agreement", s.url() + "api/product/sxAgreement?iid=" + iid).put("loan", loan(s, iid)));
		});
		// The loan page and the agreement of one order, opened without the member.
		s.on("product/sxLoan", r -> {
			JSONObject o = anyOrder(s, r.p("iid"));
			JSONObject[] pg = o == null ? null : gtype(s, o.getString("g_id"));
			return InvestApi.page("借款详情", o == null ? "" : pg[0].getString("ptitle") + "：借款人按期还本付息，本笔出借金额"
					+ money(o.getDouble("money")) + "元，赠品" + pg[1].getString("name") + "。");
		});
		s.on("product/sxAgreement", r -> {
			JSONObject o = anyOrder(s, r.p("iid"));
			JSONObject[] pg = o == null ? null : gtype(s, o.getString("g_id"));
			return InvestApi.page("双享计划协议", o == null ? "" : "甲方（出借人）通过本平台出借" + money(o.getDouble("money"))
					+ "元参加" + pg[0].getString("ptitle") + "，获赠" + pg[1].getString("name") + "，期限" + pg[0].getInt("days")
					+ "天，年化" + pg[0].getInt("rate") + "%" + (o.has("interestbegin") ? "，起息日" + date(o.getLong("interestbegin"))
					+ "，到期日" + date(o.getLong("interestend")) : "") + "，乙方（借款人）按约定还本付息。");
		});
	}

	/** The order named by iid, whichever member placed it, or null. */
	private static JSONObject anyOrder(StubServer s, String iid) throws Exception {
		for (Member m : s.state.members) {
			for (JSONObject o : m.enjoyPlans) {
				if (o.getString("iid").equals(iid)) {
					return o;
				}
			}
		}
		return null;
	}

	private static String date(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
	}

	/** One row of my plans, with every key the app's parser reads. */
	private static JSONObject item(StubServer s, Member m, JSONObject o) throws Exception {
		JSONObject[] pg = gtype(s, o.getString("g_id"));
		JSONObject p = pg[0];
		double income = income(p, o.getDouble("money"));
		int canget = p.getInt("inviteMoney") * p.getInt("inviteNum");
		int get = getMoney(p, o);
		String end = o.getString("interestend");
		boolean finished = o.getLong("interestend") <= System.currentTimeMillis() / 1000;
		return new JSONObject().put("iid", o.get("iid")).put("p_id", p.get("pname")).put("g_id", o.get("g_id"))
				.put("ptitle", p.get("ptitle")).put("title", p.get("title")).put("thumbnail", p.get("thumbnail"))
				.put("invest", money(o.getDouble("money"))).put("Income", money(income))
				.put("total_income", money(income + canget)).put("returned", money(o.getDouble("money") + income + get))
				.put("cangetMoney", String.valueOf(canget)).put("getMoney", String.valueOf(get))
				.put("caninviteNum", p.getString("inviteNum")).put("invitedNum", o.getString("invitedNum"))
				.put("ninviteNum", String.valueOf(p.getInt("inviteNum") - o.getInt("invitedNum")))
				.put("ngetMoney", String.valueOf(canget)).put("is_finish", finished ? "1" : "0")
				.put("starttime", o.getString("starttime")).put("subscribebegin", o.getString("starttime"))
				.put("interestbegin", o.getString("interestbegin")).put("interestend", end).put("endtime", end)
				.put("paytime", end).put("inviteLimit", o.getString("inviteLimit")).put("inviteUrl", invite(s, m))
				.put("invitePic", s.url() + p.getString("invitePic")).put("inviteDesc", p.get("inviteDesc"))
				.put("inviteTitle", p.get("inviteTitle"));
	}

	/** The member of the request; 9 (log in) when there is none. */
	private static Member member(StubServer s, StubServer.Req r) {
		if (s.state.byMid(r.p("mid")) == null) {
			throw new StubServer.Reply(9, "请先登录");
		}
		return r.member();
	}

	private static JSONObject plan(StubServer s, String pname) throws Exception {
		JSONArray plans = s.state.seed.getJSONArray("enjoyPlans");
		for (int i = 0; i < plans.length(); i++) {
			if (plans.getJSONObject(i).getString("pname").equals(pname)) {
				return plans.getJSONObject(i);
			}
		}
		throw new StubServer.Reply(1, "计划不存在");
	}

	/** {plan, gift type} of a gift type id. */
	private static JSONObject[] gtype(StubServer s, String gid) throws Exception {
		JSONArray plans = s.state.seed.getJSONArray("enjoyPlans");
		for (int i = 0; i < plans.length(); i++) {
			JSONArray gtype = plans.getJSONObject(i).getJSONArray("gtype");
			for (int j = 0; j < gtype.length(); j++) {
				if (gtype.getJSONObject(j).getString("id").equals(gid)) {
					return new JSONObject[] { plans.getJSONObject(i), gtype.getJSONObject(j) };
				}
			}
		}
		throw new StubServer.Reply(1, "赠品类型不存在");
	}

	private static JSONObject order(Member m, String iid, String status) throws Exception {
		for (JSONObject o : m.enjoyPlans) {
			if (o.getString("iid").equals(iid) && o.getString("status").equals(status)) {
				return o;
			}
		}
		throw new StubServer.Reply(1, "订单不存在");
	}

	/** The member's unused red packet of that id; null when none is given. */
	private static JSONObject bonus(Member m, String id) throws Exception {
		if (id.isEmpty()) {
			return null;
		}
		for (JSONObject b : m.bonuses) {
			if (b.getString("id").equals(id) && b.getInt("status") == 1) {
				return b;
			}
		}
		throw new StubServer.Reply(1, "红包不可用");
	}

	/** A red packet takes off its face value, at most its percent of the amount (as the pay screen shows). */
	private static double deduction(JSONObject bonus, double money) throws Exception {
		return bonus == null ? 0 : Math.min(bonus.getDouble("money"), bonus.optDouble("percent", 100) / 100 * money);
	}

	private static double income(JSONObject p, double money) throws Exception {
		return money * p.getDouble("rate") / 100 * p.getInt("days") / 365;
	}

	private static int getMoney(JSONObject p, JSONObject o) throws Exception {
		return o.getInt("invitedNum") * p.getInt("inviteMoney");
	}

	private static String loan(StubServer s, String iid) {
		return s.url() + "api/product/sxLoan?iid=" + iid;
	}

	private static String invite(StubServer s, Member m) {
		return s.url() + "api/Index/invite?mid=" + m.mid;
	}
}
