package com.jalrivia.dadijinrong.server;

import static com.jalrivia.dadijinrong.server.AccountApi.money;
import static com.jalrivia.dadijinrong.server.InvestApi.investment;
import static com.jalrivia.dadijinrong.server.InvestApi.lowBalance;
import static com.jalrivia.dadijinrong.server.InvestApi.missingStep;
import static com.jalrivia.dadijinrong.server.InvestApi.orderToPay;
import static com.jalrivia.dadijinrong.server.InvestApi.page;

import java.time.LocalDate;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in server: the lending (出借) products (seed "lendProducts": pc_id, pname, type, annualised, investlimit,
 * mininvest, maxinvest, allamount = the remaining amount, is_wel, paymentMethod), their orders and payment, the
 * member's investments list and red packets. Red packets are Member.bonuses {id, name, money, percent, status
 * (1 unused, 2 used, 3 expired), category (a pc_id, or "" for any product), min (smallest amount it applies to),
 * expire (Unix seconds, absent = permanent)}. Orders are Member.investments {id, pid, pc_id, pname, ptitle, pc_name,
 * annualised, investlimit, monthly, money, status (2 awaiting payment, 0 awaiting repayment, 1 repaid), type "new",
 * dateline, ordernum; once paid also gain, interestbegin, interestend, paytime, schedule, bonusid, deduction}.
 */
class LendApi {
	static void register(StubServer s) {
		int[] nextId = { 8000 };

		s.on("product/productsdetail", r -> {
			JSONObject p = product(s, r.need("pid"));
			LocalDate begin = LocalDate.now().plusDays(1);
			return StubServer.ok(new JSONObject().put("id", p.getString("pc_id")).put("pname", p.getString("pname"))
					.put("annualYield", p.getString("annualised")).put("lilv", "")
					.put("periodNumber", p.getString("investlimit")).put("maxNum", p.getString("allamount"))
					.put("minMoney", p.getString("mininvest")).put("maxMoney", p.getString("maxinvest"))
					.put("paymentMethod", p.getString("paymentMethod")).put("starttime", begin.toString())
					.put("endtime", begin.plusMonths(Integer.parseInt(p.getString("investlimit"))).toString()));
		});

		s.on("products/invest", r -> {
			Member m = r.member();
			JSONObject p = product(s, r.need("pid"));
			double money = Double.parseDouble(r.need("amount"));
			JSONObject step = missingStep(s, m);
			if (step != null) {
				return step;
			}
			if (money <= 0 || money > Double.parseDouble(p.getString("allamount"))) {
				throw new StubServer.Reply(1, "投资金额超出剩余额度!");
			}
			if (m.balance < money) {
				return lowBalance(s, m);
			}
			String id = String.valueOf(nextId[0]++);
			m.investments.add(new JSONObject().put("id", id).put("pid", p.getString("pc_id"))
					.put("pc_id", p.getString("pc_id")).put("pname", p.getString("pname")).put("ptitle", "")
					.put("pc_name", p.getString("pname")).put("annualised", p.getString("annualised"))
					.put("investlimit", p.getString("investlimit")).put("monthly", p.getString("paymentMethod"))
					.put("money", money(money)).put("status", "2").put("type", "new")
					.put("dateline", LocalDate.now().toString()).put("ordernum", "L" + id));
			return StubServer.ok(order(s, m, id));
		});

		s.on("products/pay", r -> {
			Member m = r.member();
			JSONObject inv = orderToPay(r, m);
			JSONObject p = product(s, inv.getString("pc_id"));
			double money = Double.parseDouble(inv.getString("money"));
			JSONObject bonus = null;
			for (JSONObject b : m.bonuses) {
				if (b.getString("id").equals(r.p("bonusid")) && usable(b, p.getString("pc_id"), money)) {
					bonus = b;
				}
			}
			double off = bonus == null ? 0 : Math.min(Double.parseDouble(bonus.getString("money")),
					money * Double.parseDouble(bonus.optString("percent", "100")) / 100);
			if (m.balance < money - off) {
				throw new StubServer.Reply(1, "余额不足!");
			}
			if (money > Double.parseDouble(p.getString("allamount"))) {
				throw new StubServer.Reply(1, "投资金额超出剩余额度!");
			}
			if ("1".equals(r.p("fadd"))) {
				m.customerId = "C" + m.mid;
			}
			if (bonus != null) {
				bonus.put("status", "2");
			}
			m.balance -= money - off;
			p.put("allamount", String.valueOf((long) (Double.parseDouble(p.getString("allamount")) - money)));
			int months = Integer.parseInt(inv.getString("investlimit"));
			double gain = money * Double.parseDouble(inv.getString("annualised")) / 100 / 12 * months;
			LocalDate begin = LocalDate.now().plusDays(1);
			int rows = inv.getString("monthly").startsWith("每月") ? months : 1;
			JSONArray schedule = new JSONArray();
			for (int i = 1; i <= rows; i++) {
				double principal = i == rows ? money : 0;
				schedule.put(new JSONObject().put("paytime", begin.plusMonths(i * months / rows).toString())
						.put("principal", money(principal)).put("accrual", money(gain / rows))
						.put("allgain", money(principal + gain / rows)).put("is_finish", "待回款"));
			}
			inv.put("status", "0").put("bonusid", bonus == null ? "" : bonus.getString("id")).put("deduction", money(off))
					.put("gain", money(gain)).put("interestbegin", begin.toString())
					.put("interestend", begin.plusMonths(months).toString())
					.put("paytime", schedule.getJSONObject(0).getString("paytime")).put("schedule", schedule);
			MoneyApi.record(m, 2, money - off, "出借" + inv.getString("pname"));
			return StubServer.ok(new JSONObject().put("iid", inv.getString("id")).put("gain", inv.getString("gain"))
					.put("investAmount", inv.getString("money") + "元").put("investType", inv.getString("pname"))
					.put("interestbegin", begin.toString())
					.put("investDesc", "<font color='#e14329'>预期收益" + inv.getString("gain") + "元</font>")
					.put("shareTitle", "我出借了" + inv.getString("pname")).put("shareDesc", "稳健出借，一起来")
					.put("sharePic", s.url() + "api/share.png")
					.put("sharehyperlink", s.url() + "api/products/agreement?iid=" + inv.getString("id")));
		});

		s.on("Member/memberProduct", r -> {
			Member m = r.member();
			String status = r.need("status");
			JSONArray rows = new JSONArray();
			for (JSONObject inv : m.investments) {
				if (!status.equals(inv.getString("status"))) {
					continue;
				}
				if ("2".equals(status)) {
					if ("new".equals(inv.optString("type"))) {
						JSONObject o = order(s, m, inv.getString("id"));
						JSONObject p = product(s, inv.getString("pc_id"));
						int months = Integer.parseInt(inv.getString("investlimit"));
						double money = Double.parseDouble(inv.getString("money"));
						LocalDate begin = LocalDate.now().plusDays(1);
						rows.put(o.put("pname", inv.getString("pname")).put("monetary", inv.getString("money"))
								.put("income", money(money + money * Double.parseDouble(inv.getString("annualised"))
										/ 100 / 12 * months))
								.put("periodNumber", inv.getString("investlimit")).put("pid", inv.getString("pc_id"))
								.put("starttime", begin.toString()).put("endtime", begin.plusMonths(months).toString())
								.put("paymentMethod", p.getString("paymentMethod")));
					}
				} else {
					rows.put(new JSONObject().put("i_id", inv.getString("id")).put("pname", inv.optString("pname"))
							.put("ptitle", inv.optString("ptitle")).put("pc_name", inv.optString("pc_name"))
							.put("total_invest", inv.getString("money")).put("gain", inv.optString("gain"))
							.put("paytime", inv.optString("paytime")).put("type", inv.optString("type"))
							.put("desc", inv.optString("monthly")));
				}
			}
			return StubServer.ok(rows);
		});

		s.on("products/bonuslist", r -> {
			Member m = r.member();
			String pid = r.p("pid");
			double money = r.p("amount") == null ? 0 : Double.parseDouble(r.p("amount"));
			JSONArray rows = new JSONArray();
			for (JSONObject b : m.bonuses) {
				if (unused(b)) {
					String min = b.optString("min", "0");
					rows.put(new JSONObject().put("ub_id", b.getString("id")).put("bt_id", b.getString("id"))
							.put("m_id", m.mid).put("bt_name", b.optString("name")).put("bt_money", b.getString("money"))
							.put("percent", b.optString("percent", "100")).put("is_use", "0")
							.put("bt_type", b.has("expire") ? "1" : "2").put("expiretime", b.optString("expire", "0"))
							.put("condition", "出借满" + min + "元可用")
							.put("scope", b.optString("category").isEmpty() ? "全部产品" : "指定产品")
							.put("isUseable", pid == null ? "1" : usable(b, pid, money) ? "1" : "0"));
				}
			}
			if (rows.length() == 0) {
				throw new StubServer.Reply(1, "暂无可用红包");
			}
			return StubServer.ok(rows);
		});

		s.on("products/agreement", r -> page("出借协议", "出借人通过本平台出借资金，借款人按约定还本付息。"));
		s.on("products/esign", r -> {
			Member m = s.state.byMid(r.p("mid"));
			return page("电子签章授权协议", m == null ? "" : "授权人" + (m.realName == null ? m.mobile : m.realName)
					+ "授权本平台为其申请电子签章账户，用于签署出借协议。" + (m.customerId == null ? "尚未授权。"
							: "已授权，签章账户" + m.customerId + "。"));
		});
	}

	/** The seed lending product with this pc_id. */
	static JSONObject product(StubServer s, String pcId) throws Exception {
		JSONArray ps = s.state.seed.getJSONArray("lendProducts");
		for (int i = 0; i < ps.length(); i++) {
			if (ps.getJSONObject(i).getString("pc_id").equals(pcId)) {
				return ps.getJSONObject(i);
			}
		}
		throw new StubServer.Reply(1, "产品不存在");
	}

	/** Whether an unused packet applies to this product and amount. */
	static boolean usable(JSONObject b, String pcId, double money) throws Exception {
		String cat = b.optString("category");
		return unused(b) && (cat.isEmpty() || cat.equals(pcId))
				&& money >= Double.parseDouble(b.optString("min", "0"));
	}

	/** Whether the packet is unused and its expiry time (Unix seconds) has not passed; one without expire never expires. */
	static boolean unused(JSONObject b) throws Exception {
		return "1".equals(b.getString("status")) && b.optLong("expire", Long.MAX_VALUE) >= System.currentTimeMillis() / 1000;
	}

	/** The pending order as the pay screen reads it. */
	static JSONObject order(StubServer s, Member m, String id) throws Exception {
		JSONObject inv = investment(m, id);
		int nums = 0;
		for (JSONObject b : m.bonuses) {
			nums += usable(b, inv.getString("pc_id"), Double.parseDouble(inv.getString("money"))) ? 1 : 0;
		}
		return new JSONObject().put("i_id", id).put("m_id", m.mid).put("amount", inv.getString("money"))
				.put("balance", money(m.balance)).put("nums", String.valueOf(nums))
				.put("customer_id", m.customerId == null ? "" : m.customerId)
				.put("dzqzUrl", s.url() + "api/products/esign?mid=" + m.mid).put("agreementUrl", s.url() + "api/products/agreement");
	}
}
