/*
 * Shows a list of MemberProductAccountsModel records for the item whose id arrives as the IID
 * extra. onCreate reads that id, builds the loading dialog and the list, and requests the records
 * at once. A reply with error 0 is parsed from its "data" array and shown in the ListView through
 * HuikuanDetailListAdapter. Other error codes, an empty list and a failed request each end in a
 * toast. Without a login, the login screen is opened instead of sending.
 */
package com.jalrivia.dadijinrong.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sc.ycb.dadijinrong.control.base.BaseActivity;
import com.sc.ycb.dadijinrong.httpclient.AsyncHttpClient;
import com.sc.ycb.dadijinrong.httpclient.JsonHttpResponseHandler;
import com.sc.ycb.dadijinrong.httpclient.RequestParams;
import com.sc.ycb.dadijinrong.model.LoginModel;
import com.sc.ycb.dadijinrong.model.MemberProductAccountsModel;
import com.sc.ycb.dadijinrong.utils.ConstantsUrl;
import com.sc.ycb.dadijinrong.utils.DensityUtil;
import com.sc.ycb.dadijinrong.utils.DeviceInfo;
import com.sc.ycb.dadijinrong.utils.GsonUtils;
import com.sc.ycb.dadijinrong.utils.PreferenceManager;
import com.sc.ycb.dadijinrong.utils.ToastUtil;
import com.sc.ycb.dadijinrong.view.adapter.HuikuanDetailListAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HuiKuanDetailActivity extends BaseActivity {

    ImageView iv_back;

    TextView m_title;

    private RelativeLayout rl_huan;

    /**
     * Item id from the launching intent's "IID" extra; it is sent as iid and included in the token
     * map.
     */
    private String iid;
    Dialog dialog;
    /**
     * The activity itself, used for toasts.
     */
    Context context;
    ListView list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huikuandetail);
        context = this;
        dialog = ToastUtil.getDialog(this);
        ToastUtil.setDialogText(dialog, "加载中...");
        Intent i = this.getIntent();
        // getStringExtra gives null when the launcher supplied no IID extra.
        iid = i.getStringExtra("IID");
        rl_huan = (RelativeLayout) findViewById(R.id.rl_huan);
        DensityUtil.setViewH(rl_huan, this);
        m_title = (TextView) findViewById(R.id.m_title_center);
        iv_back = (ImageView) findViewById(R.id.iv_m_title_back);
        iv_back.setVisibility(View.VISIBLE);
        list = (ListView) findViewById(R.id.huikuan_listView);
        m_title.setText("回款详情");
        setOnClick(iv_back);
        // Loads the list as soon as the screen opens; nothing in this class reloads it.
        sendHuikuanDetailNetRequest();
    }
    private void sendHuikuanDetailNetRequest(){
        // The network check comes before the login check, so when offline only the toast appears
        // and no login screen is opened.
        if (!DeviceInfo.isNetworkAvailable(HuiKuanDetailActivity.this)) {
            ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
        }
        else {
            PreferenceManager manager = new PreferenceManager(getApplicationContext());
            LoginModel user = manager.getUser();
            // Login requires a stored user with a non-empty member id. Otherwise the else branch
            // opens the login screen, and this activity stays open beneath it.
            if (user!=null&&!TextUtils.isEmpty(user.getM_id())) {
                dialog.show();
                AsyncHttpClient client = new AsyncHttpClient();
                RequestParams params = new RequestParams();
                params.add("device", DeviceInfo.getIMEI(this));
                // The token is computed from device, mid and iid in the map. params carries the
                // same three pairs plus the token, so a new parameter must be added to both.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("device", DeviceInfo.getIMEI(this));
                map.put("mid", user.getM_id());
                map.put("iid", iid);
                params.add("token", DeviceInfo.getToken(map));
                params.add("mid", user.getM_id());
                params.add("iid", iid);
                client.get(ConstantsUrl.My_Products_HuiKuanDetail, params, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        dialog.dismiss();
                        Log.i("tag", response.toString());
                        try {
                            if (response != null) {
                                // Error 0 means data follows. Codes 1 and any unlisted code show
                                // the server's message, and 2 means the user does not exist. A
                                // missing "error", or a "data" that is not an array, throws
                                // JSONException and is caught below with a network toast.
                                int error = response.getInt("error");
                                if (error == 0) {
                                    JSONArray data = response.getJSONArray("data");
                                    if (data != null) {
                                        // The TypeToken keeps the element type at runtime, so Gson
                                        // builds MemberProductAccountsModel objects rather than
                                        // generic maps.
                                        Type type =new TypeToken<ArrayList<MemberProductAccountsModel>>(){}.getType();
                                        List<MemberProductAccountsModel> currentlist = GsonUtils.gson.fromJson(data.toString(),type);
                                        // An empty array leaves the list without an adapter and
                                        // only shows a toast.
                                        if (currentlist.size()>0) {
                                            HuikuanDetailListAdapter adapter = new HuikuanDetailListAdapter(HuiKuanDetailActivity.this,currentlist);
                                            list.setAdapter(adapter);
                                        }else{
                                            ToastUtil.showToast(context, "没有更多回款信息!");
                                        }
                                    }
                                }
                                else if (error == 1) {
                                    ToastUtil.showToast(context, response.optString("message"));
                                }
                                else if (error == 2) {
                                    ToastUtil.showToast(context, "用户不存在");
                                }
                                else {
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
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        // Dismissing here as well keeps the dialog from staying up after a failed
                        // request.
                        dialog.dismiss();
                        ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                    }
                });
            }
            else{
                Log.i("login","登陆");
                Intent intent = new Intent(this,DengluAndZhuceActivity.class);
                startActivity(intent);
            }
        }
    }
    @Override
    public void onClick(View v) {
        // Only the back arrow is wired, so other ids do nothing.
        switch (v.getId()) {
            case R.id.iv_m_title_back:
                finish();
                break;
        }
    }
}
