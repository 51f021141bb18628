/*
 * Shows one web page whose address comes from the "loan_look" extra, with a screen title picked by
 * the "PANDUAN" extra. onCreate reads both extras, sets the title, configures the WebView and
 * loads the page. The title-bar back arrow closes the screen.
 */
package com.jalrivia.dadijinrong.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sc.ycb.dadijinrong.control.base.BaseActivity;
import com.sc.ycb.dadijinrong.utils.DensityUtil;

public class WebLookActivity extends BaseActivity {
	TextView t_title_center;  //标题
	ImageView img_back;  //返回
	private WebView webview;
	String loan;
	String PANDUAN;  //怎么呼出
	private RelativeLayout rl_huan;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_xieyi);
		
		t_title_center = (TextView) findViewById(R.id.m_title_center);
		loan = getIntent().getStringExtra("loan_look");
		PANDUAN = getIntent().getStringExtra("PANDUAN");
		
		rl_huan = (RelativeLayout) findViewById(R.id.rl_huan);
		DensityUtil.setViewH(rl_huan, this);

		// PANDUAN must be present: "1" shows the details title, "2" the e-signature authorization
		// agreement title, and any other value (e.g. "3") the lending agreement title.
		if (PANDUAN.equals("1")) {	 
			t_title_center.setText("详情");
		}else if (PANDUAN.equals("2")) {	 
			t_title_center.setText("电子签章授权协议");
		}else {
			t_title_center.setText("出借协议");
		}
		img_back = (ImageView) findViewById(R.id.iv_m_title_back);
		img_back.setVisibility(View.VISIBLE);
		
		webview = (WebView) findViewById(R.id.web_xieyi);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setBuiltInZoomControls(true);
		webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webview.getSettings().setLoadWithOverviewMode(true);
		// Returning true after loadUrl keeps every followed link inside this WebView instead of
		// handing it to another app.
		webview.setWebViewClient(new WebViewClient()
		{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			view.loadUrl(url);
			return true;
		}
		});
		webview.loadUrl(loan);
		
		setOnClick(img_back);

		
	}

@Override
public  void onClick(View v){
	switch (v.getId()) {
	case R.id.iv_m_title_back:
		// Back closes the screen at once, even if the user has followed links inside the WebView.
		finish();
		break;
	default:
		break;
	}
}

}
