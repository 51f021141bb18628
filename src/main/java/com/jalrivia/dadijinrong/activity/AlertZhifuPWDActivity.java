/*
 * Checks the user's current payment password with the server before the new one can be set.
 * initView must run first: it builds the loading dialog and safeDialog and wires up the clicks,
 * all of which are then routed through onClick. The done button rejects empty input, then
 * sendCheckPWDNetRequest posts the device id, member id, entered password and a token to
 * Check_OldPayPWD. Error 0 opens ZhifuActivity and closes this screen. Error -9 clears the stored
 * user and shows safeDialog, whose bt_sure opens DengluAndZhuceActivity and broadcasts
 * "com.example.logout". Any other error shows the server's message.
 */
package com.jalrivia.dadijinrong.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sc.ycb.dadijinrong.control.base.BaseActivity;
import com.sc.ycb.dadijinrong.httpclient.AsyncHttpClient;
import com.sc.ycb.dadijinrong.httpclient.JsonHttpResponseHandler;
import com.sc.ycb.dadijinrong.httpclient.RequestParams;
import com.sc.ycb.dadijinrong.model.LoginModel;
import com.sc.ycb.dadijinrong.utils.BMapUtil;
import com.sc.ycb.dadijinrong.utils.ConstantsUrl;
import com.sc.ycb.dadijinrong.utils.DensityUtil;
import com.sc.ycb.dadijinrong.utils.DeviceInfo;
import com.sc.ycb.dadijinrong.utils.PreferenceManager;
import com.sc.ycb.dadijinrong.utils.ToastUtil;
import com.sc.ycb.dadijinrong.view.zidingyi.ClearEditText;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AlertZhifuPWDActivity extends BaseActivity {
	/**
	 * Holds the icon most recently decoded by the show/hide toggle.
	 */
	private Bitmap bitmap;
	Button zhifu_wancheng;
	/**
	 * Starts false; while false the next toggle tap shows the password as plain text, and while
	 * true the next tap masks it again.
	 */
	boolean isHidden;
	ImageView iv_titleback, img_xianshi_yincang;
	ClearEditText zhifu_password;
	TextView tv_title;
	private RelativeLayout rl_huan;
	public Button bt_sure;
	/**
	 * safeDialog is the confirmation shown on error -9; dialog is the loading indicator shown
	 * while the request is in flight.
	 */
	Dialog safeDialog, dialog;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alertzhifupwd);
		initView();
	}

	private void initView() {
		context = this;
		// Built once here so that both the -9 handler and the bt_sure case in onClick use the same
		// instance.
		safeDialog = new Dialog(this, R.style.AlertDialgWriteBg);
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_dialog_safe_unsafe, null);
		safeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		safeDialog.setContentView(view);
		// Touching outside does not close it, so the user has to press bt_sure to leave it.
		safeDialog.setCanceledOnTouchOutside(false);
		// Looked up on the dialog rather than the activity, because the button lives in the
		// dialog's inflated layout.
		bt_sure = (Button) safeDialog.findViewById(R.id.bt_sure);

		dialog = ToastUtil.getDialog(this);
		ToastUtil.setDialogText(dialog, "加载中...");
		rl_huan = (RelativeLayout) findViewById(R.id.rl_huan);
		DensityUtil.setViewH(rl_huan, AlertZhifuPWDActivity.this);
		tv_title = ((TextView) this.findViewById(R.id.m_title_center));
		tv_title.setText("修改支付密码");
		iv_titleback = (ImageView) this.findViewById(R.id.iv_m_title_back);
		iv_titleback.setVisibility(View.VISIBLE);
		iv_titleback.setOnClickListener(this);
		zhifu_password = (ClearEditText) this
				.findViewById(R.id.old_zhifu_password);
		// Asks the input method to show the keyboard for the password field 408 ms after setup;
		// run() executes on the Timer's thread.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) zhifu_password
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager
						.showSoftInput(zhifu_password, 0);
			}

		}, 408);
		img_xianshi_yincang = (ImageView) this
				.findViewById(R.id.img_xianshi_yincang);
		img_xianshi_yincang.setImageBitmap(BMapUtil.readBitMap(
				getApplicationContext(), R.drawable.deng_xianshi_yincang));
		zhifu_wancheng = (Button) this.findViewById(R.id.zhifu_wancheng);
		// onClick has a case for each of these three view ids.
		setOnClick(img_xianshi_yincang, zhifu_wancheng, bt_sure);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.zhifu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_m_title_back:
			finish();
			break;
		case R.id.zhifu_wancheng:
			// Only emptiness is checked here; any non-empty text is sent to the server unchanged.
			String pay_pwd = zhifu_password.getText().toString();
			if (TextUtils.isEmpty(pay_pwd)) {
				ToastUtil.showToast(context, "支付密码不能为空!");
			} else {
				// 验证旧支付密码
				sendCheckPWDNetRequest();
			}
			break;
		case R.id.img_xianshi_yincang:
			// Each branch swaps both the icon and the transformation method, so the icon always
			// matches the current masking.
			if (isHidden) {
				// 隐藏密码
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.deng_xianshi_yincang);
				img_xianshi_yincang.setImageBitmap(bitmap);

				zhifu_password.setTransformationMethod(PasswordTransformationMethod
						.getInstance());// 显示为密码文本
			} else {
				// 显示密码
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.yanjinf);
				img_xianshi_yincang.setImageBitmap(bitmap);

				zhifu_password
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());// 显示为明文

			}
			// Flipped after the branch so the next tap takes the other one.
			isHidden = !isHidden;
			zhifu_password.postInvalidate();
			// 切换后将EditText光标置于末尾
			CharSequence charSequence = zhifu_password.getText();
			// Only Spannable text can hold a selection, so the cast is guarded.
			if (charSequence instanceof Spannable) {
				Spannable spanText = (Spannable) charSequence;
				Selection.setSelection(spanText, charSequence.length());
			}
			break;
		case R.id.bt_sure:
			// The dialog is dismissed before the login screen opens, and a logout broadcast
			// carrying extra "logout" goes to any receiver registered for that action.
			safeDialog.dismiss();
			Intent intent = new Intent(context, DengluAndZhuceActivity.class);
			startActivity(intent);
			Intent logoutintent = new Intent();
			logoutintent.setAction("com.example.logout");
			logoutintent.putExtra("logout", "logout");
			sendBroadcast(logoutintent);
			break;
		}
	}

	// 验证老支付密码网络接口
	private void sendCheckPWDNetRequest() {
		// When offline, only a toast is shown; no dialog and no request.
		if (!DeviceInfo.isNetworkAvailable(this)) {
			ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
		} else {
			PreferenceManager pm = new PreferenceManager(getApplicationContext());
			LoginModel user = pm.getUser();
			// Without a stored member id no request is sent; the user is sent to
			// DengluAndZhuceActivity instead.
			if (user != null && !TextUtils.isEmpty(user.getM_id())) {
				dialog.show();
				AsyncHttpClient client = new AsyncHttpClient();
				RequestParams params = new RequestParams();
				params.add("device", DeviceInfo.getIMEI(this));
				params.add("mid", user.getM_id());
				params.add("paypwd", zhifu_password.getText().toString());
				// The map holds the same device, mid and paypwd values as the posted params, so
				// the token is derived from exactly what is sent.
				HashMap<String, Object> customMap = new HashMap<String, Object>();
				customMap.put("device", DeviceInfo.getIMEI(this));
				customMap.put("mid", user.getM_id());
				customMap.put("paypwd", zhifu_password.getText()
						.toString());
				params.add("token", DeviceInfo.getToken(customMap));
				client.post(ConstantsUrl.Check_OldPayPWD, params,
						new JsonHttpResponseHandler() {

							@Override
							public void onSuccess(int statusCode, Header[] headers,
									JSONObject response) {
								// The loading dialog is dismissed first in both callbacks,
								// whichever way the request ends.
								dialog.dismiss();
								Log.i("tag", response.toString());
								try {
									if (response != null) {
										// A response with no "error" key throws JSONException,
										// which lands in the catch below and shows the connection
										// toast.
										int error = response.getInt("error");
										if (error == 0) {
											Intent intent = new Intent(
													AlertZhifuPWDActivity.this,
													ZhifuActivity.class);
											startActivity(intent);
											// Finishing here means going back from ZhifuActivity
											// does not return to this screen.
											finish();
										} else if (error == -9) {
											safeDialog.show();
											PreferenceManager pm = new PreferenceManager(
													getApplicationContext());
											// setUser("") clears the stored user; the return
											// leaves before super.onSuccess, which the other
											// branches reach.
											pm.setUser("");
											return;
										}else{
											ToastUtil.showToast(context, response.optString("message"));
										}
									} else {
										ToastUtil.showToast(context, "网络数据返回失败!");
									}
								} catch (JSONException e) {
									ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
								}
								super.onSuccess(statusCode, headers, response);
							}

							@Override
							public void onFailure(int statusCode, Header[] headers,
									Throwable throwable, JSONObject errorResponse) {
								dialog.dismiss();
								ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
								super.onFailure(statusCode, headers, throwable,
										errorResponse);
							}
						});
			} else {
				Log.i("login", "登陆");
				Intent intent = new Intent(this,
						DengluAndZhuceActivity.class);
				startActivity(intent);
			}
		}
	}

}
