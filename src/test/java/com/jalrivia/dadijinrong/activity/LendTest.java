/*
 * Covers the newer lending flow: the detail screen of a lend product, the routing of an order to
 * whichever setup step is missing, the pay screen with its password dialog and red packets, the
 * member's investment and red packet lists, and the calculator. The helpers detail(), order(),
 * payScreen() and pay() are meant to be used in that order, with started() taking the intent of
 * each screen an action opens. started() stores the intent in the static field next, the one piece
 * of state shared across helpers. Seed products edited for a test are set back in a finally block
 * so later tests see the same data.
 */
package com.jalrivia.dadijinrong.activity;

import static com.jalrivia.dadijinrong.activity.InvestTest.investor;
import static com.jalrivia.dadijinrong.activity.InvestTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrivia.dadijinrong.server.Member;
import com.sc.ycb.dadijinrong.model.ChuJiModle;
import com.sc.ycb.dadijinrong.model.DaiZhiFuModel;
import com.sc.ycb.dadijinrong.model.HongbaoModel;
import com.sc.ycb.dadijinrong.model.MemberProductModel;
import com.sc.ycb.dadijinrong.utils.GsonUtils;
import com.sc.ycb.dadijinrong.view.adapter.MyProductAdapter;
import com.sc.ycb.dadijinrong.view.wheelview.WheelView;
import com.sc.ycb.dadijinrong.view.xListView.XListView;

public class LendTest extends AppTestBase {
	/**
	 * Written inside the waitFor lambda in started(), since a lambda cannot assign a local
	 * variable.
	 */
	private static Intent next;

	/** The rows a list shows, without its header and footer. */
	private static int rows(ListView list) {
		// -1 while the list has no adapter; otherwise the adapter must be a HeaderViewListAdapter,
		// as it is for lists with a header or footer, or the cast throws.
		return list.getAdapter() == null ? -1 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** Picks an entry of the popup the calculator shows. */
	private static void choose(CalculatorActivity a, int from, int id) {
		// The first click opens the popup, which is then the application's latest popup window;
		// the second clicks the entry with that id in it.
		a.findViewById(from).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id)
				.performClick();
	}

	private static Intent started(Activity a) {
		// getNextStartedActivity removes the intent it returns, so each started intent is seen by
		// one call only.
		waitFor(() -> (next = shadowOf(a).getNextStartedActivity()) != null);
		return next;
	}

	/**
	 * Adds an unspent packet (status 1) to the member and returns its JSON so a test can add
	 * fields such as expire or check its status after paying.
	 */
	private static JSONObject bonus(Member m, String id, String money, String category, String min) throws Exception {
		JSONObject b = new JSONObject().put("id", id).put("name", "出借红包").put("money", money).put("percent", "100")
				.put("status", "1").put("category", category).put("min", min);
		m.bonuses.add(b);
		return b;
	}

	private static New_ProductDetailNewActivity detail(String pcId, String money) {
		// Opens 鼎富金 as a lend product (TYPE CJ); money, when given, prefills the amount field.
		Intent i = new Intent().putExtra("pc_id", pcId).putExtra("pname", "鼎富金").putExtra("TYPE", "CJ");
		New_ProductDetailNewActivity a = Robolectric
				.buildActivity(New_ProductDetailNewActivity.class, money == null ? i : i.putExtra("money", money))
				.setup().get();
		// The start-date label begins with 最快 only once the server's reply is shown, so the wait
		// marks the screen as loaded.
		waitFor(() -> text(a, R.id.zhaiquan_qixiri_text).startsWith("最快"));
		return a;
	}

	/** Orders 1000 of 鼎富金 from its detail screen; the started screen's intent. */
	private static Intent order() {
		// Returns the intent of whatever screen the tap starts, which is a setup or recharge
		// screen when the member is not ready to invest.
		New_ProductDetailNewActivity a = detail("41", "1000");
		a.findViewById(R.id.product_detail_lijitouzi).performClick();
		return started(a);
	}

	private static ActivityController<New_LiJiTouZiActivity> payScreen(Intent order) {
		// Builds the pay screen straight from the order intent, without going through the activity
		// that sent it.
		return Robolectric.buildActivity(New_LiJiTouZiActivity.class, order).setup();
	}

	/** Pays on the pay screen with the password; the toast or the started screen shows the answer. */
	private static void pay(New_LiJiTouZiActivity a, String pwd) {
		// touzi_next opens the password dialog, which is then the latest dialog, for both the text
		// entry and the confirm click.
		a.findViewById(R.id.touzi_next).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.pay_pwd)).setText(pwd);
		ShadowDialog.getLatestDialog().findViewById(R.id.sure_pay).performClick();
	}

	@Test
	public void detailShowsTheProductAndSoldOut() throws Exception {
		New_ProductDetailNewActivity a = detail("41", null);
		assertEquals("12个月", text(a, R.id.zhaiquan_fengbiqi_text));
		assertEquals("100", text(a, R.id.zhaiquan_touZiMoney_text));
		assertEquals("立即投资", text(a, R.id.product_detail_lijitouzi));
		// The product at index 3 is the one opened here as pc_id 44; its amount is changed for the
		// test and set back to 100000 in finally.
		JSONObject p = server.state.seed.getJSONArray("lendProducts").getJSONObject(3);
		p.put("allamount", "0");
		try {
			assertEquals("已售罄", text(detail("44", "0"), R.id.product_detail_lijitouzi));
			// no more left than the minimum: − fills in the remainder, which invest then takes
			p.put("allamount", "100");
			New_ProductDetailNewActivity a100 = detail("44", "0");
			((EditText) a100.findViewById(R.id.zhaiquan_touZiMoney_text)).setText("200");
			a100.findViewById(R.id.jian_invest_money).performClick();
			assertEquals("100", text(a100, R.id.zhaiquan_touZiMoney_text));
			a100.findViewById(R.id.product_detail_lijitouzi).performClick();
			// Nobody is logged in, so the invest tap opening the login screen shows it got past
			// the amount checks.
			assertEquals(DengluAndZhuceActivity.class.getName(), started(a100).getComponent().getClassName());
		} finally {
			p.put("allamount", "100000");
		}
	}

	@Test
	public void unknownProductLeavesTheDetailEmpty() {
		InvestTest.unknownProductKeepsButtonsQuiet(Robolectric.buildActivity(New_ProductDetailNewActivity.class,
				new Intent().putExtra("pc_id", "99").putExtra("pname", "鼎富金").putExtra("TYPE", "CJ")).setup().get());
	}

	@Test
	public void orderRoutesEachRefusalToItsScreenThenOpensTheOrder() {
		Member m = loggedIn();
		m.idCard = "110101199001011234";
		m.bankName = "工商银行";
		m.bankCode = "01020000";
		// Each entry pairs the screen an order is sent to with the change that clears that
		// refusal, in the order the checks are met: real name, pay password, card, branch, then a
		// balance of 5000 for the 1000 ordered.
		Object[][] steps = { { ShimingRenzhengActivity.class, (Runnable) () -> m.realName = "张三" },
				{ ZhifuActivity.class, (Runnable) () -> m.payPwd = "123456" },
				{ BangdingActivity.class, (Runnable) () -> m.cardNo = "6222000000000001" },
				{ KaiHuBankInfoActivity.class, (Runnable) () -> m.branchName = "北京分行" },
				{ ChongzhiNextActivity.class, (Runnable) () -> m.balance = 5000 } };
		for (Object[] step : steps) {
			assertEquals(((Class<?>) step[0]).getName(), order().getComponent().getClassName());
			((Runnable) step[1]).run();
		}
		Intent i = order();
		assertEquals(New_LiJiTouZiActivity.class.getName(), i.getComponent().getClassName());
		// The order screen gets the amount with two decimals and the product's pc_id under ppc_id;
		// the placed order is stored with status 2, which becomes 0 once paid.
		assertEquals("1000.00", i.getStringExtra("amount"));
		assertEquals("41", i.getStringExtra("ppc_id"));
		assertEquals("2", m.investments.get(0).optString("status"));
	}

	@Test
	public void orderFromAnotherDeviceShowsTheSessionDialog() {
		Member m = investor(100000);
		// A device unlike the one the app reports makes the order fail with the session dialog,
		// recognised by its bt_sure button.
		m.device = "other";
		New_ProductDetailNewActivity a = detail("41", "1000");
		a.findViewById(R.id.product_detail_lijitouzi).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure) != null);
	}

	@Test
	public void chosenRedPacketIsUsableOnlyAndSpentOnPay() throws Exception {
		Member m = investor(100000);
		// For an order of 1000: b1 has a minimum of 100 and suits any product, b2 is for product
		// 41 but needs 5000, and b0 expired a minute ago and is not listed.
		JSONObject usable = bonus(m, "b1", "20", "", "100");
		bonus(m, "b2", "50", "41", "5000");
		bonus(m, "b0", "80", "", "100").put("expire", System.currentTimeMillis() / 1000 - 60); // not offered
		ActivityController<New_LiJiTouZiActivity> c = payScreen(order());
		c.get().findViewById(R.id.rl_hongbao).performClick();
		Intent pick = started(c.get());
		New_SelectHongBaoActivity s = Robolectric.buildActivity(New_SelectHongBaoActivity.class, pick).setup().get();
		ListView list = ((PullToRefreshListView) s.findViewById(R.id.hongbaoselect_list)).getRefreshableView();
		// Two rows, b1 and b2; position 0 is the header, so b1 is at 1 and b2 at 2.
		waitFor(() -> rows(list) == 2);
		list.performItemClick(null, 2, 0);
		// Tapping b2, whose minimum is above the order, leaves the picker open; tapping b1 closes
		// it with Result_CODE and the packet as bouns.
		assertFalse(s.isFinishing());
		list.performItemClick(null, 1, 0);
		assertEquals(New_LiJiTouZiActivity.Result_CODE, shadowOf(s).getResultCode());
		Intent result = shadowOf(s).getResultIntent();
		assertEquals("b1", ((HongbaoModel) result.getSerializableExtra("bouns")).getUb_id());
		shadowOf(c.get()).receiveResult(pick, New_LiJiTouZiActivity.Result_CODE, result);
		c.pause().resume();
		assertEquals("20元", text(c.get(), R.id.tv_hongbao));
		pay(c.get(), "123456");
		started(c.get());
		assertEquals("2", usable.getString("status"));
		// The packet is spent, and the balance ends 20 above a plain 1000 payment: 100000 - 1000 +
		// 20.
		assertEquals(100000 - 1000 + 20, m.balance, 0.001);
	}

	@Test
	public void termsCheckboxGatesPaying() {
		investor(100000);
		New_LiJiTouZiActivity a = payScreen(order()).get();
		View next = a.findViewById(R.id.touzi_next);
		// The first tap unchecks the terms and makes the pay button unclickable; the second checks
		// them again.
		a.findViewById(R.id.cb_chujie_lv).performClick();
		assertFalse(next.isClickable());
		a.findViewById(R.id.cb_chujie_lv).performClick();
		assertTrue(next.isClickable());
	}

	/** The pay screen of an order of the amount, opened straight from its extras. */
	private static New_LiJiTouZiActivity payScreen(String amount, String customerId) {
		// An order typed in by hand with a zero balance, for tests of the pay dialog alone.
		return payScreen(new Intent().putExtra("amount", amount).putExtra("balance", "0.00")
				.putExtra("customer_id", customerId)).get();
	}

	@Test
	public void payDialogShowsATenMillionAmountInFull() {
		// The dialog shows the ten-million amount with its two decimals as passed, followed by 元.
		New_LiJiTouZiActivity a = payScreen("10000000.00", "C1");
		a.findViewById(R.id.touzi_next).performClick();
		assertEquals("10000000.00元", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.paypwd_product))
				.getText().toString());
	}

	@Test
	public void uncheckedSignatureConsentKeepsConfirmOffWhenTheDialogOpensAgain() {
		New_LiJiTouZiActivity a = payScreen("1000.00", "");
		a.findViewById(R.id.touzi_next).performClick();
		// Unticking the consent, cancelling and reopening the dialog must leave confirm
		// unclickable rather than reset it.
		ShadowDialog.getLatestDialog().findViewById(R.id.chkItem).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel_pay).performClick();
		a.findViewById(R.id.touzi_next).performClick();
		assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.sure_pay).isClickable());
	}

	@Test
	public void payWithPayPasswordOpensSuccess() {
		Member m = investor(100000);
		New_LiJiTouZiActivity a = payScreen(order()).get();
		bareBroadcastKeepsOpen("com.example.investdone", a, detail("41", "1000"));
		// A password that is too short is refused with a toast while the dialog keeps the consent
		// box and the amount.
		pay(a, "123");
		assertEquals("请输入正确的支付密码!", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.chkItem).getVisibility());
		assertEquals("1000.00元", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.paypwd_product))
				.getText().toString());
		pay(a, "654321");
		waitFor(() -> "支付密码错误!".equals(ShadowToast.getTextOfLatestToast()));
		pay(a, "123456");
		Intent i = started(a);
		// The recorded query of the pay call must not carry the pay password field.
		assertFalse(server.queries.get("products/pay").contains("paypwd"));
		// The success screen is started with TYPE new and shows the paid amount; the order's
		// status becomes 0 and 100000 - 1000 = 99000 is left.
		assertEquals("new", i.getStringExtra("TYPE"));
		InvestmentSuccessActivity done = Robolectric.buildActivity(InvestmentSuccessActivity.class, i).setup().get();
		assertEquals("1000.00元", text(done, R.id.tv_touzhi));
		assertEquals("0", m.investments.get(0).optString("status"));
		assertEquals(99000, m.balance, 0.001);
		// the e-signature is authorised now: the next order asks no more
		payScreen(order()).get().findViewById(R.id.touzi_next).performClick();
		assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.chkItem).getVisibility());
	}

	@Test
	public void myInvestmentsTabsOpenDetailAndPayPending() {
		Member m = investor(100000);
		New_LiJiTouZiActivity first = payScreen(order()).get();
		// The first order is paid and the second left unpaid, so the 待回款 tab lists one row and the
		// 待支付 tab one.
		pay(first, "123456");
		started(first);
		order();
		MyProductsActivity a = Robolectric.buildActivity(MyProductsActivity.class).setup().get();
		XListView list = (XListView) a.findViewById(R.id.myproduct_xlistview);
		waitFor(() -> rows(list) == 1);
		// Position 1, since the list's header is at 0; the detail is opened with the paid
		// investment's id.
		list.performItemClick(null, 1, 0);
		Intent detail = started(a);
		assertEquals(MyProductYueXiXiangqingActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(m.investments.get(0).optString("id"), detail.getStringExtra("IID"));
		Activity look = Robolectric.buildActivity(MyProductYueXiXiangqingActivity.class, detail).setup().get();
		waitFor(() -> text(look, R.id.tv_name).equals("鼎富金"));
		// The 已回款 tab has nothing, which shows as a toast.
		a.findViewById(R.id.TextView_yihuikuan).performClick();
		waitFor(() -> "无更多已回款信息!".equals(ShadowToast.getTextOfLatestToast()));
		a.findViewById(R.id.TextView_daizhifu).performClick();
		waitFor(() -> list.getAdapter().getItem(1) instanceof DaiZhiFuModel);
		// Tapping a 待支付 row itself opens nothing; only its bt_gopay button starts the pay screen,
		// with the unpaid order's id as i_id.
		list.performItemClick(null, 1, 0);
		assertNull(shadowOf(a).getNextStartedActivity());
		View row = list.getAdapter().getView(1, null, list);
		row.findViewById(R.id.bt_gopay).performClick();
		Intent payIntent = started(a);
		assertEquals(m.investments.get(1).optString("id"), payIntent.getStringExtra("i_id"));
		// back to 待回款: until its reply comes, a tap on a shown 待支付 row opens nothing
		a.findViewById(R.id.TextView_daihuikuan).performClick();
		list.performItemClick(null, 1, 0);
		assertNull(shadowOf(a).getNextStartedActivity());
		New_LiJiTouZiActivity p = payScreen(payIntent).get();
		p.findViewById(R.id.tv_two).performClick();
		// tv_two opens the agreement page, whose URL is passed as loan_look.
		assertEquals(server.url() + "api/products/agreement", started(p).getStringExtra("loan_look"));
		pay(p, "123456");
		started(p);
		assertEquals("0", m.investments.get(1).optString("status"));
	}

	@Test
	public void myInvestmentRowsShowTheExactProfitAndANullDescription() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// Profit is income less the amount: 10050.55 - 10000.00 shows exactly 50.55, with no extra
		// digits.
		DaiZhiFuModel d = GsonUtils.gson.fromJson("{pname:'鼎富金',income:'10050.55',monetary:'10000.00'}", DaiZhiFuModel.class);
		View row = new MyProductAdapter(a, java.util.Arrays.asList(d), 2, " ").getView(0, null, null);
		assertEquals("50.55", ((TextView) row.findViewById(R.id.myproduct_tv1)).getText().toString());
		// A null desc shows as an empty string, not the word null.
		MemberProductModel p = GsonUtils.gson.fromJson("{pname:'鼎富金',type:'new',desc:null}", MemberProductModel.class);
		row = new MyProductAdapter(a, java.util.Arrays.asList(p), 0).getView(0, null, null);
		assertEquals("", ((TextView) row.findViewById(R.id.tv_decs)).getText().toString());
	}

	@Test
	public void myInvestmentsIgnoreTheReplyOfATabLeftBeforeItCame() throws Exception {
		investor(100000);
		order(); // one 待支付 order, nothing paid
		// Only create() runs, so the first tab's request is sent before the tab switch.
		MyProductsActivity a = Robolectric.buildActivity(MyProductsActivity.class).create().get();
		Thread.sleep(300); // 待回款's (empty) reply comes in, not yet read
		a.findViewById(R.id.TextView_daizhifu).performClick();
		XListView list = (XListView) a.findViewById(R.id.myproduct_xlistview);
		waitFor(() -> rows(list) == 1);
		assertNull(ShadowToast.getTextOfLatestToast()); // no "无更多待支付信息!" from them
	}

	@Test
	public void myRedPacketsListsThePackets() throws Exception {
		Member m = investor(100000);
		// b3 is the only packet, so the list shows one row whose amount is 30.
		bonus(m, "b3", "30", "", "100");
		New_MyHongBaoActivity a = Robolectric.buildActivity(New_MyHongBaoActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.hongbaoselect_list)).getRefreshableView();
		waitFor(() -> rows(list) == 1);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("30", ((TextView) row.findViewById(R.id.tv_hongbao_m)).getText().toString());
		bonus(m, "b4", "40", "", "100");
		((PullToRefreshListView) a.findViewById(R.id.hongbaoselect_list)).setRefreshing();
		waitFor(() -> rows(list) == 2);
	}

	@Test
	public void redPacketTabSwitchedOfflineEmptiesTheList() throws Exception {
		bonus(investor(100000), "b5", "50", "", "100");
		MyHongBaoActivity a = Robolectric.buildActivity(MyHongBaoActivity.class).setup().get();
		XListView list = (XListView) a.findViewById(R.id.hongbao_xlistview);
		waitFor(() -> rows(list) == 1);
		// With no active network the tab switch cannot load, and the list must drop the old row.
		shadowOf((android.net.ConnectivityManager) a.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		a.findViewById(R.id.myHongBao_hadUsed).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, list.getChildCount()); // the header and footer, no stale row
	}

	private static CalculatorActivity calculator() throws Exception {
		// The seed lend products are turned into ChuJiModle objects through Gson and passed as the
		// list extra, the data the calculator reads.
		ArrayList<ChuJiModle> products = GsonUtils.gson.fromJson(
				server.state.seed.getJSONArray("lendProducts").toString(), new TypeToken<ArrayList<ChuJiModle>>() {
				}.getType());
		return Robolectric.buildActivity(CalculatorActivity.class, new Intent().putExtra("list", products)).setup()
				.get();
	}

	@Test
	public void calculatorShowsFixedRateProfitOfEachProduct() throws Exception {
		CalculatorActivity a = calculator();
		// The calculator starts on the product shown as tv_djf, so its 450.00 is shown before any
		// choice.
		assertEquals("450.00元", text(a, R.id.tv_huikuanshouyi));
		int[] ids = { R.id.tv_sjy, R.id.tv_jfy, R.id.tv_yfy, R.id.tv_djf };
		String[] profits = { "180.00", "85.00", "25.00", "450.00" };
		for (int i = 0; i < ids.length; i++) {
			// Each product gives its own profit for the same amount, while the single-order limits
			// stay 100-50000元.
			choose(a, R.id.rl_financial_products, ids[i]);
			assertEquals(profits[i], text(a, R.id.tv_huikuanshouyi));
			assertEquals("100-50000元", text(a, R.id.tv_danbi));
		}
		// The invest button opens the detail of product 41 with the amount 5000, which the detail
		// then shows in its field.
		a.findViewById(R.id.bt_qutouzhi).performClick();
		Intent i = started(a);
		assertEquals("41", i.getStringExtra("pc_id"));
		assertEquals("5000", i.getStringExtra("money"));
		New_ProductDetailNewActivity d = Robolectric.buildActivity(New_ProductDetailNewActivity.class, i).setup().get();
		waitFor(() -> text(d, R.id.zhaiquan_qixiri_text).startsWith("最快"));
		assertEquals("5000", text(d, R.id.zhaiquan_touZiMoney_text));
	}

	@Test
	public void calculatorRoundsAProfitOfManyDecimals() throws Exception {
		// The 29.17 fits 5000 at 7% for one month: 5000 * 0.07 / 12 = 29.1666…, rounded to two
		// decimals; at the usual 6% this product gives the 25.00 above.
		JSONObject p = server.state.seed.getJSONArray("lendProducts").getJSONObject(4);
		p.put("annualised", "7");
		try {
			CalculatorActivity a = calculator();
			choose(a, R.id.rl_financial_products, R.id.tv_yfy);
			assertEquals("29.17", text(a, R.id.tv_huikuanshouyi));
		} finally {
			p.put("annualised", "6");
		}
	}

	private static void pickDate(CalculatorActivity a, int year, int month, int day) {
		a.findViewById(R.id.rl_time).performClick();
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((WheelView) d.findViewById(R.id.year)).setCurrentItem(year - 1990);
		((WheelView) d.findViewById(R.id.month)).setCurrentItem(month - 1);
		((WheelView) d.findViewById(R.id.day)).setCurrentItem(day - 1);
		// Confirming the dialog then idling the main looper lets the date and schedule labels
		// update before they are read.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void calculatorMonthlySchedulePicksDatesAcrossTheYear() throws Exception {
		CalculatorActivity a = calculator();
		choose(a, R.id.rl_financial_products, R.id.tv_yyy);
		((EditText) a.findViewById(R.id.et_jiner)).setText("12000");
		// Picking a date recalculates the first interest start and the first repayment date of the
		// monthly schedule.
		pickDate(a, 2026, 12, 2);
		assertEquals("最快2026-12-03", text(a, R.id.tv_qixiri));
		assertEquals("2026-12-20", text(a, R.id.tv_riqi_1));
		pickDate(a, 2026, 12, 15);
		assertEquals("2026-12-15", text(a, R.id.tv_time));
		assertEquals("2027-1-6", text(a, R.id.tv_riqi_1));
		// The first and last interest amounts, 56.90 and 27.10, add up to the 84.00 of the second
		// row, and the last row adds the 12000 back: 12000 + 27.10 = 12027.10.
		assertEquals("56.90", text(a, R.id.tv_jine_1));
		assertEquals("84.00", text(a, R.id.tv_jine_2));
		assertEquals("2028-1-6", text(a, R.id.tv_riqi_13));
		assertEquals("12027.10", text(a, R.id.tv_jine_13));
		// with the amount cleared, picking a product or a date calculates nothing
		((EditText) a.findViewById(R.id.et_jiner)).setText("");
		choose(a, R.id.rl_financial_products, R.id.tv_yyy);
		pickDate(a, 2026, 12, 16);
		assertEquals("2026-12-16", text(a, R.id.tv_time));
		assertEquals("0.0", text(a, R.id.tv_yuqishouyi));
		// a Friday: interest starts on the Monday after the weekend
		pickDate(a, 2026, 12, 4);
		assertEquals("最快2026-12-07", text(a, R.id.tv_qixiri));
	}
}
