/*
 * Confirms an investment. It shows the product, the amount, an optional bonus deduction and the
 * amount left to pay. The bonus comes back from EnjoySelectHongBaoActivity through
 * onActivityResult, and onResume recomputes payMoney each time the screen returns to the front.
 * Tapping invest sends a signed GET. The returned error code sends the user on to payment, login,
 * real-name verification, payment-password setup, recharge, card binding or bank-branch entry. A
 * "com.example.investdone" broadcast carrying the matching extra closes the screen.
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

import com.sc.ycb.dadijinrong.control.base.BaseActivity;
import com.sc.ycb.dadijinrong.httpclient.AsyncHttpClient;
import com.sc.ycb.dadijinrong.httpclient.JsonHttpResponseHandler;
import com.sc.ycb.dadijinrong.httpclient.RequestParams;
import com.sc.ycb.dadijinrong.model.AuthInfo;
import com.sc.ycb.dadijinrong.model.BankInfo;
import com.sc.ycb.dadijinrong.model.InvestNowModel;
import com.sc.ycb.dadijinrong.model.LoginModel;
import com.sc.ycb.dadijinrong.model.MemberGetBonusModel;
import com.sc.ycb.dadijinrong.model.ProductDetailModel;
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

/**
 * 立即投资: 产品、投资金额、红包抵扣, 确认后生成投资订单并进入支付
 */
public class LiJiTouZiActivity extends BaseActivity {
	/**
	 * EnjoySelectHongBaoActivity returns its pick with Result_CODE, and onActivityResult requires
	 * both this pair of codes.
	 */
	public static final int Request_CODE = 1002;
	public static final int Result_CODE = 1003;

	private Context context;
	private RelativeLayout rl_huan, rl_hongbao;
	private ImageView iv_back;
	private TextView tv_product, tv_money, tv_hongbao, tv_pay;
	private Button bt_touzi;
	private String investmoney, productID, ppc_id;
	private ProductDetailModel mdetail = null;
	private MemberGetBonusModel bouns = null;
	/**
	 * Set in onResume. It is shown in tv_pay and sent as the recharge amount when the balance is
	 * short.
	 */
	Float payMoney;
	Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lijitouzi);
		context = this;
		// Must be a number string, because onResume parses it with Float.parseFloat. It is also
		// sent unchanged as the money parameter.
		investmoney = getIntent().getStringExtra("investmoney");
		productID = getIntent().getStringExtra("productID");
		ppc_id = getIntent().getStringExtra("ppc_id");
		// initView and onClick read this product directly.
		mdetail = (ProductDetailModel) getIntent().getSerializableExtra("investProduct");
		initView();
	}

	private void initView() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.example.investdone");
		// Registered in initView and unregistered in onDestroy, so the receiver lives exactly as
		// long as the activity.
		registerReceiver(mBroadcastReceiver, filter);

		dialog = ToastUtil.getDialog(this);
		ToastUtil.setDialogText(dialog, "加载中...");
		rl_huan = (RelativeLayout) findViewById(R.id.rl_huan);
		DensityUtil.setViewH(rl_huan, this);
		TextView tv_title = (TextView) findViewById(R.id.m_title_center);
		tv_title.setText("立即投资");
		iv_back = (ImageView) findViewById(R.id.iv_m_title_back);
		iv_back.setVisibility(View.VISIBLE);

		tv_product = (TextView) findViewById(R.id.tv_product);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_hongbao = (TextView) findViewById(R.id.tv_hongbao);
		tv_pay = (TextView) findViewById(R.id.tv_pay);
		rl_hongbao = (RelativeLayout) findViewById(R.id.rl_hongbao);
		bt_touzi = (Button) findViewById(R.id.bt_touzi);

		tv_product.setText(mdetail.getPc_name() + " " + mdetail.getPtitle());
		tv_money.setText(MoneyUtils.addComma_no(investmoney) + "元");
		setOnClick(iv_back, rl_hongbao, bt_touzi);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result carrying both codes replaces the bonus. Backing out of the picker keeps
		// the earlier choice.
		if (requestCode == Request_CODE && resultCode == Result_CODE) {
			bouns = (MemberGetBonusModel) data.getExtras().get("bouns");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 抵扣 = 红包面值与(抵扣比例 × 投资金额)中较小者, 同 MyEnjoyPayActivity
		payMoney = Float.parseFloat(investmoney);
		if (bouns != null) {
			float allMoney = Float.parseFloat(investmoney);// 总投资.
			float redMoney = Float.parseFloat(bouns.getBt_money());// 抵扣红包.
			float per = Float.parseFloat(bouns.getPercent()) / 100;// 抵扣比例.
			float kouchu = per * allMoney;
			if (kouchu > redMoney) {
				payMoney = allMoney - redMoney;
				tv_hongbao.setText("抵扣" + bouns.getBt_money() + "元");
			} else {
				payMoney = allMoney - kouchu;
				tv_hongbao.setText("抵扣" + MoneyUtils.getDianT(kouchu + "") + "元");
			}
		}
		tv_pay.setText(MoneyUtils.getDianT(payMoney + "") + "元");
	}

	public void sendInvestNetRequest() {
		// Checked before the network and login checks, so a missing product id only shows "数据错误".
		if (productID == null || "".equals(productID)) {
			ToastUtil.showToast(context, "数据错误");
			return;
		}
		if (!DeviceInfo.isNetworkAvailable(this)) {
			ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
			return;
		}
		PreferenceManager preManager = new PreferenceManager(getApplicationContext());
		LoginModel login = preManager.getUser();
		if (login == null || TextUtils.isEmpty(login.getM_id())) {
			Log.i("login", "登陆");
			Intent intent = new Intent(this, DengluAndZhuceActivity.class);
			startActivity(intent);
			return;
		}
		dialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("device", DeviceInfo.getIMEI(this));

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("device", DeviceInfo.getIMEI(this));
		map.put("mid", login.getM_id());
		map.put("pid", productID);
		map.put("money", investmoney);
		// bonusid is both sent and signed only when a bonus was picked.
		if (bouns != null) { // 添加红包
			map.put("bonusid", bouns.getUb_id());
			params.add("bonusid", bouns.getUb_id());
		}
		// The token is taken from the map, which already holds mid, pid and money. Adding those
		// parameters after this line does not change it.
		params.add("token", DeviceInfo.getToken(map));
		params.add("mid", login.getM_id());
		params.add("pid", productID);
		params.add("money", investmoney);
		client.get(ConstantsUrl.PRODUCT_Invest_Now, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				dialog.dismiss();
				Log.i("tag", response.toString());
				try {
					int error = response.optInt("error");
					if (error == 0) {
						// The order data and the chosen bonus (null when none was picked) go to
						// MyZhaiQuanActivity together with the product.
						InvestNowModel invest = GsonUtils.gson.fromJson(response.optString("data"), InvestNowModel.class);
						Intent intent = new Intent(context, MyZhaiQuanActivity.class);
						intent.putExtra(MyZhaiQuanActivity.InvestM, invest);
						intent.putExtra(MyZhaiQuanActivity.SelBounsM, bouns);
						intent.putExtra("investProduct", mdetail);
						startActivity(intent);
					} else if (9 == error || -9 == error) {// 用户没有登陆
						new PreferenceManager(getApplicationContext()).setUser("");
						startActivity(new Intent(context, DengluAndZhuceActivity.class));
					} else if (2 == error) {// 用户没有认证
						Intent intent = new Intent(context, ShimingRenzhengActivity.class);
						intent.putExtra("fromtype", "1");
						intent.putExtra("investmoney", investmoney);
						startActivity(intent);
					} else if (3 == error) {// 用户没有支付密码
						ToastUtil.showToast(context, "您尚未设置支付密码!");
						Intent intent = new Intent(context, ZhifuActivity.class);
						intent.putExtra("fromtype", "1");
						startActivity(intent);
					} else if (5 == error) {// 余额不足
						ToastUtil.showToast(context, "余额不足!");
						// data must carry authinfo and bankinfo objects. The recharge amount is
						// payMoney after the bonus deduction, for example "980.0" from
						// String.valueOf.
						JSONObject data = response.getJSONObject("data");
						AuthInfo auth = AuthInfoParser.getAuth(data.getJSONObject("authinfo"));
						BankInfo bank = AuthInfoParser.getBankInfo(data.getJSONObject("bankinfo"));
						Intent intent = new Intent(context, ChongzhiNextActivity.class);
						intent.putExtra("cardtype", UserCardType.AuthBingCard);
						intent.putExtra("bank", bank);
						intent.putExtra("auth", auth);
						intent.putExtra("chongzhicode", "1");
						intent.putExtra("chongzhi", String.valueOf(payMoney));
						startActivity(intent);
					} else if (error == 6) {// 要绑卡
						ToastUtil.showToast(context, "请先绑定银行卡!");
						startActivity(new Intent(context, BangdingActivity.class));
					} else if (error == 7) {// 需要填写开户行信息
						BankInfo bankinfo = GsonUtils.gson.fromJson(response.optString("data"), BankInfo.class);
						Intent intent = new Intent(context, KaiHuBankInfoActivity.class);
						intent.putExtra("bank_info", bankinfo);
						startActivity(intent);
					} else {
						ToastUtil.showToast(context, response.optString("message"));
					}
				} catch (Exception e) {
					ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
				}
				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				dialog.dismiss();
				ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_m_title_back:
			finish();
			break;
		case R.id.rl_hongbao:
			Intent intent = new Intent(context, EnjoySelectHongBaoActivity.class);
			// The ppc_id extra takes priority, and the product's own pc_id is used only when that
			// extra was not passed.
			intent.putExtra("PC_ID", ppc_id != null ? ppc_id : mdetail.getPc_id());
			startActivityForResult(intent, Request_CODE);
			break;
		case R.id.bt_touzi:
			sendInvestNetRequest();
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

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The action must match the filter and the "investdone" extra must equal "investdone"
			// before the screen closes.
			if ("investdone".equals(intent.getStringExtra("investdone"))) {
				finish();
			}
		}
	};
}
