/*
 * Lists the signed-in user's investments under three tabs and reloads the list from the server
 * whenever the tab changes or the screen resumes. The field current holds the chosen tab code from
 * MyProductType: onClick sets it, changeTextViewBG marks the matching header, and getMyProductData
 * sends it as the status parameter. Each reply is checked against the status it was sent with,
 * then turned into a fresh MyProductAdapter, with DaiZhiFuModel rows for the 待支付 tab and
 * MemberProductModel rows otherwise. Tapping a row outside the 待支付 tab opens one of two detail
 * screens, chosen by the row's type.
 */
package com.jalrivia.dadijinrong.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sc.ycb.dadijinrong.control.base.BaseActivity;
import com.sc.ycb.dadijinrong.httpclient.AsyncHttpClient;
import com.sc.ycb.dadijinrong.httpclient.JsonHttpResponseHandler;
import com.sc.ycb.dadijinrong.httpclient.RequestParams;
import com.sc.ycb.dadijinrong.model.DaiZhiFuModel;
import com.sc.ycb.dadijinrong.model.LoginModel;
import com.sc.ycb.dadijinrong.model.MemberProductModel;
import com.sc.ycb.dadijinrong.utils.ConstantsUrl;
import com.sc.ycb.dadijinrong.utils.DensityUtil;
import com.sc.ycb.dadijinrong.utils.DeviceInfo;
import com.sc.ycb.dadijinrong.utils.GsonUtils;
import com.sc.ycb.dadijinrong.utils.PreferenceManager;
import com.sc.ycb.dadijinrong.utils.ToastUtil;
import com.sc.ycb.dadijinrong.view.adapter.MyProductAdapter;
import com.sc.ycb.dadijinrong.view.xListView.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyProductsActivity extends BaseActivity {
    TextView tv_title;
    ImageView iv_title_back;
    private RelativeLayout rl_huan;
    TextView tv_daihuikuan, tv_yihuikuan,tv_daizhifu;
    XListView listView;
    /**
     * Selected tab, one of the MyProductType codes. It starts at DaiHuiKuan, which matches the
     * header highlighted in initView. It is read both when a request is built and when its reply
     * arrives, so it must be set before getMyProductData is called.
     */
    int current = 0;
    Context context;
    MyProductAdapter adapter;
    /**
     * Backing list for the 待回款 and 已回款 tabs; it is cleared and refilled in place on each
     * successful reply, while 待支付 rows go into a separate list built per reply.
     */
    List<MemberProductModel> productList = new ArrayList<MemberProductModel>();
    Dialog dialog;
    /**
     * Tab codes; each value is sent unchanged as the status parameter of the product request, e.g.
     * the 已回款 tab sends "1".
     */
    public interface MyProductType {
        //待回款
        int DaiHuiKuan = 0;
        //已回款
        int YiHuiKuan = 1;
        //待支付
        int DiZhiFu = 2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_products);
        context = this;
        initView();
    }

    public void initView() {
        dialog = ToastUtil.getDialog(this);
        ToastUtil.setDialogText(dialog, "加载中...");
        rl_huan=(RelativeLayout)findViewById(R.id.rl_huan);
        DensityUtil.setViewH(rl_huan,this);
        tv_title = (TextView) findViewById(R.id.m_title_center);
        tv_title.setText("我的投资");
        iv_title_back = (ImageView) findViewById(R.id.iv_m_title_back);
        iv_title_back.setVisibility(View.VISIBLE);
        tv_daihuikuan = (TextView) findViewById(R.id.TextView_daihuikuan);
        tv_yihuikuan = (TextView) findViewById(R.id.TextView_yihuikuan);
        tv_daizhifu = (TextView) findViewById(R.id.TextView_daizhifu);
        changeTextViewBG(tv_daihuikuan);
        listView = (XListView) findViewById(R.id.myproduct_xlistview);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // 待支付 rows act through their 去支付 button only; the row is the one shown, which
                // until a tab's reply comes is still of the tab before
                if (current == MyProductType.DiZhiFu || !(parent.getItemAtPosition(position) instanceof MemberProductModel)) {
                    return;
                }
                MemberProductModel selectPro = (MemberProductModel) parent.getItemAtPosition(position);
                Intent intent = null;
                // An empty type opens MyProductXiangqingActivity and any other value opens the 月息
                // detail screen; both receive the same IID and GAIN extras.
                if (selectPro.getType().equals("")) {
                    intent = new Intent(MyProductsActivity.this, MyProductXiangqingActivity.class);
                    intent.putExtra("IID", selectPro.getI_id());
                    intent.putExtra("GAIN", selectPro.getGain());
                } else {
                    //月息理财
                    intent = new Intent(MyProductsActivity.this, MyProductYueXiXiangqingActivity.class);
                    intent.putExtra("GAIN", selectPro.getGain());
                    intent.putExtra("IID", selectPro.getI_id());
                }
                startActivity(intent);
            }
        });
        setOnClick(tv_daihuikuan, tv_yihuikuan,iv_title_back,tv_daizhifu);
        // First load for the default tab; onResume also calls getMyProductData, so when the
        // activity first starts two requests for the same tab go out.
        getMyProductData();
    }

    /**
     * Fetches the current tab's rows. With no network it only shows a toast, and with no stored
     * member id it opens the login screen instead; in both cases nothing is requested and the list
     * keeps what it showed.
     */
    private void getMyProductData() {
        if (!DeviceInfo.isNetworkAvailable(this)) {
            ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
            return;
        }

        PreferenceManager sp = new PreferenceManager(getApplicationContext());
        LoginModel user = sp.getUser();
        if (null == user || TextUtils.isEmpty(user.getM_id())) {
            Log.i("login", "登陆");
            Intent intent = new Intent(this, DengluAndZhuceActivity.class);
            startActivity(intent);
            return;
        }

        // The loading dialog is dismissed in both callbacks, including for replies that the tab
        // check later drops.
        dialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("device", DeviceInfo.getIMEI(this));
        params.add("mid", user.getM_id());
        params.add("status", current + "");
        HashMap<String, String> tokenMas = new HashMap<String, String>();
        tokenMas.put("device", DeviceInfo.getIMEI(this));
        tokenMas.put("mid", user.getM_id());
        tokenMas.put("status", current + "");
        // The token is computed over the same device, mid and status values added as plain
        // parameters, so a change to any of them must be made in both places.
        params.add("token", DeviceInfo.getToken(tokenMas));
        // Captures the tab this request is for; e.g. switching from 待回款 to 已回款 before the first
        // reply arrives leaves status 0 against current 1, so the 待回款 rows are dropped.
        final int status = current;

        client.get(ConstantsUrl.My_Products, params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        dialog.dismiss();
                        Log.i("tag", response.toString());
                        // the reply of a tab left meanwhile is not shown under the new one
                        if (status != current) {
                            return;
                        }
                        try {
                            if (null != response) {
                                // getInt and getJSONArray throw JSONException when the key is
                                // absent, which lands in the catch below and shows the network
                                // toast.
                                int error = response.getInt("error");
                                if (0 == error) {
                                    JSONArray array = response
                                            .getJSONArray("data");
                                    if (null != array) {
                                        // 待支付 rows are parsed into a list of their own and handed
                                        // to the four-argument adapter constructor; productList is
                                        // left untouched, so it still holds the last 待回款 or 已回款
                                        // rows.
                                        if(current == MyProductType.DiZhiFu){
                                            Type listType = new TypeToken<ArrayList<DaiZhiFuModel>>() {
                                            }.getType();
                                            List<DaiZhiFuModel> lDaiZhiFuList = GsonUtils.gson.fromJson(array.toString(),
                                                    listType);
                                            adapter = new MyProductAdapter(context,
                                                    lDaiZhiFuList, current,
                                                    " ");
                                            listView.setAdapter(adapter);
                                            if (0 == lDaiZhiFuList.size()) {
                                                ToastUtil.showToast(context, "无更多待支付信息!");
                                            }
                                        }else {
                                            Type listType = new TypeToken<ArrayList<MemberProductModel>>() {
                                            }.getType();
                                            List<MemberProductModel> lproductList = GsonUtils.gson.fromJson(array.toString(),
                                                    listType);
                                            // Refilled in place rather than replaced, then wrapped
                                            // in a new adapter; an empty array clears the list and
                                            // shows a tab-specific toast.
                                            productList.clear();
                                            productList.addAll(lproductList);
                                            adapter = new MyProductAdapter(context,
                                                    productList, current);
                                            listView.setAdapter(adapter);
                                            if (0 == lproductList.size()) {
                                                if (MyProductType.DaiHuiKuan == current) {
                                                    ToastUtil.showToast(context, "无更多待回款信息!");
                                                } else if (MyProductType.YiHuiKuan == current) {
                                                    ToastUtil.showToast(context, "无更多已回款信息!");
                                                }
                                            }
                                        }

                                    }
                                } else {
                                    // Error 1 swaps in an adapter with a null list, which clears
                                    // the shown rows, and shows the server's message; error 2 and
                                    // other codes only show a toast and leave the previous rows in
                                    // place.
                                    if (1 == error) {
                                        adapter = new MyProductAdapter(context,
                                                null, current);
                                        listView.setAdapter(adapter);
                                        ToastUtil.showToast(context,
                                                response.optString("message"));
                                    }else if(2==error){
                                        ToastUtil.showToast(context,"用户不存在");
                                    }else {
                                        ToastUtil.showToast(context,
                                                response.optString("message"));
                                    }
                                }
                            } else {
                                // 网络出现问题
                                ToastUtil.showToast(context, "网络数据返回失败!");
                            }
                        } catch (JSONException e) {
                            // 网络出现问题
                            ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
                        }
                        super.onSuccess(statusCode, headers, response);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        dialog.dismiss();
                        // 网络出现问题
                        ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                    }
                });
    }

    /**
     * Resets all three tab headers to grey on white, then highlights the one passed in; calling it
     * with the header that matches current keeps header and data in step.
     */
    private void changeTextViewBG(TextView textView) {
        tv_yihuikuan.setTextColor(Color.GRAY);
        tv_yihuikuan.setBackgroundResource(R.color.white);
        tv_daihuikuan.setTextColor(Color.GRAY);
        tv_daihuikuan.setBackgroundResource(R.color.white);
        tv_daizhifu.setTextColor(Color.GRAY);
        tv_daizhifu.setBackgroundResource(R.color.white);
        textView.setTextColor(0xffe14329);
        textView.setBackgroundResource(R.color.defaultBGColor);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to this screen, e.g. after coming back from a detail screen or
        // from login, so the list is fetched again for the selected tab.
        getMyProductData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case  R.id.TextView_daizhifu:
                // Each tab reloads only when it differs from the current one, so tapping the
                // selected tab again sends nothing; current is set before the request so the reply
                // check accepts it.
                if (MyProductType.DiZhiFu != current) {
                    current = MyProductType.DiZhiFu;
                    changeTextViewBG(tv_daizhifu);
                    getMyProductData();
                }
                break;
            case R.id.TextView_daihuikuan:
                if (current != MyProductType.DaiHuiKuan) {
                    current = MyProductType.DaiHuiKuan;
                    changeTextViewBG(tv_daihuikuan);
                    getMyProductData();
                }
                break;
            case R.id.TextView_yihuikuan:
                if (MyProductType.YiHuiKuan != current) {
                    current = MyProductType.YiHuiKuan;
                    changeTextViewBG(tv_yihuikuan);
                    getMyProductData();
                }
                break;
            case R.id.iv_m_title_back:
                this.finish();
                // finish only schedules teardown, so cancelling the loading dialog here still runs
                // and closes a dialog left open by a pending request.
                dialog.cancel();
                break;
        }
    }
}
