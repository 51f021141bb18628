/*
 * Shows one of four products from a single server reply, lets the user switch between them with
 * four tab buttons, and opens a detail screen for the one selected. onCreateView calls initView,
 * which binds the views, sets up pull-to-refresh and the loading dialog, starts the first fetch
 * through getNetData and then wires the click handlers. getNetData parses the reply into
 * mnagementCategory and the four progress strings, then redraws the panel for whichever tab Change
 * marks. The tab handlers and bt_ketou read that same shared state, so they do nothing with
 * products until a reply has parsed.
 */
package com.sc.ycb.dadijinrong.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sc.ycb.dadijinrong.httpclient.AsyncHttpClient;
import com.sc.ycb.dadijinrong.httpclient.JsonHttpResponseHandler;
import com.sc.ycb.dadijinrong.httpclient.RequestParams;
import com.sc.ycb.dadijinrong.model.ManagementCategory;
import com.sc.ycb.dadijinrong.model.ManagementModel;
import com.sc.ycb.dadijinrong.utils.ConstantsUrl;
import com.sc.ycb.dadijinrong.utils.DeviceInfo;
import com.sc.ycb.dadijinrong.utils.GsonUtils;
import com.sc.ycb.dadijinrong.utils.MoneyUtils;
import com.sc.ycb.dadijinrong.utils.ToastUtil;
import com.sc.ycb.dadijinrong.view.zidingyi.WaveView;
import com.jalrivia.dadijinrong.activity.ProductDetailNewActivity;
import com.jalrivia.dadijinrong.activity.R;

import org.apache.http.Header;
import org.json.JSONObject;

//管理
public class TwoFragment extends BaseFragment {
    /**
     * Root inflated in onCreateView; initView looks up every child view through it, so it must be
     * set first.
     */
    private View view;
    private TextView tv;
    private Button button1, button2, button3, button4, bt_ketou;
    private ImageView tx_tonuming;
    /**
     * Tab selector shared by the reply handler and bt_ketou: button1 sets 1, button2 sets 3,
     * button3 sets 6 and button4 sets 12. It starts at 12, the button4 tab, which initView also
     * draws as selected.
     */
    private int Change = 12;
    private WaveView wave_view;
    private TextView tv_ketou;
    private TextView tv_qitou;
    private PullToRefreshScrollView mPullRefreshScrollView;
    private ScrollView mScrollView;
    private Context context;
    private Dialog dialog;
    /**
     * Percent strings copied from the last parsed reply; the tab handlers pass them to
     * Integer.parseInt to set the wave height.
     */
    private String YF_progress, JF_progress, SJ_progress, NF_progress;
    /**
     * Last parsed response. Null means no data has arrived yet or the last reply failed to parse;
     * the tab handlers and bt_ketou check it before touching any product.
     */
    private ManagementCategory mnagementCategory;

    /**
     * Leaves context null; onCreateView then takes the host activity (the system re-creates the
     * page through this constructor).
     */
    public TwoFragment() {

    }

    /**
     * Sets context; every toast, dialog and network check in this class reads it.
     */
    public TwoFragment(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.two, container, false);
        // onCreateView runs before initView so that the dialog and toasts built there receive a
        // non-null context.
        if (context == null) context = getActivity();
        // initView needs view to be set, which is why inflation comes first.
        initView();
        return view;
    }

    /**
     * The order matters: dialog is created before getNetData runs, because getNetData calls
     * dialog.show(), and the first fetch can start before any click handler is attached.
     */
    private void initView() {
        tv = (TextView) view.findViewById(R.id.tv_title);
        button1 = (Button) view.findViewById(R.id.bt_month1);
        button2 = (Button) view.findViewById(R.id.bt_month2);
        button3 = (Button) view.findViewById(R.id.bt_month3);
        button4 = (Button) view.findViewById(R.id.bt_month4);
        bt_ketou = (Button) view.findViewById(R.id.bt_ketou);
        wave_view = (WaveView) view.findViewById(R.id.wave_view);
        tv_ketou = (TextView) view.findViewById(R.id.tv_ketou);
        tv_qitou = (TextView) view.findViewById(R.id.tv_qitou);
        tx_tonuming = (ImageView) view.findViewById(R.id.tx_tonuming);
        mPullRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pull_refresh_scrollview_lib);
        // Only a downward pull from the top of the scroll view starts a refresh.
        mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshScrollView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // Each pull starts a new task; its onPostExecute then starts the real
                        // fetch on the UI thread.
                        new GetDataTask().execute();
                    }
                });
        mScrollView = mPullRefreshScrollView.getRefreshableView();
        // Marks button4 as selected on screen, matching the starting value of Change (12).
        button4.setTextColor(Color.WHITE);
        // A single dialog is built here and reused for every fetch; each reply, success or
        // failure, dismisses it.
        dialog = ToastUtil.getDialog(context);
        ToastUtil.setDialogText(dialog, "加载中...");

        getNetData();
        setOnClick();
    }

    /**
     * Has no background work: doInBackground returns null, and onPostExecute on the UI thread
     * starts getNetData and ends the pull animation. That call returns as soon as the request is
     * queued, not when the reply arrives.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {
        @Override
        protected String[] doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            // Fetches again; the pull indicator is cleared on the next line, without waiting for
            // the reply.
            getNetData();
            mPullRefreshScrollView.onRefreshComplete();
            super.onPostExecute(result);
        }
    }

    /**
     * Without a network it only shows a toast and leaves the current data and panel as they are.
     * Otherwise it shows the loading dialog and sends an asynchronous GET to
     * ConstantsUrl.Regular_PLAN; the handler below runs when the reply arrives.
     */
    public void getNetData() {
        if (!DeviceInfo.isNetworkAvailable(context)) {
            ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
        } else {
            dialog.show();
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            // The request carries the device identifier from DeviceInfo.getIMEI as the "device"
            // parameter.
            params.add("device", DeviceInfo.getIMEI(context));
            client.get(ConstantsUrl.Regular_PLAN, params,
                    new JsonHttpResponseHandler() {
                        public void onSuccess(int statusCode, Header[] headers,
                                              JSONObject response) {
                            dialog.dismiss();
                            Log.i("tag", String.valueOf(response));
                            // A null JSON body only dismisses the dialog and leaves the earlier
                            // data in place.
                            if (response != null) {
                                try {
                                    // An "error" value of 0 means success. Any other value shows
                                    // the server's "message" text and keeps the previous data.
                                    int status = response.getInt("error");
                                    if (status == 0) {
                                        String data = response.getString("data");
                                        // The field is assigned before the four products are read.
                                        // If any of them is missing, the next lines throw, and the
                                        // catch below clears the field again.
                                        mnagementCategory = GsonUtils.gson.fromJson(data, ManagementCategory.class);
                                        ManagementModel management_nf = mnagementCategory.getNF();
                                        YF_progress = mnagementCategory.getYF().getPercent();
                                        JF_progress = mnagementCategory.getJF().getPercent();
                                        SJ_progress = mnagementCategory.getSJ().getPercent();
                                        NF_progress = management_nf.getPercent();
                                        // Redraws only the tab that is currently selected, so a
                                        // refresh keeps the user on the same product. For example,
                                        // after button2 has been clicked, Change is 3 and only the
                                        // JF block runs.
                                        if (Change == 1) {
                                            wave_view.setProgress(Integer.parseInt(YF_progress));
                                            setTextView(mnagementCategory.getYF());
                                        }
                                        if (Change == 6) {
                                            wave_view.setProgress(Integer.parseInt(SJ_progress));
                                            setTextView(mnagementCategory.getSJ());
                                        }
                                        if (Change == 3) {
                                            wave_view.setProgress(Integer.parseInt(JF_progress));
                                            setTextView(mnagementCategory.getJF());
                                        }
                                        if (Change == 12) {
                                            wave_view.setProgress(Integer.parseInt(NF_progress));
                                            setTextView(management_nf);
                                        }
                                    } else {
                                        // The server's own message is shown in place of the
                                        // generic network text.
                                        ToastUtil.showToast(context,
                                                response.optString("message"));
                                    }
                                } catch (Exception e) {
                                    // Also catches errors from the parsing steps above, such as a
                                    // missing key, a missing product or a percent that
                                    // Integer.parseInt cannot read.
                                    e.printStackTrace();
                                    // A half-read response is not kept for the tab clicks.
                                    mnagementCategory = null;
                                    ToastUtil.showToast(context,
                                            "网络连接失败!请检查您的网络设置!");
                                }
                            }
                            // The library's default handling still runs after this override.
                            super.onSuccess(statusCode, headers, response);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            // Dismissed before the toast, so the dialog does not stay up after a
                            // failed request.
                            dialog.dismiss();
                            ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");

                            super.onFailure(statusCode, headers, throwable, errorResponse);
                        }
                    });
        }
    }

    /**
     * Used only by the reply handler. It writes the available amount, passed through
     * MoneyUtils.addComma_no, and the minimum amount into the two labels, each followed by the 元
     * suffix. Unlike the click handlers, it has no special case for an available amount of "0".
     */
    private void setTextView(ManagementModel management) {
        tv_ketou.setText(Html.fromHtml("可投金额："
                + "<font color='#383838'>"
                + MoneyUtils.addComma_no(management.getCaninvest()) + "元"
                + "</font>"));
        tv_qitou.setText(Html.fromHtml("起投："
                + "<font color='#383838'>"
                + management.getMininvest() + "元"
                 + "</font>"));
    }

    private void setOnClick() {
        // Each of the four tab handlers follows the same steps. It sets the title, fills the
        // labels and the wave from the stored reply when one exists, swaps the picture and the
        // button styles, and finally stores its tab number in Change.
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv.setText("月富盈");
                // Before any reply has parsed, only the title and styling change. The labels keep
                // their old text until the next reply redraws this tab.
                if (mnagementCategory != null) {
                    ManagementModel management_yf = mnagementCategory.getYF();

                    // An amount of exactly "0" is written as plain text, without going through
                    // MoneyUtils.addComma_no. Any other string is passed through it and wrapped in
                    // HTML.
                    if (!management_yf.getCaninvest().equals("0")) {
                        tv_ketou.setText(Html.fromHtml("可投金额："
                                + "<font color='#00000'>"
                                + MoneyUtils.addComma_no(management_yf
                                .getCaninvest()) + "元" + "</font>"));
                    } else {
                        tv_ketou.setText("可投金额：" + "0 元");
                    }
                    tv_qitou.setText(Html.fromHtml("起投："
                            + "<font color='#00000'>"
                            + management_yf.getMininvest() + "元" + "</font>"));
                    // The percent comes from the fields stored by the last successful reply, not
                    // from management_yf.
                    wave_view.setProgress(Integer.parseInt(YF_progress));
                }
                tx_tonuming.setBackgroundResource(R.drawable.s04);
                button1.setBackgroundResource(R.drawable.j01);
                button1.setTextColor(Color.WHITE);
                button2.setBackgroundResource(R.drawable.j02);
                button2.setTextColor(Color.RED);
                button3.setBackgroundResource(R.drawable.j02);
                button3.setTextColor(Color.RED);
                button4.setBackgroundResource(R.drawable.j02);
                button4.setTextColor(Color.RED);
                // Set last, so a reply that arrives later redraws this tab through the Change
                // checks in getNetData.
                Change = 1;
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv.setText("季富盈");
                if (mnagementCategory != null) {
                    ManagementModel management_jf = mnagementCategory.getJF();

                    if (!management_jf.getCaninvest().equals("0")) {
                        tv_ketou.setText(Html.fromHtml("可投金额："
                                + "<font color='#00000'>"
                                + MoneyUtils.addComma_no(management_jf
                                .getCaninvest()) + "元" + "</font>"));
                    } else {
                        tv_ketou.setText("可投金额：" + "0 元");
                    }
                    tv_qitou.setText(Html.fromHtml("起投："
                            + "<font color='#00000'>"
                            + management_jf.getMininvest() + "元" + "</font>"));
                    // JF_progress belongs to button2, whose tab number is 3.
                    wave_view.setProgress(Integer.parseInt(JF_progress));
                }
                tx_tonuming.setBackgroundResource(R.drawable.s02);
                button2.setBackgroundResource(R.drawable.j01);
                button2.setTextColor(Color.WHITE);
                button1.setBackgroundResource(R.drawable.j02);
                button1.setTextColor(Color.RED);
                button3.setBackgroundResource(R.drawable.j02);
                button3.setTextColor(Color.RED);
                button4.setBackgroundResource(R.drawable.j02);
                button4.setTextColor(Color.RED);
                Change = 3;
            }
        });
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv.setText("双季盈");
                if (mnagementCategory != null) {
                    ManagementModel management_sj = mnagementCategory.getSJ();

                    if (!management_sj.getCaninvest().equals("0")) {
                        tv_ketou.setText(Html.fromHtml("可投金额："
                                + "<font color='#00000'>"
                                + MoneyUtils.addComma_no(management_sj
                                .getCaninvest()) + "元" + "</font>"));
                    } else {
                        tv_ketou.setText("可投金额：" + "0 元");
                    }
                    tv_qitou.setText(Html.fromHtml("起投："
                            + "<font color='#00000'>"
                            + management_sj.getMininvest() + "元" + "</font>"));
                    // SJ_progress belongs to button3, whose tab number is 6.
                    wave_view.setProgress(Integer.parseInt(SJ_progress));
                }
                tx_tonuming.setBackgroundResource(R.drawable.s021);
                button3.setBackgroundResource(R.drawable.j01);
                button3.setTextColor(Color.WHITE);
                button1.setBackgroundResource(R.drawable.j02);
                button1.setTextColor(Color.RED);
                button2.setBackgroundResource(R.drawable.j02);
                button2.setTextColor(Color.RED);
                button4.setBackgroundResource(R.drawable.j02);
                button4.setTextColor(Color.RED);
                // Tab number 6 selects the SJ product both in the reply handler and in bt_ketou.
                Change = 6;
            }
        });
        button4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv.setText("年富盈");
                if (mnagementCategory != null) {
                    ManagementModel management_nf = mnagementCategory.getNF();

                    if (!management_nf.getCaninvest().equals("0")) {
                        tv_ketou.setText(Html.fromHtml("可投金额："
                                + "<font color='#00000'>"
                                + MoneyUtils.addComma_no(management_nf
                                .getCaninvest()) + "元" + "</font>"));
                    } else {
                        tv_ketou.setText("可投金额：" + "0 元");
                    }
                    tv_qitou.setText(Html.fromHtml("起投："
                            + "<font color='#00000'>"
                            + management_nf.getMininvest() + "元" + "</font>"));
                    // NF_progress belongs to button4, the tab selected when the page opens.
                    wave_view.setProgress(Integer.parseInt(NF_progress));
                }
                tx_tonuming.setBackgroundResource(R.drawable.s05);
                button4.setBackgroundResource(R.drawable.j01);
                button4.setTextColor(Color.WHITE);
                button2.setBackgroundResource(R.drawable.j02);
                button2.setTextColor(Color.RED);
                button3.setBackgroundResource(R.drawable.j02);
                button3.setTextColor(Color.RED);
                button1.setBackgroundResource(R.drawable.j02);
                button1.setTextColor(Color.RED);
                // Restores the starting selection value, 12.
                Change = 12;
            }
        });
        // Opens the detail screen for the product of the selected tab. It passes that product's
        // getPname() value as "PRODUCT_ID" and its getPc_id() value as "pc_id".
        bt_ketou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mnagementCategory != null) {
                    Intent intent = new Intent();
                    // Only one of these checks matches, because each button sets a different value
                    // of Change. If none matched, the intent would carry no extras.
                    if (Change == 1) {
                        intent.putExtra("PRODUCT_ID", mnagementCategory.getYF().getPname());
                        intent.putExtra("pc_id", mnagementCategory.getYF().getPc_id());
                    }
                    if (Change == 6) {
                        intent.putExtra("PRODUCT_ID", mnagementCategory.getSJ().getPname());
                        intent.putExtra("pc_id", mnagementCategory.getSJ().getPc_id());
                    }
                    if (Change == 12) {
                        intent.putExtra("PRODUCT_ID", mnagementCategory.getNF().getPname());
                        intent.putExtra("pc_id", mnagementCategory.getNF().getPc_id());
                    }
                    if (Change == 3) {
                        intent.putExtra("PRODUCT_ID", mnagementCategory.getJF().getPname());
                        intent.putExtra("pc_id", mnagementCategory.getJF().getPc_id());
                    }
                    // The target screen is given as an explicit class, using the context set in
                    // the constructor or in onCreateView.
                    intent.setClass(context,
                            ProductDetailNewActivity.class);
                    startActivity(intent);
                } else {
                    // With no parsed data the button only asks the user to pull to refresh; this
                    // is also the case after a reply that failed to parse.
                    ToastUtil.showToast(context,
                            "请刷新!获取数据");
                }
            }
        });
    }

    /**
     * This and the lifecycle overrides below only call the superclass; this class keeps no state
     * that must be saved or released between them.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
