/*
 * Loads and shows the details of one held interest-bearing investment. onCreate builds the views
 * and the loading dialog. getData then checks the network and the login and sends a GET request
 * with PNAME as Iid. The success handler fills the amounts, rate, gift text, start and settlement
 * dates, and the gift image from MyEnjoyDetailsModel. The two agreement rows open web pages using
 * values from that model, so they do nothing until a load has succeeded.
 */
package com.jalrivia.dadijinrong.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.sc.ycb.dadijinrong.control.base.BaseActivity;
import com.sc.ycb.dadijinrong.httpclient.AsyncHttpClient;
import com.sc.ycb.dadijinrong.httpclient.JsonHttpResponseHandler;
import com.sc.ycb.dadijinrong.httpclient.RequestParams;
import com.sc.ycb.dadijinrong.model.LoginModel;
import com.sc.ycb.dadijinrong.model.MyEnjoyDetailsModel;
import com.sc.ycb.dadijinrong.utils.ConstantsUrl;
import com.sc.ycb.dadijinrong.utils.DensityUtil;
import com.sc.ycb.dadijinrong.utils.DeviceInfo;
import com.sc.ycb.dadijinrong.utils.GsonUtils;
import com.sc.ycb.dadijinrong.utils.MoneyUtils;
import com.sc.ycb.dadijinrong.utils.PreferenceManager;
import com.sc.ycb.dadijinrong.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述 生息详情
 */
public class MyEnjoySpecificActivity extends BaseActivity {
	private ImageView iv_title_back;
	private RelativeLayout rl_agreement, rl_rights, rl_huan;
	/**
	 * Intent extra that is sent to the server as the "Iid" parameter.
	 */
	private String PNAME;
	private TextView tv_title, tx_investment, tv_expected, tv_extra, tv_yield, tv_premium, tv_interest, tv_settlement;
	private Dialog dialog;
	/**
	 * Null until a successful load; onClick checks it before opening either agreement page.
	 */
	private MyEnjoyDetailsModel myEnjoyDetailsModel;
	private ImageView im_Gift;

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myenjoyspecific);
		context = this;

		// initView must run first, because it creates the dialog that getData shows and reads
		// PNAME.
		initView();
		getData();
	}

	private void initView() {
		dialog = ToastUtil.getDialog(MyEnjoySpecificActivity.this);
		ToastUtil.setDialogText(dialog, "加载中");

		rl_huan = (RelativeLayout) findViewById(R.id.rl_huan);
		DensityUtil.setViewH(rl_huan, this);

		PNAME = getIntent().getStringExtra("PNAME");
		tv_title = (TextView) findViewById(R.id.m_title_center);
		tv_title.setText(getIntent().getStringExtra("Ptitle"));

		iv_title_back = (ImageView) findViewById(R.id.iv_m_title_back);
		iv_title_back.setVisibility(View.VISIBLE);
		rl_agreement = (RelativeLayout) findViewById(R.id.rl_agreement);
		rl_rights = (RelativeLayout) findViewById(R.id.rl_rights);

		tx_investment = (TextView) findViewById(R.id.tx_investment);
		tv_expected = (TextView) findViewById(R.id.tv_expected);
		tv_extra = (TextView) findViewById(R.id.tv_extra);
		tv_yield = (TextView) findViewById(R.id.tv_yield);
		tv_premium = (TextView) findViewById(R.id.tv_premium);
		tv_interest = (TextView) findViewById(R.id.tv_interest);
		tv_settlement = (TextView) findViewById(R.id.tv_settlement);
		im_Gift = (ImageView) findViewById(R.id.im_Gift);

		setOnClick(iv_title_back, rl_agreement, rl_rights);
	}

	/** 获得数据. */
	private void getData() {

		// 判断网络
		if (!DeviceInfo.isNetworkAvailable(this)) {
			ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
			return;
		}
		PreferenceManager preManager = new PreferenceManager(getApplicationContext());
		LoginModel login = preManager.getUser();// 获取用户信息
		// With no stored member id, the login screen opens and no request is sent, so the loading
		// dialog is never shown.
		if (login == null || TextUtils.isEmpty(login.getM_id())) {
			Log.i("login", "登陆");
			Intent intent = new Intent(MyEnjoySpecificActivity.this, DengluAndZhuceActivity.class);
			startActivity(intent);
			return;
		}
		// 显示加载进度条
		dialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("Iid", PNAME);
		params.add("device", DeviceInfo.getIMEI(this));
		params.add("mid", login.getM_id());
		client.get(ConstantsUrl.My_enjoydetails, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				dialog.dismiss();
				Log.i("tag", response.toString());
				if (response != null) {
					try {
						// getInt throws JSONException when "error" is missing; the catch below
						// handles that with the network-failure toast.
						int error = response.getInt("error");
						if (error == 0) {// 操作成功。

							myEnjoyDetailsModel = GsonUtils.gson.fromJson(response.getString("data"), MyEnjoyDetailsModel.class);
							tx_investment.setText(MoneyUtils.addComma_no(myEnjoyDetailsModel.getTotal_invest()));// 投资
							tv_expected.setText(MoneyUtils.addComma_no(myEnjoyDetailsModel.getIncome()));// 预期收益
							tv_extra.setText(MoneyUtils.addComma_no(myEnjoyDetailsModel.getAward()));// 额外收益
							tv_yield.setText(myEnjoyDetailsModel.getAnnualised());// 最高年化收益
							tv_premium.setText(myEnjoyDetailsModel.getGift());// 赠金保险
							// The server sends the date in seconds, and multiplying by 1000 gives
							// the milliseconds Date expects; for example, 86400 becomes 86400000,
							// one day after the epoch.
							tv_interest.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(myEnjoyDetailsModel.getInterestbegin()) * 1000)));// 起息时间
							
							// An empty paytime leaves the settlement field as the layout shows it;
							// a non-empty value is formatted the same way as the start date.
							if (!myEnjoyDetailsModel.getPaytime().equals("")) {
							    tv_settlement.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(myEnjoyDetailsModel.getPaytime()) * 1000)));
							}
							
							// getPics is appended to INDEX_IMG_URL to form the image address that
							// Glide loads.
							DrawableRequestBuilder dr = Glide.with(context).load(ConstantsUrl.INDEX_IMG_URL + myEnjoyDetailsModel.getPics());
							dr.into(im_Gift);

						} else {

							ToastUtil.showToast(context, response.optString("message"));
						}
					} catch (JSONException e) {
						ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
					}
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
			// Cancels the loading dialog in case the request is still running when the screen
			// closes.
			dialog.cancel();
			break;
		case R.id.rl_agreement:
			// myEnjoyDetailsModel is set only after a successful load: before that, or after a
			// failure, the row opens nothing.
			if (myEnjoyDetailsModel == null) {
				break;
			}
			Intent intent1 = new Intent();
			intent1.setClass(context, WebXieYiEnjoyActivity.class);
			intent1.putExtra("loan", myEnjoyDetailsModel.getAgreement());
			// The agreement page receives the device IMEI along with the agreement value.
			intent1.putExtra("device", DeviceInfo.getIMEI(this));
			startActivity(intent1);
			break;
		case R.id.rl_rights:
			if (myEnjoyDetailsModel == null) {
				break;
			}
			Intent intent2 = new Intent();
			intent2.setClass(context, WebXieYiActivity.class);
			// The rights row opens the loan value as a URL in WebXieYiActivity.
			intent2.putExtra("url", myEnjoyDetailsModel.getLoan());
			startActivity(intent2);

			break;

		}

	}

}
