package com.jalrivia.dadijinrong.server;

import static com.jalrivia.dadijinrong.server.AccountApi.money;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in server: the money endpoints (cash-out check, branch details, cash-out, account records,
 * account totals). Account records are the member's {dealtype, money, txt, dateline}; investments
 * (InvestApi) are read for money, status ("0" awaiting repayment, "1" repaid) and gain (their interest).
 */
class MoneyApi {
	static void register(StubServer s) {
		s.on("Llpay/checkCashout", r -> {
			Member m = r.member();
			checkCashOutState(m);
			JSONObject rules = s.state.seed.getJSONObject("cashout");
			return StubServer.ok(new JSONObject().put("bankname", m.bankName).put("account", m.cardNo)
					.put("bank_code", m.bankCode).put("freerate", rules.getString("freerate"))
					.put("minfivehundredfee", rules.getString("minfivehundredfee")).put("youhui", rules.getString("youhui"))
					.put("free", money(Math.max(0, m.balance - uninvested(m)))));
		});
		s.on("Llpay/bankAccountInfor", r -> {
			Member m = r.member();
			m.branchName = r.need("bankinfo");
			m.provinceCode = r.need("province_code");
			m.cityCode = r.need("city_code");
			return StubServer.ok("");
		});
		s.on("Llpay/cashOut", r -> {
			Member m = r.member();
			checkCashOutState(m);
			if (!r.need("paypwd").equals(m.payPwd)) {
				throw new StubServer.Reply(1, "支付密码错误!");
			}
			double amount;
			double fee;
			try {
				amount = Double.parseDouble(r.need("amount"));
				fee = Double.parseDouble(r.need("fee"));
			} catch (NumberFormatException e) {
				throw new StubServer.Reply(1, "提现金额不合法!");
			}
			if (amount <= 0 || fee < 0 || fee >= amount) {
				throw new StubServer.Reply(1, "提现金额不合法!");
			}
			// the fee lies inside the amount: 实际到账 = amount - fee
			if (amount > m.balance + 1e-6) {
				throw new StubServer.Reply(1, "可用余额不足!");
			}
			m.balance -= amount;
			record(m, 4, amount, "提现(手续费" + money(fee) + "元)");
			return StubServer.ok("");
		});
		s.on("Member/getInfo", r -> {
			Member m = r.member();
			String dealtype = r.p("dealtype");
			JSONArray all = new JSONArray();
			for (int i = m.records.size() - 1; i >= 0; i--) {
				JSONObject rec = m.records.get(i);
				if (dealtype == null || dealtype.equals(rec.optString("dealtype"))) {
					all.put(new JSONObject().put("deal_type", rec.optString("dealtype")).put("txt", rec.optString("txt"))
							.put("dateline", rec.optString("dateline")).put("amount", money(rec.optDouble("money", 0))));
				}
			}
			return StubServer.ok(new JSONObject().put("deallist", InvestApi.page(all, r.p("page"))));
		});
		s.on("Member/getAllInfo", r -> {
			Member m = r.member();
			double principal = 0;
			double dueincome = 0;
			double allincome = 0;
			for (JSONObject inv : m.investments) {
				if ("0".equals(inv.optString("status"))) {
					principal += inv.optDouble("money", 0);
					dueincome += inv.optDouble("gain", 0);
				} else if ("1".equals(inv.optString("status"))) {
					allincome += inv.optDouble("gain", 0);
				}
			}
			JSONObject data = new JSONObject().put("balance", money(m.balance)).put("freezes_amount", money(0))
					.put("allincome", money(allincome)).put("dueincome", money(dueincome)).put("principal", money(principal))
					.put("total", money(m.balance + principal + dueincome))
					.put("nickname", m.nickname).put("headpic", m.headpic).put("identity", m.identity);
			return StubServer.ok(data);
		});
	}

	/** The cash-out conditions in order: real name (2), pay password (3), bound card (4), branch details (5). */
	static void checkCashOutState(Member m) {
		if (m.realName == null) {
			throw new StubServer.Reply(2, "请先进行实名认证!");
		}
		if (m.payPwd == null) {
			throw new StubServer.Reply(3, "请先设置支付密码!");
		}
		if (m.cardNo == null) {
			throw new StubServer.Reply(4, "请先绑定银行卡!");
		}
		if (m.branchName == null) {
			throw new StubServer.Reply(5, "请先填写开户行信息!");
		}
	}

	/** Recharged money not invested since (cash-out fees apply to it): recharges less investments, at least 0. */
	static double uninvested(Member m) {
		double sum = 0;
		for (JSONObject rec : m.records) {
			int type = rec.optInt("dealtype");
			if (type == 1) {
				sum += rec.optDouble("money", 0);
			} else if (type == 2) {
				sum -= rec.optDouble("money", 0);
			}
		}
		return Math.max(0, sum);
	}

	/** Adds an account record of the member, dated now. */
	static void record(Member m, int dealtype, double money, String txt) throws Exception {
		m.records.add(new JSONObject().put("dealtype", dealtype).put("money", money).put("txt", txt)
				.put("dateline", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
	}
}
