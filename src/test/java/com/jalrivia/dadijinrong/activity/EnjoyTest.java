/*
 * Robolectric tests of the 双享 plan screens. The main flow runs from choosing a gift on the confirm
 * screen, through the pay screen with a red packet and the loan page with its pay-password dialog,
 * to the success screen. Other tests check how pay routes a member who is missing a step, how a
 * recycled adapter row handles a plan with no pay time, the detail screen when its data failed,
 * and the my-plans list with its tabs and detail pages. Each next screen is built by hand from the
 * intent the previous one started. Account state lives in Member objects on the server, changed
 * under server.state's lock.
 */
package com.jalrivia.dadijinrong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.jalrivia.dadijinrong.server.Member;
import com.sc.ycb.dadijinrong.model.MyEnjoyModel;
import com.sc.ycb.dadijinrong.utils.GsonUtils;
import com.sc.ycb.dadijinrong.view.adapter.EnjoyAdapter;
import com.umeng.socialize.controller.UMSocialService;

public class EnjoyTest extends AppTestBase {

	/** A member who may invest (InvestTest's investor) with 20000 yuan and a 50-yuan red packet. */
	private static Member investor() throws Exception {
		// Builds on InvestTest's investor with 20000 yuan and adds a single red packet on top.
		Member m = InvestTest.investor(20000);
		// The lock is taken on server.state, as loggedIn does, because the server reads the same
		// member lists while answering requests.
		synchronized (server.state) {
			// The packet id is built from the member id; its 50 yuan is what the pay screen later
			// shows as 抵扣50元.
			m.bonuses.add(new JSONObject().put("id", "b" + m.mid).put("money", "50").put("percent", "10")
					.put("status", "1").put("category", "5"));
		}
		return m;
	}

	private static <T extends Activity> T open(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	private static Intent next(Activity a) {
		// Waits because some screens are started only after a server reply comes back.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static MyEnjoyConfirmActivity confirm() {
		MyEnjoyConfirmActivity a = open(MyEnjoyConfirmActivity.class, new Intent().putExtra("Double_plans_invest", "SX1612"));
		// The three gift rows appear once the plan's reply has been read, so their count marks the
		// screen as loaded.
		waitFor(() -> ((LinearLayout) a.findViewById(R.id.ll_gtype)).getChildCount() == 3);
		return a;
	}

	@Test
	public void confirmOffersGiftTypesAndOpensPay() {
		MyEnjoyConfirmActivity a = confirm();
		LinearLayout types = (LinearLayout) a.findViewById(R.id.ll_gtype);
		assertEquals("双享计划1612期", text(a.getWindow().getDecorView(), R.id.m_title_center));
		assertTrue(text(types.getChildAt(0), R.id.tv_gtype).startsWith("电饭煲  投资5,000.00元"));
		a.findViewById(R.id.bt_confirm).performClick();
		assertEquals("请选择赠品类型", ShadowToast.getTextOfLatestToast());
		types.getChildAt(1).performClick(); // ghnum 0: can't be chosen
		assertEquals("该赠品已抢完,不可购买", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.bt_confirm).performClick();
		// The sold-out gift stays unselected, so confirm still starts nothing.
		assertNull(shadowOf(a).getNextStartedActivity());
		types.getChildAt(2).performClick();
		types.getChildAt(0).performClick(); // the last choice wins
		a.findViewById(R.id.bt_confirm).performClick();
		Intent pay = shadowOf(a).getNextStartedActivity();
		assertEquals(MyEnjoyPayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("电饭煲", pay.getStringExtra("ENJOYMODEL"));
		assertEquals("5000.00", pay.getStringExtra("iamount"));
		assertEquals("11", pay.getStringExtra("p_id"));
		assertEquals("5", pay.getStringExtra("PC_ID"));
		assertEquals("双享计划1612期", pay.getStringExtra("ptitle"));
		assertEquals(server.url() + "upload/sx/1612.png", pay.getStringExtra("thumbnail"));
	}

	@Test
	public void payWithRedPacketThenSuccessAndInvite() throws Exception {
		Member m = investor();
		MyEnjoyConfirmActivity c = confirm();
		((LinearLayout) c.findViewById(R.id.ll_gtype)).getChildAt(0).performClick();
		c.findViewById(R.id.bt_confirm).performClick();
		ActivityController<MyEnjoyPayActivity> pc = Robolectric.buildActivity(MyEnjoyPayActivity.class,
				shadowOf(c).getNextStartedActivity()).setup();
		MyEnjoyPayActivity pay = pc.get();
		assertEquals("5,000.00元", text(pay.getWindow().getDecorView(), R.id.tv_tzmoney));
		// red packet
		pay.findViewById(R.id.rl_3).performClick();
		Intent pick = shadowOf(pay).getNextStartedActivity();
		assertEquals(EnjoySelectHongBaoActivity.class.getName(), pick.getComponent().getClassName());
		assertEquals("5", pick.getStringExtra("PC_ID"));
		EnjoySelectHongBaoActivity hb = open(EnjoySelectHongBaoActivity.class, pick);
		ListView hl = (ListView) hb.findViewById(R.id.hongbao_listview);
		waitFor(() -> hl.getAdapter() != null);
		hl.performItemClick(null, 0, 0);
		// The picker's result code and intent are passed to pay by hand, because the two
		// activities were built separately. The pause and resume then run pay's lifecycle before
		// its texts are read.
		shadowOf(pay).receiveResult(pick, shadowOf(hb).getResultCode(), shadowOf(hb).getResultIntent());
		pc.pause().resume();
		assertEquals("抵扣50元", text(pay.getWindow().getDecorView(), R.id.tv_hongbaox));
		// 5000 − 50 from the red packet leaves 4950.0 to pay.
		assertEquals("4950.0元", text(pay.getWindow().getDecorView(), R.id.tv_tzpay));
		// pay → loan page and pay password
		pay.findViewById(R.id.bt_pay).performClick();
		MyEnjoyZhaiQuanActivity zq = open(MyEnjoyZhaiQuanActivity.class, next(pay));
		// The invest-done action sent without its extra must leave all three purchase screens
		// open.
		bareBroadcastKeepsOpen("com.example.investdone", c, pay, zq);
		String loan = shadowOf((WebView) zq.findViewById(R.id.lijizhifu_webview)).getLastLoadedUrl();
		// The loan page is addressed by an order id made of "SX" followed by the member id.
		assertTrue(loan.startsWith(server.url() + "api/product/sxLoan?iid=SX" + m.mid));
		zq.findViewById(R.id.lijizhifu_button).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("投资双享计划5000.00元", ((TextView) d.findViewById(R.id.paypwd_product_name)).getText().toString());
		EditText pwd = (EditText) d.findViewById(R.id.pay_pwd);
		// A password that is too short is rejected on the device with a toast; 654321 reaches the
		// server and is refused there.
		pwd.setText("123");
		d.findViewById(R.id.sure_pay).performClick();
		assertEquals("请输入正确的支付密码!", ShadowToast.getTextOfLatestToast());
		pwd.setText("654321");
		d.findViewById(R.id.sure_pay).performClick();
		waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// The dialog is asked for again, and the earlier d and pwd references are reused, so the
		// same dialog is expected back.
		zq.findViewById(R.id.lijizhifu_button).performClick();
		pwd.setText("123456");
		d.findViewById(R.id.sure_pay).performClick();
		MyEnjoySuccessActivity ok = open(MyEnjoySuccessActivity.class, next(zq));
		// The recorded sxPay query must not carry the paypwd parameter.
		assertFalse(server.queries.get("product/sxPay").contains("paypwd"));
		// 20000 − 4950 leaves a balance of 15050, and the used packet's status turns to "2".
		assertEquals(15050.0, m.balance, 0.001);
		assertEquals("2", m.bonuses.get(0).getString("status"));
		// success: gift text, invite dialog, "查看"
		assertTrue(text(ok.getWindow().getDecorView(), R.id.tv_01).startsWith("您选择的赠品为\"电饭煲\"我们将于3个工作日内"));
		AlertDialog invite = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("邀请好友赢现金奖励", shadowOf(invite).getTitle().toString());
		invite.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Accepting the invite dialog should hand the success screen to the share service.
		waitFor(() -> UMSocialService.lastShareActivity == ok);
		ok.findViewById(R.id.bt_lookenjoy).performClick();
		assertEquals(MyEnjoyDetailsActivity.class.getName(), shadowOf(ok).getNextStartedActivity().getComponent().getClassName());
		// back on the success screen closes the whole purchase flow, the confirm screen with it
		ok.findViewById(R.id.iv_m_title_back).performClick();
		// Idling delivers whatever the back tap posted, so the finishing of the other screens is
		// visible.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(pay.isFinishing() && c.isFinishing());
	}

	/**
	 * Taps pay and asserts which screen it sent the member to.
	 */
	private static void opens(MyEnjoyPayActivity pay, Class<?> c) {
		pay.findViewById(R.id.bt_pay).performClick();
		assertEquals(c.getName(), next(pay).getComponent().getClassName());
	}

	@Test
	public void payChecksSendToTheMissingStep() throws Exception {
		Member m = investor();
		Intent i = new Intent().putExtra("iamount", "5000.00").putExtra("p_id", "11").putExtra("ENJOYMODEL", "电饭煲");
		MyEnjoyPayActivity pay = open(MyEnjoyPayActivity.class, i);
		// Each step clears one field, checks where pay sends, then restores it. This shows the
		// order of checks: real name, pay password, card, branch, then balance.
		m.realName = null;
		opens(pay, ShimingRenzhengActivity.class);
		m.realName = "张三";
		m.payPwd = null;
		opens(pay, ZhifuActivity.class);
		assertEquals("您尚未设置支付密码!", ShadowToast.getTextOfLatestToast());
		m.payPwd = "123456";
		m.cardNo = null;
		opens(pay, BangdingActivity.class);
		m.cardNo = "6222020200112233";
		m.branchName = null;
		opens(pay, KaiHuBankInfoActivity.class);
		m.branchName = "北京分行";
		// 100 is below the 5000 being invested, so pay falls through to recharge with a shortfall
		// toast.
		m.balance = 100;
		opens(pay, ChongzhiNextActivity.class);
		assertEquals("余额不足!", ShadowToast.getTextOfLatestToast());
	}

	private static String get(String path) throws Exception {
		// The path must already hold a '?', because "&device=" is appended to it. The \A delimiter
		// makes Scanner return the whole body as one token, and only its "data" object is
		// returned.
		try (Scanner s = new Scanner(new URL(server.url() + "api/" + path + "&device=" + DEVICE).openStream(), "UTF-8")) {
			return new JSONObject(s.useDelimiter("\\A").next()).getJSONObject("data").toString();
		}
	}

	@Test
	public void aPlanWithoutPayTimeShowsNoneOnARecycledRow() {
		Activity a = open(Activity.class, null);
		// The template is lenient Gson JSON; paytime is filled in with either a timestamp or an
		// empty string.
		String plan = "{getMoney:'30',cangetMoney:'80',invest:'5000',inviteLimit:'0',paytime:'%s'}";
		EnjoyAdapter ad = new EnjoyAdapter(a, java.util.Arrays.asList(GsonUtils.gson.fromJson(String.format(plan, "1500000000"),
				MyEnjoyModel.class), GsonUtils.gson.fromJson(String.format(plan, ""), MyEnjoyModel.class)));
		// The row made for the first plan is passed back in for the second, so the empty paytime
		// must clear the text left from the first.
		View row = ad.getView(0, null, null);
		assertTrue(text(row, R.id.tv_huikuanshijian).startsWith("回款时间："));
		assertEquals("", text(ad.getView(1, row, null), R.id.tv_huikuanshijian));
	}

	@Test
	public void planDetailRowsOpenNothingWhenTheDetailsFailed() {
		loggedIn();
		// A plan name the server does not know brings the 订单不存在 toast, and after that both rows
		// are expected to start nothing.
		MyEnjoySpecificActivity d = open(MyEnjoySpecificActivity.class, new Intent().putExtra("PNAME", "none"));
		waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
		d.findViewById(R.id.rl_agreement).performClick();
		d.findViewById(R.id.rl_rights).performClick();
		assertNull(shadowOf(d).getNextStartedActivity());
	}

	@Test
	public void myPlansTabsRowsAndDetail() throws Exception {
		loggedIn();
		MyEnjoyDetailsActivity empty = open(MyEnjoyDetailsActivity.class, new Intent());
		ListView el = (ListView) empty.findViewById(R.id.myproduct_xlistview);
		waitFor(() -> el.getAdapter() != null);
		// With no plans the list still builds, and position 1 holds a text containing 进行中.
		assertTrue(((TextView) ((LinearLayout) el.getAdapter().getView(1, null, el)).getChildAt(0)).getText()
				.toString().contains("进行中"));
		Member m = investor();
		for (String gid : new String[] { "11", "13" }) {
			// Each purchase goes straight to the server: sxInvesttwo returns the i_id, which sxPay
			// then settles. That gives one 5000.00 plan for gid 11 and one 10000.00 plan for gid
			// 13.
			String iid = new JSONObject(get("product/sxInvesttwo?gid=" + gid + "&mid=" + m.mid + "&money="
					+ (gid.equals("11") ? "5000.00" : "10000.00"))).getString("i_id");
			get("product/sxPay?iid=" + iid + "&paypwd=123456&mid=" + m.mid);
		}
		m.enjoyPlans.get(1).put("interestend", 1000000000L); // the second one has ended
		MyEnjoyDetailsActivity a = open(MyEnjoyDetailsActivity.class, new Intent());
		ListView list = (ListView) a.findViewById(R.id.myproduct_xlistview);
		waitFor(() -> list.getAdapter() != null);
		ListAdapter ad = list.getAdapter();
		assertEquals(3, ad.getCount()); // header, one running plan, footer
		View row = ad.getView(1, null, list);
		assertEquals("投资金额：￥5,000.00", text(row, R.id.tv_touzhijiner));
		assertEquals("再邀请4人，可增加收益至80元", text(row, R.id.tishishouyi));
		a.findViewById(R.id.TextView_yihuikuan).performClick();
		// After switching tabs, the wait is for rows that carry the repaid-amount view.
		waitFor(() -> list.getAdapter().getView(1, null, list).findViewById(R.id.tv_yihuikuan) != null);
		assertEquals("已回款：￥10,197.26", text(list.getAdapter().getView(1, null, list), R.id.tv_yihuikuan));
		a.findViewById(R.id.TextView_daihuikuan).performClick();
		// Switching back to the pending tab is complete once the list again wraps an EnjoyAdapter.
		waitFor(() -> ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() instanceof EnjoyAdapter);
		list.getAdapter().getView(1, null, list).findViewById(R.id.rl_1).performClick();
		// the detail, its agreement and its claims page
		MyEnjoySpecificActivity d = open(MyEnjoySpecificActivity.class, shadowOf(a).getNextStartedActivity());
		waitFor(() -> text(d.getWindow().getDecorView(), R.id.tx_investment).equals("5,000.00"));
		assertEquals("双享计划1612期", text(d.getWindow().getDecorView(), R.id.m_title_center));
		assertEquals("电饭煲", text(d.getWindow().getDecorView(), R.id.tv_premium));
		d.findViewById(R.id.rl_agreement).performClick();
		WebXieYiEnjoyActivity ag = open(WebXieYiEnjoyActivity.class, shadowOf(d).getNextStartedActivity());
		WebView agw = (WebView) ag.findViewById(R.id.web_xieyi);
		// The agreement is for the member's first plan, "SX" + mid + "-1", with the device
		// appended.
		assertEquals(server.url() + "api/product/sxAgreement?iid=SX" + m.mid + "-1&device=" + DEVICE,
				shadowOf(agw).getLastLoadedUrl());
		// a link without a query gets "?device=", one to another site opens outside without the device
		shadowOf(agw).getWebViewClient().shouldOverrideUrlLoading(agw, server.url() + "api/product/sxLoan");
		assertEquals(server.url() + "api/product/sxLoan?device=" + DEVICE, shadowOf(agw).getLastLoadedUrl());
		shadowOf(agw).getWebViewClient().shouldOverrideUrlLoading(agw, "https://other.example/page");
		// The outside link is not loaded in place; it is started as an activity carrying the link
		// as its data.
		assertEquals("https://other.example/page", shadowOf(ag).getNextStartedActivity().getDataString());
		d.findViewById(R.id.rl_rights).performClick();
		WebXieYiActivity cl = open(WebXieYiActivity.class, shadowOf(d).getNextStartedActivity());
		// The claims page loads the same order's loan URL without a device parameter.
		assertEquals(server.url() + "api/product/sxLoan?iid=SX" + m.mid + "-1",
				shadowOf((WebView) cl.findViewById(R.id.web_xieyi)).getLastLoadedUrl());
	}
}
