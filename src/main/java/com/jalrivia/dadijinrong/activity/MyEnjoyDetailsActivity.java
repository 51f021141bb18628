/*
 * Shows the signed-in user's 双享计划 records in one list under two tabs: "SYZ" (待回款) and "YJS" (已回款).
 * onCreate builds the views, registers the share platforms, then requests the "SYZ" data. Each tab
 * tap, refresh or load-more calls getDataEarnings for the current tab, and its reply replaces the
 * list adapter. The isDaiHuiKuanTab flag is shared by onClick, the refresh callbacks and the
 * response handler, which uses it to ignore replies meant for the other tab. shareUM and
 * onActivityResult both work through the single mController1 share service.
 */
package com.jalrivia.dadijinrong.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sc.ycb.dadijinrong.control.base.BaseActivity;
import com.sc.ycb.dadijinrong.httpclient.AsyncHttpClient;
import com.sc.ycb.dadijinrong.httpclient.JsonHttpResponseHandler;
import com.sc.ycb.dadijinrong.httpclient.RequestParams;
import com.sc.ycb.dadijinrong.model.LoginModel;
import com.sc.ycb.dadijinrong.model.MyEnjoyModel;
import com.sc.ycb.dadijinrong.utils.ConstantsUrl;
import com.sc.ycb.dadijinrong.utils.DensityUtil;
import com.sc.ycb.dadijinrong.utils.DeviceInfo;
import com.sc.ycb.dadijinrong.utils.MyEnjoyJSONArray;
import com.sc.ycb.dadijinrong.utils.PreferenceManager;
import com.sc.ycb.dadijinrong.utils.ToastUtil;
import com.sc.ycb.dadijinrong.view.adapter.Enjou_oldAdapter;
import com.sc.ycb.dadijinrong.view.adapter.EnjoyAdapter;
import com.sc.ycb.dadijinrong.view.xListView.XListView;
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

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的双享计划
 */
public class MyEnjoyDetailsActivity extends BaseActivity implements XListView.IXListViewListener {

	private TextView tv_title;
	private ImageView iv_title_back;
	private XListView listView;
	/**
	 * Rebuilt from each successful "SYZ" reply; yiHuiKuanAdapter is rebuilt from each "YJS" reply.
	 */
	private EnjoyAdapter daiHuiKuanAdapter;
	private Enjou_oldAdapter yiHuiKuanAdapter;
	Dialog dialog;
	/**
	 * Replaced by every successful reply, so it holds whichever tab's records arrived last.
	 */
	private List<MyEnjoyModel> list;
	TextView tv_daihuikuan;
	TextView tv_yihuikuan;

	Context context;
	private RelativeLayout rl_huan;

	/**
	 * Shared by shareUM, which configures and opens the share panel, and onActivityResult, which
	 * looks up SSO handlers on it.
	 */
	final UMSocialService mController1 = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	/**
	 * Passed, with appSecret, to both WeChat handlers registered in initView.
	 */
	String appId = "YOUR_WEIXIN_APP_ID";
	String appSecret = "YOUR_WEIXIN_APP_SECRET";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myenjoydetails);
		// initView must run before getDataEarnings, because the request shows the dialog that
		// initView creates.
		context = MyEnjoyDetailsActivity.this;
		initView();
		// 默认请求待回款数据
		getDataEarnings("SYZ");
	}

	private void initView() {
		// Registers SMS, WeChat, WeChat Moments, QQ and QZone handlers with the social SDK, so
		// they are in place before shareUM opens the panel.
		SmsHandler smsHandler = new SmsHandler();
		smsHandler.addToSocialSDK();

		UMWXHandler wxHandler = new UMWXHandler(this, appId, appSecret);
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this, appId, appSecret);
		// A second WeChat handler with setToCircle(true) adds the Moments target alongside plain
		// WeChat.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		// QQ
		String qqAppId = "YOUR_QQ_APP_ID";
		String qqAppKey = "YOUR_QQ_APP_KEY";
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, qqAppId,
				qqAppKey);
		qqSsoHandler.addToSocialSDK();

		// 添加QZone平台
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, qqAppId,
				qqAppKey);
		qZoneSsoHandler.addToSocialSDK();

		dialog = ToastUtil.getDialog(this);
		ToastUtil.setDialogText(dialog, "加载中");

		rl_huan = (RelativeLayout) findViewById(R.id.rl_huan);
		DensityUtil.setViewH(rl_huan, this);

		list = new ArrayList<MyEnjoyModel>();

		tv_title = (TextView) findViewById(R.id.m_title_center);
		tv_title.setText("我的双享计划");

		iv_title_back = (ImageView) findViewById(R.id.iv_m_title_back);
		iv_title_back.setVisibility(View.VISIBLE);

		listView = (XListView) findViewById(R.id.myproduct_xlistview);
		// Both pull gestures are turned off here, so the list does not start a refresh or
		// load-more by pulling.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		 
		tv_daihuikuan = (TextView) findViewById(R.id.TextView_daihuikuan);
		tv_yihuikuan = (TextView) findViewById(R.id.TextView_yihuikuan);
		setOnClick(iv_title_back, tv_yihuikuan, tv_daihuikuan);
		// yiHuiKuanAdapter starts with a null list so switching to the second tab before its data arrives
		// has an adapter to set; daiHuiKuanAdapter has no such default and is null until the first "SYZ"
		// response succeeds.
		yiHuiKuanAdapter = new Enjou_oldAdapter(context, null);

		 
	}

	/*
	 * 从服务器获取数据。
	 */
	public void getDataEarnings(final String stype) {

		// With no network, the user only gets a toast; no request is sent and the current adapter
		// is kept.
		if (!DeviceInfo.isNetworkAvailable(this)) {
			ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
		} else {
			PreferenceManager manager = new PreferenceManager(
					getApplicationContext());
			LoginModel user = manager.getUser();
			// A request is sent only for a stored user with a non-empty m_id; otherwise the else
			// branch starts DengluAndZhuceActivity.
			if (user != null && !TextUtils.isEmpty(user.getM_id())) {
				dialog.show();
				AsyncHttpClient client = new AsyncHttpClient();

				RequestParams params = new RequestParams();
				// The same three parameters go out for both tabs, and only stype selects which
				// records the server returns.
				params.add("stype", stype);
				params.add("device", DeviceInfo.getIMEI(this));
				params.add("mid", user.getM_id());
				client.get(ConstantsUrl.My_enjoy, params,
						new JsonHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode,
									Header[] headers, JSONObject response) {
								// The dialog is dismissed before the tab check, so it closes even
								// when the reply is then discarded.
								dialog.dismiss();

								Log.i("tag", String.valueOf(response));
								// the reply of a tab left meanwhile is not shown under the new one
								if (isDaiHuiKuanTab != stype.equals("SYZ")) {
									// This early return also skips stopLoad and the super call
									// below.
									return;
								}
								if (response != null) {
									try {

										// A reply without an integer "error" throws JSONException,
										// which the catch reports with the network-failure toast.
										int error = response.getInt("error");
										// Example: {"error":0,"data":[...]} with stype "YJS"
										// parses the array into list and shows a new
										// Enjou_oldAdapter. A stype other than "SYZ" or "YJS"
										// matches no branch, so the list is left unchanged.
										switch (error) {
										case 0:
											if (stype.equals("SYZ")) {

												JSONArray array = response
														.getJSONArray("data");
												MyEnjoyJSONArray enjoyArray = new MyEnjoyJSONArray(
														array);
												list = enjoyArray
														.setMyEnjoyModel(stype);
												daiHuiKuanAdapter = new EnjoyAdapter(
														context, list);
												listView.setAdapter(daiHuiKuanAdapter);

											} else if (stype.equals("YJS")) {
												JSONArray array = response
														.getJSONArray("data");

												MyEnjoyJSONArray enjoyArray = new MyEnjoyJSONArray(
														array);
												list = enjoyArray
														.setMyEnjoyModel(stype);
												yiHuiKuanAdapter = new Enjou_oldAdapter(
														context, list);

												listView.setAdapter(yiHuiKuanAdapter);
											}

											break;
										// Error 1 shows the tab with a fresh adapter over a null
										// list instead of keeping the previous one.
										case 1:
											if (stype.equals("SYZ")) {
												daiHuiKuanAdapter = new EnjoyAdapter(
														context, null);
												listView.setAdapter(daiHuiKuanAdapter);

											} else if (stype.equals("YJS")) {
												yiHuiKuanAdapter = new Enjou_oldAdapter(
														context, null);
												listView.setAdapter(yiHuiKuanAdapter);
											} 
											break;
										// Any other error code keeps the current adapter and shows
										// the server's "message", or an empty string if that field
										// is absent.
										default:
											ToastUtil.showToast(context,
													response.optString("message"));
											break;
										}
									} catch (JSONException e) {
										ToastUtil
												.showToast(context,
														"网络连接失败!请检查您的网络设置!");
									}
								}
								// Runs for every reply that passes the tab check, whatever its
								// error code or content.
								stopLoad();
								super.onSuccess(statusCode, headers, response);
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, Throwable throwable,
									JSONObject errorResponse) {
								// A failed request dismisses the dialog, ends the list's loading
								// state and shows the same toast as the no-network case.
								dialog.dismiss();
								stopLoad();
								ToastUtil.showToast(context,
										"网络连接失败!请检查您的网络设置!");
								super.onFailure(statusCode, headers, throwable,
										errorResponse);
							}
						});
			} else {
				Log.i("login", "登陆");
				Intent intent = new Intent(this, DengluAndZhuceActivity.class);
				startActivity(intent);
			}
		}
	}

	/**
	 * 标识当前所在的界面
	 */
	public interface MyProductType {
		/**
		 * Tab identifiers 0 and 1; the tab-switching logic in this class uses the boolean
		 * isDaiHuiKuanTab instead.
		 */
		public static final int DaiHuiKuan = 0;
		public static final int YiHuiKuan = 1;
	}

	/**
	 * 标志 当前所在的标签视图
	 */
	private boolean isDaiHuiKuanTab = true;
	int current = 0;

	/**
	 * 切换按钮的点击事件
	 */
	@Override
	public void onClick(View v) {
		// Each tab tap recolors both labels, shows the last adapter for that tab right away, then
		// requests fresh data.
		switch (v.getId()) {
		case R.id.TextView_daihuikuan:
			tv_daihuikuan.setTextColor(Color.WHITE);
			tv_daihuikuan.setBackgroundResource(R.drawable.d03);
			tv_yihuikuan.setTextColor(Color.RED);
			tv_yihuikuan.setBackgroundResource(R.drawable.d04);

			// Until the first "SYZ" reply succeeds, daiHuiKuanAdapter is null, and this passes
			// null to setAdapter.
			listView.setAdapter(daiHuiKuanAdapter);
			getDataEarnings("SYZ");
			// The flag is set after the call but before any reply, because the request runs
			// asynchronously; the handler therefore compares the reply against the newly chosen
			// tab.
			isDaiHuiKuanTab = true;
			break;
		case R.id.TextView_yihuikuan:

			tv_daihuikuan.setTextColor(Color.RED);
			tv_daihuikuan.setBackgroundResource(R.drawable.d02);
			tv_yihuikuan.setTextColor(Color.WHITE);
			tv_yihuikuan.setBackgroundResource(R.drawable.d05);
			listView.setAdapter(yiHuiKuanAdapter);
			getDataEarnings("YJS");
			isDaiHuiKuanTab = false;
			break;
		case R.id.iv_m_title_back:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * 刷新操作
	 */
	@Override
	public void onRefresh() {
		// Reloads the full list for the visible tab, chosen by isDaiHuiKuanTab.
		if (isDaiHuiKuanTab) {
			// 如果是待回款的页面
			getDataEarnings("SYZ");
		} else {
			// 如果是已回款的页面
			getDataEarnings("YJS");
		}
	}

	/**
	 * 加载数据
	 */
	@Override
	public void onLoadMore() {
		// The request takes no page parameter, so load-more fetches the whole list again rather
		// than appending.
		if (isDaiHuiKuanTab) {
			// 如果是待回款的页面
			getDataEarnings("SYZ");
		} else {
			// 如果是已回款的页面
			getDataEarnings("YJS");
		}

	}

	private void stopLoad() {

		Log.i("tag", "停止刷新");
		// Ends the load-more state and stamps the refresh time as "刚刚".
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");

	}

	public void shareUM(String surl, String picUrl, String inviteTitle,
			String inviteDesc) {

		// Lists the platforms to show, removes DOUBAN, opens the panel, then sets the content for
		// each platform on the same controller.
		mController1.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
				SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT, SHARE_MEDIA.RENREN,
				SHARE_MEDIA.EMAIL, SHARE_MEDIA.EVERNOTE, SHARE_MEDIA.FACEBOOK,
				SHARE_MEDIA.GOOGLEPLUS, SHARE_MEDIA.INSTAGRAM,
				SHARE_MEDIA.LAIWANG, SHARE_MEDIA.LAIWANG_DYNAMIC,
				SHARE_MEDIA.LINKEDIN, SHARE_MEDIA.PINTEREST,
				SHARE_MEDIA.POCKET, SHARE_MEDIA.SMS, SHARE_MEDIA.TWITTER,
				SHARE_MEDIA.YIXIN, SHARE_MEDIA.YIXIN_CIRCLE,
				SHARE_MEDIA.YNOTE, SHARE_MEDIA.WHATSAPP);
		// 进行删除或者屏蔽某个平台的方法
		mController1.getConfig().removePlatform(SHARE_MEDIA.DOUBAN);
		// 打开分享面板
		mController1.openShare(this, false);

		// 配置图片
		UMImage urlImage = new UMImage(context, picUrl);
		// The image URL becomes the default media and is also attached to each platform's content
		// below.
		mController1.setShareMedia(urlImage);

		QZoneShareContent qzone = new QZoneShareContent();
		// 设置分享内容
		qzone.setShareContent(inviteDesc + "  " + surl);
		// 设置分享title
		qzone.setTitle(inviteTitle);
		// 设置分享图片
		qzone.setShareMedia(urlImage);
		qzone.setTargetUrl(surl);
		mController1.setShareMedia(qzone);

		QQShareContent qqShareContent = new QQShareContent();

		qqShareContent.setShareContent(inviteDesc + "  " + surl);
		qqShareContent.setTitle(inviteTitle);
		qqShareContent.setShareMedia(urlImage);
		qqShareContent.setTargetUrl(surl);
		mController1.setShareMedia(qqShareContent);

		WeiXinShareContent weixinContent = new WeiXinShareContent();

		weixinContent.setShareContent(inviteDesc + "  " + surl);
		weixinContent.setTitle(inviteTitle);
		weixinContent.setTargetUrl(surl);
		weixinContent.setShareMedia(urlImage);
		mController1.setShareMedia(weixinContent);

		CircleShareContent circleMedia = new CircleShareContent();

		circleMedia.setShareContent(inviteDesc + "  " + surl);

		circleMedia.setTitle(inviteTitle);
		circleMedia.setShareMedia(urlImage);
		circleMedia.setTargetUrl(surl);
		mController1.setShareMedia(circleMedia);

		// Sets the default share text, used for platforms without their own content object.
		mController1.setShareContent(inviteDesc + "  " + surl);
		SmsShareContent sms = new SmsShareContent();

		// The SMS content carries only the link, without the title, description or image.
		sms.setShareContent(surl);
		mController1.setShareMedia(sms);
	}

	/** SSO授权回调 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		/** 根据requestCode获取对应的SsoHandler */
		UMSsoHandler ssoHandler = mController1.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);

		}
	}

}
