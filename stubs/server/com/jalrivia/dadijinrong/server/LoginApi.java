package com.jalrivia.dadijinrong.server;

/** Stand-in server: login, registration, SMS codes, device check, login password, gesture switch, logout. */
class LoginApi {
	/** Index/login's answer when the member logs in from a device other than its current one: check by SMS. */
	static final int DEVICE_CHECK = 3;

	static void register(StubServer s) {
		s.on("Index/isRegister", r -> s.state.byMobile(r.need("mobile")) != null ? StubServer.ok("")
				: StubServer.err(1, "该手机号未注册"));
		s.on("Index/register", r -> {
			String mobile = r.need("mobile");
			if (s.state.byMobile(mobile) != null) {
				throw new StubServer.Reply(1, "该手机号已注册");
			}
			checkCode(s, mobile, r.need("code"));
			if (r.need("password").length() < 6) {
				throw new StubServer.Reply(1, "密码长度至少6位");
			}
			Member m = s.state.addMember(mobile, r.p("password"));
			m.device = r.p("device");
			return StubServer.ok(m.loginData());
		});
		s.on("Index/login", r -> {
			Member m = s.state.byMobile(r.need("mobile"));
			if (m == null) {
				throw new StubServer.Reply(2, "该用户不存在!");
			}
			if (!m.password.equals(r.p("password"))) {
				throw new StubServer.Reply(1, "密码错误");
			}
			if (m.device != null && !m.device.equals(r.p("device"))) {
				throw new StubServer.Reply(DEVICE_CHECK, "您正在新设备上登录, 请验证账号");
			}
			m.device = r.p("device");
			return StubServer.ok(m.loginData());
		});
		s.on("Message/sendMessage", r -> {
			String mobile = r.need("mobile");
			String type = r.need("type");
			boolean known = s.state.byMobile(mobile) != null;
			if (type.equals("register") && known) {
				throw new StubServer.Reply(3, "该手机号已注册");
			}
			if ((type.equals("pwd") || type.equals("paypwd")) && !known) {
				throw new StubServer.Reply(3, "该用户不存在!");
			}
			if (!type.equals("register") && !type.equals("pwd") && !type.equals("paypwd")) {
				throw new StubServer.Reply(1, "验证码发送失败");
			}
			s.state.newSmsCode(mobile);
			return StubServer.ok("");
		});
		s.on("Index/forgetPwd", r -> {
			Member m = s.state.byMobile(r.need("mobile"));
			if (m == null) {
				throw new StubServer.Reply(2, "该用户不存在!");
			}
			checkCode(s, m.mobile, r.need("code"));
			if (r.need("password").length() < 6) {
				throw new StubServer.Reply(1, "密码长度至少6位");
			}
			m.password = r.p("password");
			return StubServer.ok("");
		});
		s.on("index/createCode", r -> {
			if (s.state.byMobile(r.need("mobile")) == null) {
				throw new StubServer.Reply(2, "该用户不存在!");
			}
			s.state.newSmsCode(r.p("mobile"));
			return StubServer.ok("");
		});
		s.on("index/bindOtherDevice", r -> {
			Member m = s.state.byMobile(r.need("mobile"));
			if (m == null) {
				throw new StubServer.Reply(2, "该用户不存在!");
			}
			checkCode(s, m.mobile, r.need("code"));
			m.device = r.need("device");
			return StubServer.ok(m.loginData());
		});
		s.on("Member/setSturesPwd", r -> {
			Member m = r.member();
			String status = r.need("status");
			if (!status.equals("0") && !status.equals("1")) {
				throw new StubServer.Reply(1, "参数不合法或修改失败!");
			}
			m.turespwd = status;
			return StubServer.ok("");
		});
		s.on("Member/loginOut", r -> {
			r.member();
			return StubServer.ok("");
		});
	}

	/** The SMS code must be the last one sent to the mobile; it is used up. */
	static void checkCode(StubServer s, String mobile, String code) {
		if (!code.equals(s.state.smsCodes.get(mobile))) {
			throw new StubServer.Reply(1, "验证码错误");
		}
		s.state.smsCodes.remove(mobile);
	}
}
