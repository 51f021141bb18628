/*
 * Shows a fixed insurance page under a fixed title, with the same navigation rules as
 * WebGeTuiActivity: links open inside the WebView, back steps through the WebView's history before
 * closing the screen, and the right-hand 关闭 text closes it at once.
 */
package com.jalrivia.dadijinrong.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sc.ycb.dadijinrong.control.base.BaseActivity;
import com.sc.ycb.dadijinrong.utils.DensityUtil;

public class WebInsuranceActivity extends BaseActivity {

	String loan;

	TextView t_title_center, m_title_right;
	ImageView img_back;
	private RelativeLayout rl_huan;
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_xieyi);

		rl_huan = (RelativeLayout) findViewById(R.id.rl_huan);
		DensityUtil.setViewH(rl_huan, this);
		t_title_center = (TextView) findViewById(R.id.m_title_center);
		t_title_center.setText("公共交通意外险");
		m_title_right = (TextView) findViewById(R.id.m_title_right);
		m_title_right.setText("关闭");
		m_title_right.setVisibility(View.VISIBLE);
		img_back = (ImageView) findViewById(R.id.iv_m_title_back);
		img_back.setVisibility(View.VISIBLE);

		webview = (WebView) findViewById(R.id.web_xieyi);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.requestFocus();
		webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// Every link, whatever its host, is loaded in this WebView.
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webview.loadUrl("https://finance-portal.example/Metlife/index");

		setOnClick(img_back, m_title_right);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only while the WebView has history; otherwise the default handling
		// runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_m_title_back:
			// The title-bar back button mirrors the back key and finishes only when no page
			// history is left.
			if (webview.canGoBack()) {
				webview.goBack();
			} else {
				finish();
			}
			break;

		// Closes directly, skipping any page history that is left.
		case R.id.m_title_right:
			finish();
			break;

		default:
			break;
		}
	}
}
