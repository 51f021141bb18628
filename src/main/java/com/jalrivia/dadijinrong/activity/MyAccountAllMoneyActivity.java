/*
 * Shows the member's asset totals handed in by the launching screen and routes the top-up and
 * cash-out buttons by the account's verification state. onCreate reads the "memberInfo" extra, and
 * inintView registers a receiver, builds the dialogs and fills the amounts. Every onResume calls
 * getNetData, which asks the server for the auth state and stores auth, bank and myCardType;
 * onClick decides from those fields alone, so a tap before the first response uses the starting
 * NoAuthNoBindCard state. Cash-out asks the server again in sendTiXianNetRequest before opening
 * the withdrawal screen, and a -9 error in either reply clears the saved user and shows
 * safeDialog.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sc.ycb.dadijinrong.control.base.BaseActivity;
import com.sc.ycb.dadijinrong.httpclient.AsyncHttpClient;
import com.sc.ycb.dadijinrong.httpclient.JsonHttpResponseHandler;
import com.sc.ycb.dadijinrong.httpclient.RequestParams;
import com.sc.ycb.dadijinrong.model.AuthInfo;
import com.sc.ycb.dadijinrong.model.BankInfo;
import com.sc.ycb.dadijinrong.model.CheckCashOutModel;
import com.sc.ycb.dadijinrong.model.LoginModel;
import com.sc.ycb.dadijinrong.model.MemberGetAllInfoModel;
import com.sc.ycb.dadijinrong.model.UserCardType;
import com.sc.ycb.dadijinrong.utils.ConstantsUrl;
import com.sc.ycb.dadijinrong.utils.DensityUtil;
import com.sc.ycb.dadijinrong.utils.DeviceInfo;
import com.sc.ycb.dadijinrong.utils.GsonUtils;
import com.sc.ycb.dadijinrong.utils.MoneyUtils;
import com.sc.ycb.dadijinrong.utils.PreferenceManager;
import com.sc.ycb.dadijinrong.utils.ToastUtil;
import com.jalrivia.dadijinrong.net.jsonparse.AuthInfoParser;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAccountAllMoneyActivity extends BaseActivity {
	RelativeLayout RL_chongzhi;
	RelativeLayout RL_tixian;
	LoginModel user;
	/**
	 * Comes only from the launching intent and is never refreshed here; sendTiXianNetRequest
	 * forwards it unchanged to TiXianActivity.
	 */
	MemberGetAllInfoModel memberInfo;
	Dialog dialog;
	/**
	 * 账户总资产，可用余额，待收本金，冻结(提现，提现待审核)
	 */
	TextView tv_allMoney, tv_keyongyue, tv_daishoujine, tv_dongjie,
			tv_title/* 标题 */;

	Context context;
	public Button bt_sure;
	/**
	 * Shown when either request answers error -9; its bt_sure button is handled in onClick, which
	 * sends the user to login.
	 */
	Dialog safeDialog;

	/**
	 * auth and bank are filled only by getNetData on codes 0 and 4 and are never reset, so a later
	 * reply with another code leaves the earlier values in place.
	 */
	AuthInfo auth = null;
	BankInfo bank = null;
	/**
	 * Starts as NoAuthNoBindCard, so a cash-out tap before getNetData answers opens the real-name
	 * screen.
	 */
	UserCardType myCardType = UserCardType.NoAuthNoBindCard;

	/**
	 * Intent keys read by the screens started from sendTiXianNetRequest; the error-5 branch writes
	 * the same "bank_info" key as a literal.
	 */
	public static final String BankExtraName = "bank_info";
	public static final String MemerExtraName = "member_info";
	public static final String CashOutExtraName = "cashout_info";
	private RelativeLayout rl_huan;//背景的高度
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_allmoney);

		// The launching intent must carry a MemberGetAllInfoModel under "memberInfo"; inintView
		// dereferences it at once to fill the four amounts.
		memberInfo = (MemberGetAllInfoModel) getIntent().getExtras().get(
				"memberInfo");

		inintView();
	}
	
//定义广播
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Closes this screen once a cash-out finishes; an intent on this action without
			// "TiXianSuccess" is ignored.
			if("TiXianSuccess".equals(intent.getStringExtra("TiXianSuccess"))){
			finish();}
		}

	};

	protected void onDestroy() {
		super.onDestroy();
		// Balances the registerReceiver call in inintView, which runs once per instance from
		// onCreate.
		unregisterReceiver(mBroadcastReceiver);

	};
	

	ImageView iv_titleback;

	public void inintView() {
		
		//注册广播
		IntentFilter mIntentFilter = new IntentFilter();
		// Only this action reaches the receiver above, and only the "TiXianSuccess" extra makes it
		// finish.
		mIntentFilter.addAction("com.example.tixiandone");

		registerReceiver(mBroadcastReceiver, mIntentFilter);
		
		context = this;
		dialog = ToastUtil.getDialog(MyAccountAllMoneyActivity.this);
		ToastUtil.setDialogText(dialog, "加载中...");

		// Built once and reused for every -9 reply; outside touches cannot dismiss it, so the user
		// has to press bt_sure.
		safeDialog = new Dialog(this, R.style.AlertDialgWriteBg);
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_dialog_safe_unsafe, null);
		safeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		safeDialog.setContentView(view);
		safeDialog.setCanceledOnTouchOutside(false);

		// Looked up in the dialog's view, not the activity's, because the button lives in the
		// inflated dialog layout.
		bt_sure = (Button) safeDialog.findViewById(R.id.bt_sure);

		rl_huan= (RelativeLayout) findViewById(R.id.rl_huan);
		DensityUtil.setViewH(rl_huan, this);
		
		tv_title = (TextView) findViewById(R.id.m_title_center);
		tv_title.setText("总资产");

		iv_titleback = (ImageView) findViewById(R.id.iv_m_title_back);
		iv_titleback.setVisibility(View.VISIBLE);
		tv_allMoney = (TextView) findViewById(R.id.textView_allaccounts_number);
		tv_keyongyue = (TextView) findViewById(R.id.textview_keyongyue_n);
		tv_daishoujine = (TextView) findViewById(R.id.TextView_daishoujine_n);
		tv_dongjie = (TextView) findViewById(R.id.TextView_tixiandongjinjine_n);

		// Each amount goes through getDianT and then addComma; only the total has no "元" suffix
		// appended.
		tv_allMoney.setText(MoneyUtils.addComma(MoneyUtils.getDianT(memberInfo
				.getTotal())));
		tv_keyongyue.setText(MoneyUtils.addComma(MoneyUtils
				.getDianT(memberInfo.getBalance()))
				+ "元");
		tv_daishoujine
				.setText(MoneyUtils.addComma(MoneyUtils.getDianT(memberInfo
						.getPrincipal()))
						+ "元");
		tv_dongjie
				.setText(MoneyUtils.addComma(MoneyUtils.getDianT(memberInfo
						.getFreezes_amount()))
						+ "元");

		RL_chongzhi = (RelativeLayout) findViewById(R.id.RL_allmoney_chongzhi);
		RL_tixian = (RelativeLayout) findViewById(R.id.RL_allmoney_tixian);

		// All four views share this activity's onClick, which branches on the view id.
		setOnClick(iv_titleback, RL_chongzhi, RL_tixian, bt_sure);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, so after the user finishes real-name auth, card
		// binding or the pay password in a screen opened from onClick, myCardType is refreshed
		// before the next tap.
		getNetData();
	}

	/**
	 * 获取认证密码
	 */
	private void getNetData() {
		if (!DeviceInfo.isNetworkAvailable(MyAccountAllMoneyActivity.this)) {

			ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
		} else {

			PreferenceManager preference = new PreferenceManager(
					getApplicationContext());
			LoginModel User = preference.getUser();

			// With no stored user or an empty m_id, the login screen opens, no request is sent and
			// myCardType keeps its previous value.
			if (User == null || TextUtils.isEmpty(User.getM_id())) {

				Log.i("login", "登陆");

				Intent intent = new Intent(MyAccountAllMoneyActivity.this,
						DengluAndZhuceActivity.class);
				startActivity(intent);
			} else {
				dialog.show();
				AsyncHttpClient client = new AsyncHttpClient();
				RequestParams params = new RequestParams();
				// The same device and mid values go both into the query and into the map that
				// DeviceInfo.getToken turns into the "token" parameter, so the two must stay in
				// step.
				params.add("device", DeviceInfo.getIMEI(this));
				params.add("mid", User.getM_id());
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("device", DeviceInfo.getIMEI(this));
				map.put("mid", User.getM_id());
				params.add("token", DeviceInfo.getToken(map));

				client.get(ConstantsUrl.CHECK_AUTH_PWD, params,
						new JsonHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode,
									Header[] headers, JSONObject response) {
								dialog.dismiss();
								Log.i("tag", String.valueOf(response));
								JSONObject data = null;
								JSONObject authinfo = null;
								JSONObject bankinfo = null;
								try {
									if (response != null) {

										// A reply without an integer "error" field throws
										// JSONException here, which lands in the catch below and
										// resets myCardType.
										final int error = response
												.getInt("error");
										// Codes map to states as 0 → AuthNoBindCard with auth, 1
										// and 2 → NoAuthNoBindCard (1 also toasts the message), 3
										// → NoPayPWD, 4 → AuthBingCard with auth and bank; for any
										// other code except -9 only the message is shown and
										// myCardType stays as it was.
										if (error == 0) {
											data = response
													.getJSONObject("data");
											authinfo = data
													.getJSONObject("authinfo");
											auth = AuthInfoParser
													.getAuth(authinfo);

											myCardType = UserCardType.AuthNoBindCard;
										} else if (error == 1) {
											ToastUtil
													.showToast(
															context,
															response.optString("message"));

											myCardType = UserCardType.NoAuthNoBindCard;
										} else if (error == 2) {
											myCardType = UserCardType.NoAuthNoBindCard;
										} else if (error == 3) {
											myCardType = UserCardType.NoPayPWD;
										} else if (error == 4) {

											data = response
													.getJSONObject("data");
											authinfo = data
													.getJSONObject("authinfo");
											bankinfo = data
													.getJSONObject("bankinfo");
											auth = AuthInfoParser
													.getAuth(authinfo);
											bank = AuthInfoParser
													.getBankInfo(bankinfo);

											myCardType = UserCardType.AuthBingCard;
										}else if(error==-9){
											// Session rejected: the stored user is cleared so
											// later calls take the login branch, and the early
											// return skips super.onSuccess.
											safeDialog.show();
											PreferenceManager preference = new PreferenceManager(getApplicationContext());
											preference.setUser("");
											return;
										}else {
											ToastUtil
													.showToast(
															context,
															response.optString("message"));
										}
									} else {
										ToastUtil.showToast(context,
												"网络数据返回失败!");

									}
								} catch (JSONException e) {

									ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
									myCardType = UserCardType.NoAuthNoBindCard;
								}
								super.onSuccess(statusCode, headers, response);
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, Throwable throwable,
									JSONObject errorResponse) {
								dialog.dismiss();
								ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
								super.onFailure(statusCode, headers, throwable,
										errorResponse);
							}

						});

			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.RL_allmoney_chongzhi:
			// A bound card opens the second top-up step directly with fixed extras ("chongzhicode"
			// "2", amount "0.0"); if bank or auth is still null, the tap does nothing. Every other
			// state opens the first top-up screen.
			if (UserCardType.AuthBingCard == myCardType) {
				if (bank == null || auth == null) {
					return;
				}
				Intent intent = new Intent();
				intent.setClass(MyAccountAllMoneyActivity.this,
						ChongzhiNextActivity.class);
				intent.putExtra("cardtype", myCardType);
				intent.putExtra("bank", bank);
				intent.putExtra("auth", auth);
				intent.putExtra("chongzhicode", "2");
				intent.putExtra("chongzhi", "0.0");
				startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.setClass(MyAccountAllMoneyActivity.this,
						ChongzhiActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.RL_allmoney_tixian:
			// Only the bound-card state contacts the server; the other three checked states each
			// show a toast and open the screen that completes the missing step.
			if (UserCardType.AuthBingCard == myCardType) {
				sendTiXianNetRequest();
			} else if (UserCardType.NoAuthNoBindCard == myCardType) {

				ToastUtil.showToast(context, "请先实名认证!");
				Intent intent = new Intent(MyAccountAllMoneyActivity.this,
						ShimingRenzhengActivity.class);
				intent.putExtra("fromtype", "0");
				startActivity(intent);
			} else if (UserCardType.AuthNoBindCard == myCardType) {
				ToastUtil.showToast(context, "请绑定银行卡之后再次提现!");
				Intent intent = new Intent(MyAccountAllMoneyActivity.this,
						BangdingActivity.class);
				startActivity(intent);
			} else if (UserCardType.NoPayPWD == myCardType) {
				ToastUtil.showToast(context, "请先设置支付密码!");
				Intent intent = new Intent(MyAccountAllMoneyActivity.this,
						ZhifuActivity.class);
				intent.putExtra("fromtype", "0");
				startActivity(intent);
			}
			break;

		case R.id.iv_m_title_back:
			finish();
			break;
		// Dismisses the session dialog, opens login and broadcasts the "com.example.logout" action
		// with a "logout" extra for any receivers registered for it.
		case R.id.bt_sure:
			safeDialog.dismiss();
			Intent intent = new Intent(context, DengluAndZhuceActivity.class);
			startActivity(intent);

			Intent intent1 = new Intent();
			intent1.setAction("com.example.logout");
			intent1.putExtra("logout", "logout");
			sendBroadcast(intent1);
			break;
		default:
			break;
		}
	}

	/**
	 * Same network and stored-user checks and the same device/mid/token parameters as getNetData,
	 * but against the cash-out check endpoint; the reply decides whether the withdrawal screen
	 * opens.
	 */
	private void sendTiXianNetRequest() {
		if (!DeviceInfo.isNetworkAvailable(MyAccountAllMoneyActivity.this)) {

			ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
		} else {

			PreferenceManager preference = new PreferenceManager(
					getApplicationContext());
			LoginModel User = preference.getUser();

			if (User == null || TextUtils.isEmpty(User.getM_id())) {

				Log.i("login", "登陆");

				Intent intent = new Intent(MyAccountAllMoneyActivity.this,
						DengluAndZhuceActivity.class);
				startActivity(intent);
			} else {
				dialog.show();
				AsyncHttpClient client = new AsyncHttpClient();
				RequestParams params = new RequestParams();
				params.add("device", DeviceInfo.getIMEI(this));
				params.add("mid", User.getM_id());
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("device", DeviceInfo.getIMEI(this));
				map.put("mid", User.getM_id());
				params.add("token", DeviceInfo.getToken(map));

				client.get(ConstantsUrl.Llpay_TiXianCheckCashout, params,
						new JsonHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode,
									Header[] headers, JSONObject response) {
								dialog.dismiss();
								Log.i("tag", String.valueOf(response));
								CheckCashOutModel cashout = null;
								try {
									if (response != null) {
										final int error = response
												.getInt("error");
										if (error == 0) {

											// The "data" field is parsed with Gson into
											// CheckCashOutModel, which is then passed on to
											// TiXianActivity.
											String userValStr = response
													.optString("data");
											if (userValStr != null) {
												cashout = GsonUtils.gson
														.fromJson(
																userValStr,
																CheckCashOutModel.class);
											}

											// If bank, memberInfo or the parsed cashout is null,
											// nothing opens and no message is shown, even though
											// error was 0.
											if (bank != null
													&& memberInfo != null
													&& cashout != null) {
												Intent intent = new Intent(
														MyAccountAllMoneyActivity.this,
														TiXianActivity.class);
												intent.putExtra(
														BankExtraName, bank);
												intent.putExtra(
														MemerExtraName,
														memberInfo);
												intent.putExtra(
														CashOutExtraName,
														cashout);
												startActivity(intent);
											}
										} else if (error == 1) {
											ToastUtil
													.showToast(
															context,
															response.optString("message"));
										} else if (error == 2) {//请先进行实名认证!
											// Codes 2 to 4 only show a fixed hint and do not
											// change myCardType; the next onResume refresh updates
											// it.
											ToastUtil.showToast(context,
													"请先进行实名认证!");
										} else if (error == 3) {//请先设置支付密码!

											ToastUtil.showToast(context,
													"请先设置支付密码!");
										} else if (error == 4) {//请先绑定银行卡!

											ToastUtil.showToast(context,
													"请先绑定银行卡!");
										}else if (error == 5) {

											// Code 5 opens the bank account info screen with only
											// the bank extra; memberInfo is checked but not
											// passed.
											if (bank != null && memberInfo != null) {
												Intent intent = new Intent(MyAccountAllMoneyActivity.this,
														KaiHuBankInfoActivity.class);
												intent.putExtra("bank_info",bank);
												startActivity(intent);
											}
										} else if (error == -9) {
											safeDialog.show();
											PreferenceManager preference = new PreferenceManager(
													getApplicationContext());
											preference.setUser("");
											return;
										}
									} else {
										ToastUtil.showToast(context, "网络数据返回失败!");

									}
								} catch (JSONException e) {
									ToastUtil.showToast(context, "数据解析失败!");
									// A JSON parse failure resets myCardType, so until onResume
									// refreshes it, the next cash-out tap goes to the real-name
									// screen.
									myCardType = UserCardType.NoAuthNoBindCard;
								}
								super.onSuccess(statusCode, headers, response);
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, Throwable throwable,
									JSONObject errorResponse) {
								// Transport failures only hide the loading dialog and toast; auth,
								// bank and myCardType stay as they were.
								dialog.dismiss();
								ToastUtil.showToast(context, "网络连接失败!");
								super.onFailure(statusCode, headers, throwable,
										errorResponse);
							}
						});

			}
		}
	}

}
