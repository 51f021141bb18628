/*
 * Shows the payment summary for one investment and submits it with the user's pay password.
 * onCreate reads the product fields and an optional HongbaoModel from the launching Intent,
 * initView binds the page and a reusable password Dialog, and initdata fills the labels. onResume
 * rebuilds payMoney from amount, and onClick drives the flow: ticking cb_chujie_lv enables
 * touzi_next, touzi_next opens the password dialog, and its sure_pay button calls
 * sendInvestPayNetRequest. Choosing a HongbaoModel goes through New_SelectHongBaoActivity and
 * comes back in onActivityResult, and a matching broadcast closes the page.
 */
package com.jalrivia.dadijinrong.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sc.ycb.dadijinrong.control.base.BaseActivity;
import com.sc.ycb.dadijinrong.httpclient.AsyncHttpClient;
import com.sc.ycb.dadijinrong.httpclient.JsonHttpResponseHandler;
import com.sc.ycb.dadijinrong.httpclient.RequestParams;
import com.sc.ycb.dadijinrong.model.HongbaoModel;
import com.sc.ycb.dadijinrong.model.InvestNowModel;
import com.sc.ycb.dadijinrong.model.LoginModel;
import com.sc.ycb.dadijinrong.model.SuccessModel;
import com.sc.ycb.dadijinrong.utils.ConstantsUrl;
import com.sc.ycb.dadijinrong.utils.DensityUtil;
import com.sc.ycb.dadijinrong.utils.DeviceInfo;
import com.sc.ycb.dadijinrong.utils.GsonUtils;
import com.sc.ycb.dadijinrong.utils.MoneyUtils;
import com.sc.ycb.dadijinrong.utils.PreferenceManager;
import com.sc.ycb.dadijinrong.utils.ToastUtil;

import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONObject;

public class New_LiJiTouZiActivity extends BaseActivity {
    /**
     * Registered in initView for the action com.example.investdone and unregistered in onDestroy.
     * It finishes the page only when the Intent also carries the extra "investdone" with that same
     * text, so any other value or a missing extra leaves the page open.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("investdone".equals(intent.getStringExtra("investdone"))) {
                finish();
            }
        }
    };
    /**
     * All are read as String extras in onCreate and are not checked there. amount must parse as a
     * BigDecimal in onResume, and customer_id must not be null, because initdata and
     * sendInvestPayNetRequest call equals on it.
     */
    private String i_id, m_id, endtime, amount, balance, starttime,
            paymentMethod, periodNumber, nums, customer_id, agreementUrl, dzqzUrl;
    private String ppc_id;
    private String pname;
    private ImageView iv_back;
    private TextView m_title;
    private TextView title_tv;//弹出框的标题
    private CheckBox cb_chujie_lv;
    private Context context;
    private EditText pay_pwd_et;//输入密码
    Dialog payDialog;
    private Dialog dialog;
    private Button cancelBtn, sureBtn, touzi_next;
    private TextView tv_hongbao, tv_zhuanghuyue;//账户余额
    private TextView tv_dingdanqian, tv_qixiri, tv_huikuantime,// 还款时间
            tv_fengbiqi, tv_huikuanfang,
            tv_two;
    private RelativeLayout rl_hongbao, rl_huan;
    private CheckBox chkItem;
    private TextView tv_chkitem;
    /**
     * Comes from the "HONGBAO" extra at start and is replaced by onActivityResult. When it is
     * non-null, its getUb_id is sent as bonusid and its getBt_money is shown in tv_hongbao.
     */
    private HongbaoModel bouns = null;
    private InvestNowModel invest = null;
    private SuccessModel successModel;
    private RelativeLayout touzi_hongbao_rl;
    /**
     * Rebuilt from amount on every onResume. It is the figure shown in the password dialog title
     * and sent as the amount parameter, so a chosen HongbaoModel does not change it.
     */
    BigDecimal payMoney;
    /**
     * Request code used when opening New_SelectHongBaoActivity. onActivityResult takes a result
     * only when it comes back with this code and Result_CODE.
     */
    public final static int Request_CODE = 1000;
    /**
     * Result code the selection page must return, together with a "bouns" extra, for its choice to
     * replace the current one.
     */
    public final static int Result_CODE = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_pay);
        context = this;
        //得到即将投资的产品的信息
        amount = getIntent().getStringExtra("amount");
        balance = getIntent().getStringExtra("balance");
        i_id = getIntent().getStringExtra("i_id");
        m_id = getIntent().getStringExtra("m_id");
        starttime = getIntent().getStringExtra("starttime");
        endtime = getIntent().getStringExtra("endtime");
        paymentMethod = getIntent().getStringExtra("paymentMethod");
        periodNumber = getIntent().getStringExtra("periodNumber");
        ppc_id = getIntent().getStringExtra("ppc_id");
        pname = getIntent().getStringExtra("pname");
        nums = getIntent().getStringExtra("nums");
        customer_id = getIntent().getStringExtra("customer_id");
        dzqzUrl = getIntent().getStringExtra("dzqzUrl");
        agreementUrl = getIntent().getStringExtra("agreementUrl");
        // May be null, in which case initdata shows the count from nums instead of an amount.
        bouns = (HongbaoModel) getIntent().getSerializableExtra("HONGBAO");
        initView();
    }

    private void initView() {
        //注册订单更新类型广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.investdone");
        // Paired with the unregisterReceiver call in onDestroy, so the receiver stays live for the
        // whole life of the page.
        registerReceiver(mBroadcastReceiver, intentFilter);
        rl_huan = (RelativeLayout) findViewById(R.id.rl_huan);
        DensityUtil.setViewH(rl_huan, this);
        // Progress dialog shown while the invest request is in flight; both the success and the
        // failure callbacks dismiss it.
        dialog = ToastUtil.getDialog(this);
        ToastUtil.setDialogText(dialog, "支付中...");
        // 初始化主页面的top
        m_title = (TextView) findViewById(R.id.m_title_center);
        iv_back = (ImageView) findViewById(R.id.iv_m_title_back);
        iv_back.setVisibility(View.VISIBLE);
        m_title.setText("支付");

        // 初始化输入支付密码的弹出对话框
        payDialog = new Dialog(context, R.style.PayPwdDialgWriteBg);
        View paypwdDialogView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_yuexipaypwd, null);
        payDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        payDialog.setContentView(paypwdDialogView);
        payDialog.setCanceledOnTouchOutside(false);
        cancelBtn = (Button) payDialog.findViewById(R.id.cancel_pay);
        sureBtn = (Button) payDialog.findViewById(R.id.sure_pay);

        // ========================初始化界面数据==========================//
        tv_two = (TextView) findViewById(R.id.tv_two);

        tv_hongbao = (TextView) findViewById(R.id.tv_hongbao);
        tv_dingdanqian = (TextView) findViewById(R.id.tv_dingdanqian);
        tv_qixiri = (TextView) findViewById(R.id.tv_qixiri);
        tv_huikuantime = (TextView) findViewById(R.id.tv_huikuantime);
        tv_zhuanghuyue = (TextView) findViewById(R.id.tv_zhuanghuyue);
        tv_fengbiqi = (TextView) findViewById(R.id.tv_fengbiqi);
        tv_huikuanfang = (TextView) findViewById(R.id.tv_huikuanfang);
        rl_hongbao = (RelativeLayout) findViewById(R.id.rl_hongbao);


        touzi_next = (Button) findViewById(R.id.touzi_next);
        // These views belong to the dialog's layout, so they are looked up on payDialog rather
        // than on the activity.
        title_tv = (TextView) payDialog.findViewById(R.id.paypwd_product);
        pay_pwd_et = (EditText) payDialog.findViewById(R.id.pay_pwd);
        //在弹出窗口里面 确定的时候
        chkItem = (CheckBox) payDialog.findViewById(R.id.chkItem);
        tv_chkitem = (TextView) payDialog.findViewById(R.id.tv_chkitem);
        //服务看协议
        cb_chujie_lv = (CheckBox) findViewById(R.id.cb_chujie_lv);
        // initdata writes to every view bound above, so it must stay after the findViewById calls.
        initdata();

        // The nine views passed here match the nine ids that onClick handles.
        setOnClick(tv_two, iv_back, rl_hongbao,  touzi_next, cancelBtn, sureBtn, tv_chkitem, chkItem, cb_chujie_lv);

    }

    private void initdata() {
        tv_dingdanqian.setText(amount);
        tv_qixiri.setText("最快" + starttime);
        tv_huikuantime.setText(endtime);
        tv_zhuanghuyue.setText(MoneyUtils.addComma_no(balance));
        tv_fengbiqi.setText(periodNumber + "个月");
        tv_huikuanfang.setText(paymentMethod);
        // With an empty customer_id the agreement checkbox and its link are shown, and the same
        // test later adds fadd=1 to the request; otherwise both views are hidden.
        if (customer_id.equals("")) { //没有电子签章 才显示。。。
            tv_chkitem.setVisibility(View.VISIBLE);
            chkItem.setVisibility(View.VISIBLE);
        } else {
            tv_chkitem.setVisibility(View.GONE);
            chkItem.setVisibility(View.GONE);
        }
        //显示该标可以使用的红包数量
        //红包不为空，则显示红包，不然显示所可用的张数
        if (bouns != null) {
            tv_hongbao.setText(bouns.getBt_money() + "元");
            tv_hongbao.setTextColor(Color.RED);
        } else {
            // Indexes 2 to 3 cover the character right after the two-character prefix 您有. With
            // nums "3" the text reads 您有3个可使用红包 and the 3 is drawn in red.
            SpannableStringBuilder style = new SpannableStringBuilder("您有" + nums + "个可使用红包");
            ForegroundColorSpan foreSpan = new ForegroundColorSpan(Color.RED);
            style.setSpan(foreSpan, 2, 3, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_hongbao.setText(style);
        }
        tv_two.getPaint().setAntiAlias(true);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //如果选择使用红包则
            case R.id.rl_hongbao:

                // 跳转到选择红包页面
                Intent inbun = new Intent();
                // Passes ppc_id and amount to the selection page. The chosen item arrives through
                // onActivityResult under Request_CODE.
                inbun.setClass(this, New_SelectHongBaoActivity.class);
                inbun.putExtra("ppc_id", ppc_id);
                inbun.putExtra("amount", amount);
                startActivityForResult(inbun, Request_CODE);

                break;
            //如果点击了收费标准的checkbox
            case R.id.cb_chujie_lv: {
                //收费标准选择不选择
                if (!cb_chujie_lv.isChecked()) {
                    touzi_next.setBackgroundResource(R.drawable.button_general_bg_hui);
                    touzi_next.setClickable(false);
                } else {
                    touzi_next.setBackgroundResource(R.drawable.main_detailbtn_border);
                    touzi_next.setClickable(true);
                }
            }
            break;
            // 点击了查看协议
            case R.id.tv_two:
                Intent inte = new Intent();
                inte.setClass(this, WebLookActivity.class);
                // The tv_chkitem case opens the same page with "2" and dzqzUrl instead.
                inte.putExtra("PANDUAN", "3");// 跳转来的地方进行判断
                inte.putExtra("loan_look", agreementUrl);
                startActivity(inte);
                break;
            // 点击了继续支付或者立即投资
            case R.id.touzi_next:
                // sureBtn's clickability is reset from chkItem each time the dialog opens. This
                // undoes the setClickable(false) left behind by an earlier sure_pay.
                sureBtn.setClickable(chkItem.isChecked());
                // payMoney was set in onResume, which runs before any click, so the title shows
                // amount; for example, amount "1000" gives "1000元".
                title_tv.setText(payMoney + "元");
                pay_pwd_et.setText("");
                payDialog.show();

                // The keyboard request is made from the Timer's thread 208 ms after show(), so the
                // password field gets input without an extra tap.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    public void run() {
                        InputMethodManager inputManager = (InputMethodManager) pay_pwd_et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(pay_pwd_et, 0);
                    }

                }, 208);
                break;
            case R.id.iv_m_title_back:
                finish();
                break;
            case R.id.cancel_pay:
                // Clearing the field here means a reopened dialog does not show the previous
                // entry.
                pay_pwd_et.setText("");
                payDialog.dismiss();
                break;
            // 如果统一了就可以点击了
            case R.id.chkItem:
                // Works like the cb_chujie_lv case, but for sureBtn: it swaps the button's
                // background and clickability.
                if (!chkItem.isChecked()) {
                    sureBtn.setBackgroundResource(R.drawable.button_general_bg_hui);
                    sureBtn.setClickable(false);
                } else {
                    sureBtn.setBackgroundResource(R.drawable.pay_pwd_queren);
                    sureBtn.setClickable(true);
                }
                break;
            case R.id.sure_pay:// 点击了输入密码后的确定操作
                String paypwd_value = pay_pwd_et.getText().toString();
                // Only the length is checked here: 5 characters are rejected with a toast, and 6
                // or more are sent.
                if (paypwd_value.length() < 6) {
                    ToastUtil.showToast(context, "请输入正确的支付密码!");
                } else {
                    // Disabling sureBtn before dismissing keeps a second tap from sending the
                    // request again; the next touzi_next click turns it back on.
                    sureBtn.setClickable(false);
                    payDialog.dismiss();
                    //点击确定后的网络操作
                    sendInvestPayNetRequest(paypwd_value);
                }
                break;

            // 跳转到电子签章文档
            case R.id.tv_chkitem:
                Intent intent = new Intent();
                intent.setClass(this, WebLookActivity.class);
                intent.putExtra("PANDUAN", "2");
                intent.putExtra("loan_look", dzqzUrl);
                startActivity(intent);
                break;
        }
    }

    /**
     * Sends the invest order for payMoney with the given pay password. Without a network it only
     * shows a toast, and with no stored user or an empty user id it opens DengluAndZhuceActivity
     * instead; neither path shows the progress dialog. The mid sent is m_id from the Intent; the
     * stored user is only checked for presence.
     */
    private void sendInvestPayNetRequest(String paypwd_value) {
        if (!DeviceInfo.isNetworkAvailable(this)) {
            ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
        } else {
            PreferenceManager pref = new PreferenceManager(getApplicationContext());
            LoginModel user = pref.getUser();
            if (user == null || TextUtils.isEmpty(user.getM_id())) {
                Log.i("login", "登陆");
                Intent intent = new Intent(this, DengluAndZhuceActivity.class);
                startActivity(intent);
            } else {
                dialog.show();
                AsyncHttpClient client = new AsyncHttpClient();
                RequestParams params = new RequestParams();
                params.add("device", DeviceInfo.getIMEI(this));
                //红包id
                if (bouns != null) {
                    params.add("bonusid", bouns.getUb_id());
                }
                // Uses the same empty customer_id test as initdata, so fadd is sent exactly when
                // chkItem was shown.
                if (customer_id.equals("")) {
                    params.add("fadd", "1");//fadd 在该接口中是 电子签章 1

                }
                params.add("iid", i_id);
                params.add("paypwd", paypwd_value);
                params.add("mid", m_id);
                params.add("amount", payMoney + "");
                client.post(ConstantsUrl.PRODUCT_SureInvestPay_yuexi, params,
                        new JsonHttpResponseHandler() {

                            @Override
                            public void onSuccess(int statusCode,
                                                  Header[] headers, JSONObject response) {
                                Log.i("tag", response.toString());
                                dialog.dismiss();
                                try {
                                    // optInt returns 0 when error is missing, so a response
                                    // without that key is treated as success.
                                    int error = response.optInt("error");
                                    if (error == 0) {
                                        ToastUtil.showToast(context, "投资成功!");
                                        //投资成功后的界面.
                                        String investData = response
                                                .getString("data");
                                        successModel = GsonUtils.gson.fromJson(investData, SuccessModel.class);
                                        Intent mIntent = new Intent();
                                        mIntent.setClass(context, InvestmentSuccessActivity.class);
                                        Bundle mBundle = new Bundle();
                                        mBundle.putSerializable("success", successModel);
                                        mIntent.putExtras(mBundle);
                                        mIntent.putExtra("TYPE", "new");
                                        startActivity(mIntent);
                                    } else if(9 == error) {
                                        PreferenceManager pm = new PreferenceManager(getApplicationContext());
                                        pm.setUser("");
                                        Intent intent = new Intent(context, DengluAndZhuceActivity.class);
                                        startActivity(intent);
                                        return;
                                    } else {
                                        // Any other code clears the password, so a retry starts
                                        // empty, and shows the server's message.
                                        pay_pwd_et.setText("");
                                        ToastUtil.showToast(context, response.optString("message"));
                                    }
                                } catch (Exception e) {
                                    pay_pwd_et.setText("");
                                    ToastUtil.showToast(context, response.optString("message"));
                                }
                                super.onSuccess(statusCode, headers, response);
                            }

                            @Override
                            public void onFailure(int statusCode,
                                                  Header[] headers, Throwable throwable,
                                                  JSONObject errorResponse) {
                                // A failed request also empties the password field and shows the
                                // same toast as the offline check.
                                dialog.dismiss();
                                pay_pwd_et.setText("");
                                ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
                                super.onFailure(statusCode, headers, throwable,
                                        errorResponse);
                            }

                        });
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Request_CODE && resultCode == Result_CODE) {
            // onActivityResult runs before onResume, so onResume displays the new choice on the
            // way back. Other result codes, such as the one from a back press, keep the previous
            // bouns.
            bouns = (HongbaoModel) data.getExtras().get("bouns");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Throws if amount is null or not a decimal string; for example, "1000.50" parses but ""
        // does not.
        payMoney = new BigDecimal(amount);
        // The label is refreshed only when a HongbaoModel is set; otherwise the count text from
        // initdata stays.
        if (bouns != null) {
            tv_hongbao.setText(bouns.getBt_money() + "元");
            tv_hongbao.setTextColor(Color.RED);
            tv_dingdanqian.setText(payMoney + "");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁广播
        unregisterReceiver(mBroadcastReceiver);
    }
}
