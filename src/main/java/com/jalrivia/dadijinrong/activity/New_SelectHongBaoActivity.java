/*
 * Lets the user pick one item from a list for a pending payment. ppc_id and amount from the Intent
 * are sent as pid and amount to New_My_Bouns, and the returned array replaces bounsList and gets a
 * fresh adapter. Tapping a usable entry returns it under the bouns extra with
 * New_LiJiTouZiActivity.Result_CODE and finishes. Unusable entries only toast. The back arrow
 * finishes without setting a result.
 */
package com.jalrivia.dadijinrong.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sc.ycb.dadijinrong.control.base.BaseActivity;
import com.sc.ycb.dadijinrong.httpclient.AsyncHttpClient;
import com.sc.ycb.dadijinrong.httpclient.JsonHttpResponseHandler;
import com.sc.ycb.dadijinrong.httpclient.RequestParams;
import com.sc.ycb.dadijinrong.model.HongbaoModel;
import com.sc.ycb.dadijinrong.model.LoginModel;
import com.sc.ycb.dadijinrong.utils.ConstantsUrl;
import com.sc.ycb.dadijinrong.utils.DensityUtil;
import com.sc.ycb.dadijinrong.utils.DeviceInfo;
import com.sc.ycb.dadijinrong.utils.GsonUtils;
import com.sc.ycb.dadijinrong.utils.PreferenceManager;
import com.sc.ycb.dadijinrong.utils.ToastUtil;
import com.sc.ycb.dadijinrong.view.adapter.New_HongBbaoSelectAdapter;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 选择红包：该产品和金额下的红包，点击可用的红包返回给支付页
 */
public class New_SelectHongBaoActivity extends BaseActivity {
	ImageView iv_back;
	TextView m_title;
	Dialog dialog;
	Context context;
	private RelativeLayout rl_huan;
	PullToRefreshListView listView;
	/**
	 * ppc_id is sent as the pid request field. amount is sent unchanged.
	 */
	private String ppc_id, amount;
	/**
	 * Replaced, not mutated, on each load. The click listener reads the field at click time, so it
	 * always indexes the newest list.
	 */
	ArrayList<HongbaoModel> bounsList = new ArrayList<HongbaoModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_hongbaoselect);
		context = this;
		ppc_id = getIntent().getStringExtra("ppc_id");
		amount = getIntent().getStringExtra("amount");
		initView();
	}

	private void initView() {
		rl_huan = (RelativeLayout) findViewById(R.id.rl_huan);
		DensityUtil.setViewH(rl_huan, this);
		m_title = (TextView) findViewById(R.id.m_title_center);
		iv_back = (ImageView) findViewById(R.id.iv_m_title_back);
		iv_back.setVisibility(View.VISIBLE);
		m_title.setText("选择红包");
		dialog = ToastUtil.getDialog(this);
		ToastUtil.setDialogText(dialog, "加载中...");
		listView = (PullToRefreshListView) findViewById(R.id.hongbaoselect_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 列表带一个头部
				HongbaoModel bouns = bounsList.get(position - 1);
				// Only the string "1" counts as usable. Null or any other value falls to the
				// toast.
				if ("1".equals(bouns.getIsUseable())) {
					Intent intent = new Intent();
					// The model is put as an Intent extra, so HongbaoModel must be Serializable or
					// Parcelable for this to compile and deliver.
					intent.putExtra("bouns", bouns);
					// Uses the payment screen's result code so that screen can recognise the
					// returned item.
					setResult(New_LiJiTouZiActivity.Result_CODE, intent);
					finish();
				} else {
					ToastUtil.showToast(context, "该红包不可用于本次投资!");
				}
			}
		});
		setOnClick(iv_back);
		getHongBao();
	}

	private void getHongBao() {
		if (!DeviceInfo.isNetworkAvailable(this)) {
			ToastUtil.showToast(getApplicationContext(), "网络连接失败!请检查您的网络设置!");
			return;
		}
		LoginModel user = new PreferenceManager(getApplicationContext()).getUser();
		// Without a stored member id it opens login and sends no request.
		if (user == null || TextUtils.isEmpty(user.getM_id())) {
			startActivity(new Intent(this, DengluAndZhuceActivity.class));
			return;
		}
		dialog.show();
		RequestParams params = new RequestParams();
		// Four plain fields are sent. No token is added for this request.
		params.add("device", DeviceInfo.getIMEI(this));
		params.add("mid", user.getM_id());
		params.add("pid", ppc_id);
		params.add("amount", amount);
		new AsyncHttpClient().get(ConstantsUrl.New_My_Bouns, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				dialog.dismiss();
				if (response.optInt("error") == 0) {
					// The data array is parsed into a new list that replaces bounsList.
					bounsList = GsonUtils.gson.fromJson(response.optJSONArray("data").toString(),
							new TypeToken<ArrayList<HongbaoModel>>() {
							}.getType());
					// A new adapter is built on every successful load, bound to the freshly parsed
					// list.
					listView.setAdapter(new New_HongBbaoSelectAdapter(context, bounsList));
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
		// Only the back arrow is handled. Other ids fall through the switch and do nothing.
		switch (v.getId()) {
		case R.id.iv_m_title_back:
			finish();
			break;
		}
	}
}
