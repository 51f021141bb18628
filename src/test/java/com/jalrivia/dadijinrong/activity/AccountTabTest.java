/*
 * Robolectric tests of the account tab (MyAccountsActivity) against the server set up by
 * AppTestBase. Each test makes a logged-in Member with loggedIn(), sets the member's fields to the
 * account state it needs, and opens the tab, waiting for the server's reply. It then clicks views
 * and checks texts, toasts or the screen started next. The helpers open, opens and screen chain a
 * click with MoneyTest.next and reduce the started intent to a bare class name. Because the member
 * object is changed between clicks, one opened activity can be walked through several account
 * states.
 */
package com.jalrivia.dadijinrong.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jalrivia.dadijinrong.server.Member;
import com.sc.ycb.dadijinrong.model.MemberGetAllInfoModel;
import com.sc.ycb.dadijinrong.utils.PreferenceManager;
import com.sc.ycb.dadijinrong.utils.SharedPreferencesUtil;
import com.sc.ycb.dadijinrong.utils.UpPicSet;

public class AccountTabTest extends AppTestBase {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Opens the tab and waits for the overview from the server. */
	private static MyAccountsActivity open() {
		MyAccountsActivity a = Robolectric.buildActivity(MyAccountsActivity.class).setup().get();
		// A non-empty name is taken as the sign that the overview has arrived; waitFor fails the
		// test if it never does.
		waitFor(() -> text(a, R.id.tv_tv_name).length() > 0);
		return a;
	}

	/** Taps the view and answers the screen it opened (waiting for a server reply when there is one). */
	private static Intent opens(Activity a, int id) {
		a.findViewById(id).performClick();
		return MoneyTest.next(a);
	}

	private static String screen(Activity a, int id) {
		// The short class name is relative to the package, such as ".ShimingRenzhengActivity";
		// dropping the dots leaves the bare name the asserts compare.
		return opens(a, id).getComponent().getShortClassName().replace(".", "");
	}

	private static int icon(Activity a) {
		ImageView iv = (ImageView) a.findViewById(R.id.textView_tixianzhifenzhong_chinese);
		// Reads the resource id the icon's drawable was made from, so the red and plain red-packet
		// icons can be told apart.
		return shadowOf(iv.getDrawable()).getCreatedFromResId();
	}

	/**
	 * Gives the member a real name and ID number, the first condition the routing tests clear.
	 */
	private static void verified(Member m) {
		m.realName = "张三";
		m.idCard = "110101199001011234";
	}

	/**
	 * Gives the member a bound card, the condition checked after the pay password.
	 */
	private static void card(Member m) {
		m.cardNo = "6222020200112233";
		m.bankCode = "01020000";
		m.bankName = "工商银行";
	}

	@Test
	public void overviewShowsTheFiguresFromTheServer() throws Exception {
		Member m = loggedIn();
		m.nickname = "小明";
		m.balance = 1234567.5;
		m.investments.add(new JSONObject().put("status", "0").put("money", 1000000.01).put("gain", 100));
		m.investments.add(new JSONObject().put("status", "1").put("money", 5000).put("gain", 50));
		MyAccountsActivity a = open();
		assertEquals("小明", text(a, R.id.tv_tv_name));
		// 2,234,667.51 = balance 1,234,567.50 + the status-0 investment's 1,000,000.01 + its gain
		// 100. The status-1 investment's 5000 is left out of this total, and its gain of 50 is the
		// accumulated gain.
		assertEquals("2,234,667.51", text(a, R.id.textView_allaccounts_number));
		assertEquals("1,234,567.50", text(a, R.id.textView_keyongyue_e));
		assertEquals("50.00", text(a, R.id.textView_leijishouyi_e));
		// The status-0 principal plus gain, 1,000,000.01 + 100, shows here with no grouping
		// separators.
		assertEquals("1000100.01", text(a, R.id.tv_daishoubenxi));
	}

	@Test
	public void pullToRefreshLoadsTheFiguresAgain() {
		Member m = loggedIn();
		MyAccountsActivity a = open();
		// The balance is changed after the first load, so 300.00 can only appear through the
		// second request that the refresh makes.
		m.balance = 300;
		((PullToRefreshScrollView) a.findViewById(R.id.pull_refresh_scrollview_lib)).setRefreshing();
		waitFor(() -> text(a, R.id.textView_keyongyue_e).equals("300.00"));
	}

	@Test
	public void redPacketIconIsRedUntilMyRedPacketsIsOpened() throws Exception {
		loggedIn().bonuses.add(new JSONObject().put("id", "b1").put("money", "20").put("status", "1"));
		// The flag is stored as false and the member holds one status-1 bonus; in that state the
		// tab is expected to show the red icon first.
		SharedPreferencesUtil.saveBoolean("b_hongbao", false, RuntimeEnvironment.getApplication());
		ActivityController<MyAccountsActivity> c = Robolectric.buildActivity(MyAccountsActivity.class).setup();
		MyAccountsActivity a = c.get();
		waitFor(() -> icon(a) == R.drawable.myaccounts_hongbaored);
		assertEquals("New_MyHongBaoActivity", screen(a, R.id.RL_mineaccount_myhongbao));
		// The plain icon is expected only after the same activity has been paused and resumed once
		// the red-packet screen has opened.
		c.pause().resume();
		waitFor(() -> icon(a) == R.drawable.myaccounts_hongbao);
	}

	@Test
	public void rechargeRoutesByAccountState() {
		Member m = loggedIn();
		MyAccountsActivity a = open();
		// Each missing step sends recharge elsewhere: with no real name it goes to verification
		// with a toast, then without a pay password to ZhifuActivity, then without a card to
		// ChongzhiActivity.
		assertEquals("ShimingRenzhengActivity", screen(a, R.id.LL_keyongyue1));
		assertEquals("您尚未实名认证!", ShadowToast.getTextOfLatestToast());
		verified(m);
		assertEquals("ZhifuActivity", screen(a, R.id.LL_keyongyue1));
		m.payPwd = "123456";
		assertEquals("ChongzhiActivity", screen(a, R.id.LL_keyongyue1));
		card(m);
		Intent next = opens(a, R.id.LL_keyongyue1);
		assertEquals(ChongzhiNextActivity.class.getName(), next.getComponent().getClassName());
		// Once name, pay password and card are all set, recharge goes to ChongzhiNextActivity with
		// code "2".
		assertEquals("2", next.getStringExtra("chongzhicode"));
	}

	@Test
	public void cashOutRoutesByTheCashOutCheck() {
		Member m = loggedIn();
		MyAccountsActivity a = open();
		// Cash-out follows the same first two steps as recharge, then differs: a missing card
		// opens the card-binding screen with a toast, and a missing branch opens the bank-info
		// screen.
		assertEquals("ShimingRenzhengActivity", screen(a, R.id.LL_daishoubenxi));
		verified(m);
		assertEquals("ZhifuActivity", screen(a, R.id.LL_daishoubenxi));
		m.payPwd = "123456";
		assertEquals("BangdingActivity", screen(a, R.id.LL_daishoubenxi));
		assertEquals("请先绑定银行卡!", ShadowToast.getTextOfLatestToast());
		card(m);
		assertEquals("KaiHuBankInfoActivity", screen(a, R.id.LL_daishoubenxi));
		m.branchName = "北京分行";
		Intent tx = opens(a, R.id.LL_daishoubenxi);
		assertEquals(TiXianActivity.class.getName(), tx.getComponent().getClassName());
		// Only when the branch is also set does TiXianActivity open, carrying an extra under the
		// activity's own constant name.
		assertTrue(tx.hasExtra(MyAccountsActivity.CashOutExtraName));
	}

	@Test
	public void totalAssetsOpenWithTheMember() {
		Member m = loggedIn();
		m.balance = 88;
		Intent i = opens(open(), R.id.LL_ye1);
		assertEquals(MyAccountAllMoneyActivity.class.getName(), i.getComponent().getClassName());
		// The member's 88 comes through the serialized model under "memberInfo", already formatted
		// to two decimals.
		assertEquals("88.00", ((MemberGetAllInfoModel) i.getSerializableExtra("memberInfo")).getBalance());
	}

	@Test
	public void rowsOpenTheirScreens() {
		loggedIn();
		MyAccountsActivity a = open();
		assertEquals("MyProductsActivity", screen(a, R.id.RL_mineaccount_mypro));
		assertEquals("AccountMingxiActivity", screen(a, R.id.RL_mineaccount_accountmingxi));
		assertEquals("MyEnjoyDetailsActivity", screen(a, R.id.RL_mineaccount_shuangxiang));
		assertEquals("AccountSetActivity", screen(a, R.id.m_title_right_iv));
	}

	@Test
	public void avatarFromTheGalleryIsUploaded() throws Exception {
		Member m = loggedIn();
		MyAccountsActivity a = open();
		// Mounted storage and a fresh temp directory give the cropped picture somewhere to be
		// written. The trailing slash matters because the file name is appended straight to
		// UpPicSet.path, as head.png is read below.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		UpPicSet.path = Files.createTempDirectory("head").toString() + "/";
		a.findViewById(R.id.cover_user_photo).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_check_from_gallery).performClick();
		ShadowActivity sa = shadowOf(a);
		Intent pick = sa.getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The gallery answer is faked as an image URI; the crop step that follows is answered with
		// a 96×96 bitmap under "data".
		sa.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
		Intent crop = sa.getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		sa.receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888)));
		waitFor(() -> "上传头像成功".equals(ShadowToast.getTextOfLatestToast()));
		// The upload must have replaced the default head path on the server, and the bytes the
		// server stored must equal the head.png written locally.
		assertNotEquals("./Uploads/head/default.png", m.headpic);
		assertArrayEquals(Files.readAllBytes(Paths.get(UpPicSet.path + "head.png")), m.headpicData);
	}

	@Test
	public void anotherDeviceLoginShowsTheReloginDialog() {
		Member m = loggedIn();
		// The member's device no longer matches the one AppTestBase sets, which this test expects
		// to be treated as a login from another device.
		m.device = "device-other";
		MyAccountsActivity a = Robolectric.buildActivity(MyAccountsActivity.class).setup().get();
		// The wait is for a shown dialog that holds bt_sure, not just any latest dialog.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure) != null);
		// The stored user is expected to be cleared before the dialog is confirmed.
		assertNull(new PreferenceManager(RuntimeEnvironment.getApplication()).getUser());
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.bt_sure).performClick();
		assertEquals(DengluAndZhuceActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
