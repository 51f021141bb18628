/*
 * Robolectric tests that drive the login, registration, password-reset, device-check and
 * gesture-lock screens against the server held in `server` from `AppTestBase`, then check the
 * server's stored state, the saved user and the toasts and screens that follow. `member` seeds
 * accounts in `server.state`, and `phone` and `login` walk the first screen up to the panel the
 * test needs. The tests share the static mobile counter, the latest-toast record and the
 * `ANDROID_ID` secure setting, which one test changes and then sets back to `DEVICE`.
 */
package com.jalrivia.dadijinrong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.jalrivia.dadijinrong.activity.SettingsTest.click;
import static com.jalrivia.dadijinrong.activity.SettingsTest.draw;
import static com.jalrivia.dadijinrong.activity.SettingsTest.type;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.jalrivia.dadijinrong.server.Member;
import com.nornevel.fund.GestureEditActivity;
import com.sc.ycb.dadijinrong.model.LoginModel;
import com.sc.ycb.dadijinrong.utils.Code;
import com.sc.ycb.dadijinrong.utils.ConstantsUrl;
import com.sc.ycb.dadijinrong.utils.PreferenceManager;

public class LoginTest extends AppTestBase {
	/**
	 * Static, so it keeps counting across every test in the class and each seeded member gets its
	 * own mobile, e.g. 13750000000 and then 13750000001.
	 */
	private static int next;

	/**
	 * Locks `server.state` while it adds the member, so the server's threads never see a half-set
	 * record. Setting `device` to `DEVICE` makes a login from the default `ANDROID_ID` a known
	 * device, which is why only the second-device test reaches the device check.
	 */
	private static Member member(String password) {
		synchronized (server.state) {
			Member m = server.state.addMember("1375000000" + next++, password);
			m.device = DEVICE;
			return m;
		}
	}

	/**
	 * Reads the user the app saved in its preferences; the wrong-password test expects null here
	 * when no login has happened.
	 */
	private static LoginModel user() {
		return new PreferenceManager(RuntimeEnvironment.getApplication()).getUser();
	}

	/**
	 * Only the most recent toast is kept, so a later toast hides an earlier one.
	 */
	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Opens the login screen, types the mobile and asks whether it is registered. */
	private static DengluAndZhuceActivity phone(String mobile, int part) {
		DengluAndZhuceActivity a = Robolectric.buildActivity(DengluAndZhuceActivity.class).setup().get();
		type(a, R.id.et_phone, mobile);
		click(a, R.id.btn_next);
		// `part` is the panel the answer should open: `R.id.ll_zhuce` for a mobile the server does
		// not know and `R.id.ll_denglu` for a registered one. Without this wait, typing into the
		// panel would happen before the reply arrives.
		waitFor(() -> a.findViewById(part).getVisibility() == View.VISIBLE);
		return a;
	}

	/**
	 * Returns right after the click and does not wait for any result, so each caller decides what
	 * outcome to wait for.
	 */
	private static DengluAndZhuceActivity login(String mobile, String password) {
		DengluAndZhuceActivity a = phone(mobile, R.id.ll_denglu);
		type(a, R.id.et_denglu_password, password);
		click(a, R.id.btn_denglu);
		return a;
	}

	@Test
	public void registerNewMobileLandsLoggedIn() {
		DengluAndZhuceActivity a = phone("13711110001", R.id.ll_zhuce);
		assertEquals("注册", ((TextView) a.findViewById(R.id.m_title_center)).getText().toString());
		click(a, R.id.btn_seng_yanzhengma);
		waitFor(() -> "验证码发送成功!".equals(toast()));
		assertFalse(a.findViewById(R.id.btn_seng_yanzhengma).isEnabled());
		// The code is read straight from the SMS codes the server recorded for this mobile, so the
		// test needs no real message.
		type(a, R.id.et_yanzhengma, server.state.smsCodes.get("13711110001"));
		type(a, R.id.et_zhuce_password, "abc123");
		click(a, R.id.btn_zhuce);
		waitFor(a::isFinishing);
		// `server.queries` holds the recorded request text per endpoint, and this check requires
		// the register request to have no "password" substring.
		assertFalse(server.queries.get("Index/register").contains("password"));
		Member m = server.state.byMobile("13711110001");
		assertEquals(m.mid, user().getM_id());
		assertEquals(m.identity, PushManager.getInstance().getTags().get(0));
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("loginsuccess", sent.getStringExtra("logout"));
	}

	@Test
	public void loginWithRightPasswordOpensGestureSetupWhenLockIsOn() {
		Member m = member("secret1");
		// A `turespwd` of "0" is the state that should send a fresh login on to gesture setup.
		m.turespwd = "0";
		DengluAndZhuceActivity a = login(m.mobile, "secret1");
		waitFor(a::isFinishing);
		assertFalse(server.queries.get("Index/login").contains("password"));
		assertEquals(m.mid, user().getM_id());
		assertEquals(GestureEditActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wrongPasswordShowsServerMessage() {
		DengluAndZhuceActivity a = login(member("secret1").mobile, "wrong99");
		waitFor(() -> "密码错误".equals(toast()));
		assertFalse(a.isFinishing());
		assertNull(user());
	}

	@Test
	public void emptyFieldsShowTheirToastAndSendNothing() {
		DengluAndZhuceActivity a = Robolectric.buildActivity(DengluAndZhuceActivity.class).setup().get();
		// The empty-field checks read the toast right after each click with no wait, so each
		// message must appear on the click itself, before any request.
		click(a, R.id.btn_next);
		assertEquals("请输入手机号!", toast());
		assertEquals(View.GONE, a.findViewById(R.id.ll_denglu).getVisibility());
		a = login(member("secret1").mobile, "");
		assertEquals("请输入登录密码!", toast());
		a = phone("13711110003", R.id.ll_zhuce);
		click(a, R.id.btn_zhuce);
		assertEquals("请输入验证码!", toast());
		type(a, R.id.et_yanzhengma, "123456");
		// Three characters is below the six-character minimum that the next toast reports.
		type(a, R.id.et_zhuce_password, "abc");
		click(a, R.id.btn_zhuce);
		assertEquals("密码长度至少6位!", toast());
	}

	@Test
	public void secondDeviceLogsInAfterDeviceCheckAndOldSessionAnswersMinus9() {
		Member m = member("secret1");
		// Changing `ANDROID_ID` to a value other than the member's stored `DEVICE` is what turns
		// this login into a second-device login.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "device-test-2");
		DengluAndZhuceActivity a = login(m.mobile, "secret1");
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent check = shadowOf(a).getNextStartedActivity();
		assertEquals(VerifySafeUserActivity.class.getName(), check.getComponent().getClassName());
		VerifySafeUserActivity v = Robolectric.buildActivity(VerifySafeUserActivity.class, check).setup().get();
		click(v, R.id.btn_seng_yanzhengma);
		waitFor(() -> "验证码发送成功!".equals(toast()));
		type(v, R.id.yanchengma, server.state.smsCodes.get(m.mobile));
		// The second box takes the code from `Code.getInstance()`; "?" never matches it, so this
		// first attempt must fail even though the SMS code is right.
		type(v, R.id.yanchengma_2, "?");
		click(v, R.id.btn_yanzheng);
		assertEquals("验证码错误", toast());
		type(v, R.id.yanchengma_2, Code.getInstance().getCode());
		click(v, R.id.btn_yanzheng);
		waitFor(a::isFinishing);
		assertTrue(v.isFinishing());
		assertEquals(m.mid, user().getM_id());
		// A passed check moves the member's stored device to the new ID.
		assertEquals("device-test-2", m.device);
		// the first device's session: turning the gesture lock off from there is refused
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, DEVICE);
		// Back on `DEVICE`, this screen acts for the older session, whose request the server now
		// refuses.
		GestureEditActivity g = Robolectric.buildActivity(GestureEditActivity.class).setup().get();
		click(g, R.id.iv_m_title_back);
		waitFor(() -> "账户在别的设备上登录".equals(toast()));
		assertFalse(g.isFinishing());
	}

	@Test
	public void forgotLoginPasswordThenNewPasswordWorks() {
		Member m = member("secret1");
		DengluAndZhuceActivity a = phone(m.mobile, R.id.ll_denglu);
		click(a, R.id.tv_forget);
		Intent intent = shadowOf(a).getNextStartedActivity();
		ForgetLoginPWDActivity f = Robolectric.buildActivity(ForgetLoginPWDActivity.class, intent).setup().get();
		// No click comes before this wait, so the reset screen sends its code as soon as it opens.
		waitFor(() -> "验证码发送成功!".equals(toast()));
		type(f, R.id.yanchengma, server.state.smsCodes.get(m.mobile));
		type(f, R.id.password_new, "newpass9");
		click(f, R.id.btn_wancheng);
		waitFor(() -> "密码修改成功!".equals(toast()));
		assertFalse(server.queries.get("Index/forgetPwd").contains("password"));
		// Lets the delayed close after the success toast run on the main looper.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(f.isFinishing());
		DengluAndZhuceActivity b = login(m.mobile, "newpass9");
		waitFor(b::isFinishing);
		assertEquals(m.mid, user().getM_id());
	}

	@Test
	public void setGestureAfterLogin() {
		Member m = loggedIn();
		GestureEditActivity g = Robolectric.buildActivity(GestureEditActivity.class).setup().get();
		TextView hint = (TextView) g.findViewById(R.id.text_reset);
		// `draw` takes point indices; three points are under the four-point minimum.
		draw(g, 0, 1, 2);
		assertEquals("最少链接4个点, 请重新输入", hint.getText().toString());
		draw(g, 0, 1, 2, 4);
		assertEquals("重新设置", hint.getText().toString());
		draw(g, 0, 1, 2, 5);
		assertEquals("与上一次绘制不一致，请重新绘制", hint.getText().toString());
		// Gives the mismatch hint its 1300 ms to clear before the final, matching draw.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
		draw(g, 0, 1, 2, 4);
		assertEquals("设置成功", toast());
		PreferenceManager pm = new PreferenceManager(g);
		// The stored pattern for points 0, 1, 2, 4 is digits one higher, "1235", kept only as its
		// hash.
		assertEquals(PreferenceManager.hashPassWord("1235"), pm.getPassWord(m.mid));
		assertTrue(pm.isSetDraw(m.mid));
		assertEquals(150, shadowOf(g).getResultCode());
		assertTrue(g.isFinishing());
	}

	@Test
	public void registrationAgreementPageLoadsItsUrl() {
		DengluAndZhuceActivity a = phone("13711110004", R.id.ll_zhuce);
		click(a, R.id.tv_xieyi);
		Intent intent = shadowOf(a).getNextStartedActivity();
		WebXieYiActivity w = Robolectric.buildActivity(WebXieYiActivity.class, intent).setup().get();
		assertEquals("协议", ((TextView) w.findViewById(R.id.m_title_center)).getText().toString());
		WebView web = (WebView) w.findViewById(R.id.web_xieyi);
		assertEquals(ConstantsUrl.URL_xieyi_Register, shadowOf(web).getLastLoadedUrl());
		// The agreement URL is built from the test server's base URL, so the page opens against
		// the same server.
		assertEquals(server.url() + "api/Help/regament", ConstantsUrl.URL_xieyi_Register);
	}
}
