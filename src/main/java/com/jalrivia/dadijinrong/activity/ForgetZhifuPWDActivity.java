/*
 * Sends an SMS verification code of type "paypwd" to the stored user's mobile, checks the code the
 * user types back, and on success opens ZhifuActivity. Opening the screen loads the stored user
 * and requests a code at once. The resend button repeats that request, and the finish button sends
 * the typed code for checking. Both requests are GET calls whose parameters are mirrored into a
 * map for DeviceInfo.getToken, and both show the shared loading dialog until their handler
 * dismisses it. Only error 0 from the check step leaves this screen.
 */
package com.jalrivia.dadijinrong.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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
import com.sc.ycb.dadijinrong.utils.ConstantsUrl;
import com.sc.ycb.dadijinrong.utils.DensityUtil;
import com.sc.ycb.dadijinrong.utils.DeviceInfo;
import com.sc.ycb.dadijinrong.utils.PreferenceManager;
import com.sc.ycb.dadijinrong.utils.ToastUtil;
import com.sc.ycb.dadijinrong.view.zidingyi.ClearEditText;
import com.sc.ycb.dadijinrong.view.zidingyi.TimeButton;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgetZhifuPWDActivity extends BaseActivity {

    ImageView iv_titleback;

    TextView tv_title;

    TextView tv_mobile;

    Button zhifu_wancheng;

    TimeButton btn_seng;

    ClearEditText yanzhengma;

    /**
     * Set in initView to the application context, not the activity, and used only for toasts.
     */
    Context context;
    /**
     * Loading dialog built once in initView and shared by both requests. Each request shows it
     * before sending, and each handler dismisses it on success and on failure.
     */
    Dialog dialog;
    /**
     * Logged-in user read in initView. It is null when nothing is stored, and then both request
     * methods return without sending.
     */
    LoginModel user;
    private RelativeLayout rl_huan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetzhifupwd);
        // initView must run before the request below, because it loads user and builds the dialog
        // that sendYanZhengMa needs.
        initView();
        btn_seng.onCreate(savedInstanceState);
        // Requests the first code as soon as the screen opens, without waiting for a tap.
        sendYanZhengMa();

    }

    /**
     * Starts the resend button's countdown. It is called only after the server answers error 0 to
     * a send request.
     */
    private void buttonSend() {
        btn_seng.startBackTime();
    }

    private void initView() {
        context = getApplicationContext();

        dialog = ToastUtil.getDialog(this);
        ToastUtil.setDialogText(dialog, "加载中...");
        rl_huan = (RelativeLayout) findViewById(R.id.rl_huan);
        DensityUtil.setViewH(rl_huan, this);
        tv_title = (TextView) findViewById(R.id.m_title_center);
        tv_title.setText("忘记支付密码");
        iv_titleback = (ImageView) findViewById(R.id.iv_m_title_back);
        iv_titleback.setVisibility(View.VISIBLE);
        iv_titleback.setOnClickListener(this);
        tv_mobile = (TextView) findViewById(R.id.text_view_forgetpaypwd_phone);
        yanzhengma = (ClearEditText) findViewById(R.id.yanchengma);
        zhifu_wancheng = (Button) findViewById(R.id.zhifu_wancheng);
        btn_seng = (TimeButton) findViewById(R.id.btn_seng_yanzhengma);
        // Only the finish button is wired through setOnClick. The back arrow is wired directly
        // just above, the resend button just below. All three clicks reach onClick below.
        setOnClick(zhifu_wancheng);
        btn_seng.setOnClickListener(this);
        PreferenceManager manager = new PreferenceManager(getApplicationContext());
        user = manager.getUser();
        // A user counts as logged in only with a non-empty member id. Otherwise the login screen
        // is opened on top, and this activity stays open beneath it.
        if (user != null && !TextUtils.isEmpty(user.getM_id())) {
            tv_mobile.setText(user.getMobile());
        } else {
            Log.i("login", "登陆");
            Intent intent = new Intent(this, DengluAndZhuceActivity.class);
            startActivity(intent);
        }
    }

    private void sendYanZhengMa() {
        // Not logged in: the login screen has already been opened
        if (user == null) {
            return;
        }
        if (!DeviceInfo.isNetworkAvailable(this)) {
            ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
        } else {
            dialog.show();
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            // Every pair added to params below is also put into the map, and the token is computed
            // from the map alone, so a new parameter must go into both.
            params.add("device", DeviceInfo.getIMEI(this));
            params.add("mobile", user.getMobile());
            params.add("type", "paypwd");
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("device", DeviceInfo.getIMEI(this));
            map.put("mobile", user.getMobile());
            map.put("type", "paypwd");
            params.add("token", DeviceInfo.getToken(map));
            // Result codes are 0 sent, 1 send failure, 2 sent too recently, and anything else
            // shows the server's message. A body without an integer "error" field throws
            // JSONException and is reported as a network failure.
            client.get(ConstantsUrl.SendYanZhengMa, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    dialog.dismiss();
                    try {
                        int error = response.getInt("error");
                        if (error == 0) {
                            buttonSend();
                            ToastUtil.showToast(context, "验证码发送成功!");

                            // After a successful send, the keyboard for the code field is
                            // requested 200 ms later from a one-shot Timer task.
                            Timer timer = new Timer();
                            timer.schedule(new TimerTask() {
                                public void run() {
                                    InputMethodManager inputManager =
                                            (InputMethodManager)yanzhengma.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    inputManager.showSoftInput(yanzhengma, 0);
                                }

                            }, 200);
                        }
                        else if (error == 1) {
                            ToastUtil.showToast(context, "验证码发送失败!");
                        }
                        else if (error == 2) {
                            ToastUtil.showToast(context, "间隔时间太短!请勿频繁发送!");
                        }
                        else {
                            ToastUtil.showToast(context, response.optString("message"));
                        }
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
                    }
                    super.onSuccess(statusCode, headers, response);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                      JSONObject errorResponse) {
                    // On an HTTP or transport failure the dialog is still dismissed so the screen
                    // is not left blocked, and the countdown is not started.
                    dialog.dismiss();
                    ToastUtil.showToast(context, "验证码发送失败!");
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                }
            });
        }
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

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action taken; other items go to the
            // superclass.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Handles the resend button, the back arrow and the finish button; any other id is
        // ignored.
        switch (v.getId()) {
            case R.id.btn_seng_yanzhengma:
                sendYanZhengMa();
                break;
            case R.id.iv_m_title_back:
                finish();
                break;
            case R.id.zhifu_wancheng:
                // The code is trimmed, so input made only of spaces counts as empty and never
                // reaches the server. checkYanZhengMa reads and trims the field again itself.
                String code = yanzhengma.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showToast(context, "验证码不能为空!");
                }
                else {
                    checkYanZhengMa();
                }
                break;
        }
    }

    private void checkYanZhengMa() {
        // Not logged in: the login screen has already been opened
        if (user == null) {
            return;
        }
        if (!DeviceInfo.isNetworkAvailable(this)) {
            ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
        } else {
            dialog.show();
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.add("device", DeviceInfo.getIMEI(this));
            params.add("mobile", user.getMobile());
            // Unlike the send request, this one carries the member id and the typed code. The
            // token map mirrors all four pairs.
            params.add("mid", user.getM_id());
            params.add("code", yanzhengma.getText().toString().trim());
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("device", DeviceInfo.getIMEI(this));
            map.put("mobile", user.getMobile());
            map.put("mid", user.getM_id());
            map.put("code", yanzhengma.getText().toString().trim());
            params.add("token", DeviceInfo.getToken(map));
            // Error 0 means the code was accepted and moves on, 1 is a check failure, and anything
            // else shows the server's message. A missing or non-integer "error" field lands in the
            // catch as a parse failure.
            client.get(ConstantsUrl.Pay_CheckMSCode, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    dialog.dismiss();
                    try {
                        int error = response.getInt("error");
                        if (error == 0) {
                            SetPayPWDNext();
                        }
                        else if (error == 1) {
                            ToastUtil.showToast(context, "校验验证码失败!");
                        }
                        else {
                            ToastUtil.showToast(context, response.optString("message"));
                        }
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(context, "网络解析失败!");
                    }
                    super.onSuccess(statusCode, headers, response);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                      JSONObject errorResponse) {
                    dialog.dismiss();
                    // A transport failure leaves the user on this screen with the typed code still
                    // in the field, ready to retry.
                    ToastUtil.showToast(context, "网络连接失败!");
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                }
            });

        }
    }

    /**
     * Opens ZhifuActivity and finishes this screen, so pressing back there does not return to the
     * code step.
     */
    private void SetPayPWDNext() {

        Intent intent = new Intent(this, ZhifuActivity.class);
        startActivity(intent);
        finish();
    }
}
