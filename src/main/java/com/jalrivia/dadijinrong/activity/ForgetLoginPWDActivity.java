/*
 * Resets the login password for the mobile number passed in the "mobile" extra. A verification
 * code is requested as soon as the screen opens and again from the send button, and the countdown
 * starts only after a successful reply. The completion button checks the entered code and new
 * password, then posts the reset. Each request adds a token computed by DeviceInfo.getToken over a
 * map holding the same key/value pairs as its parameters. One loading dialog is shown before each
 * request and dismissed in both its success and failure callbacks.
 */
package com.jalrivia.dadijinrong.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sc.ycb.dadijinrong.control.base.BaseActivity;
import com.sc.ycb.dadijinrong.httpclient.AsyncHttpClient;
import com.sc.ycb.dadijinrong.httpclient.JsonHttpResponseHandler;
import com.sc.ycb.dadijinrong.httpclient.RequestParams;
import com.sc.ycb.dadijinrong.utils.BMapUtil;
import com.sc.ycb.dadijinrong.utils.ConstantsUrl;
import com.sc.ycb.dadijinrong.utils.DensityUtil;
import com.sc.ycb.dadijinrong.utils.DeviceInfo;
import com.sc.ycb.dadijinrong.utils.ToastUtil;
import com.sc.ycb.dadijinrong.view.zidingyi.TimeButton;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgetLoginPWDActivity extends BaseActivity {
	TextView text_phone, tv_title;
	EditText password_new, yanzhengma;
	ImageView img_zhuce_zhuanhuan, iv_titleback;
	Button btn_wancheng;
	TimeButton btn_seng;
	Dialog dialog;

	/**
	 * mobile comes from the intent; code and passwd are set by the completion click just before
	 * doResetPassword reads them.
	 */
	private String mobile, code, passwd;
	private Context context;
	private Bitmap bitmap;
	/**
	 * True while the new password is shown as plain text; the first toggle reveals it and sets
	 * this to true.
	 */
	private boolean isHidden = false;
	private RelativeLayout rl_huan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetloginpwd);
		rl_huan = (RelativeLayout) findViewById(R.id.rl_huan);
		DensityUtil.setViewH(rl_huan, this);
		tv_title = (TextView) findViewById(R.id.m_title_center);
		tv_title.setText("设置新密码");
		iv_titleback = (ImageView) findViewById(R.id.iv_m_title_back);
		iv_titleback.setVisibility(View.VISIBLE);
		iv_titleback.setOnClickListener(this);
		context = this;
		// Assumes the launching intent carries extras; with none, getExtras() returns null and
		// this line throws.
		mobile = (String) getIntent().getExtras().get("mobile");
		// init must come before the next two calls, because they use btn_seng and the dialog that
		// init creates.
		init();
		btn_seng.onCreate(savedInstanceState);
		sendYanZhengMa();
	}

	private void buttonSend() {
		// Called only when the send-code reply has error 0, so a failed send does not start the
		// countdown.
		btn_seng.startBackTime();
	}

	private void init() {
		dialog = ToastUtil.getDialog(this);
		ToastUtil.setDialogText(dialog, "加载中...");
		text_phone = (TextView) findViewById(R.id.text_view_zhece_phone);
		text_phone.setText(mobile);
		img_zhuce_zhuanhuan = (ImageView) findViewById(R.id.img_zhuanhuan);
		btn_wancheng = (Button) findViewById(R.id.btn_wancheng);
		password_new = (EditText) findViewById(R.id.password_new);
		yanzhengma = (EditText) findViewById(R.id.yanchengma);
		btn_seng = (TimeButton) findViewById(R.id.btn_seng_yanzhengma);
		img_zhuce_zhuanhuan.setImageBitmap(BMapUtil.readBitMap(
				getApplicationContext(), R.drawable.deng_xianshi_yincang));
		btn_seng.setOnClickListener(this);
		img_zhuce_zhuanhuan.setOnClickListener(this);
		btn_wancheng.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_seng_yanzhengma:
			sendYanZhengMa();
			break;
		case R.id.iv_m_title_back:
			finish();
			break;
		case R.id.img_zhuanhuan:
			// Swaps both the icon and the transformation method; the flag flips after either
			// branch.
			if (isHidden) {// 是否隐藏密码
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.deng_xianshi_yincang);
				img_zhuce_zhuanhuan.setImageBitmap(bitmap);
				password_new
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
			} else {
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.yanjinf);
				img_zhuce_zhuanhuan.setImageBitmap(bitmap);
				password_new
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
			}
			isHidden = !isHidden;
			password_new.postInvalidate();
			// Changing the transformation method can move the cursor, so the selection is put back
			// at the end of the text.
			CharSequence charSequence = password_new.getText();
			if (charSequence instanceof Spannable) {
				Spannable spanText = (Spannable) charSequence;
				Selection.setSelection(spanText, charSequence.length());
				
			}
			break;
		case R.id.btn_wancheng:
			code = yanzhengma.getText().toString().trim();
			// The code is trimmed first; an empty code shows a toast and stops before the password
			// is read.
			if (code.length() == 0||code==null) {
				ToastUtil.showToast(context, "请输入验证码!");
				break;
			}
			passwd = password_new.getText().toString().trim();
			// Checked in order: empty gives one message and 1 to 5 characters another. For
			// example, "abc12" (5) is rejected and "abc123" (6) passes.
			if (passwd.length() == 0) {
				ToastUtil.showToast(context, "输入密码不能为空");
				break;
			}
			else if(passwd.length() < 6||passwd==null) {
				ToastUtil.showToast(context, "密码长度必须大于六位!");
				break;
			}
			doResetPassword();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Forwards the lifecycle to the countdown button before the activity tears down.
		btn_seng.onDestroy();
		super.onDestroy();
	}

	/**
	 * 发送验证码
	 */
	private void sendYanZhengMa() {
		// The network check comes before dialog.show(), so the dialog is never left open when no
		// request is sent.
		if (!DeviceInfo.isNetworkAvailable(this)) {
			ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
			return;
		}
		dialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("device", DeviceInfo.getIMEI(this));
		params.add("mobile", mobile);
		params.add("type", "pwd");
		// Mirrors the request parameters except token, because the token is derived from these
		// values; a parameter added to params without being added here would not be covered by it.
		HashMap map = new HashMap();
		map.put("device", DeviceInfo.getIMEI(this));
		map.put("mobile", mobile);
		map.put("type", "pwd");
		params.add("token", DeviceInfo.getToken(map));
		client.get(ConstantsUrl.SendYanZhengMa, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						dialog.dismiss();
						try {
							// 0 starts the countdown, 1 reports failure, 2 reports sending too
							// often, and any other value shows the server's "message" text.
							int error = response.getInt("error");
							if (error == 0) {
								buttonSend();
								ToastUtil.showToast(context, "验证码发送成功!");
							} else if (error == 1) {
								ToastUtil.showToast(context, "验证码发送失败!");
							} else if (error == 2) {
								ToastUtil.showToast(context, "间隔时间太短!请勿频繁发送!");
							} else {
								ToastUtil.showToast(context,
										response.optString("message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
						}
						super.onSuccess(statusCode, headers, response);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						dialog.dismiss();
						ToastUtil.showToast(context, "验证码发送失败!");
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}
				});
	}

	/**
	 * 重置登录密码
	 */
	private void doResetPassword() {
		if (!DeviceInfo.isNetworkAvailable(this)) {
			ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
			return;
		}
		dialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("device", DeviceInfo.getIMEI(this));
		params.add("mobile", mobile);
		params.add("code", code);
		params.add("password", passwd);
		HashMap map = new HashMap();
		map.put("device", DeviceInfo.getIMEI(this));
		map.put("mobile", mobile);
		map.put("code", code);
		map.put("password", passwd);
		params.add("token", DeviceInfo.getToken(map));
		// Sent as POST, unlike the GET used for the code request.
		client.post(ConstantsUrl.ForgetLoginPWD, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						dialog.dismiss();
						try {
							int error = response.getInt("error");
							// On success the screen closes 1000 ms after the toast appears. Error
							// values other than 0, 1 and 2 show nothing beyond dismissing the
							// dialog.
							if (error == 0) {
								ToastUtil.showToast(context, "密码修改成功!");
								new Handler().postDelayed(new Runnable() {

									@Override
									public void run() {
										finish();
									}
								}, 1000);
							} else if (error == 1) {
								ToastUtil.showToast(context,
										response.optString("message"));
							} else if (error == 2) {
								ToastUtil.showToast(context, "该用户不存在!");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtil.showToast(context, "网络解析失败!");
						}
						super.onSuccess(statusCode, headers, response);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						dialog.dismiss();
						ToastUtil.showToast(context, "网络连接失败!");
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}
				});
	}
}
