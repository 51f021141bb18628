/*
 * Shows a loan page for a pending investment in a WebView and confirms the investment with a
 * payment password. onCreate reads the investment, an optional bonus and the product from the
 * launching intent. initView then builds the password dialog, registers a finish-on-broadcast
 * receiver and loads the investment's loan URL. The pay button opens the dialog; a password of six
 * or more characters is posted by sendInvestPayNetRequest, whose reply opens the success screen,
 * sends the user to login or shows the server's message. The receiver registered in initView is
 * released in onDestroy, so initView must run exactly once per instance.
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
import android.webkit.WebSettings;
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
import com.sc.ycb.dadijinrong.model.ProductDetailModel;
import com.sc.ycb.dadijinrong.model.SuccessModel;
import com.sc.ycb.dadijinrong.utils.ConstantsUrl;
import com.sc.ycb.dadijinrong.utils.DensityUtil;
import com.sc.ycb.dadijinrong.utils.DeviceInfo;
import com.sc.ycb.dadijinrong.utils.GsonUtils;
import com.sc.ycb.dadijinrong.utils.PreferenceManager;
import com.sc.ycb.dadijinrong.utils.ToastUtil;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONObject;

public class MyZhaiQuanActivity extends BaseActivity {
	/**
	 * Intent extra keys under which the launching screen passes the InvestNowModel and the
	 * optional MemberGetBonusModel.
	 */
	public static final String InvestM = "investmd";
	public static final String SelBounsM = "bounsmd";

	InvestNowModel investModel = null; // 投资传过来的数据
	/**
	 * May be null; only when present is its id added as bonusid to both the request and the token.
	 */
	MemberGetBonusModel bounsModel = null;
	private ProductDetailModel mdetail = null;

	ImageView iv_back;
	TextView m_title;
	private RelativeLayout rl_huan;
	WebView zhifu_webview;

	Dialog dialog;

	Button zhifu_button;

	Context context;

	TextView title_tv;
	private EditText pay_pwd_et;
	Button cancelBtn;
	Button sureBtn;
	Dialog payDialog;
	private SuccessModel successModel;

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			// Finishes this screen when a broadcast with action com.example.investdone carries an
			// investdone extra equal to "investdone"; other broadcasts are ignored.
			if ("investdone".equals(intent.getStringExtra("investdone"))) {
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_zhaiquan);
		context = this;

		// The launching intent must carry an extras bundle; investModel later supplies the page
		// URL and mdetail the dialog title.
		investModel = (InvestNowModel) getIntent().getExtras().get(InvestM);
		bounsModel = (MemberGetBonusModel) getIntent().getExtras().get(
				SelBounsM);

		mdetail = (ProductDetailModel) getIntent().getExtras().get(
				"investProduct");
		initView();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	private void initView() {

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.example.investdone");
		registerReceiver(mBroadcastReceiver, intentFilter);

		// The password dialog is built once and reused: its title is refreshed and its field
		// emptied each time the pay button opens it.
		payDialog = new Dialog(context, R.style.PayPwdDialgWriteBg);
		View dialogView = LayoutInflater.from(context).inflate(
				R.layout.layout_dialog_paypwd, null);
		payDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		payDialog.setContentView(dialogView);
		payDialog.setCanceledOnTouchOutside(false);

		title_tv = (TextView) payDialog.findViewById(R.id.paypwd_product_name);
		pay_pwd_et = (EditText) payDialog.findViewById(R.id.pay_pwd);
		cancelBtn = (Button) payDialog.findViewById(R.id.cancel_pay);
		sureBtn = (Button) payDialog.findViewById(R.id.sure_pay);

		dialog = ToastUtil.getDialog(this);
		ToastUtil.setDialogText(dialog, "加载中...");

		rl_huan = (RelativeLayout) findViewById(R.id.rl_huan);
		DensityUtil.setViewH(rl_huan, this);

		m_title = (TextView) findViewById(R.id.m_title_center);
		iv_back = (ImageView) findViewById(R.id.iv_m_title_back);
		iv_back.setVisibility(View.VISIBLE);
		m_title.setText("我的微债权");

		zhifu_button = (Button) findViewById(R.id.lijizhifu_button);
		zhifu_webview = (WebView) findViewById(R.id.lijizhifu_webview);

		setOnClick(iv_back, zhifu_button, cancelBtn,sureBtn);

		WebSettings ws = zhifu_webview.getSettings();
		ws.setJavaScriptEnabled(true);

		zhifu_webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 重写此方法，当前webview来加载url时网页自跳转时直接在此webview中跳转（不加上此方法，会网页跳转时使用系统浏览器打开）
				view.loadUrl(url);
				return true;
			}
		});

		zhifu_webview.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {

				MyZhaiQuanActivity.this.setTitle("Loading...");

				// 这里设置网页加载进度,调用这个方法即可
				MyZhaiQuanActivity.this.setProgress(newProgress * 100);
			}

		});
		// The page comes from the investment's loan URL; navigation inside it stays in this
		// WebView through the client set above.
		zhifu_webview.loadUrl(investModel.getLoanurl());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_m_title_back:
			finish();
			break;
		case R.id.cancel_pay:
			pay_pwd_et.setText("");
			payDialog.dismiss();
			break;
		case R.id.sure_pay:
			String paypwdText = pay_pwd_et.getText().toString();
			// Only the length is checked here; e.g. "12345" is refused with a toast and the dialog
			// stays open, while any six or more characters close it and go to the server.
			if (paypwdText.length() < 6) {
				ToastUtil.showToast(context, "请输入正确的支付密码!");
			} else {
				payDialog.dismiss();
				sendInvestPayNetRequest(paypwdText);
			}
			break;
		case R.id.lijizhifu_button:
			title_tv.setText("投资" + mdetail.getPc_name() + " "
					+ investModel.getAmount() + "元");
			pay_pwd_et.setText("");
			payDialog.show();

			Timer timer = new Timer();
			// The keyboard request runs 208 ms later on the Timer's own thread, after
			// payDialog.show() has been called.
			timer.schedule(new TimerTask() {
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

	// 支付密码投资
	private void sendInvestPayNetRequest(String paypwdText) {
		if (null != investModel) {
			if (!DeviceInfo.isNetworkAvailable(this)) {
				ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
				return;
			}

			PreferenceManager sp = new PreferenceManager(
					getApplicationContext());
			LoginModel user = sp.getUser();
			if (null == user || TextUtils.isEmpty(user.getM_id())) {
				Log.i("login", "登陆");
				Intent intent = new Intent(this, DengluAndZhuceActivity.class);
				startActivity(intent);
				return;
			}

			dialog.show();
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.add("device", DeviceInfo.getIMEI(this));

			// The token covers device, iid, paypwd, mid and, when a bonus is chosen, bonusid; the
			// plain parameters below must carry the same values.
			HashMap<String, String> tokenMas = new HashMap<String, String>();
			tokenMas.put("device", DeviceInfo.getIMEI(this));
			tokenMas.put("iid", investModel.getI_id());
			tokenMas.put("paypwd", paypwdText);
			tokenMas.put("mid", user.getM_id());

			if (null != bounsModel) {
				tokenMas.put("bonusid", bounsModel.getUb_id());
				params.add("bonusid", bounsModel.getUb_id());
			}
			params.add("token", DeviceInfo.getToken(tokenMas));

			params.add("iid", investModel.getI_id());
			params.add("paypwd", paypwdText);
			params.add("mid", user.getM_id());

			client.post(ConstantsUrl.PRODUCT_SureInvestPay, params,
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							dialog.dismiss();
							Log.i("tag", response.toString());

							try {
								int error = response.optInt("error");
								// The success toast is shown before data is parsed, so a reply
								// whose data cannot be read shows it followed by the message toast
								// from the catch.
								if (error == 0) {
									ToastUtil.showToast(context, "投资成功!");

									String json = response.getString("data");

									successModel = GsonUtils.gson.fromJson(
											json, SuccessModel.class);

									Intent intent = new Intent();
									intent.setClass(context,
											InvestmentSuccessActivity.class);
									Bundle buyproductBundle = new Bundle();
									buyproductBundle.putSerializable("success",
											successModel);
									intent.putExtras(buyproductBundle);
									intent.putExtra("TYPE", "old");
									startActivity(intent);

								} else if (9 == error) {
									// Error 9 clears the stored user and opens login; the early
									// return skips super.onSuccess.
									PreferenceManager sp = new PreferenceManager(
											getApplicationContext());
									sp.setUser("");
									Intent intent = new Intent(context,
											DengluAndZhuceActivity.class);
									startActivity(intent);
									return;
								} else {
									// Other error codes empty the field and show the server's
									// message; the dialog stays closed until the pay button is
									// pressed again.
									pay_pwd_et.setText("");
									ToastUtil.showToast(context,
											response.optString("message"));
								}
							} catch (Exception e) {
								pay_pwd_et.setText("");
								ToastUtil.showToast(context,
										response.optString("message"));
							}
							super.onSuccess(statusCode, headers, response);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							dialog.dismiss();
							pay_pwd_et.setText("");
							// 网络出错!
							ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
						}
					});
		} else {
			// Reached when the intent carried no investment model; nothing is sent.
			ToastUtil.showToast(context, "数据错误!");
		}
	}

}
