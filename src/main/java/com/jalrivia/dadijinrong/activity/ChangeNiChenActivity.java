/*
 * Lets the user edit their nickname and submit it. The optional "nichen" extra prefills the field.
 * A TextWatcher keeps the done button disabled while the text is empty or equal to that original
 * value. The done button sends the device id, member id and new nickname as a GET to GaiNiChen.
 * Error 0 closes the screen with a success toast; any other code shows the server's message. user
 * is loaded in onCreate before initView and supplies the member id for the request.
 */
package com.jalrivia.dadijinrong.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.sc.ycb.dadijinrong.model.LoginModel;
import com.sc.ycb.dadijinrong.utils.ConstantsUrl;
import com.sc.ycb.dadijinrong.utils.DensityUtil;
import com.sc.ycb.dadijinrong.utils.DeviceInfo;
import com.sc.ycb.dadijinrong.utils.PreferenceManager;
import com.sc.ycb.dadijinrong.utils.ToastUtil;
import com.sc.ycb.dadijinrong.view.zidingyi.ClearEditText;

import org.apache.http.Header;
import org.json.JSONObject;

public class ChangeNiChenActivity extends BaseActivity {
	ImageView iv_titleback;
	ClearEditText ce_gai_nichen;
	TextView tv_title;
	private RelativeLayout rl_huan;
	LoginModel user;
	/**
	 * The nickname passed in, used both to prefill the field and as the "unchanged" value the
	 * watcher compares against.
	 */
	String nichen;
	Button zhifu_wancheng;
	Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gainichen);
		try {
			// If the extra is absent, nichen stays null and the field starts empty.
			nichen = getIntent().getStringExtra("nichen");
		} catch (Exception e) {
		}
		PreferenceManager pm = new PreferenceManager(getApplicationContext());
		// Read once here; its member id is what sendNiChenNetRequest sends.
		user = pm.getUser();
		initView();
	}

	private void initView() {
		dialog = ToastUtil.getDialog(this);
		ToastUtil.setDialogText(dialog, "加载中...");
		rl_huan = (RelativeLayout) findViewById(R.id.rl_huan);
		DensityUtil.setViewH(rl_huan, ChangeNiChenActivity.this);
		tv_title = ((TextView) this.findViewById(R.id.m_title_center));
		tv_title.setText("修改昵称");
		iv_titleback = (ImageView) this.findViewById(R.id.iv_m_title_back);
		iv_titleback.setVisibility(View.VISIBLE);
		iv_titleback.setOnClickListener(this);
		zhifu_wancheng = (Button) this.findViewById(R.id.zhifu_wancheng);

		ce_gai_nichen = (ClearEditText) this.findViewById(R.id.ce_gai_nichen);
		ce_gai_nichen.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						// 昵称未改动或为空时禁用完成按钮
						if (ce_gai_nichen.getText().toString().equals(nichen)
								|| ce_gai_nichen.getText().toString() == null
								|| ce_gai_nichen.getText().toString()
										.equals("")) {
							zhifu_wancheng.setEnabled(false);
							zhifu_wancheng
									.setBackgroundResource(R.drawable.button_general_bg_hui);
						} else {
							zhifu_wancheng.setEnabled(true);
							zhifu_wancheng
									.setBackgroundResource(R.drawable.main_detailbtn_border);
						}
					}
				});
		// setText runs after the watcher is attached, so afterTextChanged fires for the prefill;
		// since the text equals nichen, the button starts disabled.
		if (nichen != null) {
			ce_gai_nichen.setText(nichen);
			ce_gai_nichen.requestFocus();
		}
		setOnClick(iv_titleback, zhifu_wancheng);
	}

	private void sendNiChenNetRequest() {
		if (!DeviceInfo.isNetworkAvailable(this)) {
			ToastUtil.showToast(this, "网络连接失败!请检查您的网络设置!");
		} else {
			// The loading dialog is shown only once the network check passes and is dismissed in
			// both callbacks.
			dialog.show();
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.add("device", DeviceInfo.getIMEI(this));
			params.add("mid", user.getM_id());
			params.add("nickname", ce_gai_nichen.getText().toString());
			// The nickname travels as a GET query parameter, with no token, unlike the payment
			// password check.
			client.get(ConstantsUrl.GaiNiChen, params,
					new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							dialog.dismiss();
							Log.i("tag", response.toString());
							if (response != null) {
								try {
									int error = response.getInt("error");
									Log.i("tag", response.toString());
									if (error == 0) {
										
										finish();
										ToastUtil.showToast(getApplicationContext(), "修改成功");
									} else {
										ToastUtil.showToast(
												getApplicationContext(),
												response.optString("message"));
									}
								} catch (Exception e) {
									e.printStackTrace();
									ToastUtil.showToast(
											getApplicationContext(), "网络连接失败!请检查您的网络设置!");
								}
							}

							// Reached on every success path, including the error branches.
							super.onSuccess(statusCode, headers, response);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							dialog.dismiss();
							ToastUtil.showToast(getApplicationContext(),
									"网络连接失败!请检查您的网络设置!");
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
						}
					});
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.zhifu_wancheng:
			// The watcher disables this button for empty or unchanged text, so clicks only arrive
			// after a real edit.
			sendNiChenNetRequest();
			break;
		case R.id.iv_m_title_back:
			finish();
			break;

		default:
			break;
		}
	}
}
