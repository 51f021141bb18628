/*
 * Recharge screen: pressing the recharge button checks the network and the stored login, then asks
 * the server whether the user has passed real-name verification, bound a bank card and set a
 * payment password. The response callback turns the server's error code into a UserCardType,
 * stores any parsed auth and bank data in fields, and calls nextStep. nextStep reads those fields
 * to open the matching follow-up screen. A -9 code clears the stored user and shows a modal dialog
 * whose confirm button leads to the login screen.
 */
package com.jalrivia.dadijinrong.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sc.ycb.dadijinrong.control.base.BaseActivity;
import com.sc.ycb.dadijinrong.httpclient.AsyncHttpClient;
import com.sc.ycb.dadijinrong.httpclient.JsonHttpResponseHandler;
import com.sc.ycb.dadijinrong.httpclient.RequestParams;
import com.sc.ycb.dadijinrong.model.AuthInfo;
import com.sc.ycb.dadijinrong.model.BankInfo;
import com.sc.ycb.dadijinrong.model.LoginModel;
import com.sc.ycb.dadijinrong.model.UserCardType;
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

public class ChongzhiActivity extends BaseActivity {
	Button chongzhi_btn;
	ImageView iv_title_back;
	TextView tv_title;
	Context context;
	Dialog dialog;
	EditText input_money;

	/**
	 * Filled only from a successful server response; nextStep checks both for null before
	 * forwarding them.
	 */
	AuthInfo auth = null;
	BankInfo bank = null;
	/**
	 * Starts as the most restrictive state, so a failed parse reset to this value sends the user
	 * toward real-name verification.
	 */
	UserCardType myCardType = UserCardType.NoAuthNoBindCard;
	/**
	 * Re-login dialog: it cannot be dismissed by touching outside, so the only way out is bt_sure,
	 * which onClick handles.
	 */
	Dialog safeDialog;
	public Button bt_sure;
	private RelativeLayout rl_huan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chongzhi);
		initView();
	}

	public void initView() {
		context = this;

		// Shared loading dialog: shown before the request and dismissed first in both the success
		// and failure callbacks.
		dialog = ToastUtil.getDialog(this);
		ToastUtil.setDialogText(dialog, "加载中...");

		safeDialog =  new Dialog(this, R.style.AlertDialgWriteBg);
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_dialog_safe_unsafe, null);
		safeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		safeDialog.setContentView(view);
		safeDialog.setCanceledOnTouchOutside(false);
		bt_sure = (Button) safeDialog.findViewById(R.id.bt_sure);
	
		//设置view高度
		rl_huan  = (RelativeLayout)findViewById(R.id.rl_huan);
		DensityUtil.setViewH(rl_huan, this);
				
		tv_title = (TextView) findViewById(R.id.m_title_center);
		tv_title.setText("充值");

		iv_title_back = (ImageView) findViewById(R.id.iv_m_title_back);
		iv_title_back.setVisibility(View.VISIBLE);

		input_money = (EditText) findViewById(R.id.editText_chongzhijine);
		chongzhi_btn = (Button) findViewById(R.id.button_chongzhi);
		// bt_sure must already be assigned here, which is why the dialog is built before this
		// call.
		setOnClick(iv_title_back, chongzhi_btn,bt_sure);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_chongzhi:
			getNetData();
			break;

		case R.id.iv_m_title_back:
			finish();
			break;
		// Confirm on the re-login dialog: the stored user was already cleared when the -9 response
		// arrived, so this only opens login and broadcasts the logout action.
		case R.id.bt_sure:
			safeDialog.dismiss();
			Intent intent = new Intent(context,DengluAndZhuceActivity.class);
			startActivity(intent);
			Intent logoutintent = new Intent();  
	        logoutintent.setAction("com.example.logout");  
	        logoutintent.putExtra("logout", "logout");
            sendBroadcast(logoutintent);
			break;

		default:
			break;
		}
	}
	
	/**
	 * 检查实名认证以及 是否绑卡
	 */
	private void getNetData() {
		// Without a network the request is skipped and no state changes.
		if (!DeviceInfo.isNetworkAvailable(this)) {
			ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
			return;
		}
		PreferenceManager manager = new PreferenceManager(
				getApplicationContext());
		LoginModel user = manager.getUser();
		// A missing user or empty member id opens the login screen instead of calling the server.
		if (user != null && !TextUtils.isEmpty(user.getM_id())) {
			dialog.show();
			final AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.add("device", DeviceInfo.getIMEI(this));
			params.add("mid", user.getM_id());
			// The token is computed from the same device and mid values sent as plain parameters,
			// so any change to those params must be mirrored in this map.
			HashMap<String,String> map = new HashMap<String,String>();
			map.put("device", DeviceInfo.getIMEI(this));
			map.put("mid", user.getM_id());
			params.add("token",DeviceInfo.getToken(map));
			client.get(ConstantsUrl.CHECK_AUTH_PWD, params,
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							dialog.dismiss();
							Log.i("tag", String.valueOf(response));
							try {
								if (response != null) {
									// Codes 0, 2, 3 and 4 set myCardType and call nextStep. Code 1
									// and unknown codes only show the server message. Code -9
									// forces a re-login.
									int error = response.getInt("error");
									if (error == 0) {
										// 已实名认证，未绑卡
										JSONObject aujson = response.getJSONObject(
												"data").getJSONObject("authinfo"); 
										auth = AuthInfoParser.getAuth(aujson);
										myCardType = UserCardType.AuthNoBindCard;
										nextStep();
									} else if (error == 1) {
										ToastUtil.showToast(context,
												response.optString("message"));
										myCardType = UserCardType.NoAuthNoBindCard;
									} else if (error == 2) {
										// 未实名认证，没绑卡
										ToastUtil.showToast(context, "您尚未实名认证!");
										myCardType = UserCardType.NoAuthNoBindCard;
										nextStep();
									} else if (error == 3) {
										// 未设置支付密码
										ToastUtil.showToast(context, "您尚未设置支付密码!");
										myCardType = UserCardType.NoPayPWD;
										nextStep();
									} else if (error == 4) {
										JSONObject data = response.getJSONObject("data");
										JSONObject aujson = data.getJSONObject(
												"authinfo");
										// 认证并绑卡
										JSONObject bajson = data.getJSONObject(
												"bankinfo");
										auth = AuthInfoParser.getAuth(aujson);
										bank = AuthInfoParser.getBankInfo(bajson);
										myCardType = UserCardType.AuthBingCard;
										nextStep();
									}else if(error == -9){
										//重新登录
										safeDialog.show();
										PreferenceManager preference = new PreferenceManager(getApplicationContext());
										preference.setUser("");
										// Returning here skips the super.onSuccess call at the end
										// of the method.
										return;
									}
									else {
										ToastUtil.showToast(context,
												response.optString("message"));
									}
								} else {
									ToastUtil.showToast(context, "网络数据返回失败!");
								}

							} catch (JSONException jsone) {
								ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
								myCardType = UserCardType.NoAuthNoBindCard;
							}
							super.onSuccess(statusCode, headers, response);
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
		} else {
			Log.i("login", "登陆");
			Intent intent = new Intent(ChongzhiActivity.this,
					DengluAndZhuceActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 点击下一步
	 */
	private void nextStep() {
		// Each branch acts on the type set by the latest response; the amount field is validated
		// only in the AuthNoBindCard branch.
		if (UserCardType.AuthBingCard == myCardType) {
			// 认证并绑卡
			if (bank != null && auth != null) {
				Intent intent = new Intent();
				intent.setClass(ChongzhiActivity.this,
						ChongzhiNextActivity.class);
				intent.putExtra("cardtype", myCardType);
				intent.putExtra("bank", bank);
				intent.putExtra("auth", auth);
				intent.putExtra("chongzhicode", "2");
				intent.putExtra("chongzhi", "0.0");
				startActivity(intent);
				// Only this branch closes the recharge screen; the others leave it on the back
				// stack.
				ChongzhiActivity.this.finish();
			}
		} else if (UserCardType.NoPayPWD == myCardType) {
			// 实名认证 没设密码
			Intent intent = new Intent(ChongzhiActivity.this, ZhifuActivity.class);
			intent.putExtra("fromtype", "0");
			startActivity(intent);
		} else if (UserCardType.AuthNoBindCard == myCardType) {
			// 实名认证
			String money = input_money.getText().toString().trim();
			try {
				Float moneyFloat = Float.parseFloat(money);
				if (moneyFloat < 100) {
					ToastUtil.showToast(context, "充值金额不能小于100.");
					return;
				}
			} catch (Exception e) {
				ToastUtil.showToast(context, "您输入的金额不合法!");
				return;
			}

			ToastUtil.showToast(context, "您尚未绑定银行卡!");
			Intent intent = new Intent(ChongzhiActivity.this, BangdingActivity.class);
			// The trimmed text, not the parsed float, is forwarded to the card-binding screen.
			intent.putExtra("chongzhibangka", money);
			startActivity(intent);
		} else if (UserCardType.NoAuthNoBindCard == myCardType) {
			// 未实名认证
			Intent intent = new Intent(context, ShimingRenzhengActivity.class);
			intent.putExtra("fromtype", "0");
			startActivity(intent);
		}
	}

}
