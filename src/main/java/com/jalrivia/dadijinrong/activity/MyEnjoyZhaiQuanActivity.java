/*
 * Runs the payment step of the plan. A WebView shows the loan page from the InvestNowModel passed
 * in the intent, and the pay button opens a password dialog. A confirmed password of six or more
 * characters is posted together with a token computed from the same parameters. When the server
 * returns error 0, the reply's share fields and image rules are forwarded to
 * MyEnjoySuccessActivity. When it returns error 9, the stored user is cleared and the login screen
 * opens. initView registers a receiver for the invest-done broadcast, which finishes this screen,
 * and onDestroy unregisters it.
 */
package com.jalrivia.dadijinrong.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sc.ycb.dadijinrong.control.base.BaseActivity;
import com.sc.ycb.dadijinrong.httpclient.AsyncHttpClient;
import com.sc.ycb.dadijinrong.httpclient.JsonHttpResponseHandler;
import com.sc.ycb.dadijinrong.httpclient.RequestParams;
import com.sc.ycb.dadijinrong.model.InvestNowModel;
import com.sc.ycb.dadijinrong.model.LoginModel;
import com.sc.ycb.dadijinrong.model.MemberGetBonusModel;
import com.sc.ycb.dadijinrong.utils.ConstantsUrl;
import com.sc.ycb.dadijinrong.utils.DensityUtil;
import com.sc.ycb.dadijinrong.utils.DeviceInfo;
import com.sc.ycb.dadijinrong.utils.MyEnjoyJSONArray;
import com.sc.ycb.dadijinrong.utils.PreferenceManager;
import com.sc.ycb.dadijinrong.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class MyEnjoyZhaiQuanActivity extends BaseActivity {
	WebView zhifu_webview;
	Button zhifu_button;
	ImageView iv_back;
	TextView m_title;
	Context context;
	InvestNowModel investModel = null;
	/**
	 * Optional selected bonus. When it is non-null, its ub_id is sent as bonusid and also included
	 * in the token input.
	 */
	MemberGetBonusModel bounsModel = null;
	
	/**标识*/
	public static final String InvestM = "investmd";
	public static final String SelBounsM = "bounsmd";
	/** 广播名字 */
	public static final String INVEST_DONE_BROADCAST_NAME = "investdone";
	public static final String INVEST_DONE_BROADCAST_ACTION = "com.example.investdone";
	/** 支付弹出提示 */
	Dialog payDialog;
	Button cancelBtn, sureBtn;
	TextView title_tv;
	private EditText pay_pwd_et;
	Dialog dialog;
	private String ENJOYMODEL;
	private String P_ID;
	private List<String> list;
	
	private RelativeLayout rl_huan;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_zhaiquan);
		context = this;
		
		// Both model extras are read with get and cast. investModel is dereferenced in initView,
		// so the InvestM extra must be present.
		investModel = (InvestNowModel) getIntent().getExtras().get(InvestM);
		bounsModel = (MemberGetBonusModel) getIntent().getExtras().get(SelBounsM);
		
		ENJOYMODEL  =  getIntent().getExtras().getString("ENJOYMODEL");
		P_ID = getIntent().getExtras().getString("P_ID");
		
		initView();
	}

	private void initView() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(INVEST_DONE_BROADCAST_ACTION);
		// Registered here and unregistered in onDestroy. The receiver therefore lives exactly as
		// long as this activity.
		registerReceiver(mBroadcastReceiver, intentFilter);
		/** 初始化支付弹出 */
		payDialog = new Dialog(context, R.style.PayPwdDialgWriteBg);
		View paydialogView = LayoutInflater.from(context).inflate(
				R.layout.layout_dialog_paypwd, null);
		payDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		payDialog.setContentView(paydialogView);
		// Outside taps do not close the password dialog. It closes only through the cancel or
		// confirm buttons.
		payDialog.setCanceledOnTouchOutside(false);
		title_tv = (TextView) payDialog.findViewById(R.id.paypwd_product_name);
		pay_pwd_et = (EditText) payDialog.findViewById(R.id.pay_pwd);
		cancelBtn = (Button) payDialog.findViewById(R.id.cancel_pay);
		sureBtn = (Button) payDialog.findViewById(R.id.sure_pay);
		// Loading dialog shown while the payment request runs and dismissed in both the success
		// and failure callbacks.
		dialog = ToastUtil.getDialog(this);
		ToastUtil.setDialogText(dialog, "加载中...");
		
		rl_huan = (RelativeLayout) findViewById(R.id.rl_huan);
		DensityUtil.setViewH(rl_huan, this);
		
		m_title=(TextView) findViewById(R.id.m_title_center);
		iv_back=(ImageView) findViewById(R.id.iv_m_title_back);
		iv_back.setVisibility(View.VISIBLE);
		m_title.setText("我的微债权");
		zhifu_button = (Button) findViewById(R.id.lijizhifu_button);
		zhifu_webview = (WebView) findViewById(R.id.lijizhifu_webview);
		setOnClick(iv_back,zhifu_button, cancelBtn, sureBtn);
		zhifu_webview.getSettings().setJavaScriptEnabled(true);
		zhifu_webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Keeps every link the loan page follows inside this WebView.
				view.loadUrl(url);
				return true;
			}
		});
		zhifu_webview.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				MyEnjoyZhaiQuanActivity.this.setTitle("Loading...");
				// The WebView reports progress as 0–100, while the Activity progress scale runs to
				// 10000. For example, 50 becomes 5000.
				MyEnjoyZhaiQuanActivity.this.setProgress(newProgress * 100);
			}
		});
		zhifu_webview.loadUrl(investModel.getLoanurl());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_m_title_back:
			// The back arrow first walks back through the WebView's page history and closes the
			// screen only once there is nothing left to go back to.
			if(zhifu_webview.canGoBack()){
				zhifu_webview.goBack();
			}else{
				finish();
			}
			break;
		case R.id.cancel_pay:
			pay_pwd_et.setText("");
			payDialog.dismiss();
			break;
		case R.id.sure_pay:
			String paypwdText = pay_pwd_et.getText().toString();
			// Passwords shorter than six characters, such as "12345", only produce a toast and
			// keep the dialog open. Longer ones close the dialog and start the request.
			if (paypwdText.length() < 6) {
				ToastUtil.showToast(context, "请输入正确的支付密码!");
			} else {
				payDialog.dismiss();
				sendInvestPayNetRequest(paypwdText);
			}
			break;
		case R.id.lijizhifu_button:
			// The dialog title is filled with the amount from investModel each time, and any
			// earlier password text is cleared before showing it.
			title_tv.setText("投资双享计划" + investModel.getAmount()+"元");
			pay_pwd_et.setText("");
			payDialog.show();
			// The soft keyboard is requested for the password field 208 ms after show(), from the
			// Timer's own thread rather than at once.
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					InputMethodManager inputManager = (InputMethodManager) pay_pwd_et
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(pay_pwd_et, 0);
				}
			}, 208);
			break;
		default:
			break;
		}
	}

	/**
	 * 投资服务器请求
	 * 
	 * @param paypwdText
	 */
	private void sendInvestPayNetRequest(String paypwdText) {
		if (investModel != null) {
			if (!DeviceInfo.isNetworkAvailable(MyEnjoyZhaiQuanActivity.this)) {
				ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
			} else {
				PreferenceManager pfm = new PreferenceManager(
						getApplicationContext());
				LoginModel user = pfm.getUser();
				// Without a stored user or member id, no request is sent and the login screen is
				// opened instead.
				if (user != null && !TextUtils.isEmpty(user.getM_id())) {
					dialog.show();
					AsyncHttpClient client = new AsyncHttpClient();
					RequestParams params = new RequestParams();
					params.add("device", DeviceInfo.getIMEI(this));
					/** 根据请求参数生成token值 */
					HashMap<String, String> tokenParams = new HashMap<String, String>();
					tokenParams.put("device", DeviceInfo.getIMEI(this));
					tokenParams.put("iid", investModel.getI_id());
					tokenParams.put("paypwd", paypwdText);
					tokenParams.put("mid", user.getM_id());
					if(bounsModel!=null){
						tokenParams.put("bonusid", bounsModel.getUb_id());
						params.add("bonusid", bounsModel.getUb_id());
					}
					params.add("token", DeviceInfo.getToken(tokenParams));
					params.add("iid", investModel.getI_id());
					params.add("paypwd", paypwdText);
					params.add("mid", user.getM_id());
					client.post(ConstantsUrl.ENJOY_PRODUCT_SureInvestPay, params,
							new JsonHttpResponseHandler() {
								@Override
								public void onSuccess(int statusCode,
										Header[] headers,
										JSONObject response) {
									dialog.dismiss();
									Log.i("tag", response.toString());
									try {
										int error = response.optInt("error");
										if (error == 0) {
											ToastUtil.showToast(context,
													"投资成功!");
											// getJSONObject and getJSONArray throw if data or
											// rules is missing, which lands in the catch below.
											// The optString fields fall back to an empty string.
											JSONArray jsonArray = response.getJSONObject("data").getJSONArray("rules");
											String URL_show = response.getJSONObject("data").optString("invitehyperlink");
											String inviteDesc = response.getJSONObject("data").optString("inviteDesc");
											String invitePic = response.getJSONObject("data").optString("invitePic");
											String inviteTitle = response.getJSONObject("data").optString("inviteTitle");
											MyEnjoyJSONArray myJSONArray = new MyEnjoyJSONArray(jsonArray);
											list = myJSONArray.setPics();
											Intent intent = new Intent();
											
											intent.setClass(MyEnjoyZhaiQuanActivity.this, MyEnjoySuccessActivity.class);
											// toArray yields the Object[] that
											// MyEnjoySuccessActivity casts back from the "list"
											// extra.
											intent.putExtra("list", list.toArray());
											intent.putExtra("ENJOYMODEL", ENJOYMODEL);
											intent.putExtra("P_ID", P_ID);
											intent.putExtra("URL_show", URL_show);
											intent.putExtra("inviteDesc", inviteDesc);
											intent.putExtra("invitePic", invitePic);
											intent.putExtra("inviteTitle", inviteTitle);
											startActivity(intent);
										} else if (9 == error) {
											// Error 9 clears the stored user with an empty string
											// and sends the user to log in. The return skips
											// super.onSuccess.
											PreferenceManager pfm = new PreferenceManager(
													getApplicationContext());
											pfm.setUser("");
											Intent intent = new Intent(context,
													DengluAndZhuceActivity.class);
											startActivity(intent);
											return;
										} else {
											pay_pwd_et.setText("");
											ToastUtil.showToast(context,
													response.optString("message"));
										}
									} catch (Exception e) {
										// A malformed success reply is handled like a server-side
										// error: the password is cleared and the server's message
										// is shown.
										pay_pwd_et.setText("");
										ToastUtil.showToast(context,
												response.optString("message"));
									}
									super.onSuccess(statusCode, headers,
											response);
								}

								@Override
								public void onFailure(int statusCode,
										Header[] headers,
										Throwable throwable,
										JSONObject errorResponse) {
									dialog.dismiss();
									// A transport failure also clears the entered password, so the
									// next attempt starts with an empty field.
									pay_pwd_et.setText("");
									ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
									super.onFailure(statusCode, headers,
											throwable, errorResponse);
								}
							});
				} else {
					Log.i("login", "登陆");
					Intent intent = new Intent(this,
							DengluAndZhuceActivity.class);
					startActivity(intent);
				}
			}
		} else {
			ToastUtil.showToast(context, "数据错误!");
		}
	}
	
	/**
	 * 支付成功后退出
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Finishes only when the extra's value is exactly INVEST_DONE_BROADCAST_NAME, which is
			// the value MyEnjoySuccessActivity sends when leaving.
			String intentDate = intent.getStringExtra(INVEST_DONE_BROADCAST_NAME);
			if(INVEST_DONE_BROADCAST_NAME.equals(intentDate)){
				finish();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}
}
