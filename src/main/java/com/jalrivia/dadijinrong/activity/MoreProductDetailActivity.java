/*
 * Shows one product, passed in the launching Intent under "product", across three tabs: an
 * introduction panel filled by a network request made on create, a detail panel filled locally
 * from the product, and a paged list of investment records. SwitchType recolours the three tab
 * headers and shows exactly one of the three panels. Choosing the records tab resets the list and
 * the page counter, then fetches page 1. Later pages come from the list's load-more gesture
 * through onLoadMore. Both requests sign their query with DeviceInfo.getToken, computed over a map
 * that mirrors the query parameters.
 */
package com.jalrivia.dadijinrong.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sc.ycb.dadijinrong.control.base.BaseActivity;
import com.sc.ycb.dadijinrong.httpclient.AsyncHttpClient;
import com.sc.ycb.dadijinrong.httpclient.JsonHttpResponseHandler;
import com.sc.ycb.dadijinrong.httpclient.RequestParams;
import com.sc.ycb.dadijinrong.model.ProductDetailModel;
import com.sc.ycb.dadijinrong.model.ProductRecordModel;
import com.sc.ycb.dadijinrong.utils.ConstantsUrl;
import com.sc.ycb.dadijinrong.utils.DensityUtil;
import com.sc.ycb.dadijinrong.utils.DeviceInfo;
import com.sc.ycb.dadijinrong.utils.GsonUtils;
import com.sc.ycb.dadijinrong.utils.ToastUtil;
import com.sc.ycb.dadijinrong.view.adapter.InvestDetailListAdapter;
import com.sc.ycb.dadijinrong.view.xListView.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the XListView listener, so the list's load-more gesture calls back into
 * onLoadMore here.
 */
public class MoreProductDetailActivity extends BaseActivity implements XListView.IXListViewListener {
    /** 标题头的控件 */
    TextView m_title;
    ImageView iv_back;
    // 页面顶部切换栏位
    RelativeLayout rl_left, rl_center, rl_right;
    /**
     * tv_left, tv_center and tv_right are the tab headers; the numbered views are the contents of
     * the left and center panels.
     */
    TextView tv_left, tv_center, tv_right,tv_left_1,tv_left_2,tv_center_1,tv_center_2,tv_center_3,tv_center_4,tv_center_5,tv_center_6;
    /**
     * Stays null until the first page of records arrives, which is why SwitchType checks it before
     * notifying.
     */
    InvestDetailListAdapter adapter ;
    /**
     * Read from the Intent in initView; every label and both requests depend on it.
     */
    private ProductDetailModel detail = null;
    Dialog dialog;
    Context context;
    /**
     * Next page number to request. SwitchType(3) resets it to 1, and it is incremented only after
     * a non-empty page arrives.
     */
    int page = 1;
    XListView investList;
    // 投资详情的数据
    List<ProductRecordModel> recordList = new ArrayList<ProductRecordModel>();
    /** 产品详情和产品案例*/
    String productAnLi,productInstruct;
   private RelativeLayout rl_huan;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_more_productdetail);
        // initView must run first because it sets detail, context and dialog, and the request
        // reads all three.
        initView();
        // 获取 详情 && 案例
        sendProductAnLiNetRequest();

    }

    private void initView() {
        context = this;
        // One dialog is shared by both requests; each request shows it when sent and dismisses it
        // in both callbacks.
        dialog = ToastUtil.getDialog(this);
        ToastUtil.setDialogText(dialog, "加载中...");
        rl_huan = (RelativeLayout) findViewById(R.id.rl_huan);
		DensityUtil.setViewH(rl_huan, this);
        m_title = (TextView) findViewById(R.id.m_title_center);
        iv_back = (ImageView) findViewById(R.id.iv_m_title_back);
        iv_back.setVisibility(View.VISIBLE);
        // Expects the launcher to have put a ProductDetailModel extra under "product"; the cast
        // depends on that.
        detail = (ProductDetailModel) getIntent().getExtras().get("product");
        m_title.setText(detail.getPc_name() + " " + detail.getPtitle());
        tv_left = (TextView) findViewById(R.id.moredetail_product_introduce);
        tv_center = (TextView) findViewById(R.id.moredetail_product_detail);
        tv_right = (TextView) findViewById(R.id.moredetail_investdetail_);
        rl_left = (RelativeLayout) findViewById(R.id.left_relativelayout);
        rl_center = (RelativeLayout) findViewById(R.id.center_relativelayout);
        rl_right = (RelativeLayout) findViewById(R.id.right_relativelayout);
        tv_left_1 = ( TextView) findViewById(R.id.moredetail_productintroduce_context);
        tv_left_2 = ( TextView) findViewById(R.id.moredetail_productcase_context);
        tv_center_1 = ( TextView) findViewById(R.id.moredetail_productname_text);
        tv_center_2 = ( TextView) findViewById(R.id.moredetail_YieldIncome_text);
        tv_center_3 = ( TextView) findViewById(R.id.moredetail_deadLineTime_text);
        tv_center_4 = ( TextView) findViewById(R.id.moredetail_totalMoney_text);
        tv_center_5 = ( TextView) findViewById(R.id.moredetail_singleLimit_text);
        tv_center_6 = ( TextView) findViewById(R.id.moredetail_calcuDate_text);

        tv_center_1.setText(detail.getPc_name()+" "+detail.getPtitle());
        tv_center_2.setText(detail.getAnnualised()+"%");
        tv_center_3.setText(detail.getInvestlimit()+"个月");
        String money;
        Log.d("ddd",detail.getAllamount());
        // Integer division drops the remainder: "250000" gives 25 and "25万", "125000" gives "12万",
        // and "5000" stays below the threshold and becomes "5000元".
        if(Integer.valueOf(detail.getAllamount())>=10000){
            money = Integer.valueOf(detail.getAllamount())/10000+"万";
        }else {
            money = detail.getAllamount()+"元";
        }
        tv_center_4.setText(money);
        tv_center_5.setText("￥"+detail.getMinimum_amount() + "-" + detail.getMaximum_amount());
      
        investList = (XListView) findViewById(R.id.moredetail_investdetail_list);

        // Pull-to-refresh is off, so paging is driven only by load-more at the bottom of the list.
        investList.setPullRefreshEnable(false);
        investList.setPullLoadEnable(true);
        investList.setXListViewListener(this);

        // Clicks on these four views are routed by id in onClick.
        setOnClick(iv_back, tv_left, tv_center, tv_right);
        // The activity opens on the introduction tab.
        SwitchType(1);
    }

    /**
     * Types 2 and 3 are matched explicitly, and any other value falls through to the tab-1 branch.
     * The selected header gets a white background and red text, while the other two get the
     * default background and black text. Hidden panels are INVISIBLE, so they keep their layout
     * space.
     */
    private void SwitchType(int type) {
        if (2 == type) {
            tv_left.setBackgroundResource(R.color.defaultBGColor);
            tv_center.setBackgroundResource(R.color.white);
            tv_right.setBackgroundResource(R.color.defaultBGColor);
            tv_left.setTextColor(Color.BLACK);
            tv_center.setTextColor(Color.RED);
            tv_right.setTextColor(Color.BLACK);
            rl_left.setVisibility(View.INVISIBLE);
            rl_center.setVisibility(View.VISIBLE);
            rl_right.setVisibility(View.INVISIBLE);
        } else if (3 == type) {
            tv_left.setBackgroundResource(R.color.defaultBGColor);
            tv_center.setBackgroundResource(R.color.defaultBGColor);
            tv_right.setBackgroundResource(R.color.white);
            tv_left.setTextColor(Color.BLACK);
            tv_center.setTextColor(Color.BLACK);
            tv_right.setTextColor(Color.RED);
            rl_left.setVisibility(View.INVISIBLE);
            rl_center.setVisibility(View.INVISIBLE);
            rl_right.setVisibility(View.VISIBLE);
            // Clearing and notifying removes the old rows before the reload. Load-more is
            // re-enabled because an earlier visit may have switched it off at the end of the data.
            // Resetting page to 1 makes the success handler build a fresh adapter.
            recordList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            investList.setPullLoadEnable(true);
            page = 1;
            sendInvestRecordNetRequest();
        } else {
            tv_left.setBackgroundResource(R.color.white);
            tv_center.setBackgroundResource(R.color.defaultBGColor);
            tv_right.setBackgroundResource(R.color.defaultBGColor);
            tv_left.setTextColor(Color.RED);
            tv_center.setTextColor(Color.BLACK);
            tv_right.setTextColor(Color.BLACK);
            rl_left.setVisibility(View.VISIBLE);
            rl_center.setVisibility(View.INVISIBLE);
            rl_right.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Requests the page currently held in page, with the token computed over device, pid and page.
     */
    private void sendInvestRecordNetRequest() {
        if (!DeviceInfo.isNetworkAvailable(this)) {
            ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
        } else {
            dialog.show();
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            // The same values go both into the query and into paramsMap, so the token covers
            // exactly what is sent.
            params.add("device", DeviceInfo.getIMEI(this));
            // 参与生成token的参数
            HashMap<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("device", DeviceInfo.getIMEI(this));
            paramsMap.put("pid", detail.getP_id());
            paramsMap.put("page", page + "");
            params.add("token", DeviceInfo.getToken(paramsMap));
            params.add("pid", detail.getP_id());
            params.add("page", page + "");
            // 向服务器发送请求
            client.get(ConstantsUrl.PRODUCT_More_Record, params,
                    new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              JSONObject response) {
                            dialog.dismiss();
                            Log.i("tag", String.valueOf(response));
                            try {
                                if (response != null) {
                                    // getInt throws JSONException when "error" is missing, and
                                    // that exception is caught below.
                                    int error = response.getInt("error");
                                    if (error == 0) {
                                        // 请求成功
                                        JSONArray data = response.getJSONArray("data");
                                        if (data != null) {
                                            // The anonymous TypeToken subclass captures the
                                            // generic type ArrayList<ProductRecordModel> so Gson
                                            // can build typed elements.
                                            Type type = new TypeToken<ArrayList<ProductRecordModel>>() {
                                            }.getType();
                                            List<ProductRecordModel> currentlist = GsonUtils.gson.fromJson(data.toString(), type);
                                            if (currentlist.size() > 0) {
                                                recordList.addAll(currentlist);
                                                // Trace: the first success with page 1 creates the
                                                // adapter and page becomes 2; the next onLoadMore
                                                // sends page 2, whose rows are appended and
                                                // notified, and page becomes 3.
                                                if (page == 1) {
                                                    adapter
                                                            = new InvestDetailListAdapter(context, recordList);
                                                    investList.setAdapter(adapter);
                                                } else {
                                                    adapter.notifyDataSetChanged();
                                                }
                                                page++;
                                            } else {
                                                // An empty page is taken as the end of the records,
                                                // so load-more is switched off and the footer stops
                                                // triggering requests.
                                                investList.setPullLoadEnable(false);
                                            }
                                        }
                                    } else {
                                        // Errors 1 and any code other than 2 show the server's
                                        // "message"; 2 shows a fixed text.
                                        if (error == 1) {
                                            ToastUtil.showToast(context, response
                                                    .optString("message"));
                                        } else if (error == 2) {
                                            ToastUtil.showToast(context, "用户不存在");
                                        } else {
                                            ToastUtil.showToast(context, response
                                                    .optString("message"));
                                        }
                                    }
                                } else {
                                    ToastUtil.showToast(context, "网络数据返回失败!");
                                }
                            } catch (JSONException e) {
                                ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
                            }
                            // Reached on every path through the try, including the caught
                            // exception, so the footer always leaves its loading state after a
                            // response.
                            stopLoad();
                            super.onSuccess(statusCode, headers, response);

                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              Throwable throwable, JSONObject errorResponse) {
                            dialog.dismiss();
                            stopLoad();
                            ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
                            super.onFailure(statusCode, headers, throwable,
                                    errorResponse);
                        }

                    });
        }
    }

    /**
     * Called only from onCreate. A null detail or an empty pname stops the request with a toast
     * before any network check.
     */
    private void sendProductAnLiNetRequest() {
        if (detail == null || TextUtils.isEmpty(detail.getPname())) {
            ToastUtil.showToast(context, "数据错误!");
        } else if (!DeviceInfo.isNetworkAvailable(this)) {
            ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
        } else {
            dialog.show();
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            // 参与生成token的参数
            HashMap<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("device", DeviceInfo.getIMEI(this));
            // The token here is computed over device, tag and pname, the same three values added
            // to the query.
            paramsMap.put("tag", detail.getTag());
            paramsMap.put("pname", detail.getPname());
            params.add("device", DeviceInfo.getIMEI(this));
            params.add("tag", detail.getTag());
            params.add("pname", detail.getPname());
            params.add("token", DeviceInfo.getToken(paramsMap));
            // 向服务器发送请求
            client.get(ConstantsUrl.PRODUCT_More_AnLi, params,
                    new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              JSONObject response) {
                            dialog.dismiss();
                            Log.i("tag", String.valueOf(response));
                            try {
                                // A missing "data", "case" or "introduce" key throws and ends in
                                // the catch, which shows the parse-failure toast. Catching
                                // Exception also covers a null response.
                                JSONObject data = response.getJSONObject("data");
                                if (data != null) {
                                    productAnLi = data.getString("case");
                                    productInstruct = data.getString("introduce");
                                    // "introduce" goes to the upper text view and "case" to the
                                    // lower one.
                                    tv_left_1.setText(productInstruct);
                                    tv_left_2.setText(productAnLi);
                                }else {
                                	ToastUtil.showToast(context, "数据返回错误!");
								}
                            } catch (Exception e) {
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed without doing anything.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // The three header ids map to the tab numbers 1, 2 and 3 that SwitchType expects; the back
        // icon finishes the activity.
        switch (v.getId()) {
            case R.id.iv_m_title_back:
                finish();
                break;
            case R.id.moredetail_product_introduce:
                SwitchType(1);
                break;
            case R.id.moredetail_product_detail:
                SwitchType(2);
                break;
            case R.id.moredetail_investdetail_:
                SwitchType(3);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Continues from whatever page the last successful load left, so each gesture fetches the
        // next page.
        sendInvestRecordNetRequest();
    }

    /**
     * Ends the list's load-more state and sets its refresh-time label; called after both success
     * and failure of the records request.
     */
    private void stopLoad() {
        Log.i("tag", "停止刷新");
        investList.stopLoadMore();
        investList.setRefreshTime("刚刚");
    }

}
