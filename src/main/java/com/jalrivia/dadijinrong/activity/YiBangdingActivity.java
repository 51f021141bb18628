/*
 * Shows the user's bound bank card. Each time the screen resumes it queries
 * ConstantsUrl.CHECK_AUTH_PWD with the device IMEI, the member id and a token built from both. On
 * success it fills in the bank name, the last four account characters and a bank logo. The reply's
 * "error" code picks the outcome: toasts for a missing card, real-name check or pay password, the
 * card display, or a re-login dialog. With no stored user it opens DengluAndZhuceActivity instead
 * of querying. The title-bar right text opens WebActivity on the card-change page, and the
 * re-login dialog's button leads to the login screen.
 */
package com.jalrivia.dadijinrong.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sc.ycb.dadijinrong.control.base.BaseActivity;
import com.sc.ycb.dadijinrong.httpclient.AsyncHttpClient;
import com.sc.ycb.dadijinrong.httpclient.JsonHttpResponseHandler;
import com.sc.ycb.dadijinrong.httpclient.RequestParams;
import com.sc.ycb.dadijinrong.model.BankInfo;
import com.sc.ycb.dadijinrong.model.LoginModel;
import com.sc.ycb.dadijinrong.utils.ConstantsUrl;
import com.sc.ycb.dadijinrong.utils.DensityUtil;
import com.sc.ycb.dadijinrong.utils.DeviceInfo;
import com.sc.ycb.dadijinrong.utils.PreferenceManager;
import com.sc.ycb.dadijinrong.utils.ToastUtil;
import com.jalrivia.dadijinrong.net.jsonparse.AuthInfoParser;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class YiBangdingActivity extends BaseActivity {

	ImageView iv_titleback;
	TextView tv_title, tv_title_right;
	/**
	 * The activity itself, set in initView, so that the anonymous response handler can show toasts
	 * and start activities.
	 */
	private Context context;
	/**
	 * dialog is the loading indicator shown during the query; safeDialog is the re-login prompt
	 * for error -9.
	 */
	Dialog dialog, safeDialog;
	public Button bt_sure;
	TextView textView_name, textView_card;
	ImageView imageView_ka;
	private RelativeLayout rl_huan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yibangding);
		initView();

	}

	public void initView() {

		dialog = ToastUtil.getDialog(this);
		ToastUtil.setDialogText(dialog, "加载中...");
		context = this;
		rl_huan = (RelativeLayout) findViewById(R.id.rl_huan);
		DensityUtil.setViewH(rl_huan, this);

		// Touching outside safeDialog does not close it. Its view is inflated here so that bt_sure
		// can be found and wired before the dialog is ever shown.
		safeDialog = new Dialog(this, R.style.AlertDialgWriteBg);
		View dialogUnsafeView = LayoutInflater.from(this).inflate(
				R.layout.layout_dialog_safe_unsafe, null);
		safeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		safeDialog.setContentView(dialogUnsafeView);
		safeDialog.setCanceledOnTouchOutside(false);
		bt_sure = (Button) safeDialog.findViewById(R.id.bt_sure);

		tv_title = (TextView) findViewById(R.id.m_title_center);
		tv_title.setText("我的银行卡");

		iv_titleback = (ImageView) findViewById(R.id.iv_m_title_back);
		iv_titleback.setVisibility(View.VISIBLE);

		tv_title_right = (TextView) findViewById(R.id.m_title_right);
		tv_title_right.setText("换卡");
		tv_title_right.setVisibility(View.VISIBLE);

		textView_name = (TextView) findViewById(R.id.textView_name);
		textView_card = (TextView) findViewById(R.id.textView_card);
		imageView_ka = (ImageView) findViewById(R.id.imageView_ka);

		setOnClick(iv_titleback, tv_title_right, bt_sure);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, so the card is read again after coming back from
		// the card-change page or the login screen.
		getAuthData();
	}

	private void getAuthData() {

		if (!DeviceInfo.isNetworkAvailable(this)) {
			ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
			return;
		}

		PreferenceManager manager = new PreferenceManager(
				getApplicationContext());
		LoginModel user = manager.getUser();

		// A missing user or an empty member id counts as logged out: no request is sent and the
		// loading dialog is not shown.
		if (null == user || TextUtils.isEmpty(user.getM_id())) {
			Log.i("login", "登陆");
			Intent intent = new Intent(this, DengluAndZhuceActivity.class);
			startActivity(intent);

		} else {
			dialog.show();

			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.add("device", DeviceInfo.getIMEI(this));
			params.add("mid", user.getM_id());

			// The same two values go into a map for DeviceInfo.getToken, and its result travels as
			// the "token" parameter beside them.
			HashMap<String, Object> values = new HashMap<String, Object>();
			values.put("device", DeviceInfo.getIMEI(this));
			values.put("mid", user.getM_id());

			params.add("token", DeviceInfo.getToken(values));

			client.get(ConstantsUrl.CHECK_AUTH_PWD, params,
					new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject json) {
							dialog.dismiss();
							Log.d("tag", String.valueOf(json));
							try {
								if (null != json) {
									// getInt throws JSONException when "error" is absent or not a
									// number, which lands in the catch below. Codes other than 0
									// to 4 and -9 change nothing beyond closing the loading
									// dialog.
									int error = json.getInt("error");

									if (error == 0) {
										ToastUtil.showToast(context, "您尚未绑卡!");
									} else if (error == 1) {
										ToastUtil.showToast(context,
												json.optString("message"));
									} else if (error == 2) {
										ToastUtil.showToast(context,
												"您尚未进行实名认证");
									} else if (error == 3) {
										ToastUtil.showToast(context, "您尚未设置支付密码");
									} else if (error == 4) {
										JSONObject bajson = json.getJSONObject(
												"data").getJSONObject(
												"bankinfo");

										BankInfo bank = AuthInfoParser
												.getBankInfo(bajson);

										textView_name.setText(bank.getBankname());
										// substring(length - 4) keeps the last four characters, so
										// an account ending in 1234 shows "尾号 1234". The account
										// needs at least four characters.
										textView_card.setText("尾号 "
												+ bank.getAccount()
														.substring(
																bank.getAccount()
																		.length() - 4));

										ApplicationInfo appInfo = getApplicationInfo();
										// The logo is found by name: bank code C maps to the
										// drawable "bankC". getIdentifier returns 0 when no
										// drawable has that name.
										int resID = getResources()
												.getIdentifier(
														"bank"
																+ bank.getBank_code(),
														"drawable",
														appInfo.packageName);
										imageView_ka.setImageResource(resID);

									} else if (error == -9) {
										safeDialog.show();
										PreferenceManager preferenceManager = new PreferenceManager(
												getApplicationContext());
										// Clearing the stored user makes the next getAuthData
										// treat the user as logged out. The return skips
										// super.onSuccess.
										preferenceManager.setUser("");
										return;
									}

								} else {
									ToastUtil.showToast(context, "网络数据返回失败!");
								}
							} catch (JSONException e) {
								ToastUtil.showToast(context,
										"网络连接失败!请检查您的网络设置!");
							}
							super.onSuccess(statusCode, headers, json);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							dialog.dismiss();
							ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");

							super.onFailure(statusCode, headers, throwable,
									errorResponse);
						}

					});

		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_m_title_back:
			finish();
			break;
		case R.id.m_title_right:
			Intent intent = new Intent();
			intent.setClass(this, WebActivity.class);
			intent.putExtra("webtitle", "换卡");
			// Card changing happens in WebActivity on ConstantsUrl.ChangeCardUrl, and onResume
			// reloads the card when the user comes back.
			intent.putExtra("webURL", ConstantsUrl.ChangeCardUrl);
			startActivity(intent);
			
			break;
		case R.id.bt_sure:
			safeDialog.dismiss();
			Intent intent2 = new Intent(context, DengluAndZhuceActivity.class);
			startActivity(intent2);
			break;
		default:
			break;
		}

	}

}
