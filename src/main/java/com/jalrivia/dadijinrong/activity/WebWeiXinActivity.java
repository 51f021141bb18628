/*
 * Shows a web page passed in the starting intent under the extras "webURL" and "webtitle", and
 * keeps its own list of finished page addresses to drive back navigation. Links that
 * WebActivity.isOwnPage accepts load in the same WebView, and any other link goes to an outside
 * app through ACTION_VIEW. The JavaScript bridge named "android" is attached only when the
 * starting address passes that same check. The back arrow and the hardware back key follow one
 * rule over webUrlList: step back one recorded page, or close the activity when fewer than two
 * pages are recorded.
 */
package com.jalrivia.dadijinrong.activity;

import android.content.Intent;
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
import com.sc.ycb.dadijinrong.utils.DensityUtil;
import com.sc.ycb.dadijinrong.utils.DeviceInfo;
import com.sc.ycb.dadijinrong.utils.ToastUtil;

import java.util.ArrayList;

public class WebWeiXinActivity extends BaseActivity {

	WebView web;
	TextView m_title;
	ImageView iv_back;
	private RelativeLayout rl_huan;
	/**
	 * Addresses in the order their pages finished loading. onPageFinished appends to it and both
	 * back handlers trim it, so it acts as this screen's navigation history.
	 */
	ArrayList<String> webUrlList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);

		rl_huan = (RelativeLayout) findViewById(R.id.rl_huan);
		DensityUtil.setViewH(rl_huan, this);

		m_title = (TextView) findViewById(R.id.m_title_center);
		iv_back = (ImageView) findViewById(R.id.iv_m_title_back);
		iv_back.setVisibility(View.VISIBLE);

		web = (WebView) findViewById(R.id.web_view);
		final JavaScriptinterface myJavaScriptInterface = new JavaScriptinterface(
				this);
		// getExtras() is read without a null check, so the starting intent has to carry extras.
		if (WebActivity.isOwnPage(this.getIntent().getExtras().getString("webURL"))) {
			web.addJavascriptInterface(myJavaScriptInterface, "android");
		}

		WebSettings webSettings = web.getSettings();
		webSettings.setJavaScriptEnabled(true);
		web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 设置不使用缓存

		web.setWebViewClient(new WebViewClient() {
			// 重写shouldOverrideUrlLoading方法，使点击本站链接后不使用其他的浏览器打开; 其他网站交给浏览器。
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 如果不需要其他对点击链接事件的处理返回true，否则返回false
				if (WebActivity.isOwnPage(url)) {
					view.loadUrl(url);
				} else {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
				// Returning true in both branches means the WebView never follows a link by
				// itself; in the own-site case the link is loaded explicitly.
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Every finished load is recorded, including the loads started by the back
				// handlers, which is why those handlers remove two entries before loading.
				webUrlList.add(url);
			}

		});

		if (!TextUtils.isEmpty(this.getIntent().getExtras().getString(
				"webtitle"))) {
			m_title.setText(this.getIntent().getExtras().getString("webtitle"));
		} else {
			m_title.setText("");
		}

		// Without a network the page is never loaded and onCreate ends here.
		if (!DeviceInfo.isNetworkAvailable(this)) {
			ToastUtil.showToast(this, "网络连接失败!请检查您的网络设置!");
			return;
		}
		if (!TextUtils.isEmpty(this.getIntent().getExtras().getString("webURL"))) {
			web.loadUrl(this.getIntent().getExtras().getString("webURL"));
		}

		setOnClick(iv_back);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_m_title_back:

			// Example: with [A, B, C] recorded, toUrl is B and the list drops to [A]. When B
			// finishes loading it is appended again, which gives [A, B].
			if (webUrlList.size() >= 2) {
				String toUrl = webUrlList.get(webUrlList.size() - 2);
				webUrlList.remove(webUrlList.size() - 1);
				webUrlList.remove(webUrlList.size() - 1);
				web.loadUrl(toUrl);
			} else {
				WebWeiXinActivity.this.finish();
			}
		default:
			break;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			// Only the key press is handled here; the key release falls through to the default
			// branch and goes to the superclass.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {

				if (webUrlList.size() >= 2) {
					String toUrl = webUrlList.get(webUrlList.size() - 2);
					webUrlList.remove(webUrlList.size() - 1);
					webUrlList.remove(webUrlList.size() - 1);
					web.loadUrl(toUrl);
				} else {
					WebWeiXinActivity.this.finish();
				}
				return true;
			}
		default:
			return super.dispatchKeyEvent(event);

		}
	}
}
