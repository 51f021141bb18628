/*
 * Registers handlers that read and change the requesting Member's account fields. Changing an
 * existing pay password only works after checkPwd or checkMsCode sets payPwdUnlocked, and
 * setPaypwd clears that flag again. Card binding needs a real name and a pay password, and it
 * picks the seed bank whose "bin" the card number starts with. Recharge stores an unpaid order in
 * state.orders under timestamp + mid + order count. Llpay/notify with result_pay SUCCESS credits
 * that order's amount to the member's balance once, because it marks the order paid, so a repeated
 * notify adds nothing.
 */
package com.jalrivia.dadijinrong.server;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Stand-in server: account settings (status, nickname, real-name check, pay password), the bank list, card
 * binding and recharge orders (credited when the payment service calls the order's notify_url).
 */
class AccountApi {
	static void register(StubServer s) {
		s.on("Member/getAllStatus", r -> {
			Member m = r.member();
			return StubServer.ok(new JSONObject().put("nickname", m.nickname).put("nameauth", m.realName == null ? 0 : 1)
					.put("bindcard", m.cardNo == null ? 0 : 1).put("paypwd", m.payPwd == null ? 0 : 1)
					.put("turespwd", m.turespwd));
		});
		s.on("Member/upNickname", r -> {
			Member m = r.member();
			m.nickname = r.need("nickname");
			return StubServer.ok("");
		});
		s.on("Member/verifyRealName", r -> {
			Member m = r.member();
			String name = r.need("uname"), idcard = r.need("idcard");
			if (m.realName != null) {
				throw new StubServer.Reply(1, "您已进行实名认证");
			}
			if (!idcard.matches("\\d{17}[\\dXx]")) {
				throw new StubServer.Reply(1, "身份证号码格式不正确");
			}
			m.realName = name;
			m.idCard = idcard;
			return StubServer.ok(new JSONObject().put("balance", money(m.balance)).put("paypwd", m.payPwd == null ? "0" : "1")
					.put("bank", m.cardNo == null ? "0" : "1"));
		});
		s.on("Member/getRealName", r -> {
			Member m = r.member();
			if (m.realName == null) {
				throw new StubServer.Reply(1, "您尚未进行实名认证");
			}
			return StubServer.ok(authInfo(m));
		});
		s.on("Member/setPaypwd", r -> {
			Member m = r.member();
			String pwd = r.need("paypwd");
			if (pwd.length() < 6) {
				throw new StubServer.Reply(1, "支付密码至少6位");
			}
			if (m.payPwd != null && !m.payPwdUnlocked) {
				throw new StubServer.Reply(1, "请先验证原支付密码");
			}
			m.payPwd = pwd;
			m.payPwdUnlocked = false;
			return StubServer.ok("");
		});
		s.on("Member/checkPwd", r -> {
			Member m = r.member();
			if (m.payPwd == null || !m.payPwd.equals(r.p("paypwd"))) {
				throw new StubServer.Reply(1, "原支付密码错误");
			}
			m.payPwdUnlocked = true;
			return StubServer.ok("");
		});
		s.on("Member/checkMsCode", r -> {
			Member m = r.member();
			LoginApi.checkCode(s, m.mobile, r.need("code"));
			m.payPwdUnlocked = true;
			return StubServer.ok("");
		});
		s.on("Member/checkAuthPwd", r -> {
			Member m = r.member();
			if (m.realName == null) {
				throw new StubServer.Reply(2, "您尚未进行实名认证");
			}
			if (m.payPwd == null) {
				throw new StubServer.Reply(3, "您尚未设置支付密码");
			}
			JSONObject data = new JSONObject().put("authinfo", authInfo(m));
			if (m.cardNo == null) {
				return StubServer.ok(data);
			}
			data.put("bankinfo", InvestApi.bankinfo(s, m));
			return new JSONObject().put("error", 4).put("message", "已绑卡").put("data", data);
		});
		s.on("Api/BankList/banklist", r -> {
			JSONObject banks = s.state.seed.getJSONObject("banks"), data = new JSONObject();
			for (Iterator<String> it = banks.keys(); it.hasNext();) {
				String code = it.next();
				JSONObject b = new JSONObject(banks.getJSONObject(code).toString());
				b.remove("bin");
				data.put(code, b);
			}
			return StubServer.ok(data);
		});
		s.on("Member/bindBankCard", r -> {
			Member m = r.member();
			if (m.realName == null) {
				throw new StubServer.Reply(2, "您尚未进行实名认证");
			}
			if (m.payPwd == null) {
				throw new StubServer.Reply(3, "您尚未设置支付密码");
			}
			if (m.cardNo != null) {
				throw new StubServer.Reply(1, "您已绑定银行卡");
			}
			String card = r.need("cardnum");
			if (!card.matches("\\d{14,19}")) {
				throw new StubServer.Reply(1, "银行卡号不正确");
			}
			JSONObject banks = s.state.seed.getJSONObject("banks");
			for (Iterator<String> it = banks.keys(); it.hasNext();) {
				String code = it.next();
				if (card.startsWith(banks.getJSONObject(code).getString("bin"))) {
					m.cardNo = card;
					m.bankCode = code;
					m.bankName = banks.getJSONObject(code).getString("bankname");
					return StubServer.ok("");
				}
			}
			throw new StubServer.Reply(1, "暂不支持该银行的银行卡");
		});
		s.on("Llpay/recharge", r -> {
			Member m = r.member();
			if (m.realName == null) {
				throw new StubServer.Reply(2, "您尚未进行实名认证");
			}
			if (m.payPwd == null) {
				throw new StubServer.Reply(3, "您尚未设置支付密码");
			}
			double amount;
			try {
				amount = Double.parseDouble(r.need("amount"));
			} catch (NumberFormatException e) {
				amount = 0;
			}
			if (!(amount > 0)) {
				throw new StubServer.Reply(1, "充值金额不合法");
			}
			String dt = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
			String no = dt + m.mid + s.state.orders.size();
			s.state.orders.put(no, new JSONObject().put("no_order", no).put("mid", m.mid).put("amount", amount)
					.put("paid", false));
			return StubServer.ok(new JSONObject().put("no_order", no).put("dt_order", dt)
					.put("notify_url", s.url() + "api/Llpay/notify").put("user_id", m.mid));
		});
		// The payment service's call once an order is paid (form/query parameters).
		s.on("Llpay/notify", r -> {
			JSONObject order = s.state.orders.get(r.p("no_order"));
			if (order == null || !"SUCCESS".equals(r.p("result_pay"))) {
				return new JSONObject().put("ret_code", "9999").put("ret_msg", "订单不存在或未支付");
			}
			if (!order.getBoolean("paid")) {
				order.put("paid", true);
				Member m = s.state.byMid(order.getString("mid"));
				m.balance += order.getDouble("amount");
				MoneyApi.record(m, 1, order.getDouble("amount"), "充值");
			}
			return new JSONObject().put("ret_code", "0000").put("ret_msg", "交易成功");
		});
	}

	static JSONObject authInfo(Member m) throws Exception {
		return new JSONObject().put("real_name", m.realName).put("real_id", m.idCard).put("balance", money(m.balance));
	}

	static String money(double v) {
		return String.format("%.2f", v);
	}
}
