/*
 * Shows the app's first-anniversary special page and lets the user share it through the Umeng
 * social SDK. onCreate registers the SMS, WeChat, WeChat Moments, QQ and QZone handlers, sets up
 * the title bar and share icon, and loads the page. Both the hardware back key and the title-bar
 * arrow step back through WebView history before closing the screen. The share icon calls shareUM,
 * which fills the shared controller with per-platform content. onActivityResult hands login
 * results back to the matching SSO handler.
 */
package com.jalrivia.dadijinrong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sc.ycb.dadijinrong.control.base.BaseActivity;
import com.sc.ycb.dadijinrong.utils.ConstantsUrl;
import com.sc.ycb.dadijinrong.utils.DensityUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class WebNewOneActivity extends BaseActivity {
	/**
	 * Link target for the share handlers and share contents; onCreate builds the same address
	 * again when loading the page.
	 */
	public static final String SHARE_URL_new = ConstantsUrl.INDEX_IMG_URL + "Special/firstAnniversary";
	ImageView img_back;
	TextView t_title_center;
	RelativeLayout rl_huan;
	private WebView webview;
	String loan;
	/**
	 * One social service shared by onCreate, shareUM and onActivityResult; platform config and
	 * share media accumulate on it.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	ImageView m_title_right;// 分享
	
	/**
	 * Passed to both WeChat handlers (friends and Moments).
	 */
	String appId = "YOUR_WECHAT_APP_ID";//微信id
	String appSecret = "YOUR_WECHAT_APP_SECRET";
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.web_xieyi_newone);
		// 添加短信
		SmsHandler smsHandler = new SmsHandler();
		smsHandler.addToSocialSDK();
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(WebNewOneActivity.this,appId, appSecret);
		wxHandler.setTargetUrl(SHARE_URL_new);
		wxHandler.addToSocialSDK();
		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(WebNewOneActivity.this, appId,appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		// 添加QQ 平台
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(WebNewOneActivity.this,"YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
		qqSsoHandler.setTargetUrl(SHARE_URL_new);
		qqSsoHandler.addToSocialSDK();
		// 添加QZone平台
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(WebNewOneActivity.this, "YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
		qZoneSsoHandler.setTargetUrl(SHARE_URL_new);
		qZoneSsoHandler.addToSocialSDK();
		
		rl_huan = (RelativeLayout) findViewById(R.id.rl_huan);
		DensityUtil.setViewH(rl_huan, this);
		
		t_title_center = (TextView) findViewById(R.id.m_title_center);
		t_title_center.setText("贷你盈一周年");
		
		m_title_right = (ImageView) findViewById(R.id.m_title_right);
		m_title_right.setVisibility(View.VISIBLE);
		
		img_back = (ImageView) findViewById(R.id.iv_m_title_back);
		img_back.setVisibility(View.VISIBLE);
	
		
		webview = (WebView) findViewById(R.id.web_xieyi);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.requestFocus();
		webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// Returning true after loadUrl keeps followed links inside this WebView, so they build the
		// history that back navigation walks.
		webview.setWebViewClient(new WebViewClient()
		{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			view.loadUrl(url);
			return true;
		}
		});
		webview.loadUrl(ConstantsUrl.INDEX_IMG_URL + "Special/firstAnniversary");
		
		setOnClick(img_back,m_title_right);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key with history to return to is consumed here; everything else, including
		// back on the first page, goes to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {	
			webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public  void onClick(View v){
		switch (v.getId()) {
		case R.id.iv_m_title_back:
			// Gives the title-bar arrow the same behaviour as the hardware back key.
			if (webview.canGoBack()) {

				webview.goBack(); // goBack()表示返回WebView的上一页面
			} else {
				finish();
			}
			break;
		case R.id.m_title_right:
			shareUM();
			break;
		default:
			break;
		}
	}
	
	private void shareUM() {
		// The platform list is set first and Douban is then removed, so Douban never appears in
		// the panel.
		mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA,SHARE_MEDIA.TENCENT, SHARE_MEDIA.RENREN, SHARE_MEDIA.EMAIL,SHARE_MEDIA.EVERNOTE,SHARE_MEDIA.FACEBOOK, SHARE_MEDIA.GOOGLEPLUS,SHARE_MEDIA.INSTAGRAM,SHARE_MEDIA.LAIWANG,SHARE_MEDIA.LAIWANG_DYNAMIC,SHARE_MEDIA.LINKEDIN,SHARE_MEDIA.PINTEREST,SHARE_MEDIA.POCKET, SHARE_MEDIA.SMS, SHARE_MEDIA.TWITTER, SHARE_MEDIA.YIXIN, SHARE_MEDIA.YIXIN_CIRCLE, SHARE_MEDIA.YNOTE,SHARE_MEDIA.WHATSAPP);
		mController.getConfig().removePlatform(SHARE_MEDIA.DOUBAN);//屏蔽豆瓣
		// The panel opens before the content below is attached; every piece of content is set on
		// the same mController.
		mController.openShare(WebNewOneActivity.this, false);

		// QZone平台自定义分享内容
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent("一年前贷你盈上线了。回首2015年，感谢有你一路相伴！");
		qzone.setShareMedia(new UMImage(WebNewOneActivity.this, R.drawable.share_icon_new));
		qzone.setTitle("贷你盈一周年，感谢有你！");
		qzone.setTargetUrl(SHARE_URL_new);
		mController.setShareMedia(qzone);
		// QQ平台自定义分享内容
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent("一年前贷你盈上线了。回首2015年，感谢有你一路相伴！");
		qqShareContent.setShareMedia(new UMImage(WebNewOneActivity.this, R.drawable.share_icon_new));
		qqShareContent.setTitle("贷你盈一周年，感谢有你！");
		qqShareContent.setTargetUrl(SHARE_URL_new);
		mController.setShareMedia(qqShareContent);
		// 微信、易信平台自定义分享内容
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent("一年前贷你盈上线了。回首2015年，感谢有你一路相伴！");
		weixinContent.setTargetUrl(SHARE_URL_new);
		weixinContent.setShareMedia(new UMImage(WebNewOneActivity.this, R.drawable.share_icon_new));
		weixinContent.setTitle("贷你盈一周年，感谢有你！");
		mController.setShareMedia(weixinContent);
		// 微信朋友圈、易信朋友圈平台自定义分享内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent("一年前贷你盈上线了。回首2015年，感谢有你一路相伴！");
		circleMedia.setShareMedia(new UMImage(WebNewOneActivity.this, R.drawable.share_icon_new));
		circleMedia.setTitle("贷你盈一周年，感谢有你！");
		circleMedia.setTargetUrl(SHARE_URL_new);
		mController.setShareMedia(circleMedia);
		// 设置默认分享内容
		mController.setShareContent("一年前贷你盈上线了。回首2015年，感谢有你一路相伴！");
		// The SMS body carries only the page link, without the anniversary text.
		SmsShareContent sms = new SmsShareContent();
		sms.setShareContent(SHARE_URL_new);
		mController.setShareMedia(sms);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The lookup is by request code; null means the result did not come from an SSO login, so
		// it is ignored.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
}
