/*
 * Shows the single one-month plan on the home carousel. getNetData fetches the plan with a GET
 * request, parses the "data" object into a Month, and fills the wave progress, available amount
 * and minimum investment from its YY entry. The invest button then opens the product detail screen
 * with that entry's name and id. A fetch runs once when initView builds the view and again on each
 * pull-to-refresh, but not on resume. The login state comes from a snapshot taken in initView.
 */
package com.sc.ycb.dadijinrong.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sc.ycb.dadijinrong.httpclient.AsyncHttpClient;
import com.sc.ycb.dadijinrong.httpclient.JsonHttpResponseHandler;
import com.sc.ycb.dadijinrong.httpclient.RequestParams;
import com.sc.ycb.dadijinrong.model.LoginModel;
import com.sc.ycb.dadijinrong.model.Month;
import com.sc.ycb.dadijinrong.utils.ConstantsUrl;
import com.sc.ycb.dadijinrong.utils.DeviceInfo;
import com.sc.ycb.dadijinrong.utils.GsonUtils;
import com.sc.ycb.dadijinrong.utils.MoneyUtils;
import com.sc.ycb.dadijinrong.utils.PreferenceManager;
import com.sc.ycb.dadijinrong.utils.ToastUtil;
import com.sc.ycb.dadijinrong.view.zidingyi.WaveView;
import com.jalrivia.dadijinrong.activity.ProductDetailNewActivity;
import com.jalrivia.dadijinrong.activity.R;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 首页下面的 轮播 Fragment 一个月计划
 */
public class ThreeFragment  extends BaseFragment {

	/**
	 * Root layout inflated in onCreateView, which initView searches for every child view.
	 */
	private View view;
	private Context context;
	private PullToRefreshScrollView mPullRefreshScrollView;
	private ScrollView mScrollView;

	//kt  期投展示
	private TextView tv_ketou, tv_qitou;
	/**
	 * Login snapshot read once in initView. A later login or logout is not seen until the view is
	 * built again.
	 */
	private LoginModel user;
	private     Button bt_ketou;
	/**
	 * Parsed response; null until the first successful fetch, and checked by the invest button.
	 */
	private Month month;
	/**
	 * Created in initView before the first getNetData, which shows it before the request and
	 * dismisses it in both callbacks.
	 */
	private  Dialog dialog;
	private WaveView wave_view;


	/**
	 * This constructor sets context (after the no-arg one, onCreateView takes the host activity).
	 * Every dialog, toast, preference and intent call needs it.
	 */
	public ThreeFragment(Context context) {
		this.context = context;

	}
	public ThreeFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.three, container, false);
		// Covers a fragment built with the no-argument constructor, where context would otherwise
		// be null.
		if (context == null) context = getActivity();
		initView();

		return view;
	}

	private void initView() {

		// Must come after the context fallback above, since PreferenceManager needs a non-null
		// context.
		PreferenceManager preferenceManager = new PreferenceManager(context);
		user = preferenceManager.getUser();

		bt_ketou= (Button) view.findViewById(R.id.bt_ketou);

        wave_view = (WaveView) view.findViewById(R.id.wave_view);

		//可投金额
		tv_ketou = (TextView) view.findViewById(R.id.tv_ketou);

		// 期投
		tv_qitou = (TextView) view.findViewById(R.id.tv_qitou);
		// The dialog has to exist before getNetData runs below, because getNetData calls
		// dialog.show().
		dialog = ToastUtil.getDialog(context);
		mPullRefreshScrollView=(PullToRefreshScrollView)view.
				findViewById(R.id.pull_refresh_scrollview_lib);
		mPullRefreshScrollView.setMode(Mode.PULL_FROM_START);
		mPullRefreshScrollView.setOnRefreshListener(new OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				new GetDataTask().execute();
			}});
		mScrollView = mPullRefreshScrollView.getRefreshableView();

		ToastUtil.setDialogText(dialog, "加载中...");

		// This is the only automatic fetch. onResume does not refresh, so later updates need a
		// pull.
		getNetData();
		setOnClick();
	}

	/**
	 * 设置监听
	 *
	 *
	 */
	private void setOnClick() {

		bt_ketou.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {


				// Without a parsed Month there is no product to open, so the user is asked to
				// refresh.
				if (month!=null) {

					Intent it = new Intent();
					it.setClass(context, ProductDetailNewActivity.class);

					// The PRODUCT_ID extra carries the plan's pname, not its pc_id, which goes
					// separately.
					it.putExtra("PRODUCT_ID",month.getYY().getPname()
							.toString());
					it.putExtra("pc_id", month.getYY().getPc_id());
					startActivity(it);
				}else{
				ToastUtil.showToast(context,"请刷新!获取数据");
			   }

			}
		});
	}
	@Override
	public void getNetData() {
            // With no network only a toast appears and the dialog is not shown.
            if (!DeviceInfo.isNetworkAvailable(context)) {

            ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
            } else {
            	dialog.show();
            // 第一步就是网络请求的参数 URL +  RequestParams

            final AsyncHttpClient client = new AsyncHttpClient();

            final RequestParams params = new RequestParams();
            // The device IMEI is the only query parameter.
            params.add("device", DeviceInfo.getIMEI(context));

            client.get(ConstantsUrl.MONTH_PLAN, params,
                    new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              final JSONObject response) {

                            dialog.dismiss();
                            Log.i("tag", String.valueOf(response));

                            if (null != response) {
                                try {
                                    // A missing "error" key throws into the catch. Only 0 is
                                    // treated as success.
                                    int error = response.getInt("error");

                                    if (error == 0) {
                                        String json = response
                                                .getString("data");

                                        //Gson  解析    GsonUtils 具体用法看工具类

                                       month = GsonUtils.gson
                                                .fromJson(json,
                                                       Month.class);

										// The percent must be a whole-number string. For example,
										// "45" sets the wave to 45, while "45.5" throws
										// NumberFormatException, so the catch shows the network
										// toast and the amount texts are not updated.
										wave_view.setProgress(Integer.parseInt(month.getYY().getPercent()));

                                        // Uses the initView snapshot, not a fresh read of the
                                        // stored user.
                                        if (user != null && !TextUtils.isEmpty(user.getM_id())) {

											tv_ketou.setText(Html.fromHtml("可投金额：" + "<font color='#383838'>"
                                                    + MoneyUtils.addComma_no(month.getYY().getCaninvest()) + "元" + "</font>"));

                                        } else {
											tv_ketou.setText(Html.fromHtml("可投金额：" +
                                                    "<font color='#969696'>登录后查看" + "</font>"));

                                        }


									// The minimum investment is shown whether or not the user is
									// logged in.
									tv_qitou.setText(Html.fromHtml("起投："+"<font color='#383838'>"+month.getYY().getMininvest()+"元"+"</font>"));

									} else {
										// A non-zero error shows the server's "message" text.
										ToastUtil.showToast(
                                                context, response.optString("message"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
									ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
                                }
                            }

                            super.onSuccess(statusCode, headers, response);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              Throwable throwable, JSONObject errorResponse) {

                            // The dialog must be dismissed on failure too, or it stays on screen.
                            dialog.dismiss();
                            ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");

                            super.onFailure(statusCode, headers, throwable,
                                    errorResponse);
                        }

                    });
        }

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		// No fetch here, unlike the six-month fragment; data refreshes only on view creation and
		// pull-to-refresh.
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
	/**
	 * Triggered by pull-down. It calls getNetData on the main thread and closes the refresh header
	 * without waiting for a reply.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// 刷新网络数据
			getNetData();
			mPullRefreshScrollView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
}
