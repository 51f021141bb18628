/*
 * Loads the logged-in user's HongbaoModel list from the server and shows it in a pull-to-refresh
 * list. onCreate binds the views through initView, which makes the first getMyHongBao call. Each
 * pull runs GetDataTask, whose onPostExecute calls getMyHongBao again. getMyHongBao sends a GET
 * with the device and user id, and its success callback replaces bounsList and installs a fresh
 * New_HongBbaoSelectAdapter.
 */
package com.jalrivia.dadijinrong.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sc.ycb.dadijinrong.control.base.BaseActivity;
import com.sc.ycb.dadijinrong.httpclient.AsyncHttpClient;
import com.sc.ycb.dadijinrong.httpclient.JsonHttpResponseHandler;
import com.sc.ycb.dadijinrong.httpclient.RequestParams;
import com.sc.ycb.dadijinrong.model.HongbaoModel;
import com.sc.ycb.dadijinrong.model.LoginModel;
import com.sc.ycb.dadijinrong.utils.ConstantsUrl;
import com.sc.ycb.dadijinrong.utils.DensityUtil;
import com.sc.ycb.dadijinrong.utils.DeviceInfo;
import com.sc.ycb.dadijinrong.utils.GsonUtils;
import com.sc.ycb.dadijinrong.utils.PreferenceManager;
import com.sc.ycb.dadijinrong.utils.ToastUtil;
import com.sc.ycb.dadijinrong.view.adapter.New_HongBbaoSelectAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主要是对红包的一个网络请求
 *
 */
public class New_MyHongBaoActivity extends BaseActivity {
    ImageView iv_back;
    Dialog dialog;
    TextView m_title;
    Context context;
    private RelativeLayout rl_huan;
    PullToRefreshListView listView;
    //选择红包
    ArrayList<HongbaoModel> bounsList = new ArrayList<HongbaoModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_hongbaoselect);
        context = this;
        initView();
    }

    private void initView() {
        m_title = (TextView) findViewById(R.id.m_title_center);
        iv_back = (ImageView) findViewById(R.id.iv_m_title_back);
        iv_back.setVisibility(View.VISIBLE);

        rl_huan = (RelativeLayout) findViewById(R.id.rl_huan);
        DensityUtil.setViewH(rl_huan, this);
        m_title.setText("选择红包");
        // Dismissed in both response callbacks of getMyHongBao.
        dialog = ToastUtil.getDialog(this);
        ToastUtil.setDialogText(dialog, "加载中...");

        setOnClick(iv_back);
        //初始化下拉刷新
        listView = (PullToRefreshListView) findViewById(R.id.hongbaoselect_list);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The label records when the pull happened, as an abbreviated date and clock time.
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                new GetDataTask().execute();
            }
        });
        getMyHongBao();
    }

    /**
     * Does no work in the background; it only serves to run onPostExecute on the main thread after
     * a pull, and that is where the request is started.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {
        @Override
        protected String[] doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            // Call onRefreshComplete when the list has been refreshed.
            getMyHongBao();
            // onRefreshComplete runs right after the request is started, not when it returns, so
            // the refresh indicator closes before the new list arrives.
            listView.onRefreshComplete();
            super.onPostExecute(result);
        }

    }

    /**
     * Requires a network and a stored user with a non-empty id; otherwise it shows a toast or
     * opens DengluAndZhuceActivity, and no request is made. The request is asynchronous, so the
     * method returns before any data is shown.
     */
    private void getMyHongBao() {
        if (!DeviceInfo.isNetworkAvailable(this)) {
            ToastUtil.showToast(getApplicationContext(), "网络连接失败!请检查您的网络设置!");
        } else {
            PreferenceManager pref = new PreferenceManager(getApplicationContext());
            LoginModel user = pref.getUser();
            if (user == null || TextUtils.isEmpty(user.getM_id())) {
                Log.i("login", "登陆");
                Intent intent = new Intent(this, DengluAndZhuceActivity.class);
                startActivity(intent);
            } else {
                AsyncHttpClient client = new AsyncHttpClient();
                RequestParams params = new RequestParams();
                params.add("device", DeviceInfo.getIMEI(this));
                // Here the user id comes from the stored login rather than from an Intent extra.
                params.add("mid", user.getM_id());
                client.get(ConstantsUrl.New_My_Bouns, params,
                        new JsonHttpResponseHandler() {

                            @Override
                            public void onSuccess(int statusCode, Header[] headers,
                                                  JSONObject response) {
                                dialog.dismiss();
                                Log.i("tag", response.toString());
                                if (response != null) {
                                    try {
                                        // getInt throws JSONException when error is missing. That
                                        // lands in the catch, which shows the network toast.
                                        int error = response.getInt("error");
                                        if (error == 0) {
                                            JSONArray data = response
                                                    .getJSONArray("data");
                                            if (data != null) {
                                                Type type = new TypeToken<ArrayList<HongbaoModel>>() {
                                                }.getType();
                                                // The TypeToken keeps the ArrayList<HongbaoModel>
                                                // element type for Gson. An empty data array gives
                                                // an empty list and an empty adapter.
                                                bounsList = GsonUtils.gson.fromJson(data.toString(), type);
                                                // A new adapter is set on every load, so the list is
                                                // rebuilt from bounsList each time.
                                                New_HongBbaoSelectAdapter adapter = new New_HongBbaoSelectAdapter(context, bounsList);
                                                listView.setAdapter(adapter);
                                            }
                                        } else {
                                            // A non-zero error shows the server's message and
                                            // leaves the previous list in place.
                                            ToastUtil
                                                    .showToast(context,
                                                            response.optString("message"));
                                        }
                                    } catch (JSONException e) {
                                        ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
                                    }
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
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered in initView, so its id is the only case here.
        switch (v.getId()) {
            case R.id.iv_m_title_back:
                finish();
                break;
        }
    }
}
