/*
 * In-app browser that opens the URL from the starting Intent's webURL extra, with the webtitle
 * extra as its title. Links on the app's own host stay in the WebView; links to other hosts go out
 * through an ACTION_VIEW Intent. Back navigation uses webUrlList, a list of finished page URLs
 * appended in onPageFinished, instead of the WebView's own history, and the title-bar button and
 * the hardware back key share the same logic. A receiver registered in onCreate closes the screen
 * when the investdone broadcast arrives.
 */
package com.jalrivia.dadijinrong.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sc.ycb.dadijinrong.control.base.BaseActivity;
import com.sc.ycb.dadijinrong.control.base.JavaScriptinterface;
import com.sc.ycb.dadijinrong.utils.ConstantsUrl;
import com.sc.ycb.dadijinrong.utils.DensityUtil;
import com.sc.ycb.dadijinrong.utils.DeviceInfo;
import com.sc.ycb.dadijinrong.utils.ToastUtil;

import java.util.ArrayList;

public class WebActivity extends BaseActivity {
	public static final String WebTitle = "webtitle";
	public static final String WebURL = "webURL";
	public static final String WebType = "webtype";

	WebView web;
	TextView m_title;

	ImageView iv_back;

	private RelativeLayout rl_huan;

	ArrayList<String> webUrlList = new ArrayList<String>();

	public static final String INVEST_DONE_BROADCAST_ACTION_WEB = "com.example.investdone";
	public static final String INVEST_DONE_BROADCAST_NAME_WEB = "investdone";
	/**
	 * Closes the screen only when the Intent carries the investdone extra with the value
	 * "investdone"; the action alone, filtered in onCreate, is not enough.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (INVEST_DONE_BROADCAST_NAME_WEB.equals(intent
					.getStringExtra(INVEST_DONE_BROADCAST_NAME_WEB))) {
				finish();
			}
		}
	};

	/**
	 * Whether the page is on the app's own server (the host of ConstantsUrl's address). Only such
	 * pages load inside the web screens and get the "android" object; other sites open outside.
	 */
	public static boolean isOwnPage(String url) {
		// Compares host parts only, so scheme, port and path are ignored: two URLs on the same
		// host with different paths both count as own. A null url gives false without parsing.
		return url != null && TextUtils.equals(Uri.parse(url).getHost(),
				Uri.parse(ConstantsUrl.INDEX_URL).getHost());
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_web);

		IntentFilter mIntentFilter = new IntentFilter(); // 创建一个IntentFilter的对象
		mIntentFilter.addAction(INVEST_DONE_BROADCAST_ACTION_WEB); // 给mIntentFilter添加动作
		registerReceiver(mBroadcastReceiver, mIntentFilter); // 注册广播接受器

		rl_huan = (RelativeLayout) findViewById(R.id.rl_huan);
		DensityUtil.setViewH(rl_huan, this);

		m_title = (TextView) findViewById(R.id.m_title_center);
		iv_back = (ImageView) findViewById(R.id.iv_m_title_back);
		iv_back.setVisibility(View.VISIBLE);

		web = (WebView) findViewById(R.id.web_view);

		// Decided once from the starting URL: the bridge is attached only if the first page is on
		// the own host, and shouldOverrideUrlLoading then keeps link navigation inside the WebView
		// to own-host pages.
		if (isOwnPage(getIntent().getExtras().getString(WebURL))) {
			web.addJavascriptInterface(new JavaScriptinterface(this), "android");
		}

		WebSettings webSettings = web.getSettings();
		// 开启 JavaScript 支持
		webSettings.setJavaScriptEnabled(true);
		// 设置可以支持缩放
		webSettings.setBuiltInZoomControls(true);
		// 扩大比例的缩放
		webSettings.setUseWideViewPort(true);
		// Pages are fetched from the network, not from the WebView cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		web.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (isOwnPage(url)) {
					view.loadUrl(url);
				} else {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
				// Returning true means the WebView never follows a link by itself; both branches
				// above handle it.
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				// Each finished load appends its URL, including pages reloaded by the back logic
				// below.
				webUrlList.add(url);
			}

		});

		if (TextUtils.isEmpty(getIntent().getExtras().getString(WebTitle))) {
			m_title.setText("");
		} else {
			m_title.setText(getIntent().getExtras().getString(WebTitle));
		}
		// When offline, the page does not load and the title-bar back button is not registered;
		// the hardware back key still goes through dispatchKeyEvent.
		if (!DeviceInfo.isNetworkAvailable(this)) {
			ToastUtil.showToast(this, "网络连接失败!请检查您的网络设置!");
		} else {

			if (!TextUtils.isEmpty(getIntent().getExtras().getString(WebURL))) {
				web.loadUrl(getIntent().getExtras().getString(WebURL));
			}

			setOnClick(iv_back);
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.iv_m_title_back:

			// Goes to the previous page by dropping the last two entries and reloading the
			// second-last, which onPageFinished appends again: [A, B, C] becomes [A], then loading
			// B gives [A, B]. With fewer than two entries the screen closes.
			if (webUrlList.size() >= 2) {
				String toUrl = webUrlList.get(webUrlList.size() - 2);
				webUrlList.remove(webUrlList.size() - 1);
				webUrlList.remove(webUrlList.size() - 1);
				web.loadUrl(toUrl);
			} else {
				finish();
			}
			break;

		default:
			break;
		}

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down of the back key is handled and consumed; its key-up and all other keys
		// go to the default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			if (webUrlList.size() >= 2) {
				String toUrl = webUrlList.get(webUrlList.size() - 2);
				webUrlList.remove(webUrlList.size() - 1);
				webUrlList.remove(webUrlList.size() - 1);
				web.loadUrl(toUrl);
			} else {
				finish();
			}
			return true;
		}

		return super.dispatchKeyEvent(event);
	}

}
