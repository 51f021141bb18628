/*
 * Robolectric tests of the discover tab and the screens its six-cell grid opens: notices, about,
 * more, help, the feature guide and the policy page. They also cover its picture and safety list,
 * the rules for which web links stay in place and get the "android" bridge, and push broadcasts
 * handled by the receiver. Two further tests drive the push SDK's classes directly: one checks
 * that a refused post leaves another post of the same HttpManager alone, the other runs IGtPush
 * calls against a local PushServer. The helpers build each started screen from its intent, as
 * Android would, and check its class first.
 */
package com.jalrivia.dadijinrong.activity;

import static com.jalrivia.dadijinrong.server.push.PushExample.target;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.httpclient.methods.PostMethod;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gexin.rp.sdk.base.IListProvider;
import com.gexin.rp.sdk.base.IPushResult;
import com.gexin.rp.sdk.base.impl.AppMessage;
import com.gexin.rp.sdk.base.impl.ListMessage;
import com.gexin.rp.sdk.base.impl.SingleMessage;
import com.gexin.rp.sdk.http.HttpManager;
import com.gexin.rp.sdk.http.IGtPush;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrivia.dadijinrong.server.push.PushExample;
import com.jalrivia.dadijinrong.server.push.PushServer;
import com.sun.net.httpserver.HttpServer;
import com.sc.ycb.dadijinrong.push.PushDemoReceiver;
import com.sc.ycb.dadijinrong.view.zidingyi.MyGridView;
import com.umeng.socialize.controller.UMSocialService;

public class FindTest extends AppTestBase {

	private static <T extends Activity> T open(Class<T> c, Intent intent) {
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** The screen the activity started last, opened as Android would. */
	private static Activity next(Activity from, Class<? extends Activity> expected) {
		// Takes the intent off the queue, so a second call sees the screen started after it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return open(expected, intent);
	}

	private static String loaded(Activity a, int webId) {
		return shadowOf((WebView) a.findViewById(webId)).getLastLoadedUrl();
	}

	private static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.m_title_center)).getText().toString();
	}

	private static FindActivity find() {
		return open(FindActivity.class, null);
	}

	private static Activity cell(FindActivity find, int position, Class<? extends Activity> expected) {
		MyGridView grid = (MyGridView) find.findViewById(R.id.gridview);
		// The grid is expected to be three columns, with cells 0 to 5 opening the screens the
		// tests name.
		assertEquals(3, grid.getNumColumns());
		// The position doubles as the item id for the click.
		grid.performItemClick(grid.getChildAt(position), position, position);
		return next(find, expected);
	}

	@Test
	public void findTabLoadsThePictureAndItsTapOpensThePage() {
		FindActivity find = find();
		ImageView picture = (ImageView) find.findViewById(R.id.iv_gonggao);
		waitFor(() -> picture.getDrawable() != null);
		picture.performClick();
		Activity page = next(find, WebActivity.class);
		assertEquals(server.url() + "Special/themore", loaded(page, R.id.web_view));
	}

	/** A link to another site opens outside the app; one to the app's server loads in place, with the bridge. */
	private static void serverPagesOnly(Activity a) {
		WebView web = (WebView) a.findViewById(R.id.web_view);
		// A server page gets the JavaScript bridge under the name "android".
		assertNotNull(shadowOf(web).getJavascriptInterface("android"));
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example/page");
		assertEquals("https://other.example/page", shadowOf(a).getNextStartedActivity().getDataString());
		// A link back to the server is loaded in the same WebView rather than started outside.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url() + "Article/notice?id=1");
		assertEquals(server.url() + "Article/notice?id=1", shadowOf(web).getLastLoadedUrl());
	}


	@Test
	public void weiXinPageGivesTheBridgeToTheServersPagesOnly() {
		Intent i = new Intent().putExtra("webtitle", "微信").putExtra("webURL", server.url() + "Special/themore");
		serverPagesOnly(open(WebWeiXinActivity.class, i));
		// When the start URL itself is on another site, the page still loads but without the
		// bridge.
		Activity other = open(WebWeiXinActivity.class, new Intent(i).putExtra("webURL", "https://other.example/page"));
		assertEquals("https://other.example/page", loaded(other, R.id.web_view));
		assertNull(shadowOf((WebView) other.findViewById(R.id.web_view)).getJavascriptInterface("android"));
	}

	@Test
	public void findTabOfflineTellsTheNetworkFailed() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the failure toast is expected as soon as the screen opens, with
		// no wait.
		shadowOf(cm).setActiveNetworkInfo(null);
		open(FindActivity.class, null);
		assertEquals("网络连接失败!请检查您的网络设置!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void safetyListOpensTheArticleWhoseShareButtonAsksTheShareService() {
		FindActivity find = find();
		find.findViewById(R.id.tv_anquan).performClick();
		ListView list = ((PullToRefreshListView) find.findViewById(R.id.lv_find)).getRefreshableView();
		// The wait is until all four rows are laid out as children, so that getChildAt(2) is a
		// real on-screen view.
		waitFor(() -> list.getAdapter() != null && list.getCount() == 4 && list.getChildCount() == 4);
		assertEquals(View.GONE, find.findViewById(R.id.sl_gone).getVisibility());
		// a tap on the third row where it stands on screen
		View row = list.getChildAt(2);
		assertTrue(row.isShown() && row.getHeight() > 0);
		int[] at = new int[2];
		// The touch lands 10 pixels in from the row's left edge, half-way down it, in window
		// coordinates.
		row.getLocationInWindow(at);
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			find.getWindow().getDecorView().dispatchTouchEvent(
					MotionEvent.obtain(t, t, action, at[0] + 10, at[1] + row.getHeight() / 2f, 0));
		}
		// ListView handles a tap through posted, delayed runnables, so the clock is advanced a
		// second rather than just idled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Activity article = next(find, WebShowActivity.class);
		assertEquals("风控体系", title(article));
		assertEquals(server.url() + "Article/safety?id=1", loaded(article, R.id.web_view));
		serverPagesOnly(article);
		// The invest-done action without its extra must leave the article open.
		bareBroadcastKeepsOpen(WebActivity.INVEST_DONE_BROADCAST_ACTION_WEB, article);
		// Cleared first, so the assert below proves that this tap set it.
		UMSocialService.lastShareActivity = null;
		article.findViewById(R.id.im_right).performClick();
		assertSame(article, UMSocialService.lastShareActivity);
	}

	@Test
	public void noticesLoadPageByPageUntilTheEndAndOpenOnTap() throws Exception {
		NoticeActivity notices = (NoticeActivity) cell(find(), 0, NoticeActivity.class);
		PullToRefreshListView ptr = (PullToRefreshListView) notices.findViewById(R.id.xv_xlistview);
		ListView list = ptr.getRefreshableView();
		// One header plus the first page of five notices.
		waitFor(() -> list.getCount() == 1 + 5);
		scrollToEnd(ptr);
		scrollToEnd(ptr); // again before that page has come: asks for nothing more
		waitFor(() -> list.getCount() == 1 + 7);
		for (int i = 0; i < 3; i++) { // time for a second answer's rows to come
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Still one header plus seven notices.
		assertEquals(1 + 7, list.getCount());
		scrollToEnd(ptr);
		// A third scroll after the last page brings the no-more toast and adds no rows.
		waitFor(() -> "无更多信息".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1 + 7, list.getCount());

		// Position 1 is the first notice, after the header.
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("2016-01-28", ((TextView) first.findViewById(R.id.tv_time)).getText().toString());
		assertEquals(View.VISIBLE, first.findViewById(R.id.roundButtonred).getVisibility());
		first.findViewById(R.id.rl_all).performClick();
		Activity page = next(notices, WebActivity.class);
		assertEquals("关于春节假期充", title(page));
		assertEquals(server.url() + "Article/notice?id=0", loaded(page, R.id.web_view));
	}

	private static void scrollToEnd(PullToRefreshListView ptr) {
		ListView list = ptr.getRefreshableView();
		// Selecting the last item and idling lays it out as visible. The idle scroll state is then
		// fired by hand, which is when the list's end is checked.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		ptr.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void aboutUs() {
		Activity about = cell(find(), 1, AboutUsActivity.class);
		assertEquals("关于我们", title(about));
		about.findViewById(R.id.iv_m_title_back).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void helpCentrePage() {
		Activity help = cell(find(), 3, WebActivity.class);
		assertEquals("帮助中心", title(help));
		assertEquals(server.url() + "api/Help/help1", loaded(help, R.id.web_view));
		serverPagesOnly(help);
		bareBroadcastKeepsOpen(WebActivity.INVEST_DONE_BROADCAST_ACTION_WEB, help);
	}

	@Test
	public void featureGuideSwipesToItsEndAndCloses() {
		TeseActivity guide = (TeseActivity) cell(find(), 4, TeseActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		// Three swipes move through pages 1 to 3; a fourth swipe on the last page is expected to
		// close the guide.
		for (int page = 1; page <= 3; page++) {
			swipe(pager);
			assertEquals(page, pager.getCurrentItem());
			assertFalse(guide.isFinishing());
		}
		swipe(pager);
		assertTrue(guide.isFinishing());
	}

	/** A swipe to the left, and the settling that follows it frame by frame. */
	private static void swipe(ViewPager pager) {
		pager.beginFakeDrag();
		// A drag of 60% of the width to the left is past the half-way point, so the pager settles
		// on the next page.
		pager.fakeDragBy(-pager.getWidth() * 0.6f);
		pager.endFakeDrag();
		// 100 frames of 16 ms, about 1.6 s, each followed by computeScroll to step the pager's
		// scroller to its end.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
			pager.computeScroll();
		}
	}

	@Test
	public void policyPage() {
		Activity policy = cell(find(), 5, WebInsuranceActivity.class);
		assertEquals("公共交通意外险", title(policy));
		assertEquals("https://finance-portal.example/Metlife/index", loaded(policy, R.id.web_xieyi));
		// The right title button closes the policy screen.
		policy.findViewById(R.id.m_title_right).performClick();
		assertTrue(policy.isFinishing());
	}

	@Test
	public void moreOpensHelpAndTheAnniversaryPageWhichShares() {
		Activity more = cell(find(), 2, MoreActivity.class);
		assertEquals("更多", title(more));
		more.findViewById(R.id.tv_more_help).performClick();
		assertEquals("帮助", title(next(more, HelpActivity.class)));
		more.findViewById(R.id.tv_more_anniversary).performClick();
		Activity anniversary = next(more, WebNewOneActivity.class);
		assertEquals(server.url() + "Special/firstAnniversary", loaded(anniversary, R.id.web_xieyi));
		UMSocialService.lastShareActivity = null;
		anniversary.findViewById(R.id.m_title_right).performClick();
		assertSame(anniversary, UMSocialService.lastShareActivity);
	}

	@Test
	public void pushPayloadOpensItsPageAndTheClientIdIsKept() {
		Context app = RuntimeEnvironment.getApplication();
		// Action 10001 carries a JSON payload with a url and a title. Because it is started from
		// the application rather than an activity, the intent must carry FLAG_ACTIVITY_NEW_TASK.
		app.sendBroadcast(new Intent("com.igexin.sdk.action.PUSH").putExtra("action", 10001)
				.putExtra("payload", "{\"url\":\"http://127.0.0.1/Special/firstAnniversary\",\"title\":\"News\"}".getBytes()));
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		Activity page = open(WebGeTuiActivity.class, intent);
		assertEquals("News", title(page));
		assertEquals("http://127.0.0.1/Special/firstAnniversary", loaded(page, R.id.web_xieyi));
		// a plain-text payload opens nothing
		app.sendBroadcast(new Intent("com.igexin.sdk.action.PUSH").putExtra("action", 10001).putExtra("payload", "hello".getBytes()));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// Action 10002 carries the client id, which the receiver keeps in CURRENT_CID.
		app.sendBroadcast(new Intent("com.igexin.sdk.action.PUSH").putExtra("action", 10002).putExtra("clientid", "cid-42"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("cid-42", PushDemoReceiver.CURRENT_CID);
	}

	@Test
	public void aPushPostThatFailsTwiceLeavesTheOtherPostsOfTheManagerInFlight() throws Exception {
		AtomicInteger requests = new AtomicInteger();
		CountDownLatch answer = new CountDownLatch(1);
		HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		slow.setExecutor(Executors.newCachedThreadPool());
		// This server counts each request and holds every answer until the latch is released,
		// keeping the first post's connection open.
		slow.createContext("/", ex -> {
			requests.incrementAndGet();
			try {
				answer.await();
			} catch (InterruptedException e) {
			}
			ex.sendResponseHeaders(200, 2);
			ex.getResponseBody().write("ok".getBytes());
			ex.close();
		});
		slow.start();
		try {
			HttpManager manager = new HttpManager(true);
			String url = "http://127.0.0.1:" + slow.getAddress().getPort() + "/";
			// The first post runs on its own thread because it blocks until the answer is
			// released.
			FutureTask<String> inFlight = new FutureTask<String>(() -> manager.httpPost(url, new PostMethod(url)));
			new Thread(inFlight).start();
			// Waits until the server holds that request, so it really is in flight before the
			// failing post.
			while (requests.get() == 0) {
				Thread.sleep(10);
			}
			// A server is bound and stopped at once, which leaves a loopback port that refuses
			// connections.
			HttpServer gone = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			String refused = "http://127.0.0.1:" + gone.getAddress().getPort() + "/";
			gone.start();
			gone.stop(0);
			try {
				// The post to the refused port must throw a RuntimeException; returning normally
				// fails the test.
				manager.httpPost(refused, new PostMethod(refused));
				fail();
			} catch (RuntimeException e) {
			}
			// Only now is the held answer released.
			answer.countDown();
			// the other post keeps its connection: answered once, not cut off and sent again
			assertEquals("ok", inFlight.get());
			// One request in total: the held post was neither cut off nor sent again after the
			// other post's failure.
			assertEquals(1, requests.get());
		} finally {
			slow.stop(0);
		}
	}

	@Test
	public void pushServerSdkCallsAgainstTheStandIn() throws Exception {
		// Started with a key and secret that clients must match to connect.
		PushServer pushServer = new PushServer("key", "secret").start();
		try {
			IGtPush push = new IGtPush(pushServer.url(), "key", "secret");
			// A wrong secret must fail connect, while the right one succeeds.
			assertFalse(new IGtPush(pushServer.url(), "key", "wrong").connect());
			assertTrue(push.connect());

			IPushResult single = push.pushMessageToSingle(PushExample.message(new SingleMessage()), target("c1"));
			// A single push to c1 is answered as stored for an offline client, with a message id.
			assertEquals("successed_offline", single.getResponse().get("status"));
			assertNotNull(single.getMessageId());

			ListMessage listMessage = PushExample.message(new ListMessage());
			// A content id is made first, then used to push the list message to c1 and c2.
			String contentId = push.getContentId(listMessage);
			assertEquals("ok", push.pushMessageToList(contentId, Arrays.asList(target("c1"), target("c2")))
					.getResponse().get("result"));
			List<IPushResult> pages = new ArrayList<IPushResult>();
			// The provider gives one page of targets for index 0 and null after it, so the
			// callback is expected to run once.
			IListProvider provider = index -> index == 0 ? Arrays.asList(target("c3")) : null;
			push.pushMessageToList(listMessage, provider, pages::add);
			assertEquals(1, pages.size());

			AppMessage appMessage = PushExample.message(new AppMessage());
			appMessage.setAppIdList(Arrays.asList("demoAppId"));
			IPushResult app = push.pushMessageToApp(appMessage);
			assertEquals(3, app.getResponse().get("clientCount"));
			// By now c1 has received the single, the list and the app message, which makes three
			// offline messages.
			assertEquals(3, push.getClientIdStatus("demoAppId", "c1").getResponse().get("offlineMessages"));

			assertTrue(push.stop(app.getTaskId()));
			// A task can be stopped once; a second stop of the same task returns false.
			assertFalse(push.stop(app.getTaskId()));
			assertTrue(push.cancelContentId(contentId));
			// With the app task stopped and the list content cancelled, only c1's single message
			// is left.
			assertEquals(1, push.getClientIdStatus("demoAppId", "c1").getResponse().get("offlineMessages"));
			// An unknown client id is reported as no_user.
			assertEquals("no_user", push.getClientIdStatus("demoAppId", "nobody").getResponse().get("result"));

			// after close the server wants a new connect: the SDK reconnects on its sign_error and resends
			push.close();
			assertEquals("ok", push.getClientIdStatus("demoAppId", "c2").getResponse().get("result"));
		} finally {
			pushServer.stop();
		}
	}
}
