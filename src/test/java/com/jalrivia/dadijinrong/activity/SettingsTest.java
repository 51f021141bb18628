/*
 * Drives the account settings screens under Robolectric against the test server from AppTestBase,
 * checking what each screen shows and where it sends the user. Each test seeds a Member with
 * loggedIn or verified and opens an activity with open. It acts through type, click and draw, then
 * checks the Member fields, the server's recorded queries and state, stored preferences, toasts
 * and the next started intent. The card-binding route is traced step by step: a missing real name
 * leads to the real-name screen, which with fromtype "2" continues to the pay password screen,
 * which then opens card binding.
 */
package com.jalrivia.dadijinrong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrivia.dadijinrong.server.Member;
import com.nornevel.fund.GestureEditActivity;
import com.nornevel.fund.GestureVerifyActivity;
import com.nornevel.fund.GestureVerifyBackActivity;
import com.sc.ycb.dadijinrong.utils.ConstantsUrl;
import com.sc.ycb.dadijinrong.utils.PreferenceManager;

public class SettingsTest extends AppTestBase {

	/**
	 * setup runs create, start, resume and visible, so the returned activity already has its
	 * content view and has run those callbacks.
	 */
	static <T extends Activity> T open(Class<T> c, Intent intent) {
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idling runs the main-thread work the click posted, such as a started activity, before
		// the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void waitToast(String s) {
		// Only the latest toast is compared, so the condition holds until another toast replaces
		// it.
		waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast()));
	}

	static Intent next(Activity a) {
		// Robolectric removes the intent it returns from its record, so two calls give two
		// different starts and an empty record gives null.
		return shadowOf(a).getNextStartedActivity();
	}

	static PreferenceManager prefs() {
		return new PreferenceManager(RuntimeEnvironment.getApplication());
	}

	/** A logged-in member who passed the real-name check and set the pay password 123456. */
	static Member verified() {
		// The member's real name, ID number and pay password are set directly, so screens see
		// these steps as already done.
		Member m = loggedIn();
		m.realName = "张三";
		m.idCard = "110101199001011234";
		m.payPwd = "123456";
		return m;
	}

	/** Draws the points (0..8, row by row) on the screen's gesture grid. */
	static void draw(Activity a, int... points) {
		// Pending main-looper work runs first so the grid view has its size when its width is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		View line = ((ViewGroup) ((ViewGroup) a.findViewById(R.id.gesture_container)).getChildAt(0)).getChildAt(0);
		// One cell is a third of the width; a width of 300 gives c = 100.
		float c = line.getWidth() / 3f;
		// The loop runs one step past the last point: points 0,1,2 give DOWN at 0, MOVE at 1, MOVE
		// at 2 and UP at 2, since Math.min repeats the last point for the final UP.
		for (int i = 0; i <= points.length; i++) {
			int p = points[Math.min(i, points.length - 1)];
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			long t = SystemClock.uptimeMillis();
			// Touches land at cell centres: point 5 with c = 100 is column 5 % 3 = 2 and row 5 / 3
			// = 1, so x = 250 and y = 150.
			line.dispatchTouchEvent(MotionEvent.obtain(t, t, action, c * (p % 3) + c / 2, c * (p / 3) + c / 2, 0));
		}
		// Runs what the finished gesture posted, such as its check and any toast.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void settingsShowNicknameAndTheThreeStates() {
		Member m = loggedIn();
		m.nickname = "小张";
		m.realName = "张三";
		m.payPwd = "123456";
		AccountSetActivity a = open(AccountSetActivity.class, null);
		// The nickname is polled until it appears; after that the three status labels are read
		// without waiting.
		waitFor(() -> text(a, R.id.tv_nichen).equals("小张"));
		assertEquals("已认证", text(a, R.id.tv_shimingrenzheng));
		// The member has no cardNo, so binding reads 未绑定 while real name and pay password read as
		// done.
		assertEquals("未绑定", text(a, R.id.tv_bangding));
		assertEquals("已设置", text(a, R.id.tv_zhifu));
		click(a, R.id.RL_bangding);
		assertEquals(BangdingActivity.class.getName(), next(a).getComponent().getClassName());
		click(a, R.id.RL_zhifu);
		assertEquals(SetZhifuActivity.class.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void cardBindingSendsTheUserToTheFirstMissingStep() {
		loggedIn();
		AccountSetActivity a = open(AccountSetActivity.class, null);
		waitFor(() -> text(a, R.id.tv_shimingrenzheng).equals("未认证"));
		// With no real name the click both shows a toast and starts the real-name screen tagged
		// with fromtype "2".
		click(a, R.id.RL_bangding);
		assertEquals("您尚未实名认证!", ShadowToast.getTextOfLatestToast());
		Intent i = next(a);
		assertEquals(ShimingRenzhengActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("2", i.getStringExtra("fromtype"));
	}

	@Test
	public void settingsWithoutAUserOpenLoginAndClose() {
		AccountSetActivity a = Robolectric.buildActivity(AccountSetActivity.class).create().get();
		assertEquals(DengluAndZhuceActivity.class.getName(), next(a).getComponent().getClassName());
		assertTrue(a.isFinishing()); // finished in onCreate, it is never resumed
	}

	@Test
	public void changeNickname() {
		Member m = loggedIn();
		ChangeNiChenActivity a = open(ChangeNiChenActivity.class, new Intent().putExtra("nichen", "旧名"));
		Button done = (Button) a.findViewById(R.id.zhifu_wancheng);
		// The button stays disabled until text is typed into the field.
		assertFalse(done.isEnabled());
		type(a, R.id.ce_gai_nichen, "新名");
		assertTrue(done.isEnabled());
		click(a, R.id.zhifu_wancheng);
		waitFor(a::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// The server's member record holds the new nickname, so the change was sent, not only
		// shown.
		assertEquals("新名", m.nickname);
	}

	@Test
	public void realNameCheckRoutesByFromtype() {
		Member m = loggedIn();
		ShimingRenzhengActivity a = open(ShimingRenzhengActivity.class, new Intent().putExtra("fromtype", "2"));
		// With both fields empty the name check fails first.
		click(a, R.id.button_queding);
		assertEquals("真实姓名不能为空!", ShadowToast.getTextOfLatestToast());
		type(a, R.id.truename, "张三");
		type(a, R.id.truecard, "110101199001011234");
		click(a, R.id.button_queding);
		waitFor(a::isFinishing);
		Intent i = next(a);
		// fromtype "2" makes a successful check continue to the pay password screen and pass
		// fromtype along.
		assertEquals(ZhifuActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("2", i.getStringExtra("fromtype"));
		assertEquals("张三", m.realName);
	}

	@Test
	public void verifiedRealNameIsShownReadOnly() {
		verified();
		// authname 1 opens the screen read-only: saved name and ID number filled in, confirm
		// button hidden.
		ShimingRenzhengActivity a = open(ShimingRenzhengActivity.class, new Intent().putExtra("authname", 1));
		waitFor(() -> text(a, R.id.truename).equals("张三"));
		assertEquals("110101199001011234", text(a, R.id.truecard));
		assertEquals(View.GONE, a.findViewById(R.id.button_queding).getVisibility());
	}

	@Test
	public void setPayPassword() {
		Member m = loggedIn();
		m.realName = "张三";
		ZhifuActivity a = open(ZhifuActivity.class, new Intent().putExtra("fromtype", "2"));
		type(a, R.id.zhifu_password, "12345");
		click(a, R.id.zhifu_wancheng);
		// Five digits fail the six-digit minimum; six pass.
		assertEquals("请输入至少6位支付密码!", ShadowToast.getTextOfLatestToast());
		type(a, R.id.zhifu_password, "123456");
		click(a, R.id.zhifu_wancheng);
		waitFor(a::isFinishing);
		// The recorded query for Member/setPaypwd must not contain the text paypwd.
		assertFalse(server.queries.get("Member/setPaypwd").contains("paypwd"));
		// With fromtype "2" the step after the pay password is card binding.
		assertEquals(BangdingActivity.class.getName(), next(a).getComponent().getClassName());
		assertEquals("123456", m.payPwd);
	}

	@Test
	public void changePayPasswordThroughTheOldOne() {
		Member m = verified();
		SetZhifuActivity menu = open(SetZhifuActivity.class, null);
		click(menu, R.id.RL_alter_zhifu);
		// Passing the menu's intent gives the old-password screen exactly the extras the menu set.
		AlertZhifuPWDActivity a = open(AlertZhifuPWDActivity.class, next(menu));
		type(a, R.id.old_zhifu_password, "999999");
		click(a, R.id.zhifu_wancheng);
		waitToast("原支付密码错误");
		type(a, R.id.old_zhifu_password, "123456");
		click(a, R.id.zhifu_wancheng);
		waitFor(a::isFinishing);
		assertFalse(server.queries.get("Member/checkPwd").contains("paypwd"));
		// A correct old password hands over to the same ZhifuActivity used for the first setup.
		ZhifuActivity z = open(ZhifuActivity.class, next(a));
		type(z, R.id.zhifu_password, "654321");
		click(z, R.id.zhifu_wancheng);
		waitToast("支付密码设置成功!");
		// The success toast comes first; the screen finishes only after 500 ms of delayed work has
		// run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(z.isFinishing());
		assertEquals("654321", m.payPwd);
	}

	@Test
	public void unlockScreenAcceptsTheRightGesture() {
		Member m = loggedIn();
		// Gesture 1478 is points 0, 3, 6 and 7 in draw's numbering, each digit being the point
		// plus one.
		prefs().setPassWord(m.mid, "1478");
		GestureVerifyActivity a = open(GestureVerifyActivity.class, null);
		// back sends the app away and leaves the lock up
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(a.isFinishing());
		draw(a, 0, 1, 2);
		assertEquals("手势密码不正确!", ShadowToast.getTextOfLatestToast());
		// Runs 1300 ms of delayed main-looper work between the failed and the correct attempt.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
		draw(a, 0, 3, 6, 7);
		// The correct gesture ends the screen with result code 150.
		assertEquals(150, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
	}

	@Test
	public void bindABankCard() {
		Member m = verified();
		BangdingActivity a = open(BangdingActivity.class, null);
		ListView banks = (ListView) a.findViewById(R.id.lv_yinhang);
		waitFor(() -> banks.getAdapter() != null);
		assertEquals(3, banks.getAdapter().getCount());
		// The name is masked: 张三 shows with its first character replaced by *.
		assertEquals("*三", text(a, R.id.truename));
		type(a, R.id.truecard, "6222 0200");
		click(a, R.id.button_queding);
		assertEquals("必须填入正确银行卡卡号!", ShadowToast.getTextOfLatestToast());
		// The stored number has the spaces stripped out.
		type(a, R.id.truecard, "6222 0200 0000 0000 001");
		click(a, R.id.button_queding);
		// After submit an alert dialog shows the returned message with its status code, yet the
		// member's card number and bank name are already stored and the button reads 下一步.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("用户中途取消支付，交易状态码:1006",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("下一步", text(a, R.id.button_queding));
		assertEquals("6222020000000000001", m.cardNo);
		assertEquals("工商银行", m.bankName);
	}

	@Test
	public void myBankCardOpensTheChangeCardPage() {
		Member m = verified();
		m.cardNo = "6222020000000000001";
		m.bankCode = "01020000";
		m.bankName = "工商银行";
		YiBangdingActivity a = open(YiBangdingActivity.class, null);
		waitFor(() -> text(a, R.id.textView_name).equals("工商银行"));
		// Only the last four digits are shown.
		assertEquals("尾号 0001", text(a, R.id.textView_card));
		click(a, R.id.m_title_right);
		// The title-right button opens the web screen titled 换卡 loading
		// ConstantsUrl.ChangeCardUrl.
		WebActivity web = open(WebActivity.class, next(a));
		assertEquals("换卡", text(web, R.id.m_title_center));
		assertEquals(ConstantsUrl.ChangeCardUrl, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
	}

	@Test
	public void sessionEndedElsewhereShowsTheReloginDialog() {
		Member m = loggedIn();
		// A device value unlike this session's makes the screen show its dialog; the stored user
		// is cleared before the button is pressed.
		m.device = "another-device";
		AccountSetActivity a = open(AccountSetActivity.class, null);
		waitFor(() -> a.safeDialog.isShowing());
		assertNull(prefs().getUser());
		a.bt_sure.performClick();
		assertEquals(DengluAndZhuceActivity.class.getName(), next(a).getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void forgotPayPasswordViaSmsCode() {
		Member m = verified();
		SetZhifuActivity menu = open(SetZhifuActivity.class, null);
		click(menu, R.id.RL_forget_zhifu);
		ForgetZhifuPWDActivity a = open(ForgetZhifuPWDActivity.class, next(menu));
		assertEquals(m.mobile, text(a, R.id.text_view_forgetpaypwd_phone));
		waitToast("验证码发送成功!");
		// The first code is kept to show that it fails once a resend has replaced it.
		String first = server.state.smsCodes.get(m.mobile);
		// Sixty seconds of delayed work run so the send button works again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		click(a, R.id.btn_seng_yanzhengma);
		waitFor(() -> !first.equals(server.state.smsCodes.get(m.mobile)));
		type(a, R.id.yanchengma, first);
		click(a, R.id.zhifu_wancheng);
		waitToast("校验验证码失败!");
		type(a, R.id.yanchengma, server.state.smsCodes.get(m.mobile));
		click(a, R.id.zhifu_wancheng);
		waitFor(a::isFinishing);
		ZhifuActivity z = open(ZhifuActivity.class, next(a));
		type(z, R.id.zhifu_password, "777777");
		click(z, R.id.zhifu_wancheng);
		waitToast("支付密码设置成功!");
		assertEquals("777777", m.payPwd);
	}

	@Test
	public void turnTheGestureLockOnAndOff() throws Exception {
		Member m = loggedIn();
		// A quote and a backslash in the nickname check that the stored user JSON survives being
		// rewritten.
		m.nickname = "小\"明\\";
		prefs().setUser(com.jalrivia.dadijinrong.server.StubServer.ok(m.loginData()).toString());
		AccountSetActivity a = open(AccountSetActivity.class, null);
		click(a, R.id.shoushi_switch);
		waitFor(() -> a.findViewById(R.id.RL_xiugai).getVisibility() == View.VISIBLE);
		// turespwd 0 marks the lock as on, written to the server when the switch turns on.
		assertEquals("0", m.turespwd);
		GestureEditActivity edit = open(GestureEditActivity.class, next(a));
		// The pattern is drawn twice, to set and confirm it; 0,4,8,5 is 1596, and only its hash is
		// stored.
		draw(edit, 0, 4, 8, 5);
		draw(edit, 0, 4, 8, 5);
		assertTrue(edit.isFinishing());
		assertEquals(PreferenceManager.hashPassWord("1596"), prefs().getPassWord(m.mid));

		click(a, R.id.shoushi_switch);
		Intent check = next(a);
		// Turning the lock off first asks for the current gesture on a verification screen.
		GestureVerifyBackActivity verify = open(GestureVerifyBackActivity.class, check);
		draw(verify, 0, 1, 2, 3);
		assertEquals("手势密码不正确!", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
		draw(verify, 0, 4, 8, 5);
		// The verification result is delivered by hand to the settings screen, because the two
		// activities are built separately.
		shadowOf(a).receiveResult(check, shadowOf(verify).getResultCode(), null);
		waitFor(() -> prefs().getPassWord(m.mid).isEmpty());
		assertEquals("1", m.turespwd);
		assertEquals("1", prefs().getUser().getTurespwd());
		assertEquals(m.nickname, prefs().getUser().getNickname());
	}

	@Test
	public void forgetGestureLogsOut() {
		Member m = loggedIn();
		prefs().setPassWord(m.mid, "1478");
		GestureVerifyActivity a = open(GestureVerifyActivity.class, null);
		click(a, R.id.forget_gesture_pwd);
		// Confirming ends the lock screen with code 150 and clears both the stored user and the
		// gesture.
		confirm();
		waitFor(a::isFinishing);
		assertEquals(150, shadowOf(a).getResultCode());
		assertNull(prefs().getUser());
		assertTrue(prefs().getPassWord(m.mid).isEmpty());
	}

	@Test
	public void logout() {
		loggedIn();
		AccountSetActivity a = open(AccountSetActivity.class, null);
		click(a, R.id.logout_btn);
		confirm();
		waitFor(a::isFinishing);
		assertNull(prefs().getUser());
	}

	static void confirm() {
		// Presses the positive button of the most recently shown alert dialog and runs what that
		// click posted.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
