/*
 * Robolectric tests for the money screens: bank-branch details, cash-out with its fee, account
 * history and its filters, recharge routing and limits, and the total-assets page. Each test seeds
 * a member in `server.state`, often through `withCard`, and opens a screen either directly or with
 * extras built from real replies fetched by `call`. After each click the test checks toasts,
 * dialogs, the next started screen, and how the member's balance, records or bank fields changed
 * on the server. Helpers here are static and package-visible so other tests can reuse them. One
 * test sets the static `MobileSecurePayer.testAnswer` and must clear it afterwards.
 */
package com.jalrivia.dadijinrong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrivia.dadijinrong.net.jsonparse.MemberGetAllInfoParser;
import com.jalrivia.dadijinrong.server.Member;
import com.sc.ycb.dadijinrong.model.AuthInfo;
import com.sc.ycb.dadijinrong.model.BankInfo;
import com.sc.ycb.dadijinrong.model.CheckCashOutModel;
import com.sc.ycb.dadijinrong.model.UserCardType;
import com.sc.ycb.dadijinrong.utils.GsonUtils;
import com.sc.ycb.dadijinrong.utils.MobileSecurePayer;

public class MoneyTest extends AppTestBase {

	/** A logged-in member with real name, pay password "123456" and a bound card. */
	static Member withCard(double balance) {
		return withCardOf(loggedIn(), balance);
	}

	/**
	 * Fills the member under the `server.state` lock so the server's threads see all the fields
	 * change together. The branch name and region codes stay unset, so cash-out still asks for
	 * branch details first.
	 */
	static Member withCardOf(Member m, double balance) {
		synchronized (server.state) {
			m.realName = "张三";
			m.idCard = "110101199001011234";
			m.payPwd = "123456";
			m.cardNo = "6222020200001234567";
			m.bankCode = "01020000";
			m.bankName = "工商银行";
			m.balance = balance;
		}
		return m;
	}

	/** A record as the server keeps it: {dealtype, money, txt, dateline}. */
	static void addRecord(Member m, int dealtype, double money, String txt) throws Exception {
		synchronized (server.state) {
			m.records.add(new JSONObject().put("dealtype", dealtype).put("money", money).put("txt", txt)
					.put("dateline", "2026-12-01 10:00:00"));
		}
	}

	/** A GET on the stand-in server, as the app sends it. */
	static JSONObject call(String path, Member m) throws Exception {
		// Sends the same `device` and `mid` query parameters the app uses, so the server treats
		// the call as coming from the logged-in app on the default device.
		URL url = new URL(server.url() + "api/" + path + "?device=" + DEVICE + "&mid=" + m.mid);
		try (InputStream in = url.openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/**
	 * Down, move and up share one timestamp at x = 10, and y moves from 0 to `dy`, so a negative
	 * `dy` drags upward by that many pixels.
	 */
	static void drag(View v, float dy) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, dy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, dy, 0));
	}

	@Test
	public void branchDetailsArePickedFromTheDatabaseAndSaved() {
		Member m = withCard(0);
		BankInfo bank = new BankInfo(m.cardNo, m.bankName, m.bankCode, "", "50000", "500000", "50000", "AG1");
		KaiHuBankInfoActivity a = Robolectric
				.buildActivity(KaiHuBankInfoActivity.class, new Intent().putExtra("bank_info", bank)).setup().get();
		// Shows the last four digits of the card number "6222020200001234567".
		assertEquals("尾号 4567", ((TextView) a.findViewById(R.id.textView_card)).getText().toString());

		a.findViewById(R.id.save_bankinfo).performClick();
		assertEquals("请输入开户行信息", toast());

		a.findViewById(R.id.bankinfo_line1).performClick();
		PopupWindow pop = popup();
		assertTrue(pop.isShowing());
		View content = pop.getContentView();
		// One wheel row is 40 dp converted to pixels, so `-3 * item` moves the province wheel
		// three rows up and `-item` moves the city wheel one row.
		float item = 40 * a.getResources().getDisplayMetrics().density;
		drag(content.findViewById(R.id.province_pv), -3 * item); // 北京市, 上海市, 江苏省, 浙江省
		drag(content.findViewById(R.id.city_pv), -item); // 杭州市, 宁波市
		// Runs the pending main-looper work so the picked city is written to `get_shi` before it
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("宁波市", ((TextView) content.findViewById(R.id.get_shi)).getText().toString());
		content.findViewById(R.id.Select_City_Ok).performClick();
		assertEquals("浙江省  宁波市", ((TextView) a.findViewById(R.id.bank_cityinfo)).getText().toString());

		((EditText) a.findViewById(R.id.bank_kaihuhang)).setText("中国工商银行宁波分行");
		a.findViewById(R.id.save_bankinfo).performClick();
		waitFor(() -> "成功!".equals(toast()));
		assertEquals("中国工商银行宁波分行", m.branchName);
		// The saved province and city codes come from the region picked on the wheels, not from
		// any text typed.
		assertEquals("330000", m.provinceCode);
		assertEquals("330200", m.cityCode);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(a.isFinishing());
	}

	@Test
	public void cashOutShowsTheFeeWhileTypingAndLowersTheBalance() throws Exception {
		Member m = withCard(2000);
		m.branchName = "中国工商银行宁波分行";
		addRecord(m, 1, 2000, "充值");
		// The cash-out screen gets the same `checkCashout` and `getAllInfo` replies the app would
		// fetch, parsed by the app's own parsers.
		CheckCashOutModel cashOut = GsonUtils.gson.fromJson(call("Llpay/checkCashout", m).getString("data"),
				CheckCashOutModel.class);
		Intent intent = new Intent().putExtra("member_info", MemberGetAllInfoParser.getAllInfo(call("Member/getAllInfo", m)))
				.putExtra("cashout_info", cashOut);
		TiXianActivity a = Robolectric.buildActivity(TiXianActivity.class, intent).setup().get();
		TextView fee = (TextView) a.findViewById(R.id.shouxufei_money);
		TextView received = (TextView) a.findViewById(R.id.shijidaozhang_money);
		EditText amount = (EditText) a.findViewById(R.id.tixian_money);
		assertEquals("2000.00", ((TextView) a.findViewById(R.id.allMoney)).getText().toString());

		a.findViewById(R.id.tixian_donebtn).performClick();
		assertEquals("提现金额不能为空", toast());

		amount.setText("100"); // 0.5% is below 1 yuan: 1 yuan, plus 2 yuan under 500
		assertEquals("3.0元", fee.getText().toString());
		// Received is the amount less the fee: 100 − 3 = 97.
		assertEquals("97.0元", received.getText().toString());
		amount.setText("1000"); // 0.5%
		assertEquals("5.0元", fee.getText().toString());
		assertEquals("995.0元", received.getText().toString());
		amount.setText("2000"); // the whole balance: the fee lies inside the amount

		a.findViewById(R.id.tixian_donebtn).performClick();
		// 2000 × 0.5% gives the 10.0 fee shown in the dialog title.
		assertEquals("提现2000.0元 手续费10.0元", a.title_tv.getText().toString());
		EditText pwd = (EditText) a.payDialog.findViewById(R.id.pay_pwd);
		Button sure = (Button) a.payDialog.findViewById(R.id.sure_pay);
		// Five digits are rejected on the screen; the six-digit wrong password goes to the server
		// and leaves the balance unchanged.
		pwd.setText("12345");
		sure.performClick();
		assertEquals("请输入正确的支付密码!", toast());
		pwd.setText("654321");
		sure.performClick();
		waitFor(() -> "支付密码错误!".equals(toast()));
		assertEquals(2000, m.balance, 0.001);

		a.findViewById(R.id.tixian_donebtn).performClick();
		pwd.setText("123456");
		sure.performClick();
		waitFor(() -> "提现成功!".equals(toast()));
		assertFalse(server.queries.get("Llpay/cashOut").contains("paypwd"));
		assertEquals(0, m.balance, 0.001);
		// Index 0 is the recharge seeded above, so index 1 is the new cash-out record.
		assertEquals("4", m.records.get(1).optString("dealtype"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertTrue(a.isFinishing());
	}

	@Test
	public void accountHistoryListsAllThenEachKindAndEndsLoadingMore() throws Exception {
		Member m = withCard(0);
		// Nine recharges plus three more records make twelve, so the first page of ten leaves two
		// for the second load.
		for (int i = 0; i < 9; i++) {
			addRecord(m, 1, 100 + i, "充值");
		}
		addRecord(m, 2, 500, "投资 月月盈");
		addRecord(m, 3, 510, "回款 月月盈");
		addRecord(m, 4, 200, "提现");
		AccountMingxiActivity a = Robolectric.buildActivity(AccountMingxiActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.accountdetail_xlistview);
		waitFor(() -> a.dealList.size() == 10);
		// Row 0 shows the record added last, so the list is newest first.
		assertEquals("提现", label(a, 0));

		// The footer is the last list entry; its first child is the view that loads the next page.
		View footer = ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0);
		footer.performClick();
		waitFor(() -> a.dealList.size() == 12);
		footer.performClick();
		waitFor(() -> "无更多记录!".equals(toast()));
		assertEquals(View.GONE, footer.getVisibility());

		int[] items = { R.id.tv_touzi, R.id.tv_huikuan, R.id.tv_tixian, R.id.tv_chongzhi };
		String[] kinds = { "投资", "回款", "提现", "充值" };
		int[] counts = { 1, 1, 1, 9 };
		for (int i = 0; i < items.length; i++) {
			a.findViewById(R.id.TextView_fenlei).performClick();
			popup().getContentView().findViewById(items[i]).performClick();
			assertEquals(kinds[i], ((TextView) a.findViewById(R.id.TextView_fenlei)).getText().toString());
			final int n = counts[i];
			waitFor(() -> a.dealList.size() == n);
			for (int row = 0; row < n; row++) {
				assertEquals(kinds[i], label(a, row));
			}
		}
		m.records.clear(); // a kind with no records empties the list
		ShadowToast.reset();
		a.findViewById(R.id.TextView_fenlei).performClick();
		popup().getContentView().findViewById(R.id.tv_touzi).performClick();
		waitFor(() -> "无更多记录!".equals(toast()));
		// Only the header and footer remain, so the rows of the previous filter were removed.
		assertEquals(2, list.getChildCount()); // the header and footer, no stale row
	}

	/** The kind label the list shows in a row. */
	static String label(AccountMingxiActivity a, int row) {
		ListView list = (ListView) a.findViewById(R.id.accountdetail_xlistview);
		// Builds a fresh row through the adapter instead of reading a visible child, so rows
		// outside the screen can be checked too.
		View v = a.adapter.getView(row, null, list);
		return ((TextView) v.findViewById(R.id.tv_touzi)).getText().toString();
	}

	/** Waits for the next screen the activity starts. */
	static Intent next(Activity a) {
		// A one-item array lets the lambda keep the intent. `getNextStartedActivity` removes what
		// it returns, so the intent found while polling must be kept and not fetched again.
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null);
		return started[0];
	}

	static String dialogText() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Null until any alert dialog has been shown.
		return d == null ? null : shadowOf(d).getMessage().toString();
	}

	@Test
	public void rechargeEntryRoutesByAccountState() {
		Member m = loggedIn();
		ChongzhiActivity a = Robolectric.buildActivity(ChongzhiActivity.class).setup().get();
		a.findViewById(R.id.button_chongzhi).performClick();
		// A member with no real name is sent to identity verification before any amount is
		// checked.
		assertEquals(ShimingRenzhengActivity.class.getName(), next(a).getComponent().getClassName());

		m.realName = "张三";
		m.idCard = "110101199001011234";
		m.payPwd = "123456";
		EditText amount = (EditText) a.findViewById(R.id.editText_chongzhijine);
		amount.setText("99.5");
		a.findViewById(R.id.button_chongzhi).performClick();
		waitFor(() -> "充值金额不能小于100.".equals(toast()));
		amount.setText("200");
		a.findViewById(R.id.button_chongzhi).performClick();
		Intent bind = next(a);
		assertEquals("您尚未绑定银行卡!", toast());
		assertEquals(BangdingActivity.class.getName(), bind.getComponent().getClassName());
		// The typed amount is passed on to card binding so it can carry on into the recharge.
		assertEquals("200", bind.getStringExtra("chongzhibangka"));

		withCardOf(m, 0);
		a.findViewById(R.id.button_chongzhi).performClick();
		Intent recharge = next(a);
		assertEquals(ChongzhiNextActivity.class.getName(), recharge.getComponent().getClassName());
		// With a bound card the entry screen closes and hands over to the next recharge screen
		// with code "2".
		assertEquals("2", recharge.getStringExtra("chongzhicode"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void rechargeToTheBoundCardIsCreditedWhenThePaymentServiceNotifies() throws Exception {
		Member m = withCard(80);
		ChongzhiActivity entry = Robolectric.buildActivity(ChongzhiActivity.class).setup().get();
		entry.findViewById(R.id.button_chongzhi).performClick();
		ChongzhiNextActivity a = Robolectric.buildActivity(ChongzhiNextActivity.class, next(entry)).setup().get();
		assertEquals("单日限额5万元", ((TextView) a.findViewById(R.id.tv_danri)).getText().toString());
		assertEquals("单笔最高限额5万元", ((TextView) a.findViewById(R.id.tv_danbi)).getText().toString());
		// Shows the 80 balance from `withCard(80)`.
		assertEquals("80.00", ((TextView) a.findViewById(R.id.textView3)).getText().toString());
		EditText amount = (EditText) a.findViewById(R.id.editText_chongzhijine);
		Button pay = (Button) a.findViewById(R.id.button_chongzhi);

		amount.setText("60000");
		pay.performClick();
		// The check uses the 50000 single-payment limit from the bound card's bank details.
		assertEquals("充值金额不能小于100,且不能大于5万", toast());

		amount.setText("1000");
		pay.performClick(); // the payer answers "not paid"
		waitFor(() -> "用户中途取消支付，交易状态码:1006".equals(dialogText()));
		assertEquals("下一步", pay.getText().toString());

		// Sets the payer to answer success; the `finally` puts back null so later tests get the
		// "not paid" answer again.
		MobileSecurePayer.testAnswer = "{\"ret_code\":\"0000\",\"ret_msg\":\"交易成功\",\"result_pay\":\"SUCCESS\"}";
		try {
			pay.performClick();
			waitFor(() -> a.isFinishing());
		} finally {
			MobileSecurePayer.testAnswer = null;
		}
		assertEquals("支付成功，交易状态码：0000", dialogText());
		// A successful payment alone does not credit the balance; only the notify call below does.
		assertEquals(80, m.balance, 0.001);

		JSONObject order = null; // the payment service calls the paid order's notify_url
		synchronized (server.state) {
			for (JSONObject o : server.state.orders.values()) {
				// Picks this member's unpaid 1000 order, the one the successful payment just made.
				if (o.getString("mid").equals(m.mid) && o.getDouble("amount") == 1000 && !o.getBoolean("paid")) {
					order = o;
				}
			}
		}
		new URL(server.url() + "api/Llpay/notify?no_order=" + order.getString("no_order") + "&result_pay=SUCCESS")
				.openStream().close();
		// 80 + 1000 = 1080 once the notify call marks the order paid.
		assertEquals(1080, m.balance, 0.001);
	}

	/** The recharge screen for the member's card, with these bank limits. */
	static ChongzhiNextActivity recharge(Member m, String daypay, String singopay) {
		// `daypay` and `singopay` go into the day-limit and single-payment-limit slots of
		// `BankInfo`, and the auth info carries the "80.00" balance text.
		Intent i = new Intent().putExtra("cardtype", UserCardType.AuthBingCard).putExtra("chongzhicode", "2")
				.putExtra("bank", new BankInfo(m.cardNo, m.bankName, m.bankCode, "", daypay, "", singopay, ""))
				.putExtra("auth", new AuthInfo(m.realName, m.idCard, "80.00"));
		return Robolectric.buildActivity(ChongzhiNextActivity.class, i).setup().get();
	}

	@Test
	public void rechargeLimitsBelowTenThousandOrEmptyShowAndCheckRight() {
		Member m = withCard(80);
		ChongzhiNextActivity a = recharge(m, "20000", "5000");
		assertEquals("单日限额2万元", ((TextView) a.findViewById(R.id.tv_danri)).getText().toString());
		// Limits of ten thousand or more are shown in 万 (20000 becomes 2万), while 5000 is shown as
		// it is.
		assertEquals("单笔最高限额5000元", ((TextView) a.findViewById(R.id.tv_danbi)).getText().toString());
		((EditText) a.findViewById(R.id.editText_chongzhijine)).setText("6000");
		a.findViewById(R.id.button_chongzhi).performClick();
		assertEquals("充值金额不能小于100,且不能大于5000", toast());

		a = recharge(m, "50000", ""); // no single-payment limit
		((EditText) a.findViewById(R.id.editText_chongzhijine)).setText("1000");
		a.findViewById(R.id.button_chongzhi).performClick(); // the payer answers "not paid"
		waitFor(() -> "用户中途取消支付，交易状态码:1006".equals(dialogText()));
	}

	@Test
	public void totalAssetsShowsTheFiguresAndRoutesByCardState() throws Exception {
		Member m = withCard(1000);
		// An open investment of 5000 with 150 gain, to be added into the total.
		m.investments.add(new JSONObject().put("money", "5000.00").put("status", "0").put("gain", "150.00"));
		ActivityController<MyAccountAllMoneyActivity> c = Robolectric.buildActivity(MyAccountAllMoneyActivity.class,
				new Intent().putExtra("memberInfo", MemberGetAllInfoParser.getAllInfo(call("Member/getAllInfo", m))))
				.setup();
		MyAccountAllMoneyActivity a = c.get();
		// 1000 balance + 5000 invested + 150 gain = 6150, shown with a thousands separator.
		assertEquals("6,150.00", ((TextView) a.findViewById(R.id.textView_allaccounts_number)).getText().toString());
		assertEquals("1,000.00元", ((TextView) a.findViewById(R.id.textview_keyongyue_n)).getText().toString());
		assertEquals("5,000.00元", ((TextView) a.findViewById(R.id.TextView_daishoujine_n)).getText().toString());
		assertEquals("0.00元", ((TextView) a.findViewById(R.id.TextView_tixiandongjinjine_n)).getText().toString());
		// The card state arrives from a separate request after the screen opens, so the clicks
		// wait for it.
		waitFor(() -> a.myCardType == UserCardType.AuthBingCard);

		a.findViewById(R.id.RL_allmoney_chongzhi).performClick();
		Intent recharge = next(a);
		assertEquals(ChongzhiNextActivity.class.getName(), recharge.getComponent().getClassName());
		assertEquals("2", recharge.getStringExtra("chongzhicode"));
		a.findViewById(R.id.RL_allmoney_tixian).performClick(); // no branch details yet
		Intent branch = next(a);
		assertEquals(KaiHuBankInfoActivity.class.getName(), branch.getComponent().getClassName());
		assertEquals(m.cardNo, ((BankInfo) branch.getSerializableExtra("bank_info")).getAccount());
		m.branchName = "中国工商银行宁波分行";
		a.findViewById(R.id.RL_allmoney_tixian).performClick();
		Intent cashOut = next(a);
		assertEquals(TiXianActivity.class.getName(), cashOut.getComponent().getClassName());
		// The offer carries the 1000 balance as the amount free to cash out.
		assertEquals("1000.00", ((CheckCashOutModel) cashOut.getSerializableExtra("cashout_info")).getFree());

		m.cardNo = null; // without a card: recharge asks for the amount first, cash-out binds a card
		// Pausing and resuming makes the screen fetch the card state again, now without a card.
		c.pause().resume();
		waitFor(() -> a.myCardType == UserCardType.AuthNoBindCard);
		a.findViewById(R.id.RL_allmoney_chongzhi).performClick();
		assertEquals(ChongzhiActivity.class.getName(), next(a).getComponent().getClassName());
		a.findViewById(R.id.RL_allmoney_tixian).performClick();
		assertEquals(BangdingActivity.class.getName(), next(a).getComponent().getClassName());
		assertEquals("请绑定银行卡之后再次提现!", toast());
		bareBroadcastKeepsOpen("com.example.tixiandone", a);
	}
}
