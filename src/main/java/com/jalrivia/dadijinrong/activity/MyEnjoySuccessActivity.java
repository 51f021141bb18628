/*
 * Shows the result screen after a successful plan purchase, using the gift name, image list and
 * invitation-share fields that MyEnjoyZhaiQuanActivity puts into the launching intent. initViews
 * registers the Umeng share platforms, renders the gift message and opens an invitation dialog
 * built from the image list. Leaving through the back key or the title back arrow goes through
 * returnPurchase. It broadcasts the invest-done action so the payment screen finishes too, then
 * closes this screen 200 ms later. shareUM sets the platform order and the per-platform share
 * content on the shared mController. onActivityResult passes SSO authorization results back to the
 * matching Umeng handler.
 */
package com.jalrivia.dadijinrong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sc.ycb.dadijinrong.control.base.BaseActivity;
import com.sc.ycb.dadijinrong.utils.DensityUtil;
import com.sc.ycb.dadijinrong.view.zidingyi.AlertDialogs;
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

public class MyEnjoySuccessActivity extends BaseActivity {

	private ImageView iv_back;
	private Button bt_lookenjoy;
	private TextView tv_01;
	/**
	 * Holds the Object[] that the payment screen produced with list.toArray(), and is handed
	 * unchanged to the invitation dialog.
	 */
	private Object[] pics;
	private RelativeLayout rl_huan;
	private String ENJOYMODEL;
	private String URL_show;
	private String inviteDesc;
	private String invitePic;
	private String inviteTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myenjoysuccess);

		rl_huan = (RelativeLayout) findViewById(R.id.rl_huan);
		DensityUtil.setViewH(rl_huan, this);

		((TextView) findViewById(R.id.m_title_center)).setText("双享计划");

		pics = (Object[]) getIntent().getSerializableExtra("list");

		// getExtras() returns null when the intent carries no extras, so this screen must be
		// started with the extras set by the payment screen. Missing string keys simply yield
		// null.
		ENJOYMODEL = getIntent().getExtras().getString("ENJOYMODEL");
		URL_show = getIntent().getExtras().getString("URL_show");
		inviteDesc = getIntent().getExtras().getString("inviteDesc");
		invitePic = getIntent().getExtras().getString("invitePic");
		inviteTitle = getIntent().getExtras().getString("inviteTitle");
		// initViews reads appId and appSecret. Those are instance field initializers, so they
		// already hold their values before onCreate runs.
		initViews();
	}

	private void initViews() {
		/** 添加短信平台 */
		SmsHandler smsHandler = new SmsHandler();
		smsHandler.addToSocialSDK();
		/** 添加微信,微信朋友圈 */
		UMWXHandler wxHandler = new UMWXHandler(MyEnjoySuccessActivity.this,
				appId, appSecret);
		wxHandler.addToSocialSDK();
		UMWXHandler wxCircleHandler = new UMWXHandler(
				MyEnjoySuccessActivity.this, appId, appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		/** 添加qq,QZone */
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(
				MyEnjoySuccessActivity.this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(
				MyEnjoySuccessActivity.this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();

		iv_back = (ImageView) findViewById(R.id.iv_m_title_back);
		iv_back.setVisibility(View.VISIBLE);
		bt_lookenjoy = (Button) findViewById(R.id.bt_lookenjoy);
		tv_01 = (TextView) findViewById(R.id.tv_01);
		// ENJOYMODEL is concatenated into the HTML unescaped and shown in orange between quotes. A
		// null value would appear as the text "null".
		tv_01.setText(Html
				.fromHtml("您选择的赠品为<font color='#ff4500'>&quot;"
						+ ENJOYMODEL
						+ "&quot;</font>我们将于3个工作日内联系您确认收货地址，请保持注册手机号码畅通，并确定本人签收。"));
		setOnClick(iv_back, bt_lookenjoy);

		AlertDialogs.alertDialog(this, "邀请好友赢现金奖励", "给钱也不要", "赢现金奖励", "no",
				"resh", pics);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the back key's ACTION_DOWN is consumed and routed to returnPurchase. Every other
		// event, including the back key's ACTION_UP, goes to the default dispatch.
		boolean flag = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			returnPurchase();
			flag = true;
		} else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_m_title_back:
			returnPurchase();
			break;

		case R.id.bt_lookenjoy:
			Intent intent1 = new Intent();
			intent1.setClass(this, MyEnjoyDetailsActivity.class);
			startActivity(intent1);
			break;
		}
	}

	public void doSomething() {

	}

	public void doSomething2() {
		// Shares the invitation link, picture, title and description exactly as they came in the
		// launching intent.
		shareUM(URL_show, invitePic, inviteTitle, inviteDesc);
	}

	private void returnPurchase() {
		Intent intent = new Intent();
		// The extra's value equals its own key because MyEnjoyZhaiQuanActivity's receiver finishes
		// only when the value under INVEST_DONE_BROADCAST_NAME equals that same string.
		intent.setAction(MyEnjoyZhaiQuanActivity.INVEST_DONE_BROADCAST_ACTION);
		intent.putExtra(MyEnjoyZhaiQuanActivity.INVEST_DONE_BROADCAST_NAME,
				MyEnjoyZhaiQuanActivity.INVEST_DONE_BROADCAST_NAME);
		this.sendBroadcast(intent);

		// finish is posted 200 ms after the broadcast instead of being called immediately.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				finish();
			}
		}, 200);
	}

	/**
	 * 打开分享面板并设置各平台的分享内容
	 * 
	 * @param surl
	 *            数据分享的链接
	 * @param picUrl
	 *            需要分享的的图片地址
	 * @param inviteTitle
	 *            分享标题
	 * @param inviteDesc
	 *            分享内容
	 */
	public void shareUM(String surl, String picUrl, String inviteTitle,
			String inviteDesc) {
		/** 设置平台顺序 */
		mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
				SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT, SHARE_MEDIA.RENREN,
				SHARE_MEDIA.EMAIL, SHARE_MEDIA.EVERNOTE, SHARE_MEDIA.FACEBOOK,
				SHARE_MEDIA.GOOGLEPLUS, SHARE_MEDIA.INSTAGRAM,
				SHARE_MEDIA.LAIWANG, SHARE_MEDIA.LAIWANG_DYNAMIC,
				SHARE_MEDIA.LINKEDIN, SHARE_MEDIA.PINTEREST,
				SHARE_MEDIA.POCKET, SHARE_MEDIA.SMS, SHARE_MEDIA.TWITTER,
				SHARE_MEDIA.YIXIN, SHARE_MEDIA.YIXIN_CIRCLE,
				SHARE_MEDIA.YNOTE, SHARE_MEDIA.WHATSAPP);
		/** 移除一些不想展示的平台 */
		mController.getConfig().removePlatform(SHARE_MEDIA.DOUBAN);

		mController.openShare(MyEnjoySuccessActivity.this, false);
		/** 设置分享图片 */
		UMImage urlImage = new UMImage(MyEnjoySuccessActivity.this, picUrl);
		mController.setShareMedia(urlImage);
		/** 设置qq空间分享内容 */
		QZoneShareContent qzone = new QZoneShareContent();
		// Every text-bearing platform gets the description, two spaces, then the link. For
		// example, a description of "Join" and a link of "u" give "Join  u". The link is also set
		// as the click-through target.
		qzone.setShareContent(inviteDesc + "  " + surl);
		qzone.setTitle(inviteTitle);
		qzone.setShareMedia(urlImage);
		qzone.setTargetUrl(surl);
		mController.setShareMedia(qzone);
		/** 设置qq分享内容 */
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(inviteDesc + "  " + surl);
		qqShareContent.setTitle(inviteTitle);
		qqShareContent.setShareMedia(urlImage);
		qqShareContent.setTargetUrl(surl);
		mController.setShareMedia(qqShareContent);

		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(inviteDesc + "  " + surl);
		weixinContent.setTitle(inviteTitle);
		weixinContent.setTargetUrl(surl);
		weixinContent.setShareMedia(urlImage);
		mController.setShareMedia(weixinContent);

		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(inviteDesc + "  " + surl);
		circleMedia.setTitle(inviteTitle);
		circleMedia.setShareMedia(urlImage);
		circleMedia.setTargetUrl(surl);
		mController.setShareMedia(circleMedia);

		// The generic share content and the SMS content carry only the link, without the title or
		// description.
		mController.setShareContent(surl);
		SmsShareContent sms = new SmsShareContent();
		sms.setShareContent(surl);
		mController.setShareMedia(sms);
	}

	/**
	 * 友盟分享服务
	 */
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	String appId = "YOUR_WEIXIN_APP_ID";
	String appSecret = "YOUR_WEIXIN_APP_SECRET";

	/***
	 * SSO授权回调处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// getSsoHandler returns null for request codes that no registered SSO handler owns. Such
		// results are ignored after the superclass has seen them.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

}
