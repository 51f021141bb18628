/*
 * Shows an agreement page at the address agreement + "&device=" + device, built from the agreement
 * and device extras of the starting Intent. The device value follows an ampersand, so the
 * agreement extra is expected to carry a query string already; a missing extra becomes the text
 * null in the URL. Any link tapped in the page reloads that same agreement URL instead of
 * following the link, and the title-bar back button closes the screen.
 */
package com.jalrivia.dadijinrong.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sc.ycb.dadijinrong.control.base.BaseActivity;
import com.sc.ycb.dadijinrong.utils.DensityUtil;

public class WebAgreementActivity extends BaseActivity{
	private ImageView iv_title_back;
	private TextView tv_title;
	private RelativeLayout rl_huan;
	private Context context;
	private WebView webview;
	private String agreement;
	private String device;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webagreement);
		rl_huan = (RelativeLayout)findViewById(R.id.rl_huan);
		DensityUtil.setViewH(rl_huan, this);
		tv_title = (TextView) findViewById(R.id.m_title_center);
		tv_title.setText("协议");
		iv_title_back = (ImageView)findViewById(R.id.iv_m_title_back);
		iv_title_back.setVisibility(View.VISIBLE);
		
		agreement = getIntent().getStringExtra("agreement");
		device = getIntent().getStringExtra("device");
		webview = (WebView)findViewById(R.id.web_agreement);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient( new  WebViewClient(){
            @ Override
            public  boolean  shouldOverrideUrlLoading (WebView view, String url) { 
                view.loadUrl(agreement+"&device="+device);
                 return   true ; 
            } }); 
        webview.loadUrl(agreement+"&device="+device);
		setOnClick(iv_title_back);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_m_title_back:
			finish();
			break;

		default:
			break;
		}
	}
}
