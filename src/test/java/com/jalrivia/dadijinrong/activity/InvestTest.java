/*
 * Drives the older invest flow end to end against the test server: a product detail screen, the
 * order screen, the pay screen, the success screen and the screens reached from it. The helpers
 * chain in order: investor() prepares the logged-in member, detail() opens and waits for a seed
 * product, order() types an amount and opens the order screen, and pay() works the password
 * dialog. The fields detail, order, orderScreen and zhaiquan hold the screens of the current flow
 * so later steps and assertions can reach them. Member data is changed while holding the
 * server.state lock.
 */
package com.jalrivia.dadijinrong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrivia.dadijinrong.server.Member;
import com.sc.ycb.dadijinrong.model.ProductRecordModel;
import com.sc.ycb.dadijinrong.model.SuccessModel;

public class InvestTest extends AppTestBase {
	ProductDetailNewActivity detail;
	LiJiTouZiActivity order;
	ActivityController<LiJiTouZiActivity> orderScreen;
	MyZhaiQuanActivity zhaiquan;

	/**
	 * Reads product i from the server's seed "products" array, so tests can compare screen text
	 * with the seed values.
	 */
	static JSONObject product(int i) throws Exception {
		return server.state.seed.getJSONArray("products").getJSONObject(i);
	}

	/** A logged-in member who may invest: verified, pay password 123456, a card with its branch, the balance. */
	static Member investor(double balance) {
		Member m = loggedIn();
		synchronized (server.state) {
			m.realName = "张三";
			m.idCard = "110101199001011234";
			m.payPwd = "123456";
			m.cardNo = "6222020200001234";
			m.bankName = "工商银行";
			m.bankCode = "01020000";
			m.branchName = "北京分行";
			m.balance = balance;
		}
		return m;
	}

	/**
	 * Throws ClassCastException if the view with that id is not a TextView, and
	 * NullPointerException if the activity has no such view.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The screen the activity started, checked and built. */
	static <T extends Activity> ActivityController<T> start(Activity from, Class<T> c) {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup();
	}

	static <T extends Activity> T next(Activity from, Class<T> c) {
		return start(from, c).get();
	}

	/** The product detail of the seed product i, once its data and progress are shown. */
	ProductDetailNewActivity detail(int i) throws Exception {
		JSONObject p = product(i);
		// Integer percentage sold, used as the sign that the screen has loaded; for example
		// allamount 1000 with remain_amount 940 gives 60 * 100 / 1000 = 6. allamount must not be 0
		// or the division throws.
		int all = p.getInt("allamount"), percent = (all - p.getInt("remain_amount")) * 100 / all;
		// The detail screen is opened with the product's pname under PRODUCT_ID plus its pc_id, as
		// the screen reads them.
		Intent intent = new Intent().putExtra("PRODUCT_ID", p.getString("pname")).putExtra("pc_id", p.getString("pc_id"));
		detail = Robolectric.buildActivity(ProductDetailNewActivity.class, intent).setup().get();
		// The progress label is filled only after the server answers, so matching it confirms the
		// product data is shown before any assertion.
		waitFor(() -> text(detail, R.id.youbiao_tv).equals(percent + "%"));
		return detail;
	}

	/** Detail of the first product, the amount typed, 立即投资. */
	LiJiTouZiActivity order(String amount) throws Exception {
		((EditText) detail(0).findViewById(R.id.zhaiquan_touZiMoney_text)).setText(amount);
		// Detail of seed product 0 is kept in the detail field; the click starts the order screen,
		// which start() verifies.
		detail.findViewById(R.id.product_detail_lijitouzi).performClick();
		// The controller is kept so a test can pause and resume the order screen after handing it
		// an activity result.
		orderScreen = start(detail, LiJiTouZiActivity.class);
		return order = orderScreen.get();
	}

	void pay(String pwd) {
		// Needs zhaiquan to be the open pay screen; the click shows the password dialog, which is
		// then the latest dialog.
		zhaiquan.findViewById(R.id.lijizhifu_button).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.pay_pwd)).setText(pwd);
		d.findViewById(R.id.sure_pay).performClick();
	}

	/** The whole flow for 1000 without a packet, up to the success screen. */
	InvestmentSuccessActivity invested() throws Exception {
		// Balance 5000 covers the 1000 ordered, so the flow goes straight to the pay screen and,
		// with the right password, to the success screen.
		investor(5000);
		order("1000").findViewById(R.id.bt_touzi).performClick();
		zhaiquan = next(order, MyZhaiQuanActivity.class);
		pay("123456");
		return next(zhaiquan, InvestmentSuccessActivity.class);
	}

	@Test
	public void detailShowsProductAndProgress() throws Exception {
		detail(0);
		// The return rate, term, name, issue and limits all come from seed product 0; the amount
		// field starts at the minimum, 100.
		assertEquals("6%", text(detail, R.id.detail_shouyi_context));
		assertEquals("1个月", text(detail, R.id.detail_qixian_context));
		assertEquals("月富盈", text(detail, R.id.zhaiquan_productname));
		assertEquals("1612期", text(detail, R.id.zhaiquan_productname_text));
		assertEquals("20万", text(detail, R.id.zhaiquan_totalEDu_text));
		assertEquals("￥100-50000", text(detail, R.id.zhaiquan_singleEDu_text));
		assertEquals("100", text(detail, R.id.zhaiquan_touZiMoney_text));
	}

	@Test
	public void expectedReturnFollowsTheAmount() throws Exception {
		EditText money = (EditText) detail(0).findViewById(R.id.zhaiquan_touZiMoney_text);
		money.setText("1000");
		// 1000 at 6% a year for 1 month: 1000 * 0.06 / 12 = 5.00. An empty field shows 0.0 instead
		// of failing.
		assertEquals("5.00", text(detail, R.id.zhaiquan_YuQiSouYi_text));
		money.setText("");
		assertEquals("0.0", text(detail, R.id.zhaiquan_YuQiSouYi_text));
	}

	@Test
	public void stepsOf100AndTheirLimits() throws Exception {
		EditText money = (EditText) detail(0).findViewById(R.id.zhaiquan_touZiMoney_text);
		// Each ± tap moves the amount by 100 within 100 to 50000: 100 becomes 200, back to 100,
		// and a second − at 100 only toasts.
		detail.findViewById(R.id.jia_invest_money).performClick();
		assertEquals("200", money.getText().toString());
		detail.findViewById(R.id.jian_invest_money).performClick();
		detail.findViewById(R.id.jian_invest_money).performClick();
		assertEquals("达到最低投资金额！", ShadowToast.getTextOfLatestToast());
		assertEquals("100", money.getText().toString());
		// An amount below 100, one not a multiple of 100, and one at the upper limit each get
		// their own toast instead of a step.
		money.setText("50");
		detail.findViewById(R.id.jia_invest_money).performClick();
		assertEquals("投资金额不能小于100元!", ShadowToast.getTextOfLatestToast());
		money.setText("150");
		detail.findViewById(R.id.jian_invest_money).performClick();
		assertEquals("投资金额必须是100的整数倍!", ShadowToast.getTextOfLatestToast());
		money.setText("50000");
		detail.findViewById(R.id.jia_invest_money).performClick();
		assertEquals("投资金额超出限额!", ShadowToast.getTextOfLatestToast());
		assertEquals("50000", money.getText().toString());
	}

	/** On a detail screen whose product the server does not know: an amount typed, invest and ± tapped, nothing opens. */
	static void unknownProductKeepsButtonsQuiet(Activity a) {
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		((EditText) a.findViewById(R.id.zhaiquan_touZiMoney_text)).setText("1000");
		for (int id : new int[] { R.id.product_detail_lijitouzi, R.id.jian_invest_money, R.id.jia_invest_money }) {
			View b = a.findViewById(id);
			if (b != null) {
				b.performClick();
			}
		}
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void unknownProductLeavesBothDetailScreensEmpty() {
		// The newer detail takes the product under PRODUCT_ID, the older one under productId; both
		// get an id the server has no product for.
		unknownProductKeepsButtonsQuiet(Robolectric.buildActivity(ProductDetailNewActivity.class,
				new Intent().putExtra("PRODUCT_ID", "NONE")).setup().get());
		unknownProductKeepsButtonsQuiet(Robolectric.buildActivity(ProductDetailActivity.class,
				new Intent().putExtra("productId", "NONE")).setup().get());
	}

	@Test
	public void fullProductShowsTheRecommendation() throws Exception {
		// Seed product 1 has no amount left, so the invest tap shows a recommendation dialog
		// instead of starting the order screen.
		detail(1).findViewById(R.id.product_detail_lijitouzi).performClick();
		Dialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("无可投额度，推荐您选投稳定盈-12，预期年化收益12.5%！", ((TextView) d.findViewById(R.id.tv_1)).getText());
		assertEquals(null, shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void investWithRedPacketAndPayWithThePayPassword() throws Exception {
		Member m = investor(5000);
		synchronized (server.state) {
			// Only b1 fits this order: its category 5 matches the PC_ID the picker is asked for,
			// b2 has category 2, and b3 has status 2, the status b1 itself gets once spent.
			m.bonuses.add(new JSONObject("{id:'b1',name:'新手红包',money:'20',percent:'5',status:'1',category:'5',txt:'满400可用'}"));
			m.bonuses.add(new JSONObject("{id:'b2',money:'50',percent:'5',status:'1',category:'2'}"));
			m.bonuses.add(new JSONObject("{id:'b3',money:'50',percent:'5',status:'2',category:''}"));
		}
		int remain = product(0).getInt("remain_amount");
		order("1000");
		assertEquals("月富盈 1612期", text(order, R.id.tv_product));
		assertEquals("1,000元", text(order, R.id.tv_money));

		order.findViewById(R.id.rl_hongbao).performClick();
		// Peeked rather than taken so next() can still check and build the picker from the same
		// intent.
		Intent asked = shadowOf(order).peekNextStartedActivity();
		assertEquals("5", asked.getStringExtra("PC_ID"));
		EnjoySelectHongBaoActivity picker = next(order, EnjoySelectHongBaoActivity.class);
		ListView list = (ListView) picker.findViewById(R.id.hongbao_listview);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0);
		// Tapping the row sets result code 1003; the result is passed back by hand because the
		// picker and the order screen are separate controllers.
		assertEquals(1003, shadowOf(picker).getResultCode());
		shadowOf(order).receiveResult(asked, 1003, shadowOf(picker).getResultIntent());
		// The pause and resume cycle runs before the packet labels are read.
		orderScreen.pause().resume();
		assertEquals("抵扣20元", text(order, R.id.tv_hongbao));
		// 1000 less the 20 packet leaves 980.00 to pay.
		assertEquals("980.00元", text(order, R.id.tv_pay));

		order.findViewById(R.id.bt_touzi).performClick();
		zhaiquan = next(order, MyZhaiQuanActivity.class);
		bareBroadcastKeepsOpen("com.example.investdone", detail, order, zhaiquan);
		WebView web = (WebView) zhaiquan.findViewById(R.id.lijizhifu_webview);
		// The pay screen loads the loan page for the new investment, its iid as the query.
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.url() + "api/product/loan?iid="));
		pay("654321");
		// A wrong password keeps the dialog flow on the pay screen with an error toast; the retry
		// with the right one goes on to success.
		waitFor(() -> "支付密码错误!".equals(ShadowToast.getTextOfLatestToast()));
		pay("123456");
		InvestmentSuccessActivity success = next(zhaiquan, InvestmentSuccessActivity.class);
		// The recorded query of the pay call must not carry the pay password field.
		assertFalse(server.queries.get("product/pay").contains("paypwd"));
		assertEquals("1000.00元", text(success, R.id.tv_touzhi));
		assertEquals("月富盈", text(success, R.id.tv_gongxi));
		synchronized (server.state) {
			// 5000 - 980 = 4020: only the amount left after the packet is taken from the balance,
			// while the product's remaining amount drops by the full 1000.
			assertEquals(4020, m.balance, 0.001);
			assertEquals("2", m.bonuses.get(0).getString("status"));
			assertEquals(remain - 1000, product(0).getInt("remain_amount"));
			assertEquals("2", m.records.get(0).optString("dealtype"));
		}
	}

	@Test
	public void lookOpensTheInvestmentDetailAndItsRows() throws Exception {
		InvestmentSuccessActivity success = invested();
		success.findViewById(R.id.bt_lookenjoy).performClick();
		MyProductXiangqingActivity look = next(success, MyProductXiangqingActivity.class);
		waitFor(() -> text(look, R.id.tv_name).equals("月富盈 1612期"));
		// The 5.00 gain is the 1000 at 6% for one month, and the only repayment row shows 1000 + 5
		// = 1005.00.
		assertEquals("1000.00元", text(look, R.id.tv_invest));
		assertEquals("5.00元", text(look, R.id.tv_gain));
		assertEquals("待回款", text(look, R.id.tv_status));
		String iid = look.getIntent().getStringExtra("IID");

		look.findViewById(R.id.rl_huikuan).performClick();
		HuiKuanDetailActivity schedule = next(look, HuiKuanDetailActivity.class);
		ListView rows = (ListView) schedule.findViewById(R.id.huikuan_listView);
		waitFor(() -> rows.getAdapter() != null);
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("¥1005.00", ((TextView) rows.getAdapter().getView(0, null, rows)
				.findViewById(R.id.item_huikuan_investmoney)).getText());

		look.findViewById(R.id.rl_agreement).performClick();
		WebView agreement = (WebView) next(look, WebAgreementActivity.class).findViewById(R.id.web_agreement);
		// The agreement URL carries the iid and the device; the loan page URL carries the iid
		// only.
		assertEquals(server.url() + "api/product/agreement?iid=" + iid + "&device=" + DEVICE,
				shadowOf(agreement).getLastLoadedUrl());

		look.findViewById(R.id.rl_loan).performClick();
		WebLookActivity loan = next(look, WebLookActivity.class);
		assertEquals("详情", text(loan, R.id.m_title_center));
		assertEquals(server.url() + "api/product/loan?iid=" + iid,
				shadowOf((WebView) loan.findViewById(R.id.web_xieyi)).getLastLoadedUrl());
	}

	@Test
	public void monthlyInterestDetailShowsTheRecordAndItsLoanPage() throws Exception {
		// The investment id comes from the SuccessModel the success screen was started with, and
		// opens the monthly interest detail directly.
		String iid = ((SuccessModel) invested().getIntent().getSerializableExtra("success")).getIid();
		Intent intent = new Intent().putExtra("IID", iid);
		MyProductYueXiXiangqingActivity look = Robolectric.buildActivity(MyProductYueXiXiangqingActivity.class, intent)
				.setup().get();
		waitFor(() -> text(look, R.id.tv_invest).equals("1000.00元"));
		assertEquals("5.00元", text(look, R.id.tv_gain));
		assertEquals("1005.00元", text(look, R.id.tv_still));
		look.findViewById(R.id.rl_loan).performClick();
		assertEquals(server.url() + "api/product/loan?iid=" + iid,
				shadowOf((WebView) next(look, WebLookActivity.class).findViewById(R.id.web_xieyi)).getLastLoadedUrl());
	}

	@Test
	public void backOnTheSuccessScreenClosesTheFlow() throws Exception {
		InvestmentSuccessActivity success = invested();
		// After the back key, idling the main looper 200 ms runs the delayed work, after which the
		// detail, order, pay and success screens must all be finishing.
		success.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(detail.isFinishing() && order.isFinishing() && zhaiquan.isFinishing() && success.isFinishing());
	}

	@Test
	public void investWithoutEnoughBalanceRoutesToRecharge() throws Exception {
		// Balance 100 is under the 1000 ordered, so the tap opens recharge with the amount as a
		// double string, "1000.0", plus a toast.
		investor(100);
		order("1000").findViewById(R.id.bt_touzi).performClick();
		waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
		Intent i = shadowOf(order).getNextStartedActivity();
		assertEquals(ChongzhiNextActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("1000.0", i.getStringExtra("chongzhi"));
		assertEquals("余额不足!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void investRoutesToTheMissingSetupStep() throws Exception {
		Member m = loggedIn();
		m.bankCode = "01020000";
		order("100");
		// Each pass taps invest, expects the screen for the first missing setup step, then fills
		// that step's field so the next pass reaches the following one: real name, pay password,
		// card, then the branch, which stays unset.
		String[] routes = { "ShimingRenzhengActivity", "ZhifuActivity", "BangdingActivity", "KaiHuBankInfoActivity" };
		for (int i = 0; i < routes.length; i++) {
			order.findViewById(R.id.bt_touzi).performClick();
			waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
			assertEquals("com.jalrivia.dadijinrong.activity." + routes[i],
					shadowOf(order).getNextStartedActivity().getComponent().getClassName());
			synchronized (server.state) {
				m.realName = i == 0 ? "张三" : m.realName;
				m.payPwd = i == 1 ? "123456" : m.payPwd;
				m.cardNo = i == 2 ? "6222020200001234" : m.cardNo;
			}
		}
	}

	@Test
	public void oldDetailAndMoreScreensShowTheirData() throws Exception {
		Member other = loggedIn();
		synchronized (server.state) {
			// An investment of this member with pid 11 is added so the records list of the product
			// can be searched for the member's mobile.
			other.investments.add(new JSONObject("{id:'x1',pid:'11',money:'300.00',status:'0',dateline:'2026-12-01'}"));
		}
		Intent intent = new Intent().putExtra("productId", "YFY1612");
		ProductDetailActivity old = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
		// The older detail shows the rate without a percent sign, and waiting on it confirms the
		// data is loaded.
		waitFor(() -> text(old, R.id.detail_shouyi_context).equals("6"));
		assertEquals("月富盈 1612期", text(old, R.id.zhaiquan_productname_text));
		assertEquals("到期还本付息", text(old, R.id.zhaiquan_returnType_text));

		old.findViewById(R.id.m_title_right).performClick();
		MoreProductDetailActivity more = next(old, MoreProductDetailActivity.class);
		assertEquals("6%", text(more, R.id.moredetail_YieldIncome_text));
		waitFor(() -> text(more, R.id.moredetail_productintroduce_context).startsWith("月富盈：1个月期"));
		assertEquals("借款人以车辆抵押，按期还款。", text(more, R.id.moredetail_productcase_context));

		more.findViewById(R.id.moredetail_investdetail_).performClick();
		ListView list = (ListView) more.findViewById(R.id.moredetail_investdetail_list);
		// The records list carries a header, so its adapter is a HeaderViewListAdapter; the wait
		// ends once the wrapped adapter with the rows exists.
		waitFor(() -> list.getAdapter() instanceof HeaderViewListAdapter
				&& ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != null);
		android.widget.ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		boolean found = false;
		for (int i = 0; i < rows.getCount(); i++) {
			found |= ((ProductRecordModel) rows.getItem(i)).getMobile().equals(other.mobile);
		}
		assertTrue(found);
		// the records tab again: the list hears at once that the records start over (else its next layout
		// throws), then shows them once more
		int count = rows.getCount();
		more.findViewById(R.id.moredetail_investdetail_).performClick();
		assertEquals(list.getAdapter().getCount(), list.getCount());
		// The tab tap installs a new wrapped adapter; the row count must then match the first
		// load.
		waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != rows);
		assertEquals(count, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
	}
}
