/*
 * Shows a checkout screen for an investment amount passed in as Intent extras, lets the user pick
 * a red packet (bonus), recomputes the amount to pay on resume, and submits the investment as a
 * signed GET request. The picker returns the chosen bonus through onActivityResult and stores it
 * in bouns. onResume reads bouns to recompute payMoney, and the pay request adds its id as
 * bonusid. The server's error code decides the next screen: success opens MyEnjoyZhaiQuanActivity,
 * and other codes route to login, real-name verification, payment password, top-up, card binding
 * or account opening. A broadcast receiver, registered in initViews and unregistered in onDestroy,
 * closes this screen when a matching broadcast arrives.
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
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.sc.ycb.dadijinrong.control.base.BaseActivity;
import com.sc.ycb.dadijinrong.httpclient.AsyncHttpClient;
import com.sc.ycb.dadijinrong.httpclient.JsonHttpResponseHandler;
import com.sc.ycb.dadijinrong.httpclient.RequestParams;
import com.sc.ycb.dadijinrong.model.AuthInfo;
import com.sc.ycb.dadijinrong.model.BankInfo;
import com.sc.ycb.dadijinrong.model.InvestNowModel;
import com.sc.ycb.dadijinrong.model.LoginModel;
import com.sc.ycb.dadijinrong.model.MemberGetBonusModel;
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
import org.json.JSONObject;

public class MyEnjoyPayActivity extends BaseActivity {
	/**
	 * Request code passed to startActivityForResult for the red packet picker; onActivityResult
	 * accepts a bonus only when both this code and Result_CODE_ENJOY match.
	 */
	public static final int Request_CODE_ENJOY = 1002;
	public static final int Result_CODE_ENJOY = 1003;

	private ImageView iv_back;
	private Context context;
	private TextView tv_hongbaox, tv_tzpay;
	private Button bt_pay;
	private InvestNowModel invest = null;
	/**
	 * Bonus chosen in the picker, or null when none is chosen; onResume reads it for the discount,
	 * sendPayMoneyNetRequest reads it to add bonusid, and nextStep forwards it.
	 */
	private MemberGetBonusModel bouns = null;
	/**
	 * String extras are read once in onCreate; iamount must parse as a float, because onResume
	 * calls Float.parseFloat on it every time the screen resumes.
	 */
	private String iamount, p_id, thumbnail, PC_ID, ENJOYMODEL,ptitle;
	/** 红包 */
	private RelativeLayout rl_huan, rl_3;
	private ImageView iv_pay;
	private TextView tv_Model, tv_tzmoney;
	AuthInfo auth = null;
	BankInfo bank = null;
	/**
	 * Amount left to pay after any bonus discount, recomputed in each onResume; it is also sent as
	 * the top-up amount when the server reports insufficient balance.
	 */
	Float payMoney;
	Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myenjoypay);
		context = this;

		rl_huan = (RelativeLayout) findViewById(R.id.rl_huan);
		DensityUtil.setViewH(rl_huan, this);

		TextView tv_title = (TextView) findViewById(R.id.m_title_center);

		thumbnail = getIntent().getStringExtra("thumbnail");
		ENJOYMODEL = getIntent().getStringExtra("ENJOYMODEL");
		iamount = getIntent().getStringExtra("iamount");
		ptitle = getIntent().getStringExtra("ptitle");
		p_id = getIntent().getStringExtra("p_id");
		PC_ID = getIntent().getStringExtra("PC_ID");

		tv_title.setText(ptitle);

		// initViews reads ENJOYMODEL, iamount and thumbnail, so the extras must be read before it
		// runs.
		initViews();
	}

	private void initViews() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.example.investdone");
		// The receiver is registered here and unregistered in onDestroy; the two calls must stay
		// paired, because unregisterReceiver throws for a receiver that is not registered.
		registerReceiver(mBroadcastReceiver, filter);

		dialog = ToastUtil.getDialog(MyEnjoyPayActivity.this);
		ToastUtil.setDialogText(dialog, "加载中...");
		iv_back = (ImageView) findViewById(R.id.iv_m_title_back);
		iv_back.setVisibility(View.VISIBLE);

		tv_Model = (TextView) findViewById(R.id.tv_Model);
		tv_Model.setText(ENJOYMODEL);

		tv_tzmoney = (TextView) findViewById(R.id.tv_tzmoney);
		tv_tzmoney.setText(MoneyUtils.addComma(iamount) + "元");

		iv_pay = (ImageView) findViewById(R.id.iv_pay);
		DrawableRequestBuilder dr = Glide.with(context).load(thumbnail);
		dr.into(iv_pay);

		tv_hongbaox = (TextView) findViewById(R.id.tv_hongbaox);
		tv_tzpay = (TextView) findViewById(R.id.tv_tzpay);
		tv_tzpay.setText(MoneyUtils.addComma(iamount) + "元");
		bt_pay = (Button) findViewById(R.id.bt_pay);
		rl_3 = (RelativeLayout) findViewById(R.id.rl_3);

		setOnClick(iv_back, bt_pay, rl_3);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == Request_CODE_ENJOY && resultCode == Result_CODE_ENJOY) {
			// Assumes that the picker, when it returns Result_CODE_ENJOY, sends back an Intent
			// carrying a "bouns" extra.
			bouns = (MemberGetBonusModel) data.getExtras().get("bouns");
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs after onActivityResult when returning from the picker, so a newly chosen
		// bonus is applied here; with no bonus, payMoney is just iamount and the labels keep the
		// text set in initViews.
		payMoney = Float.parseFloat(iamount);
		if (bouns != null) {

			float allMoney = Float.parseFloat(iamount);// 总投资.
			float redMoney = Float.parseFloat(bouns.getBt_money());// 抵扣红包.
			float per = Float.parseFloat(bouns.getPercent()) / 100;// 抵扣比例.
			// kouchu is the discount the percentage would allow; the code deducts the smaller of
			// kouchu and the bonus face value.
			float kouchu = per * allMoney; // 根据抵扣比例扣除的金额.

			// Example: iamount 1000, bt_money 20, percent 5 gives kouchu 50 > 20, so payMoney is
			// 980 and the label reads 抵扣20元. With percent 1, kouchu is 10 <= 20, so payMoney is
			// 990 and 10.0 is deducted.
			if (kouchu > redMoney) {
				payMoney = allMoney - redMoney;

				tv_hongbaox.setText("抵扣" + bouns.getBt_money() + "元");
			} else {
				payMoney = (allMoney - allMoney * per);
				// The float is concatenated directly, so the label shows values like 10.0, without
				// the comma formatting used in initViews.
				tv_hongbaox.setText("抵扣" + allMoney * per + "元");
			}
			tv_tzpay.setText(payMoney + "元");
		}

	}

	public void sendPayMoneyNetRequest() {

		// These guards return before dialog.show, so the early exits have no dialog to dismiss.
		if (p_id == null || "".equals(p_id)) {
			ToastUtil.showToast(context, "数据错误");
			return;
		}
		if (!DeviceInfo.isNetworkAvailable(this)) {// 判断网络
			ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
			return;
		}
		PreferenceManager preManager = new PreferenceManager(getApplicationContext());
		LoginModel login = preManager.getUser();// 获取用户信息
		if (login == null || TextUtils.isEmpty(login.getM_id())) {
			Log.i("login", "登陆");
			Intent intent = new Intent(MyEnjoyPayActivity.this, DengluAndZhuceActivity.class);
			startActivity(intent);
			return;
		}
		dialog.show();// 开始项目网络请求交易

		AsyncHttpClient client = new AsyncHttpClient();

		RequestParams params = new RequestParams();
		params.add("device", DeviceInfo.getIMEI(this));

		// map mirrors the request fields and is handed to DeviceInfo.getToken to build the token;
		// when a bonus is chosen, bonusid is put into both map and params.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("device", DeviceInfo.getIMEI(this));
		map.put("gid", p_id);
		map.put("mid", login.getM_id());
		map.put("money", iamount);
		if (bouns != null) { //添加红包
			map.put("bonusid", bouns.getUb_id());
			params.add("bonusid", bouns.getUb_id());
		}

		String token = DeviceInfo.getToken(map);
		params.add("token", token);
		params.add("gid", p_id);
		params.add("mid", login.getM_id());
		params.add("money", iamount);
		client.get(ConstantsUrl.PRODUCT_Invest_Now_SX, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				dialog.dismiss();
				Log.i("tag", response.toString());
				try {
					// optInt yields 0 when "error" is absent, and that value takes the success
					// branch.
					int error = response.optInt("error");
					if (error == 0) {// 情况1：操作成功。 进行下一步
						String json = response.optString("data");
						if (json != null) {
							// invest is stored in the field so that nextStep can pass it on.
							invest = GsonUtils.gson.fromJson(json, InvestNowModel.class);
							// 下一步
							nextStep();
						}
					} else {
						if (9 == error) {// 情况9：用户没有登陆。
							PreferenceManager preManager = new PreferenceManager(getApplicationContext());
							// Clears the saved user so that the next attempt goes through login
							// first.
							preManager.setUser("");
							Intent intent = new Intent(context, DengluAndZhuceActivity.class);
							startActivity(intent);
							return;
						} else if (2 == error) {// 情况2：用户没有认证。
							Intent intent = new Intent(context, ShimingRenzhengActivity.class);// 点击：实名认证（跳转个人认证页）
							intent.putExtra("fromtype", "1");
							intent.putExtra("investmoney", iamount);
							startActivity(intent);
						} else if (3 == error) {// 情况3：用户没有支付密码
							ToastUtil.showToast(context, "您尚未设置支付密码!");
							Intent intent = new Intent(MyEnjoyPayActivity.this, ZhifuActivity.class);// 设置支付密码
							intent.putExtra("fromtype", "1");
							startActivity(intent);
						} else if (5 == error) {// 情况5：生息余额不足。
							ToastUtil.showToast(context, "余额不足!");
							// getJSONObject throws if data, authinfo or bankinfo is missing; the
							// catch below then shows the network-failure toast and the top-up
							// screen does not open.
							JSONObject data = response.getJSONObject("data");
							JSONObject aujson = data.getJSONObject("authinfo");
							JSONObject bajson = data.getJSONObject("bankinfo");

							auth = AuthInfoParser.getAuth(aujson);
							bank = AuthInfoParser.getBankInfo(bajson);

							UserCardType userType = UserCardType.AuthBingCard;
							// 已认证且绑卡
							Intent intent_1 = new Intent();
							intent_1.setClass(MyEnjoyPayActivity.this, ChongzhiNextActivity.class);
							intent_1.putExtra("cardtype", userType);
							intent_1.putExtra("bank", bank);// 银行卡
							intent_1.putExtra("auth", auth);// 用户自己的信息
							intent_1.putExtra("chongzhicode", "1");
							// The top-up amount is payMoney, the discounted figure from onResume,
							// not the raw iamount.
							intent_1.putExtra("chongzhi", String.valueOf(payMoney)); //金额
							startActivity(intent_1);
						} else if (error == 6) { // 情况6：要绑卡
							ToastUtil.showToast(context, "请先绑定银行卡!");
							Intent intent_bingka = new Intent(MyEnjoyPayActivity.this, BangdingActivity.class);// 绑卡
							startActivity(intent_bingka);
						} else if (error == 7) { // 情况7：需要开户
							String json = response.optString("data");
							if (json != null) {
								BankInfo bankinfo = GsonUtils.gson.fromJson(json, BankInfo.class);
								Intent intent_bingka = new Intent(MyEnjoyPayActivity.this, KaiHuBankInfoActivity.class);
								intent_bingka.putExtra("bank_info", bankinfo);
								startActivity(intent_bingka);
							}
						} else {

							ToastUtil.showToast(context, response.optString("message"));
						}
					}
				} catch (Exception e) {
					// Any exception thrown while handling the response ends here and shows the
					// generic network message.
					ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
				}
				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				dialog.dismiss();// 结束项目网络请求交易
				ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}

	/**
	 * Opens the next screen with the server's InvestNowModel, the chosen bonus (which may be
	 * null), the model label and p_id. This screen stays open until the back button or the
	 * invest-done broadcast closes it.
	 */
	private void nextStep() {
		// 下一步
		Intent intenteEnjoy = new Intent();
		intenteEnjoy.setClass(this, MyEnjoyZhaiQuanActivity.class);
		intenteEnjoy.putExtra("investmd", invest);
		intenteEnjoy.putExtra("bounsmd", bouns);
		intenteEnjoy.putExtra("ENJOYMODEL", ENJOYMODEL);
		intenteEnjoy.putExtra("P_ID", p_id);
		startActivity(intenteEnjoy);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_m_title_back:
			finish();
			break;
		case R.id.rl_3:
			Intent intent1 = new Intent();
			intent1.setClass(context, EnjoySelectHongBaoActivity.class);
			intent1.putExtra("PC_ID", PC_ID);
			// The result comes back through onActivityResult under Request_CODE_ENJOY.
			startActivityForResult(intent1, Request_CODE_ENJOY);
			break;
		case R.id.bt_pay:
			sendPayMoneyNetRequest();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}

	/**
	 * Receives the "com.example.investdone" action registered in initViews.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only a broadcast whose "investdone" extra says "investdone" closes the screen.
			if ("investdone".equals(intent.getStringExtra("investdone"))) {
				finish();
			}

		}
	};

}
