/*
 * Covers start-up and the main tabs under Robolectric: the timed splash and first-run guide, the
 * gesture lock over the tabs, the bottom tab bar with its login gate and return on logout, and the
 * home, products and plan pages filled from the test server. splash drives the launcher through
 * its three-second delay and returns the intent it ends with. page and wave read the home tab's
 * plan pages once their figures have arrived. lendRemain edits the server's shared seed data and
 * is undone in finally blocks so later tests see the original amounts.
 */
package com.jalrivia.dadijinrong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.Serializable;
import java.time.Duration;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.jalrivia.dadijinrong.server.Member;
import com.nornevel.fund.GestureVerifyActivity;
import com.sc.ycb.dadijinrong.model.ChuJiModle;
import com.sc.ycb.dadijinrong.utils.PreferenceManager;

public class StartTest extends AppTestBase {

	/** Starts the launcher and lets the splash pass; returns the screen it opened. */
	private static Intent splash() {
		FirstMainActivity a = Robolectric.buildActivity(FirstMainActivity.class).setup().get();
		// Nothing may start while the splash is up.
		assertNull(shadowOf(a).getNextStartedActivity());
		// Three seconds of delayed work make the splash finish and start the next screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(a.isFinishing());
		return shadowOf(a).getNextStartedActivity();
	}

	private static void notFirstRun() {
		// isFirstRun false in runconfig makes the splash skip the guide; commit writes
		// synchronously, so the next launch reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("runconfig", Context.MODE_PRIVATE).edit()
				.putBoolean("isFirstRun", false).commit();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void firstRunGoesThroughTheGuideToTheMainTabs() {
		Intent guide = splash();
		assertEquals(WelcomeActivity.class.getName(), guide.getComponent().getClassName());
		WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class, guide).setup().get();
		ViewPager pager = (ViewPager) w.findViewById(R.id.viewpager);
		// The guide has four pages; the experience button is on the last one, index 3.
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		TextView tiyan = (TextView) pager.findViewById(R.id.now_tiyan);
		assertEquals("立即体验", tiyan.getText().toString());
		// Clicking it opens the tabs, closes the guide and marks the first run done, as the second
		// splash going straight to the tabs shows.
		tiyan.performClick();
		assertEquals(FirstPageActivity.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
		assertTrue(w.isFinishing());
		// the next start skips the guide
		assertEquals(FirstPageActivity.class.getName(), splash().getComponent().getClassName());
	}

	@Test
	public void leavingTheSplashEarlyOpensNothingLater() {
		ActivityController<FirstMainActivity> c = Robolectric.buildActivity(FirstMainActivity.class).setup();
		// Back and then destroy before the three seconds pass must cancel the pending start, so
		// nothing appears once the delay runs.
		c.get().onBackPressed();
		c.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(c.get()).getNextStartedActivity());
	}

	@Test
	public void gestureSetUnlockScreenComesOverTheMainTabs() throws Exception {
		notFirstRun();
		Member m = loggedIn();
		m.turespwd = "0";
		// The stored user has the lock on, but the unlock screen also needs a gesture saved for
		// this member on the device.
		new PreferenceManager(RuntimeEnvironment.getApplication()).setUser(
				com.jalrivia.dadijinrong.server.StubServer.ok(m.loginData()).toString());
		// turespwd "0" but no gesture on this device: straight to the tabs
		FirstMainActivity a = Robolectric.buildActivity(FirstMainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(FirstPageActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// The only start was taken by the call above, so a second call gives null.
		assertNull(shadowOf(a).getNextStartedActivity());
		// With a gesture saved, the next launch starts both the tabs and the unlock screen.
		new PreferenceManager(RuntimeEnvironment.getApplication()).setPassWord(m.mid, "0124");
		a = Robolectric.buildActivity(FirstMainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// the most recent first: the unlock screen is on top of the tabs
		assertEquals(GestureVerifyActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals(FirstPageActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void bottomTabsSwitchAndTheAccountTabNeedsALogin() {
		FirstPageActivity f = Robolectric.buildActivity(FirstPageActivity.class).setup().get();
		TabHost host = f.getTabHost();
		// The host opens on main, whose content is the home screen.
		assertEquals("main", host.getCurrentTabTag());
		assertEquals(NewMainActivity.class.getName(),
				shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent().getComponent().getClassName());
		f.findViewById(R.id.ll_products).performClick();
		assertEquals("products", host.getCurrentTabTag());
		// The chosen tab's label takes 0xffE14329 and the others 0xff7f8b94.
		assertEquals(0xffE14329, ((TextView) f.findViewById(R.id.tv_products)).getCurrentTextColor());
		assertEquals(0xff7f8b94, ((TextView) f.findViewById(R.id.tv_main)).getCurrentTextColor());
		// ll_accounts selects tag more, whose content is FindActivity.
		f.findViewById(R.id.ll_accounts).performClick();
		assertEquals("more", host.getCurrentTabTag());
		assertEquals(FindActivity.class.getName(),
				shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent().getComponent().getClassName());
		// Without a logged-in user ll_more starts the login screen and leaves the current tab as
		// it was.
		f.findViewById(R.id.ll_more).performClick();
		Intent login = shadowOf(f).getNextStartedActivity();
		assertEquals(DengluAndZhuceActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("more", host.getCurrentTabTag());
		// a successful login switches to the account tab
		Member m;
		// server.state is also used by the server thread, so the member is added under its lock.
		synchronized (server.state) {
			m = server.state.addMember("13600000001", "secret1");
		}
		DengluAndZhuceActivity d = Robolectric.buildActivity(DengluAndZhuceActivity.class, login).setup().get();
		((TextView) d.findViewById(R.id.et_phone)).setText(m.mobile);
		// The phone number goes first; the password section appears once the server answers.
		d.findViewById(R.id.btn_next).performClick();
		waitFor(() -> d.findViewById(R.id.ll_denglu).getVisibility() == View.VISIBLE);
		((TextView) d.findViewById(R.id.et_denglu_password)).setText(m.password);
		d.findViewById(R.id.btn_denglu).performClick();
		// A successful login switches the host to mine_accounts, shown by MyAccountsActivity, and
		// colours tv_more as chosen.
		waitFor(() -> "mine_accounts".equals(host.getCurrentTabTag()));
		assertEquals(MyAccountsActivity.class.getName(),
				shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent().getComponent().getClassName());
		assertEquals(0xffE14329, ((TextView) f.findViewById(R.id.tv_more)).getCurrentTextColor());
		// logout (account settings) switches back to home
		AccountSetActivity set = Robolectric.buildActivity(AccountSetActivity.class).setup().get();
		set.findViewById(R.id.logout_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "main".equals(host.getCurrentTabTag()));
	}

	@Test
	public void logoutBroadcastWithoutExtrasKeepsTheTab() {
		FirstPageActivity f = Robolectric.buildActivity(FirstPageActivity.class).setup().get();
		f.findViewById(R.id.ll_products).performClick();
		// A logout broadcast without extras leaves the products tab selected.
		f.sendBroadcast(new Intent(FirstPageActivity.LOGOUT_BROADCAST_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("products", f.getTabHost().getCurrentTabTag());
	}

	@Test
	public void redDotShowsForALoggedInUserWithARedPacket() throws Exception {
		FirstPageActivity f = Robolectric.buildActivity(FirstPageActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// With no user the dot stays hidden.
		assertEquals(View.GONE, f.findViewById(R.id.im_reddian).getVisibility());
		Member m = loggedIn();
		f = Robolectric.buildActivity(FirstPageActivity.class).setup().get();
		// Absence cannot be waited for, so about one second of real time passes in 50 ms steps,
		// each running the main looper, to let the server's reply be handled before the check.
		for (int i = 0; i < 20; i++) { // the server's answer: no red packet
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.GONE, f.findViewById(R.id.im_reddian).getVisibility());
		// A bonus with status 1 on the member makes a newly built tab activity show the dot.
		m.bonuses.add(new JSONObject().put("id", "b1").put("money", "20").put("status", "1"));
		f = Robolectric.buildActivity(FirstPageActivity.class).setup().get();
		final View dot = f.findViewById(R.id.im_reddian);
		waitFor(() -> dot.getVisibility() == View.VISIBLE);
	}

	@Test
	public void backAsksBeforeLeaving() {
		FirstPageActivity f = Robolectric.buildActivity(FirstPageActivity.class).setup().get();
		// Back shows a confirmation dialog; its negative button dismisses it and the activity
		// stays open.
		f.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认退出？", shadowOf(d).getMessage().toString());
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(d.isShowing());
		assertFalse(f.isFinishing());
	}

	@Test
	public void homeBannerOpensItsPage() {
		NewMainActivity h = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		final ViewPager banner = (ViewPager) h.findViewById(R.id.vp_banner);
		// The banner needs both an adapter and a created child before one can be clicked.
		waitFor(() -> banner.getAdapter() != null && banner.getChildCount() > 0);
		assertEquals(2, banner.getAdapter().getCount());
		banner.getChildAt(0).performClick();
		Intent web = shadowOf(h).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		// The banner target is resolved against the server's base URL.
		assertEquals(server.url() + "Special/newyear", web.getStringExtra("webURL"));
		// the first plan page: the enjoy plan, open
		final View one = ((android.support.v4.app.FragmentPagerAdapter) ((ViewPager) h.findViewById(R.id.vp_plans))
				.getAdapter()).getItem(0).getView();
		final Intent[] confirm = new Intent[1];
		// The click is repeated on every poll, because it starts nothing until the page has its
		// data; the started intent is kept in the array for the assertion below.
		waitFor(() -> {
			one.findViewById(R.id.bt_ketou).performClick();
			return (confirm[0] = shadowOf(h).getNextStartedActivity()) != null;
		});
		assertEquals(MyEnjoyConfirmActivity.class.getName(), confirm[0].getComponent().getClassName());
	}

	/** The home tab's plan page at index, once its figures have arrived. */
	private static View page(NewMainActivity h, int index) {
		ViewPager plans = (ViewPager) h.findViewById(R.id.vp_plans);
		// Selecting the page and idling lets the pager create its fragment before its view is
		// read.
		plans.setCurrentItem(index);
		shadowOf(Looper.getMainLooper()).idle();
		final View v = ((android.support.v4.app.FragmentPagerAdapter) plans.getAdapter()).getItem(index).getView();
		// A non-empty 起投 label marks the figures as loaded.
		waitFor(() -> ((TextView) v.findViewById(R.id.tv_qitou)).getText().length() > 0);
		return v;
	}

	private static int wave(View page) {
		// The wave view keeps its fill level in the private field progress, read by reflection.
		return (Integer) ReflectionHelpers.getField(page.findViewById(R.id.wave_view), "progress");
	}

	@Test
	public void fixedTermPlanPagesShowServerFiguresAndOpenTheirDetail() {
		loggedIn();
		NewMainActivity h = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		View two = page(h, 1);
		// 年富盈 first: sold out
		assertEquals("可投金额：0元", text(two, R.id.tv_ketou));
		// A sold-out product fills the wave to 100.
		assertEquals(100, wave(two));
		// bt_month1 switches the page to 月富盈: 150,000 remaining, with thousands separators, and
		// the wave at 25.
		two.findViewById(R.id.bt_month1).performClick();
		assertEquals("月富盈", text(two, R.id.tv_title));
		assertEquals("可投金额：150,000元", text(two, R.id.tv_ketou));
		assertEquals(25, wave(two));
		// The invest button opens that product's detail with its PRODUCT_ID and pc_id.
		two.findViewById(R.id.bt_ketou).performClick();
		Intent detail = shadowOf(h).getNextStartedActivity();
		assertEquals(ProductDetailNewActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("YFY1612", detail.getStringExtra("PRODUCT_ID"));
		assertEquals("5", detail.getStringExtra("pc_id"));
		View three = page(h, 2);
		assertEquals("可投金额：120,000元", text(three, R.id.tv_ketou));
		assertEquals("起投：100元", text(three, R.id.tv_qitou));
		three.findViewById(R.id.bt_ketou).performClick();
		assertEquals("YYY1612", shadowOf(h).getNextStartedActivity().getStringExtra("PRODUCT_ID"));
	}

	@Test
	public void planPagesLoadAgainWhenTheHomeTabIsRecreated() {
		NewMainActivity h = Robolectric.buildActivity(NewMainActivity.class).setup().recreate().get();
		final View plans = h.findViewById(R.id.vp_plans);
		waitFor(() -> ((TextView) plans.findViewById(R.id.tv_qitou)).getText().length() > 0);
	}

	/** Sets what remains of a lending product wherever the server keeps it; returns what it was. */
	private static String lendRemain(String pname, String amount) throws Exception {
		// was stays null when no entry has that pname; with several matches it holds the last
		// match's old amount.
		String was = null;
		JSONObject seed = server.state.seed;
		for (java.util.Iterator<String> it = seed.keys(); it.hasNext();) {
			// optJSONArray gives null for keys whose values are not arrays, and the loop condition
			// then skips them.
			JSONArray a = seed.optJSONArray(it.next());
			for (int i = 0; a != null && i < a.length(); i++) {
				if (pname.equals(a.getJSONObject(i).optString("pname"))) {
					was = a.getJSONObject(i).getString("allamount");
					// Every matching entry under every key is changed, so a product listed under
					// several keys stays consistent.
					a.getJSONObject(i).put("allamount", amount);
				}
			}
		}
		return was;
	}

	@Test
	public void lendingPlanPagesFollowTheirOwnProduct() throws Exception {
		// Both products are marked sold out before the page loads; finally puts the old amounts
		// back.
		String yf = lendRemain("月富盈", "0"), jf = lendRemain("季富盈", "0");
		try {
			loggedIn();
			NewMainActivity h = Robolectric.buildActivity(NewMainActivity.class).setup().get();
			View four = page(h, 3);
			// 鼎富金 still open although 月富盈 is sold out
			assertEquals(5000, ((ImageView) four.findViewById(R.id.iv_progress)).getDrawable().getLevel());
			four.findViewById(R.id.bt_ketou).performClick();
			Intent detail = shadowOf(h).getNextStartedActivity();
			assertEquals(New_ProductDetailNewActivity.class.getName(), detail.getComponent().getClassName());
			assertEquals("鼎富金", detail.getStringExtra("pname"));
			// 鼎富金 opens the lending detail with TYPE CJ; the next page's 月月盈 uses YXCJ.
			assertEquals("CJ", detail.getStringExtra("TYPE"));
			View five = page(h, 4);
			assertEquals("月月盈", text(five, R.id.tv_title));
			five.findViewById(R.id.bt_ketou).performClick();
			assertEquals("YXCJ", shadowOf(h).getNextStartedActivity().getStringExtra("TYPE"));
			final View six = page(h, 5);
			// 双季盈 open although 季富盈 is sold out
			assertEquals(50, wave(six));
			six.findViewById(R.id.bt_month2).performClick();
			// The switch to 季富盈 is waited for until the wave reaches 100; this page writes 0 元
			// with a space.
			waitFor(() -> wave(six) == 100);
			assertEquals("季富盈", text(six, R.id.tv_title));
			assertEquals("可投金额：0 元", text(six, R.id.tv_ketou));
			six.findViewById(R.id.bt_ketou).performClick();
			assertEquals("季富盈", shadowOf(h).getNextStartedActivity().getStringExtra("pname"));
		} finally {
			lendRemain("月富盈", yf);
			lendRemain("季富盈", jf);
		}
	}

	@Test
	public void pullToRefreshLoadsThePlanAgain() throws Exception {
		NewMainActivity h = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		final View six = page(h, 5);
		// Without a login the remaining amount shows 登录后查看 instead of a figure.
		assertEquals("可投金额：登录后查看", text(six, R.id.tv_ketou));
		String sj = lendRemain("双季盈", "0");
		try {
			((com.handmark.pulltorefresh.library.PullToRefreshScrollView) six.findViewById(R.id.pull_refresh_scrollview_lib))
					.setRefreshing();
			// After 双季盈 is set to 0, the wave filling to 100 shows that the refresh fetched the
			// plan again.
			waitFor(() -> wave(six) == 100);
		} finally {
			lendRemain("双季盈", sj);
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void productsTabListsOpensDetailAndCalculator() {
		New_ProductsActivity p = Robolectric.buildActivity(New_ProductsActivity.class).setup().get();
		final ListView list = (ListView) p.findViewById(R.id.lv_new_products);
		// The list fills in the background and is complete with five products.
		waitFor(() -> list.getAdapter().getCount() == 5);
		// populateItems creates the rows so getChildAt can read them.
		shadowOf(list).populateItems();
		assertEquals("月月盈", text(list.getChildAt(0), R.id.tv_new_products_name));
		shadowOf(list).performItemClick(1);
		Intent detail = shadowOf(p).getNextStartedActivity();
		assertEquals(New_ProductDetailNewActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("月富盈", detail.getStringExtra("pname"));
		assertEquals("CJ", detail.getStringExtra("TYPE"));
		// The calculator receives the whole loaded list, all five ChuJiModle entries, as a
		// serializable extra.
		p.findViewById(R.id.m_title_right).performClick();
		Intent calc = shadowOf(p).getNextStartedActivity();
		assertEquals(CalculatorActivity.class.getName(), calc.getComponent().getClassName());
		Serializable l = calc.getSerializableExtra("list");
		assertEquals(5, ((List<ChuJiModle>) l).size());
	}

	@Test
	public void withoutNetworkOrDataTheTabsSaySo() {
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the screens report no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		New_ProductsActivity p = Robolectric.buildActivity(New_ProductsActivity.class).setup().get();
		assertEquals("网络连接失败!请检查您的网络设置!", ShadowToast.getTextOfLatestToast());
		// Nothing is loaded, so both the calculator button and a plan page's invest button answer
		// with a toast and start nothing.
		assertEquals(0, ((ListView) p.findViewById(R.id.lv_new_products)).getAdapter().getCount());
		p.findViewById(R.id.m_title_right).performClick();
		assertEquals("请刷新!获取数据", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(p).getNextStartedActivity());
		NewMainActivity h = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		View two = ((android.support.v4.app.FragmentPagerAdapter) ((ViewPager) h.findViewById(R.id.vp_plans)).getAdapter())
				.getItem(1).getView();
		two.findViewById(R.id.bt_ketou).performClick();
		assertEquals("请刷新!获取数据", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(h).getNextStartedActivity());
	}
}
