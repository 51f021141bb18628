/*
 * Loads the address from the extra "loan" in a WebView with JavaScript on, under the title "协议",
 * with the extra "device" appended as a query parameter. Links that WebActivity.isOwnPage accepts
 * stay in the WebView and get the device parameter too. Other links open in an outside app through
 * ACTION_VIEW. Back navigation, by arrow or hardware key, uses the WebView's history and closes
 * the activity only when that history is empty.
 */
package com.jalrivia.dadijinrong.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sc.ycb.dadijinrong.control.base.BaseActivity;
import com.sc.ycb.dadijinrong.utils.DensityUtil;

public class WebXieYiEnjoyActivity extends BaseActivity {
	private WebView webview;
	/**
	 * Page address from the extra "loan"; it passes through withDevice before loading.
	 */
	String loan;
	/**
	 * Value for the device query parameter. It is read once in onCreate and added to every
	 * own-site load.
	 */
	String device;
	TextView t_title_center;
	ImageView img_back;
	private RelativeLayout rl_huan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_xieyi);

		loan = getIntent().getStringExtra("loan");
		device = getIntent().getStringExtra("device");

		rl_huan = (RelativeLayout) findViewById(R.id.rl_huan);
		DensityUtil.setViewH(rl_huan, this);

		t_title_center = (TextView) findViewById(R.id.m_title_center);

		t_title_center.setText("协议");

		img_back = (ImageView) findViewById(R.id.iv_m_title_back);
		img_back.setVisibility(View.VISIBLE);

		webview = (WebView) findViewById(R.id.web_xieyi);
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// 覆盖WebView默认使用第三方或系统默认浏览器打开网页的行为，使网页用WebView打开
		webview.setWebViewClient(new WebViewClient() {
			// 重写shouldOverrideUrlLoading方法，使点击本站链接后不使用其他的浏览器打开; 其他网站交给浏览器, 不带device。
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 如果不需要其他对点击链接事件的处理返回true，否则返回false
				if (WebActivity.isOwnPage(url)) {
					view.loadUrl(withDevice(url));
				} else {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
				// Returning true in both branches keeps the WebView from following the link by
				// itself.
				return true;
			}
		});
		// 加载需要显示的网页
		webview.loadUrl(withDevice(loan));

		setOnClick(img_back);
	}

	/** The address with the device added as a query parameter, after "?" or "&" as the address needs. */
	private String withDevice(String url) {
		// Example: "p?a=1" becomes "p?a=1&device=D", while "p" becomes "p?device=D". The value is
		// appended as it is, with no URL encoding.
		return url + (url != null && url.contains("?") ? "&" : "?") + "device=" + device;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 设置回退
		// 覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_m_title_back:
			if (webview.canGoBack()) {
				webview.goBack();
			} else {
				WebXieYiEnjoyActivity.this.finish();
			}
			break;
		}
	}
}
