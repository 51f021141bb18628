/*
 * Shows the summary of one fixed-term investment. onCreate reads the investment id and the
 * expected gain from the launching Intent, binds the views, shows the gain at once and calls
 * getRecord. getRecord checks the network and the stored login, then fetches the record for that
 * id. The first parsed record fills the text views and is kept in record. onClick needs record for
 * the agreement and loan rows, so those rows do nothing until a fetch succeeds, while the
 * repayment row needs only the id.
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
import com.sc.ycb.dadijinrong.model.MemberProductRecordModel;
import com.sc.ycb.dadijinrong.utils.ConstantsUrl;
import com.sc.ycb.dadijinrong.utils.DensityUtil;
import com.sc.ycb.dadijinrong.utils.DeviceInfo;
import com.sc.ycb.dadijinrong.utils.PreferenceManager;
import com.sc.ycb.dadijinrong.utils.ToastUtil;
import com.jalrivia.dadijinrong.net.jsonparse.MemeberProductRecordParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 投资详情(定期产品): 一笔投资的概要, 可查看回款详情、投资协议和借款详情
 */
public class MyProductXiangqingActivity extends BaseActivity {
	private Context context;
	private RelativeLayout rl_huan, rl_huikuan, rl_agreement, rl_loan;
	private ImageView iv_back;
	private TextView tv_name, tv_invest, tv_rate, tv_gain, tv_begin, tv_end, tv_paytime, tv_status, tv_ordernum;
	/**
	 * iid and gain come from the IID and GAIN extras. iid keys the record request and is also
	 * passed on to the repayment page.
	 */
	private String iid, gain;
	/**
	 * Stays null until a response with error 0 yields a non-empty list. onClick checks it before
	 * opening the agreement or loan page.
	 */
	private MemberProductRecordModel record = null;
	Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myproductxiangqing);
		context = this;
		iid = getIntent().getStringExtra("IID");
		gain = getIntent().getStringExtra("GAIN");
		// One loading dialog is created here and reused. getRecord shows it and both response
		// callbacks dismiss it.
		dialog = ToastUtil.getDialog(this);
		ToastUtil.setDialogText(dialog, "加载中...");
		rl_huan = (RelativeLayout) findViewById(R.id.rl_huan);
		DensityUtil.setViewH(rl_huan, this);
		TextView tv_title = (TextView) findViewById(R.id.m_title_center);
		tv_title.setText("投资详情");
		iv_back = (ImageView) findViewById(R.id.iv_m_title_back);
		iv_back.setVisibility(View.VISIBLE);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_invest = (TextView) findViewById(R.id.tv_invest);
		tv_rate = (TextView) findViewById(R.id.tv_rate);
		tv_gain = (TextView) findViewById(R.id.tv_gain);
		tv_begin = (TextView) findViewById(R.id.tv_begin);
		tv_end = (TextView) findViewById(R.id.tv_end);
		tv_paytime = (TextView) findViewById(R.id.tv_paytime);
		tv_status = (TextView) findViewById(R.id.tv_status);
		tv_ordernum = (TextView) findViewById(R.id.tv_ordernum);
		rl_huikuan = (RelativeLayout) findViewById(R.id.rl_huikuan);
		rl_agreement = (RelativeLayout) findViewById(R.id.rl_agreement);
		rl_loan = (RelativeLayout) findViewById(R.id.rl_loan);
		// The gain comes from the launcher, not from the server response, so it is shown before
		// the request returns and is never overwritten by getRecord.
		tv_gain.setText(gain + "元");
		// Routes clicks on these four views to onClick, whose switch matches their ids.
		setOnClick(iv_back, rl_huikuan, rl_agreement, rl_loan);
		getRecord();
	}

	private void getRecord() {
		// With no network it only toasts. The dialog has not been shown yet, so nothing needs
		// dismissing.
		if (!DeviceInfo.isNetworkAvailable(this)) {
			ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
			return;
		}
		LoginModel user = new PreferenceManager(getApplicationContext()).getUser();
		// A missing user or an empty member id opens the login screen and skips the request. This
		// activity stays open underneath it.
		if (user == null || TextUtils.isEmpty(user.getM_id())) {
			Log.i("login", "登陆");
			startActivity(new Intent(this, DengluAndZhuceActivity.class));
			return;
		}
		dialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// The map repeats the three request fields so DeviceInfo.getToken derives the token from
		// the same values that are sent. When adding a field, keep map and params in step.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("device", DeviceInfo.getIMEI(this));
		map.put("mid", user.getM_id());
		map.put("iid", iid);
		params.add("device", DeviceInfo.getIMEI(this));
		params.add("mid", user.getM_id());
		params.add("iid", iid);
		params.add("token", DeviceInfo.getToken(map));
		client.get(ConstantsUrl.My_Products_Record, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// Dismissed first, so every server reply ends the loading state whatever branch
				// follows.
				dialog.dismiss();
				Log.i("tag", response.toString());
				// optInt gives 0 when the key is absent, so a reply without an error field counts
				// as success if the list is non-empty.
				int error = response.optInt("error");
				List<MemberProductRecordModel> list = MemeberProductRecordParser
						.getMemberProductRecordParse(response.toString(), new ArrayList<MemberProductRecordModel>());
				// Only the first record is used. An empty list with error 0 falls to the last
				// branch and toasts the server message.
				if (error == 0 && list.size() > 0) {
					record = list.get(0);
					tv_name.setText(record.getPc_name() + " " + record.getPtitle());
					tv_invest.setText(record.getTotal_invest() + "元");
					tv_rate.setText(record.getAnnualised() + "%");
					tv_begin.setText(record.getInterestbegin());
					tv_end.setText(record.getInterestend());
					tv_paytime.setText(record.getPaytime());
					tv_status.setText(record.getIs_finish());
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
				// Same toast text as the offline check in getRecord.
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
		case R.id.rl_huikuan:
			Intent intent = new Intent(context, HuiKuanDetailActivity.class);
			intent.putExtra("IID", iid);
			startActivity(intent);
			break;
		case R.id.rl_agreement:
			if (record != null) {
				Intent agreement = new Intent(context, WebAgreementActivity.class);
				agreement.putExtra("agreement", record.getAgreement());
				agreement.putExtra("device", DeviceInfo.getIMEI(this));
				startActivity(agreement);
			}
			break;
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
