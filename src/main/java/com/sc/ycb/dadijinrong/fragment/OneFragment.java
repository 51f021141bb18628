/*
 * Shows the current "SX" plan, which is a double-benefit plan with two benefit pictures and a gift
 * picture, and an invest button that depends on whether the plan is full. initView binds the
 * views, builds the loading dialog and starts the first getNetData; pulling down fetches again. A
 * successful response stores the plan in planModle and its is_full flag, and loads the three
 * pictures with Glide under the INDEX_IMG_URL prefix. The button reads planModle and is_full, so
 * it only acts after a fetch has set them.
 */
package com.sc.ycb.dadijinrong.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sc.ycb.dadijinrong.httpclient.AsyncHttpClient;
import com.sc.ycb.dadijinrong.httpclient.JsonHttpResponseHandler;
import com.sc.ycb.dadijinrong.httpclient.RequestParams;
import com.sc.ycb.dadijinrong.model.EnjoyPlan;
import com.sc.ycb.dadijinrong.model.EnjoyPlanModle;
import com.sc.ycb.dadijinrong.utils.ConstantsUrl;
import com.sc.ycb.dadijinrong.utils.DeviceInfo;
import com.sc.ycb.dadijinrong.utils.GsonUtils;
import com.sc.ycb.dadijinrong.utils.MyEnjoyJSONArray;
import com.sc.ycb.dadijinrong.utils.ToastUtil;
import com.jalrivia.dadijinrong.activity.MyEnjoyConfirmActivity;
import com.jalrivia.dadijinrong.activity.R;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class OneFragment extends BaseFragment {
	private Dialog dialog;
	private PullToRefreshScrollView mPullRefreshScrollView;
	private Button bt_ketou;
	private View view;

	private ImageView iv_enjoy_tishi_1, iv_enjoy_tishi2, iv_one_exhibition;
	private EnjoyPlanModle planModle;
	private String is_full;
	/**
	 * This is null after the no-arg constructor until onCreateView falls back to the host
	 * activity.
	 */
	private Context context;

	/**
	 * Picture file names from the response's twopic array; the first two entries are used.
	 */
	private List<String> picslist;

	public OneFragment() {
		super();
	}

	/**
	 * This constructor sets context. After the no-arg one (the system re-creating the page),
	 * onCreateView takes the host activity instead.
	 */
	public OneFragment(Context context) {
		super();
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.one, container, false);
		// This must run before initView, because the dialog, the toasts and Glide all need a
		// context.
		if (context == null) context = getActivity();
		initView();
		return view;
	}

	private void initView() {
		bt_ketou = (Button) view.findViewById(R.id.bt_ketou);
		dialog = ToastUtil.getDialog(context);
		// The dialog is built here, before the getNetData call at the end of this method, because
		// getNetData shows it without a null check.
		ToastUtil.setDialogText(dialog, "加载中...");
		iv_enjoy_tishi_1 = (ImageView) view
				.findViewById(R.id.iv_enjoy_tishi_1);//第一个特权图片
		iv_enjoy_tishi2 = (ImageView) view.findViewById(R.id.iv_enjoy_tishi2);//第二个特权图片
		iv_one_exhibition = (ImageView) view
				.findViewById(R.id.iv_one_exhibition);

		mPullRefreshScrollView = (PullToRefreshScrollView) view
				.findViewById(R.id.pull_refresh_scrollview_lib);
		mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						new GetDataTask().execute();
					}
				});
		// Data loads once each time the view is created; onResume does not fetch again, so later
		// updates come only from a pull-down.
		getNetData();
		setOnClick();
	}

	private void setOnClick() {
		bt_ketou.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (planModle != null) {
					// An is_full of "1" means the plan has ended and shows a notice, "0" opens the
					// confirm page, and any other value does nothing.
					if (is_full.equals("1")) {
						// 判断是否满
						ToastUtil.showToast(context,
								"本期双享计划已经结束，敬请期待下一期双享计划");
					} else if (is_full.equals("0")) {
						Intent intent = new Intent();
						intent.setClass(context, MyEnjoyConfirmActivity.class);
						// Only the plan's pname is passed to the confirm page, under the key
						// "Double_plans_invest".
						intent.putExtra("Double_plans_invest",
								planModle.getPname());
						startActivity(intent);
					}
				} else {
					ToastUtil.showToast(context, "请刷新!获取数据");
				}
			}
		});

	}

	/**
	 * Pull-to-refresh task. getNetData runs in onPostExecute, on the main thread. Only after that
	 * is the refresh indicator cleared.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			getNetData();
			mPullRefreshScrollView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	@Override
	public void getNetData() {
		if (DeviceInfo.isNetworkAvailable(context) == false) {
			ToastUtil.showToast(context,"网络连接失败!请检查您的网络设置!");
		} else {
			dialog.show();
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.add("device", DeviceInfo.getIMEI(context));
			client.get(ConstantsUrl.ENJOY_PLAN, params,
					new JsonHttpResponseHandler() {
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							dialog.dismiss();
							Log.i("tag", String.valueOf(response));
							if (response != null) {
								try {
									int error = response.getInt("error");
									if (error == 0) {
										// The same "data" node is read twice: once as a string for
										// Gson, and once as a JSONObject to reach data.SX.twopic.
										// A missing SX or twopic throws and ends in the network
										// toast.
										String data = response
												.getString("data");
										JSONArray twopic = response
												.getJSONObject("data")
												.getJSONObject("SX")
												.getJSONArray("twopic");
										EnjoyPlan enjoyPlan = GsonUtils.gson
												.fromJson(data, EnjoyPlan.class);
										planModle = enjoyPlan.getSX();
										MyEnjoyJSONArray myEnjoyJSONArray = new MyEnjoyJSONArray(
												twopic);
										picslist = myEnjoyJSONArray.setPics();
						
										// planModle and is_full are set before the pictures load,
										// so the button still works even if a picture step below
										// throws.
										is_full = planModle.getIs_full();
										// The picture list needs at least two entries; with fewer,
										// get throws, the catch shows the network toast and
										// iv_one_exhibition stays empty.
										Glide.with(context).load(ConstantsUrl.INDEX_IMG_URL+picslist.get(0).toString()).into(iv_enjoy_tishi_1);
										Glide.with(context).load(ConstantsUrl.INDEX_IMG_URL+picslist.get(1).toString()).into(iv_enjoy_tishi2);
										// The gift picture's name comes from the plan model, not
										// from twopic.
										Glide.with(context).load(ConstantsUrl.INDEX_IMG_URL+planModle.getGiftPic()).into(iv_one_exhibition);
									
									
									} else {
										// For a nonzero error code the server's message is shown
										// and the earlier plan data is left as it was.
										ToastUtil.showToast(context, response.optString("message"));
									}
								} catch (Exception e) {
									e.printStackTrace();
									ToastUtil.showToast(context,"网络连接失败!请检查您的网络设置!");
									
								}
							}
							super.onSuccess(statusCode, headers, response);
						}

						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							dialog.dismiss();
							ToastUtil.showToast(context,"网络连接失败!请检查您的网络设置!");
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
						}

					});

		}

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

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
	public void onStart() {
		super.onStart();
	}
}
