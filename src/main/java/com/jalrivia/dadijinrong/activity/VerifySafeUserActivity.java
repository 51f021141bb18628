/*
 * Screen that re-verifies an account flagged for unusual login before sign-in completes. The user
 * asks for an SMS code for the mobile number passed in the starting Intent (doDuanXing), then
 * types the picture code shown on screen and the SMS code. Pressing verify first checks the
 * picture code locally against realCode, and only then sends the SMS code to the server (doSafe).
 * On success the server's user JSON is saved, a push tag is set from the returned identity, a
 * safedone broadcast is sent and the screen closes, opening the gesture setup screen first when
 * needed. Both requests share the one progress dialog created in onCreate.
 */
package com.jalrivia.dadijinrong.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.sc.ycb.dadijinrong.control.base.BaseActivity;
import com.sc.ycb.dadijinrong.httpclient.AsyncHttpClient;
import com.sc.ycb.dadijinrong.httpclient.JsonHttpResponseHandler;
import com.sc.ycb.dadijinrong.httpclient.RequestParams;
import com.sc.ycb.dadijinrong.utils.Code;
import com.sc.ycb.dadijinrong.utils.ConstantsUrl;
import com.sc.ycb.dadijinrong.utils.DensityUtil;
import com.sc.ycb.dadijinrong.utils.DeviceInfo;
import com.sc.ycb.dadijinrong.utils.PreferenceManager;
import com.sc.ycb.dadijinrong.utils.ToastUtil;
import com.sc.ycb.dadijinrong.view.zidingyi.ClearEditText;
import com.sc.ycb.dadijinrong.view.zidingyi.TimeButton;
import com.nornevel.fund.GestureEditActivity;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class VerifySafeUserActivity extends BaseActivity {
	private ImageView iv_titleback;
	private TextView tv_title;
	private RelativeLayout rl_huan;
	private ClearEditText yanchengma;
	private ClearEditText yanchengma_2;
	private Button btn_yanzheng;
	private TimeButton btn_seng_yanzhengma;
	private Context context;
	private Dialog dialog;
	private String mobile;
	private String geography;
	private PushManager pm;
	/**
	 * Action and extra of the broadcast sent after a successful verification; the extra's value
	 * equals its own name, so a receiver can confirm it by comparing the two, as WebActivity does
	 * for its investdone broadcast.
	 */
	public static final String SAFE_DONE_BROADCAST_ACTION = "com.example.safedone";
	public static final String SAFE_DONE_BROADCAST_NAME = "safedone";
	private ImageView iv_showCode;
	/**
	 * Lowercased picture code for the image in iv_showCode; replaced together with the picture in
	 * initView and on each tap of the picture.
	 */
	private String realCode;
	// 风险提示
	private TextView tx_fengxiantishi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verifysafe);
		context = this;
		dialog = ToastUtil.getDialog(this);
		// The starting Intent must carry a "mobile" extra; the same number is sent with both the
		// SMS request and the final verification.
		mobile = (String) getIntent().getExtras().get("mobile");
		btn_seng_yanzhengma = (TimeButton) findViewById(R.id.btn_seng_yanzhengma);
		initView();
		btn_seng_yanzhengma.onCreate(savedInstanceState);
	}

	private void initView() {
		rl_huan = (RelativeLayout) findViewById(R.id.rl_huan);
		DensityUtil.setViewH(rl_huan, this);
		tv_title = (TextView) findViewById(R.id.m_title_center);
		tv_title.setText("验证账号");
		iv_titleback = (ImageView) findViewById(R.id.iv_m_title_back);
		iv_titleback.setVisibility(View.VISIBLE);
		iv_titleback.setOnClickListener(this);
		yanchengma = (ClearEditText) findViewById(R.id.yanchengma);
		yanchengma_2 = (ClearEditText) findViewById(R.id.yanchengma_2);
		btn_yanzheng = (Button) findViewById(R.id.btn_yanzheng);

		iv_showCode = (ImageView) findViewById(R.id.iv_showCode);
		tx_fengxiantishi = (TextView) findViewById(R.id.tx_fengxiantishi);
		tx_fengxiantishi
				.setText(Html
						.fromHtml("<font color='#df4431'>风险提示:</font>您的账号存在异常登录风险，请输入验证码进行身份验证。如非您本人操作，请尽快修改账户密码。"));
		// The picture and realCode are taken one after the other from the same Code instance, and
		// the code is lowercased so the check in onClick ignores letter case.
		iv_showCode.setImageBitmap(Code.getInstance().createBitmap()); // 设置验证码图像
		realCode = Code.getInstance().getCode().toLowerCase();

		iv_showCode.setOnClickListener(this); // 注册监听

		setOnClick(btn_yanzheng, iv_titleback, btn_seng_yanzhengma,
				iv_showCode);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_seng_yanzhengma:
			doDuanXing();
			break;
		case R.id.iv_showCode:
			// Tapping the picture draws a new one and resets realCode, so anything typed for the
			// old picture no longer matches.
			iv_showCode.setImageBitmap(Code.getInstance().createBitmap());// 显示验证码图像
			realCode = Code.getInstance().getCode().toLowerCase();
			break;
		case R.id.btn_yanzheng:
			// Only the picture code is checked here, case-insensitively: a picture reading aB3x
			// gives realCode ab3x, and typing AB3X lowercases to ab3x and passes. The SMS code in
			// yanchengma is checked by the server in doSafe.
			String phoneCode = yanchengma_2.getText().toString().toLowerCase();
			if (phoneCode.equals(realCode)) {
				doSafe();
			} else {
				ToastUtil.showToast(context, "验证码错误");
			}
			break;
		case R.id.iv_m_title_back:
			finish();
			break;

		default:
			break;
		}
	}

	/*
	 * 发送短信验证码
	 */
	private void doDuanXing() {
		// Without a network only a toast is shown; no request is sent and no countdown starts.
		if (!DeviceInfo.isNetworkAvailable(this))
			ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
		else {
			ToastUtil.setDialogText(dialog, "正在发送验证码!");
			dialog.show();
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.add("device", DeviceInfo.getIMEI(this));
			params.add("mobile", mobile);
			// Sends the device identifier and mobile as parameters; the reply is JSON whose error
			// field is 0 on success.
			client.get(ConstantsUrl.SAFE_VERIFY_DUANX, params,
					new JsonHttpResponseHandler() {
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							dialog.dismiss();
							try {
								// getInt throws if error is missing or not a number, which lands
								// in the catch and shows the network-failure toast; any other
								// error value shows the server's message without starting the
								// countdown.
								if (0 == response.getInt("error")) {
									buttonSend();
									ToastUtil.showToast(context, "验证码发送成功!");
									// After a successful send, a one-shot Timer shows the soft
									// keyboard for the SMS-code field 408 ms later.
									Timer timer = new Timer();
									timer.schedule(new TimerTask() {
										@Override
										public void run() {
											InputMethodManager inputManager = (InputMethodManager) yanchengma
													.getContext()
													.getSystemService(
															Context.INPUT_METHOD_SERVICE);
											inputManager.showSoftInput(
													yanchengma, 0);
										}
									}, 408);
								} else {
									ToastUtil.showToast(context,
											response.optString("message"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
								dialog.dismiss();
								ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
							}
							super.onSuccess(statusCode, headers, response);
						}

						// A failed request closes the dialog and shows the same toast as an
						// offline device.
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							dialog.dismiss();
							ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
						}
					});
		}
	}

	/**
	 * 按钮被点击了的时候需要启动倒计时
	 */
	private void buttonSend() {
		// The countdown starts only from a successful send response in doDuanXing.
		btn_seng_yanzhengma.startBackTime();
	}

	/*
	 * 验证端行密码
	 */
	private void doSafe() {
		if (!DeviceInfo.isNetworkAvailable(this))
			ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
		else {
			dialog.show();
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.add("device", DeviceInfo.getIMEI(this));
			// The SMS code is trimmed before sending, while the picture code in onClick is only
			// lowercased.
			params.add("code", yanchengma.getText().toString().trim());
			params.add("mobile", mobile);
			params.add("geography", geography);

			client.get(ConstantsUrl.SAFE_VERIFY, params,
					new JsonHttpResponseHandler() {
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							dialog.dismiss();
							try {
								// On error 0 the response must contain data.identity; a missing
								// key throws JSONException, skips every step below and leaves the
								// screen open.
								if (0 == response.getInt("error")) {
									ToastUtil.showToast(context, "登录成功");
									JSONObject data = response
											.getJSONObject("data");
									String tagStr = data.getString("identity");

									// 绑定个推的的TAG
									pm = PushManager.getInstance();
									pm.initialize(getApplicationContext());
									
									
									Tag[]tags = new Tag[1];
									Tag tag = new Tag();
									tag.setName(tagStr);		//设置用户类型	
									tags[0] = tag;
									pm.setTag(VerifySafeUserActivity.this, tags);

									PreferenceManager ps = new PreferenceManager(
											context);

									// 保存sp信息
									Log.i("login", "user info saved");
									// The whole response JSON is stored as the user; the checks
									// after the broadcast read it back through ps.getUser(), so
									// this must come first.
									ps.setUser(response.toString());

									Intent intent_name = new Intent();
									intent_name.setAction(SAFE_DONE_BROADCAST_ACTION);
									intent_name.putExtra(
											SAFE_DONE_BROADCAST_NAME,
											SAFE_DONE_BROADCAST_NAME);
									sendBroadcast(intent_name);
									// The gesture setup screen opens only when the stored user's
									// getTurespwd() is "0" and no password is stored under that
									// user's m_id; either way this screen finishes next.
									if ("0".equals(ps.getUser().getTurespwd())
											&& TextUtils.isEmpty(ps.getPassWord(ps.getUser().getM_id()))) {
										Intent intent = new Intent(
												VerifySafeUserActivity.this,
												GestureEditActivity.class);
										startActivity(intent);
									}
									finish();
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

						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							dialog.dismiss();
							ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
						}
					});
		}
	}
}
