/*
 * Hosts a general web page that is configured entirely by intent extras: title, URL and the
 * description, image, link and title used for sharing. Only pages accepted by
 * WebActivity.isOwnPage get the "android" JavaScript bridge and stay inside the WebView; any other
 * link opens in an external viewer. Back navigation does not use WebView history. It uses
 * webUrlList, which records every page that finishes loading, and it is shared by the title arrow
 * and the hardware back key. A registered broadcast receiver closes the screen once an investment
 * completes. The share icon builds Umeng share content from the extras.
 */
package com.jalrivia.dadijinrong.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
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
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;

/********************
 * 页面_ WebShowActivity
 *
 *  !!!!!!注意 传值非常多 要判断是null 会闪退的 
 *******************/
public class WebShowActivity extends BaseActivity {

	ImageView iv_back;
	TextView m_title;
	RelativeLayout rl_all;
	WebView web;
	
	String appId = "YOUR_WECHAT_APP_ID";
	String appSecret = "YOUR_WECHAT_APP_SECRET";
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	ImageView im_right;
	
	/**
	 * Read from the extras in onCreate and used only by shareUM; getString yields null for any key
	 * the caller did not supply.
	 */
	private String sharedesc,shareimg,sharelink,sharetitle;
	
	/**
	 * Every URL whose load finished, in order; back navigation pops entries from its end.
	 */
	ArrayList<String>webUrlList = new ArrayList<String>();

	/**
	 * web标识
	 */
	public static final String WebTitle = "webtitle";
	/**
	 * web请求地址
	 */
	public static final String WebURL = "webURL";
	
	/**
	 * web请求type
	 */
	public static final String WebType = "webtype";

	/**
	 * 1.投资标的成功后发送广播 2. 使web页面关闭
	 */
	public static final String INVEST_DONE_BROADCAST_ACTION_WEB = "com.example.investdone";
	/**
	 * Serves as both the extra key and its expected value; the receiver closes the screen only
	 * when the two match.
	 */
	public static final String INVEST_DONE_BROADCAST_NAME_WEB = "investdone";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_w);
		 // 为了关闭使用
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(INVEST_DONE_BROADCAST_ACTION_WEB);
		// Registered as the screen is created, so the invest-done broadcast can close it at any
		// time after that.
		registerReceiver(mBroadcastReceiver, intentFilter);
		
		// Precondition: the starting intent must carry extras, because getExtras() is dereferenced
		// directly for every value read here.
		sharedesc = this.getIntent().getExtras().getString("sharedesc");
		shareimg = this.getIntent().getExtras().getString("shareimg");
		sharelink = this.getIntent().getExtras().getString("sharelink");
		sharetitle = this.getIntent().getExtras().getString("sharetitle");
		
		m_title = (TextView) findViewById(R.id.m_title_center);
		iv_back = (ImageView) findViewById(R.id.iv_m_title_back);
        iv_back.setVisibility(View.VISIBLE);
        
        im_right = (ImageView) findViewById(R.id.im_right);
        
		rl_all = (RelativeLayout) findViewById(R.id.rl_all);
		DensityUtil.setViewH(rl_all, this);
		// API 18 (JELLY_BEAN_MR2) and below get a plain white background; newer versions get the
		// drawable.
		if (DeviceInfo.getAndroidSDKVersion() <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			rl_all.setBackgroundResource(R.color.white);
		} else {
			rl_all.setBackgroundResource(R.drawable.dabai);
		}


		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(this, appId, appSecret);
		wxHandler.addToSocialSDK();
		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this, appId, appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		// 添加QQ 平台
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();
		// 添加QZone平台
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();
		
		web = (WebView) findViewById(R.id.web_view);
		// The bridge is decided once, from the starting URL; pages reached later keep whatever
		// bridge the first page got.
		if (WebActivity.isOwnPage(this.getIntent().getExtras().getString(WebURL))) {
			web.addJavascriptInterface(new JavaScriptinterface(this), "android");
		}
		WebSettings webSettings = web.getSettings();
		webSettings.setJavaScriptEnabled(true);  //支持JS脚本
		webSettings.setBuiltInZoomControls(true); //显示控制
		webSettings.setUseWideViewPort(true);//双击网页放大 在正常大小之内
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //不读缓存
		web.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Own pages load in place and are recorded by onPageFinished. Other links go to an
				// ACTION_VIEW intent, so this WebView stays on the current page and the list is
				// unchanged.
				if (WebActivity.isOwnPage(url)) {
					view.loadUrl(url);
				} else {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
				return true;
			}
			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				// Each finished load appends, including reloads and loads started by back
				// navigation.
				webUrlList.add(url);
			}
			});

		// An absent or empty title extra leaves the title blank.
		if (TextUtils.isEmpty(this.getIntent().getExtras().getString(WebTitle))) {
			m_title.setText("");
		} else
			m_title.setText(this.getIntent().getExtras().getString(WebTitle));

		// Without a network only a toast appears and the method returns before loading the URL.
		if (!DeviceInfo.isNetworkAvailable(WebShowActivity.this)) { // 网络判断
			ToastUtil.showToast(WebShowActivity.this, "网络连接失败!请检查您的网络设置!");
			return;
		} else {

			if (!TextUtils.isEmpty(this.getIntent().getExtras().getString(WebURL))) {
				web.loadUrl(this.getIntent().getExtras().getString(WebURL));
			}
			setOnClick(iv_back, im_right);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_m_title_back:
			// Both the current and the target entries are removed because reloading the target
			// appends it again. Example: [A,B,C] gives toUrl B and leaves [A]; once B finishes the
			// list is [A,B]. The next back loads A and leaves [A]. One more back finishes the
			// screen.
			if (webUrlList.size() >= 2) {
				String toUrl = webUrlList.get(webUrlList.size() - 2);
				webUrlList.remove(webUrlList.size() - 1);
				webUrlList.remove(webUrlList.size() - 1);
				web.loadUrl(toUrl);
			} else {
				finish();
			}

			break;
		case R.id.im_right:
			shareUM();
			break;

		default:
			break;
		}
	}

	/**
	 * 返回键回到上一个加载过的页面，没有则关闭
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Only ACTION_DOWN of the back key runs the same list-based navigation as the title arrow,
		// and it is consumed by returning true.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if(webUrlList.size()>=2){
				String toUrl = webUrlList.get(webUrlList.size()-2);
				webUrlList.remove(webUrlList.size()-1);
				webUrlList.remove(webUrlList.size()-1);
				web.loadUrl(toUrl);
			}else{
				finish();
			}
			
			return true;
		}

		return super.dispatchKeyEvent(event);
	}

	/**
	 * 分享功能
	 */
	private void shareUM() {
		// Renren and Douban are removed from the share panel before it opens.
		mController.getConfig().removePlatform( SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN);
		mController.openShare(WebShowActivity.this, false);

		// shareimg is a path appended to INDEX_IMG_URL; the same image serves every platform.
		UMImage urlImage = new UMImage(WebShowActivity.this, ConstantsUrl.INDEX_IMG_URL+shareimg);

		// The bare image is set as share media both before the platform contents and again at the
		// end of this method.
		mController.setShareMedia(urlImage);

		QZoneShareContent qzone = new QZoneShareContent();
		// 设置分享文字
		qzone.setShareContent(sharedesc);
		// 设置点击消息的跳转URL
		qzone.setTargetUrl(sharelink);
		qzone.setShareMedia(urlImage);
		mController.setShareMedia(qzone);

		QQShareContent qqShareContent = new QQShareContent();
		// 设置分享图片
		qqShareContent.setShareMedia(urlImage);
		qqShareContent.setShareContent(sharedesc);
		// 设置点击分享内容的跳转链接
		qqShareContent.setTargetUrl(sharelink);

		mController.setShareMedia(qqShareContent);

		WeiXinShareContent weixinContent = new WeiXinShareContent();
		// 设置分享文字
		weixinContent.setShareContent(sharedesc);
		// 设置分享内容跳转URL
		weixinContent.setTargetUrl(sharelink);
		// 设置分享图片
		weixinContent.setShareMedia(urlImage);
		mController.setShareMedia(weixinContent);

		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(sharedesc);
		circleMedia.setShareMedia(urlImage);
		circleMedia.setTargetUrl(sharelink);
		// Only the Moments content gets a title, taken from sharetitle.
		circleMedia.setTitle(sharetitle);
		mController.setShareMedia(circleMedia);

		// 设置短信内容
		SmsShareContent sms = new SmsShareContent();
		// The SMS carries the link plus the image, not the description.
		sms.setShareContent(sharelink);
		sms.setShareImage(urlImage);
		mController.setShareMedia(sms);
		mController.setShareMedia(urlImage);
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		 /**使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	/**
	 * 投资完成后关闭此Activity
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts with this action but a different or missing extra value are ignored.
			String target = intent.getStringExtra(INVEST_DONE_BROADCAST_NAME_WEB);
			if (INVEST_DONE_BROADCAST_NAME_WEB.equals(target)) {
				finish();
			}
		}
	};
}
