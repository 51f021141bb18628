/*
 * Account settings screen for the stored member. It shows whether real-name verification, bank
 * card binding and a payment password are done, opens the nickname screen, and switches gesture
 * login on or off. The LoginModel read from PreferenceManager in onCreate supplies the member id
 * for every request. Each resume fetches the status again, and refreshAccountSet turns the three
 * flags into labels. Toggling the switch goes through a server request, and turning it off first
 * needs a gesture check whose result arrives in onActivityResult. The isSendNetRequest flag keeps
 * switch changes made by the code itself from starting new requests, and logout clears the stored
 * user and broadcasts a logout action.
 */
package com.jalrivia.dadijinrong.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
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
import com.sc.ycb.dadijinrong.view.zidingyi.UISwitchButton;
import com.nornevel.fund.GestureEditActivity;
import com.nornevel.fund.GestureVerifyBackActivity;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 账户设置
 */
public class AccountSetActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    RelativeLayout RL_shimingrenzheng, RL_bangdingyinhangka, RL_michen, RL_zhifu, RL_shoushi, RL_xiugaishoushi;
    UISwitchButton shoushi_switch;
    TextView tv_nichen, tv_auth, tv_bind, tv_padpwd, tv_title;
    ImageView iv_title_back;

    Button logoutBtn;

    private Context context;

    private RelativeLayout rl_huan;
    public Button bt_sure;
    /**
     * Shown when the status request returns error -9; its bt_sure button is handled in onClick and
     * leads back to the login screen.
     */
    Dialog safeDialog;
    /**
     * Status flags from the server, 1 when the step is done and 0 otherwise; onClick reads them to
     * choose which screen to open next.
     */
    int nameauth = 0;
    int bindcard = 0;
    int paypwd = 0;
    LoginModel user;
    PreferenceManager manager;
    /**
     * Last nickname from the server, handed to ChangeNiChenActivity when the nickname row is
     * tapped.
     */
    String nichen;
    /**
     * Loading dialog shared by all three requests; each success and failure handler dismisses it.
     */
    Dialog dialog;

    /**
     * Request codes for the gesture check screen: 9001 leads on to editing the gesture, 9002 to
     * turning gesture login off.
     */
    public static final int AlterRequestCode = 9001;
    public static final int CloseRequestCode = 9002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_set);
        this.context = this;
        manager = new PreferenceManager(getApplicationContext());
        user = manager.getUser();
        // Without a stored user or member id, initview is skipped, the login screen is started
        // instead and this screen closes.
        if (user == null || TextUtils.isEmpty(user.getM_id())) {
            Log.i("login", "登陆");
            Intent intent = new Intent(AccountSetActivity.this, DengluAndZhuceActivity.class);
            startActivity(intent);
            // Android skips onStart and onResume when finish is called inside onCreate, so
            // getNetData does not run with the dialog still unset.
            finish();
        } else {
            initview();
        }
    }

    public void initview() {
        // Built before any request, since getNetData, sendLogutNetRequest and
        // sendChangeGusterPWDNetRequest all show and dismiss this same instance.
        dialog = ToastUtil.getDialog(AccountSetActivity.this);
        ToastUtil.setDialogText(dialog, "加载中...");
        safeDialog = new Dialog(AccountSetActivity.this, R.style.AlertDialgWriteBg);
        View safeView = LayoutInflater.from(AccountSetActivity.this).inflate(R.layout.layout_dialog_safe_unsafe, null);
        safeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        safeDialog.setContentView(safeView);
        // Touching outside does not close it; bt_sure is looked up here so the shared click
        // handler can react to it.
        safeDialog.setCanceledOnTouchOutside(false);
        bt_sure = ((Button) safeDialog.findViewById(R.id.bt_sure));

        rl_huan = (RelativeLayout) findViewById(R.id.rl_huan);
        DensityUtil.setViewH(rl_huan, this);
        tv_title = (TextView) findViewById(R.id.m_title_center);
        tv_title.setText("账户设置");
        iv_title_back = (ImageView) findViewById(R.id.iv_m_title_back);
        iv_title_back.setVisibility(View.VISIBLE);

        RL_shimingrenzheng = (RelativeLayout) findViewById(R.id.RL_renzheng);
        RL_bangdingyinhangka = (RelativeLayout) findViewById(R.id.RL_bangding);
        RL_michen = (RelativeLayout) findViewById(R.id.RL_michen);
        RL_zhifu = (RelativeLayout) findViewById(R.id.RL_zhifu);
        RL_shoushi = (RelativeLayout) findViewById(R.id.RL_shoushi);
        RL_xiugaishoushi = (RelativeLayout) findViewById(R.id.RL_xiugai);
        // Hidden by default and shown below only when gesture login is on.
        RL_xiugaishoushi.setVisibility(View.GONE);

        tv_nichen = (TextView) findViewById(R.id.tv_nichen);
        logoutBtn = (Button) findViewById(R.id.logout_btn);

        shoushi_switch = (UISwitchButton) findViewById(R.id.shoushi_switch);
        // turespwd "0" means gesture login is on and any other value means off. This mapping is
        // repeated in onActivityResult and in swichShouShi, and all three must agree.
        shoushi_switch.setChecked(("0".equals(user.getTurespwd()) ? true : false));
        if ("0".equals(user.getTurespwd())) {
            RL_xiugaishoushi.setVisibility(View.VISIBLE);
            // Gesture login is on for the account but no gesture is stored on this device for the
            // member, so the user is sent to draw one at once.
            if (TextUtils.isEmpty(manager.getPassWord(user.getM_id()))) {
                Intent intent = new Intent(AccountSetActivity.this, GestureEditActivity.class);
                startActivity(intent);
            }
        } else {
            RL_xiugaishoushi.setVisibility(View.GONE);
        }
        // The listener is attached after the initial setChecked, so restoring the stored state
        // does not start a request.
        shoushi_switch.setOnCheckedChangeListener(this);
        tv_auth = (TextView) findViewById(R.id.tv_shimingrenzheng);
        tv_bind = (TextView) findViewById(R.id.tv_bangding);
        tv_padpwd = (TextView) findViewById(R.id.tv_zhifu);
        setOnClick(iv_title_back, RL_shimingrenzheng, RL_bangdingyinhangka, RL_xiugaishoushi, RL_shoushi, RL_zhifu
                , logoutBtn, RL_michen, bt_sure);
        // From here on, taps on the switch start requests; see onCheckedChanged.
        isSendNetRequest = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so changes made in the verification, payment password, card
        // binding or nickname screens show when the user comes back.
        getNetData();
    }

    private void getNetData() {
        if (!DeviceInfo.isNetworkAvailable(this)) {
            ToastUtil.showToast(this, "网络连接失败!请检查您的网络设置!");
        } else {
            dialog.show();
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            // The token is computed by DeviceInfo.getToken over the same device and mid values
            // sent as parameters, so the map and the parameters must hold identical values.
            params.add("device", DeviceInfo.getIMEI(this));
            params.add("mid", user.getM_id());
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("device", DeviceInfo.getIMEI(this));
            map.put("mid", user.getM_id());
            params.add("token", DeviceInfo.getToken(map));
            client.get(ConstantsUrl.MY_GetAllStatus, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      JSONObject response) {
                    dialog.dismiss();
                    Log.i("tag", response.toString());
                    try {
                        if (response != null) {
                            // getInt throws when the key is missing or not numeric, which lands in
                            // the catch below and shows the network error toast.
                            int error = response.getInt("error");
                            Log.i("tag", response.toString());
                            if (error == 0) {
                                JSONObject data = response.getJSONObject("data");
                                nichen = data.getString("nickname");
                                tv_nichen.setText(nichen);
                                // The flags are only raised to 1 here and never set back to 0, so
                                // a step once seen as done stays done for the life of this
                                // activity. A non-numeric value throws NumberFormatException and
                                // is caught below.
                                if (Integer.parseInt(data.getString("nameauth")) == 1) {
                                    nameauth = 1;
                                }
                                if (Integer.parseInt(data.getString("bindcard")) == 1) {
                                    bindcard = 1;
                                }
                                if (Integer.parseInt(data.getString("paypwd")) == 1) {
                                    paypwd = 1;
                                }
                                refreshAccountSet();
                            } else if (error == 1) {
                                ToastUtil.showToast(context, "参数不合法或修改失败!");
                            } else if (error == 2) {
                                ToastUtil.showToast(context, "用户不存在!");
                            } else if (error == -9) {
                                // Error -9 clears the stored user and shows safeDialog; the early
                                // return skips the super.onSuccess call at the end.
                                safeDialog.show();
                                PreferenceManager manager = new PreferenceManager(getApplicationContext());
                                manager.setUser("");
                                return;
                            } else {
                                ToastUtil.showToast(context, response.optString("message"));
                            }
                        } else {
                            ToastUtil.showToast(context, "网络数据返回失败!");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
                    }
                    super.onSuccess(statusCode, headers, response);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      Throwable throwable, JSONObject errorResponse) {
                    dialog.dismiss();
                    ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                }
            });
        }
    }

    private void refreshAccountSet() {
        // Done steps get the grey #969696 label and open steps the darker #323232.
        if (nameauth == 1) {
            tv_auth.setText("已认证");
            tv_auth.setTextColor(Color.parseColor("#969696"));
        } else {
            tv_auth.setText("未认证");
            tv_auth.setTextColor(Color.parseColor("#323232"));
        }
        if (bindcard == 1) {
            tv_bind.setTextColor(Color.parseColor("#969696"));
            tv_bind.setText("已绑定");
        } else {
            tv_bind.setTextColor(Color.parseColor("#323232"));
            tv_bind.setText("未绑定");
        }
        if (paypwd == 1) {
            tv_padpwd.setTextColor(Color.parseColor("#969696"));
            tv_padpwd.setText("已设置");
        } else {
            tv_padpwd.setTextColor(Color.parseColor("#323232"));
            tv_padpwd.setText("未设置");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.RL_renzheng:
                Intent intent = new Intent(AccountSetActivity.this, ShimingRenzhengActivity.class);
                intent.putExtra("authname", nameauth);
                // fromtype "0" marks entry from account settings, while "2" (RL_bangding) marks entry
                // from the card binding flow.
                intent.putExtra("fromtype", "0");
                startActivity(intent);
                break;
            case R.id.RL_bangding:

                // Binding needs its prerequisites in order: without a binding, real-name
                // verification is checked first, then the payment password, and only then does
                // BangdingActivity open. Example: nameauth 1, paypwd 0, bindcard 0 shows the
                // payment password toast and opens ZhifuActivity with fromtype 2.
                if (bindcard == 1) {
                    Intent intent2 = new Intent(AccountSetActivity.this, YiBangdingActivity.class);
                    startActivity(intent2);
                } else {
                    if (nameauth != 1) {
                        ToastUtil.showToast(context, "您尚未实名认证!");
                        Intent intent2 = new Intent(AccountSetActivity.this, ShimingRenzhengActivity.class);
                        intent2.putExtra("fromtype", "2");
                        startActivity(intent2);
                    } else if (paypwd != 1) {
                        ToastUtil.showToast(context, "您尚未设置支付密码!");
                        Intent intent2 = new Intent(AccountSetActivity.this, ZhifuActivity.class);
                        intent2.putExtra("fromtype", "2");
                        startActivity(intent2);
                    } else {
                        Intent intent2 = new Intent(AccountSetActivity.this, BangdingActivity.class);
                        startActivity(intent2);
                    }

                }
                break;
            case R.id.RL_zhifu:
                // With a payment password already set, the change screen opens; otherwise
                // ZhifuActivity creates one, marked as entered from account settings.
                if (paypwd == 1) {
                    Intent intent3 = new Intent(AccountSetActivity.this, SetZhifuActivity.class);
                    startActivity(intent3);
                } else {
                    Intent intent6 = new Intent(AccountSetActivity.this, ZhifuActivity.class);
                    intent6.putExtra("fromtype", "0");
                    startActivity(intent6);
                }

                break;
            case R.id.RL_xiugai:
                // With no stored gesture, the user draws one directly. With one stored, it must be
                // verified first, and onActivityResult opens the editor when the check returns
                // 150.
                if (TextUtils.isEmpty(manager.getPassWord(user.getM_id()))) {
                    Intent intent4 = new Intent(AccountSetActivity.this, GestureEditActivity.class);
                    startActivity(intent4);
                } else {
                    Intent intent5 = new Intent(AccountSetActivity.this, GestureVerifyBackActivity.class);
                    startActivityForResult(intent5, AlterRequestCode);
                }
                break;
            case R.id.RL_michen:
                Intent intent7 = new Intent(AccountSetActivity.this, ChangeNiChenActivity.class);
                intent7.putExtra("nichen", nichen);
                startActivity(intent7);
                break;

            case R.id.logout_btn:
                // The logout request is sent only after the user confirms; the dialog parameter in
                // these listeners is the AlertDialog, not the loading dialog field.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("确定要退出吗?");
                builder.setTitle("提示");
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setPositiveButton("确认",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                sendLogutNetRequest();
                            }
                        });

                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });

                builder.create().show();
                break;

            case R.id.iv_m_title_back:
                finish();
                break;

            case R.id.bt_sure:
                safeDialog.dismiss();
                // After error -9 the stored user is already empty, so this opens the login screen,
                // broadcasts the logout action with a logout extra and closes this screen.
                Intent zhuxiao = new Intent(context, DengluAndZhuceActivity.class);
                startActivity(zhuxiao);
                Intent logoutintent = new Intent();
                logoutintent.setAction("com.example.logout");
                logoutintent.putExtra("logout", "logout");
                sendBroadcast(logoutintent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Applies a gesture switch change locally, and only after the server accepted it. Turning on
     * shows the modify row and opens GestureEditActivity if this member has no stored gesture.
     * Turning off hides the row and deletes the stored draw setting and gesture password. Either
     * way turespwd is updated with the same 0 for on and 1 for off mapping, and the user is saved
     * back as JSON, which the next load of this screen reads.
     */
    private void swichShouShi(boolean isCheck) {
        if (user != null && !TextUtils.isEmpty(user.getM_id())) {
            if (isCheck) {
                RL_xiugaishoushi.setVisibility(View.VISIBLE);
                //------------如果手势密码为空，则去设置手势密码---------
                if (manager.getPassWord(user.getM_id()) == null || TextUtils.isEmpty(manager.getPassWord(user.getM_id()))) {
                    Intent intent = new Intent(this, GestureEditActivity.class);
                    startActivity(intent);
                    Log.d("ddd", "手势密码设置---");
                } else {
                    Log.d("ddd", "手势密码校验---");
                }
            } else {
                RL_xiugaishoushi.setVisibility(View.GONE);
                manager.deleteSetDraw(user.getM_id());
                //----------删除手势密码----------
                manager.deletePassWord(user.getM_id());
            }
            if (isCheck) {
                user.setTurespwd("0");
            } else {
                user.setTurespwd("1");
            }
            Log.i("tag", "ggg+" + user.ModelToJSON());
            manager.setUser(user.ModelToJSON());
        }
    }

    /**
     * 发送退出登陆网络请求
     */
    private void sendLogutNetRequest() {
        if (!DeviceInfo.isNetworkAvailable(this)) {
            ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
        } else {
            // A new PreferenceManager and LoginModel are read here, shadowing the fields, so the
            // member id comes from what is stored at the moment of confirmation.
            PreferenceManager manager = new PreferenceManager(
                    getApplicationContext());
            LoginModel user = manager.getUser();
            dialog.show();
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.add("device", DeviceInfo.getIMEI(this));
            params.add("mid", user.getM_id());
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("device", DeviceInfo.getIMEI(this));
            map.put("mid", user.getM_id());
            params.add("token", DeviceInfo.getToken(map));
            client.get(ConstantsUrl.Member_LoginOut, params,
                    new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              JSONObject response) {
                            dialog.dismiss();
                            Log.i("tag", response.toString());
                            try {
                                if (response != null) {
                                    int error = response.getInt("error");
                                    if (error == 0) {
                                        // Only error 0 clears the session; any other code leaves
                                        // the user logged in and shows the server message.
                                        doLogoutNext();
                                    } else {
                                        ToastUtil.showToast(context, response.optString("message"));
                                    }
                                } else {
                                    ToastUtil.showToast(context, response.optString("message"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.showToast(context, "数据解析失败!");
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

    /**
     * 退出登陆响应
     */
    private void doLogoutNext() {
        // Unlike the bt_sure path, no login screen is started here: the stored user is cleared,
        // the logout action is broadcast and this screen closes.
        Log.d("ddd", "已经退出登陆了");
        PreferenceManager manager = new PreferenceManager(
                getApplicationContext());
        manager.setUser("");
        Intent intent = new Intent();
        intent.setAction("com.example.logout");
        intent.putExtra("logout", "logout");
        sendBroadcast(intent);
        finish();// finish当前activity
    }

    /**
     * Lowered whenever the code changes the switch itself, so those changes reach onCheckedChanged
     * without starting a request. It is raised at the end of initview and after each gesture
     * request completes.
     */
    boolean isSendNetRequest = false;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning on goes straight to the server. Turning off first requires passing the gesture
        // check, whose result arrives in onActivityResult with CloseRequestCode; until then the
        // switch already shows off.
        if (isSendNetRequest) {
            if (isChecked) {
                sendChangeGusterPWDNetRequest(isChecked);
            } else {
                Intent intent = new Intent(this, GestureVerifyBackActivity.class);
                startActivityForResult(intent, CloseRequestCode);
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 150 from the check screen is treated as a passed check. For AlterRequestCode
        // it opens the gesture editor, and for any other request code it sends the request to turn
        // gesture login off.
        if (resultCode == 150) {
            if (requestCode == AlterRequestCode) {
                Intent intent = new Intent(this, GestureEditActivity.class);
                startActivity(intent);
            } else {
                sendChangeGusterPWDNetRequest(false);
            }
        } else {
            //非正确返回
            if (requestCode != AlterRequestCode) {
                isSendNetRequest = false;
                shoushi_switch.setChecked(("0".equals(user.getTurespwd()) ? true : false));
                if ("0".equals(user.getTurespwd())) {
                    RL_xiugaishoushi.setVisibility(View.VISIBLE);
                } else {
                    RL_xiugaishoushi.setVisibility(View.GONE);
                }
                isSendNetRequest = true;
            }
        }
    }

    /**
     * 发送改变手势密码服务器状态
     *
     * @param isChecked
     */
    private void sendChangeGusterPWDNetRequest(final boolean isChecked) {
        // The flag stays false while this request is pending, so switch changes in that time,
        // including the reverts below, start no request. Every exit path sets it back to true.
        isSendNetRequest = false;
        if (!DeviceInfo.isNetworkAvailable(this)) {
            ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
            // No request is sent offline, so the switch returns to its previous position.
            shoushi_switch.setChecked(!isChecked);
            isSendNetRequest = true;
        } else {
            dialog.show();
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.add("device", DeviceInfo.getIMEI(this));
            params.add("mid", user.getM_id());
            // status uses the same mapping as turespwd, 0 to enable and 1 to disable, and the
            // token below is computed over device, mid and status together.
            if (isChecked) {
                params.add("status", "0");
            } else {
                params.add("status", "1");
            }

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("device", DeviceInfo.getIMEI(this));
            map.put("mid", user.getM_id());
            if (isChecked) {
                map.put("status", "0");
            } else {
                map.put("status", "1");
            }
            params.add("token", DeviceInfo.getToken(map));
            client.get(ConstantsUrl.MY_Gester_SturesPwd, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      JSONObject response) {
                    dialog.dismiss();
                    Log.i("tag", response.toString());
                    try {
                        if (response != null) {
                            int error = response.getInt("error");
                            if (error == 0) {
                                //-----------设置成功支持手势密码-------
                                swichShouShi(isChecked);
                            } else {
                                ToastUtil.showToast(context, response.optString("message"));
                                // Any other error code restores the switch to its previous
                                // position, and the stored turespwd stays unchanged.
                                shoushi_switch.setChecked(!isChecked);
                            }
                        } else {
                            ToastUtil.showToast(context, response.optString("message"));
                            shoushi_switch.setChecked(!isChecked);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The switch is set back to the opposite of the requested state, the same
                        // revert used in the other error branches.
                        shoushi_switch.setChecked(!isChecked ? true : false);
                        ToastUtil.showToast(context, "数据解析失败!");
                    }
                    isSendNetRequest = true;
                    super.onSuccess(statusCode, headers, response);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      Throwable throwable, JSONObject errorResponse) {
                    dialog.dismiss();
                    ToastUtil.showToast(context, "网络连接失败!");
                    // A failed request leaves the stored state unchanged, so the switch is
                    // reverted before the flag is raised again.
                    shoushi_switch.setChecked(!isChecked);
                    isSendNetRequest = true;
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                }

            });
        }
    }
}
