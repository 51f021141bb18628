/*
 * Shows one monthly-interest lending record. onCreate reads the id and an optional gain from the
 * Intent, binds twelve text views and calls getRecord. After the same network and login checks as
 * the fixed-term screen, getRecord fetches the record and deserializes its data field with Gson
 * into a single model held in record. The gain passed from the list takes precedence over the
 * server's income when filling the expected-gain view. Only the loan row depends on record.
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

import com.sc.ycb.dadijinrong.control.base.BaseActivity;
import com.sc.ycb.dadijinrong.httpclient.AsyncHttpClient;
import com.sc.ycb.dadijinrong.httpclient.JsonHttpResponseHandler;
import com.sc.ycb.dadijinrong.httpclient.RequestParams;
import com.sc.ycb.dadijinrong.model.LoginModel;
import com.sc.ycb.dadijinrong.model.MemberProductYueXiModel;
import com.sc.ycb.dadijinrong.utils.ConstantsUrl;
import com.sc.ycb.dadijinrong.utils.DensityUtil;
import com.sc.ycb.dadijinrong.utils.DeviceInfo;
import com.sc.ycb.dadijinrong.utils.GsonUtils;
import com.sc.ycb.dadijinrong.utils.PreferenceManager;
import com.sc.ycb.dadijinrong.utils.ToastUtil;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 出借详情(月息产品): 一笔出借的概要, 可查看借款详情
 */
public class MyProductYueXiXiangqingActivity extends BaseActivity {
	private Context context;
	private RelativeLayout rl_huan, rl_loan;
	private ImageView iv_back;
	private TextView tv_name, tv_invest, tv_rate, tv_qixian, tv_gain, tv_haven, tv_still, tv_begin, tv_end,
			tv_paytime, tv_status, tv_ordernum;
	private String iid, gain;
	/**
	 * Null until a reply with error 0 has been parsed. onClick checks it before opening the loan
	 * page.
	 */
	private MemberProductYueXiModel record = null;
	Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myproductyuexixiangqing);
		context = this;
		iid = getIntent().getStringExtra("IID");
		gain = getIntent().getStringExtra("GAIN");
		dialog = ToastUtil.getDialog(this);
		ToastUtil.setDialogText(dialog, "加载中...");
		rl_huan = (RelativeLayout) findViewById(R.id.rl_huan);
		DensityUtil.setViewH(rl_huan, this);
		TextView tv_title = (TextView) findViewById(R.id.m_title_center);
		tv_title.setText("出借详情");
		iv_back = (ImageView) findViewById(R.id.iv_m_title_back);
		iv_back.setVisibility(View.VISIBLE);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_invest = (TextView) findViewById(R.id.tv_invest);
		tv_rate = (TextView) findViewById(R.id.tv_rate);
		tv_qixian = (TextView) findViewById(R.id.tv_qixian);
		tv_gain = (TextView) findViewById(R.id.tv_gain);
		tv_haven = (TextView) findViewById(R.id.tv_haven);
		tv_still = (TextView) findViewById(R.id.tv_still);
		tv_begin = (TextView) findViewById(R.id.tv_begin);
		tv_end = (TextView) findViewById(R.id.tv_end);
		tv_paytime = (TextView) findViewById(R.id.tv_paytime);
		tv_status = (TextView) findViewById(R.id.tv_status);
		tv_ordernum = (TextView) findViewById(R.id.tv_ordernum);
		rl_loan = (RelativeLayout) findViewById(R.id.rl_loan);
		// Only the back arrow and the loan row are wired here. There is no repayment or agreement
		// row on this screen.
		setOnClick(iv_back, rl_loan);
		getRecord();
	}

	private void getRecord() {
		if (!DeviceInfo.isNetworkAvailable(this)) {
			ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
			return;
		}
		LoginModel user = new PreferenceManager(getApplicationContext()).getUser();
		if (user == null || TextUtils.isEmpty(user.getM_id())) {
			Log.i("login", "登陆");
			startActivity(new Intent(this, DengluAndZhuceActivity.class));
			return;
		}
		dialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// The map holds the same three fields as params so the token covers exactly what is sent.
		// Keep the two in step when adding fields.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("device", DeviceInfo.getIMEI(this));
		map.put("mid", user.getM_id());
		map.put("iid", iid);
		params.add("device", DeviceInfo.getIMEI(this));
		params.add("mid", user.getM_id());
		params.add("iid", iid);
		params.add("token", DeviceInfo.getToken(map));
		// Uses the My_Products_RecordS endpoint with the same device, mid, iid and token fields as
		// the fixed-term screen.
		client.get(ConstantsUrl.My_Products_RecordS, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				dialog.dismiss();
				Log.i("tag", response.toString());
				int error = response.optInt("error");
				// Error 0 counts as success, and so does a reply with no error key, because optInt
				// defaults to 0. The data field is parsed as one object, not a list.
				if (error == 0) {
					record = GsonUtils.gson.fromJson(response.optString("data"), MemberProductYueXiModel.class);
					tv_name.setText(record.getPname());
					tv_invest.setText(record.getMonetary() + "元");
					tv_rate.setText(record.getAnnualYield() + "%");
					// The period count is shown as months, e.g. 6 becomes "6个月".
					tv_qixian.setText(record.getPeriodNumber() + "个月");
					// 列表传来的预期收益优先
					tv_gain.setText((gain != null ? gain : record.getIncome()) + "元");
					tv_haven.setText(record.getHaven() + "元");
					tv_still.setText(record.getStill() + "元");
					tv_begin.setText(record.getAccrualBegin());
					tv_end.setText(record.getAccrualEnd());
					tv_paytime.setText(record.getPaytime());
					tv_status.setText(record.getTimeStatus());
					tv_ordernum.setText(record.getOrdernum());
				} else if (error == -9) {
					new PreferenceManager(getApplicationContext()).setUser("");
					startActivity(new Intent(context, DengluAndZhuceActivity.class));
				} else {
					ToastUtil.showToast(context, response.optString("message"));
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
		// The loan page receives the record's loan value together with the PANDUAN flag "1".
		case R.id.rl_loan:
			if (record != null) {
				Intent loan = new Intent(context, WebLookActivity.class);
				loan.putExtra("PANDUAN", "1");
				loan.putExtra("loan_look", record.getLoan());
				startActivity(loan);
			}
			break;
		default:
			break;
		}
	}
}
