/*
 * Lets a logged-in user bind a bank card and make a first top-up payment in one flow. On creation
 * the screen checks the stored login against the server, masks the first character of the real
 * name and loads the bank list, while the card field regroups digits into blocks of four as the
 * user types or after a scan fills it. Pressing confirm checks the card length, sends a bind
 * request, then on success requests an order for the bangka_money amount, signs a PayOrder and
 * hands it to MobileSecurePayer, whose result returns through mHandler. The auth and user fields
 * set by the first request are read when the order is built, so binding relies on that request
 * having succeeded. Any reply with error -9 shows safeDialog and clears the stored user; its
 * button opens login and broadcasts a logout.
 */
package com.jalrivia.dadijinrong.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sc.ycb.dadijinrong.control.base.BaseActivity;
import com.sc.ycb.dadijinrong.httpclient.AsyncHttpClient;
import com.sc.ycb.dadijinrong.httpclient.JsonHttpResponseHandler;
import com.sc.ycb.dadijinrong.httpclient.RequestParams;
import com.sc.ycb.dadijinrong.model.AuthInfo;
import com.sc.ycb.dadijinrong.model.Bank_InformationModel;
import com.sc.ycb.dadijinrong.model.LoginModel;
import com.sc.ycb.dadijinrong.model.MemberOrder;
import com.sc.ycb.dadijinrong.utils.BangDingKaArray;
import com.sc.ycb.dadijinrong.utils.BaseHelper;
import com.sc.ycb.dadijinrong.utils.ConstantsUrl;
import com.sc.ycb.dadijinrong.utils.DensityUtil;
import com.sc.ycb.dadijinrong.utils.DeviceInfo;
import com.sc.ycb.dadijinrong.utils.GsonUtils;
import com.sc.ycb.dadijinrong.utils.Md5Algorithm;
import com.sc.ycb.dadijinrong.utils.MobileSecurePayer;
import com.sc.ycb.dadijinrong.utils.PayOrder;
import com.sc.ycb.dadijinrong.utils.PreferenceManager;
import com.sc.ycb.dadijinrong.utils.ToastUtil;
import com.sc.ycb.dadijinrong.view.adapter.BangDingAdapter;
import com.sc.ycb.dadijinrong.view.zidingyi.ClearEditText;
import com.jalrivia.dadijinrong.net.jsonparse.AuthInfoParser;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定银行卡页面
 *
 */
public class BangdingActivity extends BaseActivity {

    private RelativeLayout rl_huan;

    /**
     * Intent extra key whose string value, when non-empty, replaces bangka_money in initView.
     */
    public static final String ChongZhiBangKaMoney = "chongzhibangka";

    /**
     * Button inside safeDialog's layout; onClick answers it by opening the login screen and
     * broadcasting a logout.
     */
    public Button bt_sure;

    /**
     * Shown from every -9 branch; touches outside it do not cancel it, so bt_sure is the way out.
     */
    Dialog safeDialog;

    /**
     * Stored login read in getNetData; constructRiskItem reads this field, so getNetData must have
     * set it before an order is built.
     */
    LoginModel user;


    LoginModel currentuser;

    TextView tv_title;
    ImageView iv_titleback;

    private ListView listView;
    private BangDingAdapter adapter;
    /**
     * Request code passed to startActivityForResult when the card scanner is launched.
     */
    private int MY_SCAN_REQUEST_CODE = 100; // 识别银行卡请求码
    /**
     * Identity record parsed from the check response on error 0 or 4; it supplies the name and ID
     * number for the payment order and the risk data.
     */
    AuthInfo auth;
    /**
     * Loading dialog shown before each request and dismissed first thing in every success or
     * failure callback.
     */
    Dialog dialog;
    /**
     * 界面上的View
     */

    EditText truename;
    ImageView tanhao_iv;
    ImageView zhaoxiang_iv;
    ClearEditText truecard;
    Button button_queding;

    PreferenceManager manager;

    Context context;

    /**
     * Amount as a string, sent as amount to the order request and used as money_order; stays "1"
     * unless the launching intent carries a non-empty value.
     */
    private String bangka_money = "1";

    /**
     * Created while the activity object is constructed, so the no-argument Handler binds to the
     * main thread's looper and payment results are handled on the UI thread.
     */
    private Handler mHandler = createHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bangding);
        context = BangdingActivity.this;
        initView();

    }

    /**
     * Builds both dialogs, finds the views, installs the card-number formatter and click handling,
     * reads the optional amount extra, then starts the identity check. getNetData runs last
     * because its callbacks use dialog, truename and button_queding, which must already be
     * assigned.
     */
    public void initView() {
        // 首先要实例化Dialog 对象
        dialog = ToastUtil.getDialog(this);
        ToastUtil.setDialogText(dialog, "加载中");
        // safeDialog is inflated once here and only shown later from the -9 branches.
        safeDialog = new Dialog(BangdingActivity.this, R.style.AlertDialgWriteBg);
        View view = LayoutInflater.from(BangdingActivity.this).inflate(
                R.layout.layout_dialog_safe_unsafe, null);
        safeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        safeDialog.setContentView(view);
        safeDialog.setCanceledOnTouchOutside(false);
        // Looked up in the dialog's own layout rather than the activity's, because the button
        // lives in safeDialog.
        bt_sure = (Button) safeDialog.findViewById(R.id.bt_sure);

        rl_huan = (RelativeLayout) findViewById(R.id.rl_huan);
        DensityUtil.setViewH(rl_huan, BangdingActivity.this);

        tv_title = (TextView) findViewById(R.id.m_title_center);
        tv_title.setText("绑定银行卡");
        iv_titleback = (ImageView) findViewById(R.id.iv_m_title_back);
        iv_titleback.setVisibility(View.VISIBLE);
        truename = (EditText) findViewById(R.id.truename);
        tanhao_iv = (ImageView) findViewById(R.id.tanhao_iv);
        zhaoxiang_iv = (ImageView) findViewById(R.id.zhaoxiang_iv);
        truecard = (ClearEditText) findViewById(R.id.truecard);
        // 卡号每四位插入一个空格
        truecard.addTextChangedListener(new TextWatcher() {

            // Watcher state: beforeTextChanged records the old length and space count and empties
            // buffer, onTextChanged refills buffer with the new text and decides whether to
            // reformat, and afterTextChanged rewrites the field. isChanged also guards the nested
            // callbacks that setText below triggers.
            private char[] tempChar;
            int beforeTextLength = 0;
            int onTextLength = 0;
            boolean isChanged = false;
            int location = 0;
            private StringBuffer buffer = new StringBuffer();
            int konggeNumberB = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                onTextLength = s.length();
                buffer.append(s.toString());
                // No reformat when the length is unchanged, when the text has three characters or
                // fewer, or when isChanged is already true; the last case is the nested call
                // caused by setText in afterTextChanged, which resets the flag and returns so
                // formatting does not loop.
                if (onTextLength == beforeTextLength || onTextLength <= 3
                        || isChanged) {
                    isChanged = false;
                    return;
                }
                isChanged = true;

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                beforeTextLength = s.length();
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                // Counting spaces in the old text lets afterTextChanged tell how many separators
                // the rewrite added and shift the cursor by that amount.
                konggeNumberB = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ') {
                        konggeNumberB++;
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (isChanged) {
                    // Cursor position is taken before the rewrite so it can be restored relative
                    // to the new spacing.
                    location = truecard.getSelectionEnd();
                    int index = 0;
                    // Strips every space; the index advances only when nothing was deleted, since
                    // a deletion shifts the next character into the same slot.
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == ' ') {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }

                    int konggeNumberC = 0;
                    // Positions 4, 9, 14 and 19 are tested against the growing buffer, so each
                    // inserted space pushes the next group on by one. For 1234567812345678 spaces
                    // go in at 4, 9 and 14, giving 1234 5678 1234 5678 (19 chars, loop ends); a
                    // 19-digit number also gets one at 19, leaving a last group of three.
                    for (int i = 0; i < buffer.length(); i++) {
                        if (i == 4 || i == 9 || i == 14 || i == 19) {
                            konggeNumberC++;
                            buffer.insert(i, ' ');
                        }
                    }

                    // Only a rise in spaces moves the cursor. Typing a fifth digit after 1234: the
                    // old text had 0 spaces, 1234 5 has 1, so the cursor at 5 moves to 6, just
                    // after the new digit.
                    if (konggeNumberC > konggeNumberB) {
                        location += (konggeNumberC - konggeNumberB);
                    }

                    tempChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChar, 0);
                    String str = buffer.toString();
                    // Clamp keeps the cursor inside the new text; deleting the 5 from 1234 5
                    // leaves 1234 with a selection end of 5, which is cut back to 4.
                    if (location > str.length()) {
                        location = str.length();
                    } else if (location < 0) {
                        location = 0;
                    }

                    // setText fires this watcher again while isChanged is true: the nested
                    // beforeTextChanged empties buffer, the nested onTextChanged refills it with
                    // the formatted text and clears the flag, and the nested afterTextChanged then
                    // does nothing.
                    truecard.setText(str);
                    Editable etable = truecard.getText();
                    Selection.setSelection(etable, location);
                    isChanged = false;
                }
            }
        });


        button_queding = (Button) findViewById(R.id.button_queding);
        listView = (ListView) findViewById(R.id.lv_yinhang);
        // onClick below switches on exactly the ids of these five views.
        setOnClick(iv_titleback, tanhao_iv, button_queding, zhaoxiang_iv, bt_sure);
        // getExtras() returns null when the intent has no extras; the resulting exception is
        // swallowed and the default amount stays.
        try {
            String chongmoney = getIntent().getExtras().getString(ChongZhiBangKaMoney);
            if (!TextUtils.isEmpty(chongmoney)) {
                bangka_money = chongmoney;
            }
        } catch (Exception e) {

        }
        getNetData();
    }

    /**
     * Fetches the bank list with no parameters; it is called only after the identity check returns
     * error 0. On error 0 with a data object, BangDingKaArray turns the data into models for
     * BangDingAdapter; other error values are ignored and a JSONException shows the network toast.
     */
    private void getBank_InformationData() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(ConstantsUrl.Bank_Information, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                dialog.dismiss();
                int error;
                Log.i("tag", response.toString());
                if (null != response) {
                    try {
                        error = response.getInt("error");
                        if (error == 0) {
                            JSONObject data = response.getJSONObject("data");
                            if (data != null) {
                                BangDingKaArray bankArray = new BangDingKaArray(data);
                                ArrayList<Bank_InformationModel> arrayBank = bankArray.setBangDingKa();
                                adapter = new BangDingAdapter(context, arrayBank);
                                // The header row is added before setAdapter, since older ListView
                                // versions reject addHeaderView once an adapter is set.
                                listView.addHeaderView(LayoutInflater.from(context).inflate(R.layout.item_bangding_tit, null));
                                listView.setAdapter(adapter);

                            }

                        }
                    } catch (JSONException e) {
                        ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
                    }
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

    /**
     * Identity check that starts the screen: with no network it only toasts, with no stored member
     * id it opens login, otherwise it queries CHECK_AUTH_PWD and branches on the error field. It
     * stores user into the field and, on error 0 or 4, sets auth, both read later when the payment
     * order is built.
     */
    private void getNetData() {
        if (!DeviceInfo.isNetworkAvailable(this)) {

            ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
        } else {
            manager = new PreferenceManager(getApplicationContext());
            user = manager.getUser();

            if (user != null && !TextUtils.isEmpty(user.getM_id())) {
                currentuser = user;
                dialog.show();
                AsyncHttpClient client = new AsyncHttpClient();
                RequestParams params = new RequestParams();
                // device and mid go into the request and also into a map of the same pairs, from
                // which DeviceInfo.getToken builds the token parameter; the bind and order
                // requests follow this pattern with their extra keys.
                params.add("device", DeviceInfo.getIMEI(this));
                params.add("mid", user.getM_id());
                HashMap<String, String> map = new HashMap<>();
                map.put("device", DeviceInfo.getIMEI(this));
                map.put("mid", user.getM_id());
                params.add("token", DeviceInfo.getToken(map));
                client.get(ConstantsUrl.CHECK_AUTH_PWD, params, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                        dialog.dismiss();
                        int error;
                        JSONObject data;
                        Log.i("tag", response.toString());
                        if (null != response) {
                            try {
                                error = response.getInt("error");

                                if (error == 0) {
                                    data = response.getJSONObject("data");

                                    JSONObject aujson = data.getJSONObject("authinfo");
                                    auth = AuthInfoParser.getAuth(aujson);

                                    // The first character of the real name is replaced by an
                                    // asterisk for display, e.g. ABC becomes *BC; the full name
                                    // stays in auth for the order.
                                    StringBuilder sb = new StringBuilder(auth.getReal_name());
                                    sb.replace(0, 1, "*");
                                    truename.setText(sb.toString());

                                    // The bank list loads only on this branch, so it stays empty
                                    // for every other outcome.
                                    getBank_InformationData();


                                } else if (error == 1) {
                                    // error 1 shows the server's own message, 2 hides the confirm
                                    // button because binding needs identity verification, and 3
                                    // only toasts.
                                    ToastUtil.showToast(context, response.optString("message"));
                                } else if (error == 2) {
                                    ToastUtil.showToast(context, "您尚未进行实名认证!");
                                    button_queding.setVisibility(View.GONE);
                                } else if (error == 3) {
                                    ToastUtil.showToast(context, "您尚未设置支付密码!");
                                } else if (error == 4) {
                                    // error 4 reports a card already bound: the name is shown
                                    // without masking and the confirm button is hidden, yet auth
                                    // is still filled.
                                    data = response.getJSONObject("data");

                                    JSONObject aujson = data.getJSONObject("authinfo");
                                    auth = AuthInfoParser.getAuth(aujson);

                                    ToastUtil.showToast(context, "您已绑卡!");

                                    truename.setText(auth.getReal_name());

                                    button_queding.setVisibility(View.GONE);
                                } else if (error == -9) {
                                    // Clears the stored login and returns before the superclass
                                    // callback; the user leaves through bt_sure.
                                    safeDialog.show();
                                    new PreferenceManager(getApplicationContext()).setUser("");
                                    return;
                                }
                            } catch (JSONException e) {
                                ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
                            }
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
            } else {
                Log.i("login", "登陆");
                Intent intent = new Intent(BangdingActivity.this, DengluAndZhuceActivity.class);
                startActivity(intent);
            }
        }
    }


    /**
     * Back finishes the screen, the exclamation icon opens the help dialog, confirm validates and
     * binds, the camera icon launches the scanner, and bt_sure completes the -9 logout.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_m_title_back:
                finish();
                break;

            case R.id.tanhao_iv:
                showDialogTishi();

                break;
            case R.id.button_queding:
                checkInput();
                break;
            case R.id.zhaoxiang_iv:
                // 调用扫描方法
                Intent scanIntent = new Intent(context, CardIOActivity.class);
                // EXTRA_REQUIRE_EXPIRY is put twice; the later false replaces the earlier true in
                // the extras, so no expiry date is required.
                scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
                scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, false);
                scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);
                scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, false);
                scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, false);
                startActivityForResult(scanIntent, MY_SCAN_REQUEST_CODE);
                break;
            case R.id.bt_sure:
                safeDialog.dismiss();
                Intent intent = new Intent(BangdingActivity.this, DengluAndZhuceActivity.class);
                startActivity(intent);
                // Logout is announced through a broadcast with action com.example.logout and extra
                // logout=logout, for receivers registered on that action.
                Intent logoutintent = new Intent();
                logoutintent.setAction("com.example.logout");
                logoutintent.putExtra("logout", "logout");

                sendBroadcast(logoutintent);
                break;

        }
    }

    /**
     * Runs for every activity result without testing requestCode or resultCode; when data carries
     * no scan result the card field is set to an empty string. The formatted number set here
     * passes through the card watcher like typed text, which strips and re-inserts the spaces.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 获取银行卡信息
        String resultStr = "";
        if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
            CreditCard scanResult = data
                    .getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);

            // Never log a raw card number. Avoid displaying it, but if necessary
            // use getFormattedCardNumber()
            resultStr = scanResult.getFormattedCardNumber();
        }
        truecard.setText(resultStr);
    }

    /**
     * Help dialog whose width is set to 290 dp, converted to pixels, once it is shown. Tapping the
     * phone text starts a call to the number it displays and closes the dialog; the confirm text
     * only closes it.
     */
    private void showDialogTishi() {
        android.app.AlertDialog.Builder ab = new android.app.AlertDialog.Builder(this);

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_tishi_ren, null);
        ab.setView(view);
        final Dialog dialog = ab.show();

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DensityUtil.dip2px(this, 290);
        dialog.getWindow().setAttributes(params);

        final TextView dialog_phone = (TextView) view.findViewById(R.id.dialog_phone_tv);
        final TextView dialog_sure = (TextView) view.findViewById(R.id.dialog_sure);
        dialog_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + dialog_phone.getText().toString().trim()));
                startActivity(intent1);
                dialog.dismiss();
            }
        });
        dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Requires at least 14 digits once spaces are removed: 1234 5678 1234 5 has 13 and is
     * rejected, while 14 or more go on to the bind request.
     */
    private void checkInput() {

        if (truecard.getText().toString().replace(" ", "").length() < 14 || TextUtils.isEmpty(truecard.getText().toString().replace(" ", ""))) {
            ToastUtil.showToast(context, "必须填入正确银行卡卡号!");
        } else {
            getBangKaNetwork();
        }
    }


    /**
     * 绑卡的网络请求
     */
    private void getBangKaNetwork() {

        // Bind request: sends the space-free card number with device and mid to
        // Member_BingBankCard. On error 0 the confirm button is made unclickable and relabelled as
        // processing before the order request starts; only the payment result handler makes it
        // clickable again.
        if (!DeviceInfo.isNetworkAvailable(this)) {

            ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
        } else {

            PreferenceManager manager = new PreferenceManager(getApplicationContext());
            // This local user shadows the field; the field set in getNetData is the one
            // constructRiskItem reads.
            LoginModel user = manager.getUser();

            if (user != null && !TextUtils.isEmpty(user.getM_id())) {

                dialog.show();
                String cardNum = truecard.getText().toString().replace(" ", "");
                AsyncHttpClient client = new AsyncHttpClient();
                RequestParams params = new RequestParams();
                params.add("device", DeviceInfo.getIMEI(this));
                params.add("mid", user.getM_id());
                params.add("cardnum", cardNum);
                HashMap<String, String> map = new HashMap<>();
                map.put("device", DeviceInfo.getIMEI(this));
                map.put("mid", user.getM_id());
                map.put("cardnum", cardNum);
                params.add("token", DeviceInfo.getToken(map));
                client.get(ConstantsUrl.Member_BingBankCard, params, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                        dialog.dismiss();
                        int error;
                        Log.i("tag", response.toString());
                        try {
                            // Unlike getNetData, a null response here shows a data-failure toast.
                            if (null != response) {
                                error = response.getInt("error");
                                if (error == 0) {

                                    button_queding.setClickable(false);
                                    button_queding.setText("正在处理中");
                                    getOrderInfoNetworkRequest();
                                } else if (error == 1) {
                                    ToastUtil.showToast(context, response.optString("message"));
                                } else if (error == 2) {
                                    ToastUtil.showToast(context, "您尚未进行实名认证!");
                                    button_queding.setVisibility(View.GONE);
                                } else if (error == 3) {
                                    ToastUtil.showToast(context, "您尚未设置支付密码!");
                                } else if (error == -9) {

                                    safeDialog.show();
                                    new PreferenceManager(getApplicationContext()).setUser("");
                                    return;
                                }
                            } else {
                                ToastUtil.showToast(context, "网络数据返回失败!");
                            }
                        } catch (JSONException e) {
                            ToastUtil.showToast(context, "数据解析失败!");
                        }
                        super.onSuccess(statusCode, headers, response);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

                        dialog.dismiss();
                        ToastUtil.showToast(context, "数据解析失败!");
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                    }
                });
            } else {
                Log.i("login", "登陆");
                Intent intent = new Intent(BangdingActivity.this, DengluAndZhuceActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * 获取订单信息
     */
    private void getOrderInfoNetworkRequest() {
        // Order request for the top-up: sends bangka_money as amount to Pay_Charge and, on error
        // 0, parses the data string into a MemberOrder and starts payment. The other error values
        // get the same handling as in the bind request.
        PreferenceManager manager = new PreferenceManager(getApplicationContext());
        LoginModel user = manager.getUser();

        if (user != null && !TextUtils.isEmpty(user.getM_id())) {

            dialog.show();
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.add("device", DeviceInfo.getIMEI(this));
            params.add("mid", user.getM_id());
            params.add("amount", bangka_money);
            HashMap<String, String> map = new HashMap<>();
            map.put("device", DeviceInfo.getIMEI(this));
            map.put("mid", user.getM_id());
            map.put("amount", bangka_money);
            params.add("token", DeviceInfo.getToken(map));
            client.get(ConstantsUrl.Pay_Charge, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                    dialog.dismiss();
                    int error;
                    String json;
                    Log.i("tag", response.toString());
                    try {
                        if (null != response) {
                            error = response.getInt("error");
                            if (error == 0) {

                                // optString returns an empty string rather than null when data is
                                // missing.
                                json = response.optString("data");
                                if (json != null) {

                                    // GsonUtils.gson maps the data JSON onto MemberOrder; its
                                    // order number, date, notify URL and user id feed the
                                    // PayOrder.
                                    MemberOrder memberorder = GsonUtils.gson.fromJson(json, MemberOrder.class);

                                    // 连连支付
                                    startLianLianPay(memberorder);
                                }
                            } else if (error == 1) {
                                ToastUtil.showToast(context, response.optString("message"));
                            } else if (error == 2) {
                                ToastUtil.showToast(context, "您尚未进行实名认证!");
                                button_queding.setVisibility(View.GONE);
                            } else if (error == 3) {
                                ToastUtil.showToast(context, "您尚未设置支付密码!");
                            } else if (error == -9) {

                                safeDialog.show();
                                new PreferenceManager(getApplicationContext()).setUser("");
                                return;
                            }
                        } else {
                            ToastUtil.showToast(context, "网络数据返回失败!");
                        }
                    } catch (JSONException e) {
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
        } else {
            Log.i("login", "登陆");
            Intent intent = new Intent(BangdingActivity.this, DengluAndZhuceActivity.class);
            startActivity(intent);
        }
    }

    /**
     * @return Handler 创建接收支付结果的句柄
     */
    @SuppressLint("HandlerLeak")
    private Handler createHandler() {
        // Receives payment results posted by MobileSecurePayer with what 1, the value passed to
        // pay(), and msg.obj holding the result as a JSON string. ret_code 0000 with result_pay
        // SUCCESS shows a dialog and finishes the screen; every other outcome makes the confirm
        // button clickable again, and all but a 2008 code without PROCESSING show ret_msg with the
        // code.
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String strRet = (String) msg.obj;
                switch (msg.what) {
                    case 1: // 返回此次支付结果
                    {
                        // optString yields empty strings for missing keys, so a result with no
                        // ret_code falls through to the last branch.
                        JSONObject objContent = BaseHelper.string2JSON(strRet);

                        String retCode = objContent.optString("ret_code");
                        String retMsg = objContent.optString("ret_msg");

                        // 成功
                        if ("0000".equals(retCode)) {
                            String resulPay = objContent.optString("result_pay");
                            if ("SUCCESS".equalsIgnoreCase(resulPay)) {

                                BaseHelper.showDialog(BangdingActivity.this, "提示", "支付成功，交易状态码：" + retCode,
                                        android.R.drawable.ic_dialog_alert);

                                finish();
                            } else {
                                BaseHelper.showDialog(BangdingActivity.this, "提示", retMsg + "，交易状态码:" + retCode,
                                        android.R.drawable.ic_dialog_alert);

                                button_queding.setClickable(true);
                                button_queding.setText("下一步");
                            }
                        }
                        // 支付中
                        else if ("2008".equals(retCode)) {
                            String resulPay = objContent.optString("result_pay");
                            if ("PROCESSING".equalsIgnoreCase(resulPay)) {
                                BaseHelper.showDialog(BangdingActivity.this, "提示", objContent.optString("ret_msg") + "交易状态码：" + retCode,
                                        android.R.drawable.ic_dialog_alert);
                            }
                            button_queding.setClickable(true);
                            button_queding.setText("下一步");

                        }

                        // 其他交易状态
                        else {
                            BaseHelper.showDialog(BangdingActivity.this, "提示", retMsg + "，交易状态码:" + retCode,
                                    android.R.drawable.ic_dialog_alert);

                            button_queding.setClickable(true);
                            button_queding.setText("下一步");

                        }
                    }
                    break;
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * 发起连连支付
     *
     * @param memberorder
     */
    private void startLianLianPay(MemberOrder memberorder) {
        // Turns the server order into a signed PayOrder, serialises it with
        // BaseHelper.toJSONString and passes it with mHandler and what 1 to MobileSecurePayer.pay;
        // the value pay returns is only logged.
        Log.i("tag", "连连支付");
        Log.i("tag", memberorder.getNotify_url() + memberorder.toString());
        // 获取商户请求参数
        PayOrder order = constructPreCardPayOrder(memberorder);
        String content4Pay = BaseHelper.toJSONString(order);

        MobileSecurePayer msp = new MobileSecurePayer();

        Log.i("charge", msp.pay(content4Pay, mHandler, 1, BangdingActivity.this, false
        ) + "");

    }

    /**
     * 设置订单信息
     */
    private PayOrder constructPreCardPayOrder(MemberOrder memberorder) {

        // Merges server-issued order fields (number, date, notify URL, user id) with local data:
        // the identity from auth, the amount from bangka_money and the card number, which is read
        // again from the field and stripped of spaces here rather than taken from the bind
        // request.
        String name_goods = "绑卡+充值";

        String money_order = bangka_money;
        PayOrder order = new PayOrder();
        order.setBusi_partner("101001");
        order.setNo_order(memberorder.getNo_order());
        order.setDt_order(memberorder.getDt_order());
        order.setName_goods(name_goods);
        order.setNotify_url(memberorder.getNotify_url());
        order.setSign_type("MD5");
        order.setValid_order("100");
        order.setUser_id(memberorder.getUser_id());
        order.setId_no(auth.getReal_id());
        order.setAcct_name(auth.getReal_name());
        order.setMoney_order(money_order);
        // card_no为持卡人银行卡号
        order.setCard_no(truecard.getText().toString().replace(" ", ""));
        // 风控参数
        order.setRisk_item(constructRiskItem(memberorder, money_order));

        // 进行签名
        order.setOid_partner("YOUR_OID_PARTNER");
        // Signing comes last: oid_partner and every other field are set before sortParam builds
        // the string, and sign is set only afterwards, so it is not part of the signed content.
        String content = BaseHelper.sortParam(order);
        String sign = Md5Algorithm.getInstance().sign(content, "YOUR_MD5_SIGN_KEY");

        order.setSign(sign);
        return order;
    }

    /**
     * 将风控参数组成json字符串
     */
    private String constructRiskItem(MemberOrder memberorder, String chongMoney) {
        // Builds the risk data as a JSON string from the user field and auth, so getNetData must
        // have filled both; a JSONException only prints its trace and the keys put so far are
        // returned.
        JSONObject mRiskItem = new JSONObject();
        try {
            mRiskItem.put("frms_ware_category", "2009");
            mRiskItem.put("user_info_mercht_userno", user.getM_id());
            mRiskItem.put("user_info_dt_register", user.getDateline());
            mRiskItem.put("user_info_full_name", auth.getReal_name());
            mRiskItem.put("user_info_id_type", "0");
            mRiskItem.put("user_info_id_no", auth.getReal_id());
            mRiskItem.put("user_info_identify_state", "1");
            mRiskItem.put("user_info_identify_type", "3");
        } catch (JSONException e) {

            e.printStackTrace();
        }

        return mRiskItem.toString();
    }
}
