/*
 * Runs a two-step sign-in screen. The user first enters a phone number, and isRegister asks the
 * server whether that number is registered. showPart then shows either the password login panel or
 * the SMS-code registration panel. Login and registration both go through doLogin, which signs the
 * parameters with a token, stores the returned user, tags the push client and closes the screen
 * via loginSuccess. When the server reports a new device, the flow moves to
 * VerifySafeUserActivity, and its completion broadcast is caught by safeDoneReceiver, which also
 * ends in loginSuccess.
 */
package com.jalrivia.dadijinrong.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.nornevel.fund.GestureEditActivity;
import com.sc.ycb.dadijinrong.control.base.BaseActivity;
import com.sc.ycb.dadijinrong.httpclient.AsyncHttpClient;
import com.sc.ycb.dadijinrong.httpclient.JsonHttpResponseHandler;
import com.sc.ycb.dadijinrong.httpclient.RequestParams;
import com.sc.ycb.dadijinrong.utils.ConstantsUrl;
import com.sc.ycb.dadijinrong.utils.DensityUtil;
import com.sc.ycb.dadijinrong.utils.DeviceInfo;
import com.sc.ycb.dadijinrong.utils.PreferenceManager;
import com.sc.ycb.dadijinrong.utils.StringMatchUtils;
import com.sc.ycb.dadijinrong.utils.ToastUtil;
import com.sc.ycb.dadijinrong.view.zidingyi.ClearEditText;
import com.sc.ycb.dadijinrong.view.zidingyi.TimeButton;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录/注册: 先输入手机号, 已注册则输入密码登录, 未注册则短信验证码+密码注册
 */
public class DengluAndZhuceActivity extends BaseActivity {
	/** 登录时服务器判定为新设备: 需先验证账号 */
	public static final int ERROR_NEW_DEVICE = 3;

	private RelativeLayout rl_huan;
	private TextView tv_title, tv_forget, tv_xieyi;
	private ImageView iv_titleback;
	private ClearEditText et_phone, et_denglu_password, et_yanzhengma, et_zhuce_password;
	private Button btn_next, btn_denglu, btn_zhuce;
	private TimeButton btn_seng_yanzhengma;
	private LinearLayout ll_denglu, ll_zhuce;
	private Dialog dialog;
	private Context context;
	/**
	 * Number captured when "next" is pressed. Code sending, login, registration and
	 * forget-password all read this field, not the live text of et_phone. It is null until "next"
	 * has been pressed once.
	 */
	private String mobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_denglu_zhuce);
		context = this;
		initView();
		// The countdown button gets this lifecycle call here and the matching onDestroy call in
		// this activity's onDestroy.
		btn_seng_yanzhengma.onCreate(savedInstanceState);
		// Registered for the whole life of this activity, not in onResume. The verification screen
		// launched from doLogin covers this one while it runs, and its broadcast must still
		// arrive. The matching unregisterReceiver is in onDestroy.
		registerReceiver(safeDoneReceiver, new IntentFilter(VerifySafeUserActivity.SAFE_DONE_BROADCAST_ACTION));
	}

	private void initView() {
		dialog = ToastUtil.getDialog(this);
		ToastUtil.setDialogText(dialog, "加载中...");
		rl_huan = (RelativeLayout) findViewById(R.id.rl_huan);
		DensityUtil.setViewH(rl_huan, this);
		tv_title = (TextView) findViewById(R.id.m_title_center);
		tv_title.setText("登录/注册");
		iv_titleback = (ImageView) findViewById(R.id.iv_m_title_back);
		iv_titleback.setVisibility(View.VISIBLE);
		et_phone = (ClearEditText) findViewById(R.id.et_phone);
		et_denglu_password = (ClearEditText) findViewById(R.id.et_denglu_password);
		et_yanzhengma = (ClearEditText) findViewById(R.id.et_yanzhengma);
		et_zhuce_password = (ClearEditText) findViewById(R.id.et_zhuce_password);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_denglu = (Button) findViewById(R.id.btn_denglu);
		btn_zhuce = (Button) findViewById(R.id.btn_zhuce);
		btn_seng_yanzhengma = (TimeButton) findViewById(R.id.btn_seng_yanzhengma);
		tv_forget = (TextView) findViewById(R.id.tv_forget);
		tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
		ll_denglu = (LinearLayout) findViewById(R.id.ll_denglu);
		ll_zhuce = (LinearLayout) findViewById(R.id.ll_zhuce);
		// 手机号改了就要重新判断是否注册
		et_phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit to the number hides both panels and brings back "next". A password or
				// code therefore cannot be submitted against a number that has not been checked
				// with the server.
				showPart(null);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		setOnClick(iv_titleback, btn_next, btn_denglu, btn_zhuce, btn_seng_yanzhengma, tv_forget, tv_xieyi);
	}

	/**
	 * 显示登录或注册部分(null: 都不显示, 回到"下一步")
	 */
	private void showPart(LinearLayout part) {
		// The three views switch together. For example, showPart(ll_zhuce) hides the login panel,
		// shows the register panel, hides "next" and sets the title to 注册. showPart(null) shows
		// only "next".
		ll_denglu.setVisibility(part == ll_denglu ? View.VISIBLE : View.GONE);
		ll_zhuce.setVisibility(part == ll_zhuce ? View.VISIBLE : View.GONE);
		btn_next.setVisibility(part == null ? View.VISIBLE : View.GONE);
		tv_title.setText(part == ll_denglu ? "登录" : part == ll_zhuce ? "注册" : "登录/注册");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_m_title_back:
			finish();
			break;
		case R.id.btn_next:
			// Trimmed first, so a number of only spaces counts as empty. Only emptiness is checked
			// here, and the server judges the format.
			mobile = et_phone.getText().toString().trim();
			if (mobile.length() == 0) {
				ToastUtil.showToast(context, "请输入手机号!");
				break;
			}
			isRegister();
			break;
		case R.id.btn_denglu:
			String password = et_denglu_password.getText().toString().trim();
			if (password.length() == 0) {
				ToastUtil.showToast(context, "请输入登录密码!");
				break;
			}
			HashMap<String, String> login = new HashMap<String, String>();
			// doLogin copies each entry of this map into the request and also signs the whole map
			// into the token.
			login.put("device", DeviceInfo.getIMEI(this));
			login.put("mobile", mobile);
			login.put("password", password);
			doLogin(ConstantsUrl.LOGIN_URL, login, "登录成功");
			break;
		case R.id.tv_forget:
			Intent forget = new Intent(this, ForgetLoginPWDActivity.class);
			forget.putExtra("mobile", mobile);
			startActivity(forget);
			break;
		case R.id.btn_seng_yanzhengma:
			// Uses the stored mobile. The register panel holding this button is only visible after
			// isRegister has answered 1 for that number.
			sendYanZhengMa();
			break;
		case R.id.tv_xieyi:
			Intent xieyi = new Intent(this, WebXieYiActivity.class);
			xieyi.putExtra("url", ConstantsUrl.URL_xieyi_Register);
			xieyi.setFlags(1);
			startActivity(xieyi);
			break;
		case R.id.btn_zhuce:
			String code = et_yanzhengma.getText().toString().trim();
			String passwd = et_zhuce_password.getText().toString().trim();
			if (code.length() == 0) {
				ToastUtil.showToast(context, "请输入验证码!");
				break;
			}
			// The toast names a six-character minimum, but the actual rule is whatever
			// StringMatchUtils.IsPassword accepts.
			if (!StringMatchUtils.IsPassword(passwd)) {
				ToastUtil.showToast(context, "密码长度至少6位!");
				break;
			}
			HashMap<String, String> register = new HashMap<String, String>();
			register.put("device", DeviceInfo.getIMEI(this));
			register.put("mobile", mobile);
			register.put("code", code);
			register.put("password", passwd);
			doLogin(ConstantsUrl.Login_Register, register, "注册成功");
			break;
		default:
			break;
		}
	}

	/**
	 * 判断手机号是否已注册: 0 已注册(登录), 1 未注册(注册)
	 */
	private void isRegister() {
		// Checked before the dialog is shown, so an offline tap shows a toast and no spinner.
		if (!DeviceInfo.isNetworkAvailable(this)) {
			ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
			return;
		}
		dialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("device", DeviceInfo.getIMEI(this));
		params.add("mobile", mobile);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("device", DeviceInfo.getIMEI(this));
		map.put("mobile", mobile);
		// The token is computed from a map with the same device and mobile values sent as
		// parameters. Any parameter added to the request must also go into this map.
		params.add("token", DeviceInfo.getToken(map));
		client.get(ConstantsUrl.LOGIN_ISREGISTER, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				dialog.dismiss();
				try {
					// getInt throws when "error" is missing, which leads to the parse-failure
					// toast. Codes other than 0 and 1 show the server message and leave the panels
					// as they are.
					int error = response.getInt("error");
					if (error == 0) {
						showPart(ll_denglu);
					} else if (error == 1) {
						showPart(ll_zhuce);
					} else {
						ToastUtil.showToast(context, response.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showToast(context, "数据解析失败!");
				}
				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				dialog.dismiss();
				ToastUtil.showToast(context, "网络连接失败!");
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}

	/**
	 * 发送注册验证码
	 */
	private void sendYanZhengMa() {
		if (!DeviceInfo.isNetworkAvailable(this)) {
			ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
			return;
		}
		dialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("device", DeviceInfo.getIMEI(this));
		params.add("mobile", mobile);
		// "register" is sent as the type and also signed into the token, so both must change
		// together.
		params.add("type", "register");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("device", DeviceInfo.getIMEI(this));
		map.put("mobile", mobile);
		map.put("type", "register");
		params.add("token", DeviceInfo.getToken(map));
		client.get(ConstantsUrl.SendYanZhengMa, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				dialog.dismiss();
				try {
					int error = response.getInt("error");
					if (error == 0) {
						// The countdown starts only on code 0. Codes 1 and 2, and network
						// failures, leave the button ready to press again.
						btn_seng_yanzhengma.startBackTime();
						ToastUtil.showToast(context, "验证码发送成功!");
					} else if (error == 1) {
						ToastUtil.showToast(context, "验证码发送失败!");
					} else if (error == 2) {
						ToastUtil.showToast(context, "间隔时间太短!请勿频繁发送!");
					} else {
						ToastUtil.showToast(context, response.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showToast(context, "数据解析失败!");
				}
				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				dialog.dismiss();
				ToastUtil.showToast(context, "验证码发送失败!");
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}

	/**
	 * 登录或注册(注册成功的返回与登录相同, 同样按登录处理)
	 */
	private void doLogin(String url, HashMap<String, String> map, final String success) {
		if (!DeviceInfo.isNetworkAvailable(this)) {
			ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
			return;
		}
		dialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Every map entry becomes a request parameter, and the token is then derived from the same
		// map. The signed keys and the sent keys therefore always match.
		for (String key : map.keySet()) {
			params.add(key, map.get(key));
		}
		params.add("token", DeviceInfo.getToken(map));
		// Sent as POST, unlike the GET requests for the registration check and the code.
		client.post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				dialog.dismiss();
				try {
					int error = response.getInt("error");
					if (error == 0) {
						ToastUtil.showToast(context, success);
						// 绑定个推的TAG
						Tag tag = new Tag();
						// Reads data.identity. If data or identity is missing, the success toast
						// has already been shown, but the JSONException skips saving the user and
						// loginSuccess, and a parse-failure toast follows.
						tag.setName(response.getJSONObject("data").getString("identity"));
						PushManager pm = PushManager.getInstance();
						pm.initialize(getApplicationContext());
						pm.setTag(DengluAndZhuceActivity.this, new Tag[] { tag });
						PreferenceManager ps = new PreferenceManager(context);
						// The whole response JSON is stored as the user, and getUser below reads
						// turespwd and m_id back out of it.
						ps.setUser(response.toString());
						// Gesture setup opens only when turespwd is "0" and no gesture password is
						// saved for this member id. loginSuccess runs in either case, so this
						// activity finishes behind the gesture screen.
						if ("0".equals(ps.getUser().getTurespwd())
								&& TextUtils.isEmpty(ps.getPassWord(ps.getUser().getM_id()))) {
							startActivity(new Intent(DengluAndZhuceActivity.this, GestureEditActivity.class));
						}
						loginSuccess();
					} else if (error == ERROR_NEW_DEVICE) {
						// Nothing is stored on this branch. This activity stays open until
						// safeDoneReceiver hears that verification is done.
						Intent intent = new Intent(DengluAndZhuceActivity.this, VerifySafeUserActivity.class);
						intent.putExtra("mobile", mobile);
						startActivity(intent);
					} else {
						ToastUtil.showToast(context, response.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showToast(context, "数据解析失败!");
				}
				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				dialog.dismiss();
				ToastUtil.showToast(context, "网络连接失败!");
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}

	/**
	 * 通知首页切到账户页, 关闭登录页
	 */
	private void loginSuccess() {
		Intent intent = new Intent();
		// Listeners on this action tell a login apart from other uses of the same action by the
		// "logout" extra, here "loginsuccess".
		intent.setAction("com.example.logout");
		intent.putExtra("logout", "loginsuccess");
		sendBroadcast(intent);
		finish();
	}

	/**
	 * 新设备验证通过(VerifySafeUserActivity 已保存用户)
	 */
	private BroadcastReceiver safeDoneReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			loginSuccess();
		}
	};

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate. Unregistering a receiver that is not registered
		// throws IllegalArgumentException, so the two calls must stay matched.
		btn_seng_yanzhengma.onDestroy();
		unregisterReceiver(safeDoneReceiver);
		super.onDestroy();
	}
}
