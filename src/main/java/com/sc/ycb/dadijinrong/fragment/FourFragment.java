/*
 * Shows one investment plan, the "CJ12" entry of the server's plan category, with a
 * pull-to-refresh page, a progress bar and an invest button. onCreateView binds the views and the
 * button, and every onResume or pull-down calls getNetData. getNetData fetches the category, keeps
 * CJ12 in ChuJiModle_12 and fills the amount texts and the bar. The button reads ChuJiModle_12 to
 * open the product detail page, so it can only do that once a fetch has succeeded.
 */
package com.sc.ycb.dadijinrong.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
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
import com.sc.ycb.dadijinrong.model.ChuJiCategory;
import com.sc.ycb.dadijinrong.model.ChuJiModle;
import com.sc.ycb.dadijinrong.model.LoginModel;
import com.sc.ycb.dadijinrong.utils.ConstantsUrl;
import com.sc.ycb.dadijinrong.utils.DeviceInfo;
import com.sc.ycb.dadijinrong.utils.GsonUtils;
import com.sc.ycb.dadijinrong.utils.MoneyUtils;
import com.sc.ycb.dadijinrong.utils.PreferenceManager;
import com.sc.ycb.dadijinrong.utils.ToastUtil;
import com.jalrivia.dadijinrong.activity.New_ProductDetailNewActivity;
import com.jalrivia.dadijinrong.activity.R;

import org.apache.http.Header;
import org.json.JSONObject;

public class FourFragment extends BaseFragment {
	private PullToRefreshScrollView mPullRefreshScrollView;
	private Button bt_ketou;
	private TextView tv_ketou, tv_qitou;
	private View view;
	/**
	 * Null after the no-arg constructor until onCreateView sets it to the host activity, and every
	 * later method depends on it.
	 */
	private Context context;
	private ChuJiCategory chuJiCategory;
	private Dialog dialog;
	/**
	 * Stays null until the first successful response, and the click handler checks for that.
	 */
	private ChuJiModle ChuJiModle_12;
	
	/**
	 * 进度条图片
	 */
	private ClipDrawable mClipDrawable;
	public FourFragment() {
		super();
	}

	/**
	 * This constructor sets context. After the no-arg constructor, onCreateView takes the host
	 * activity, and getNetData and the click handler both pass it on.
	 */
	public FourFragment(Context context) {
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
		view = inflater.inflate(R.layout.four, container, false);
		// This runs before initView because ToastUtil.getDialog and every later toast need a
		// context.
		if (context == null) context = getActivity();
		initView();
		setOnClick();
		return view;
	}
	
	
	private void initView() {
		// The dialog must exist before getNetData runs, since getNetData calls dialog.show without
		// a null check; onResume comes after onCreateView, so the order holds.
		dialog = ToastUtil.getDialog(context);
		ImageView iv = (ImageView) view.findViewById(R.id.iv_progress);
		// The cast needs the iv_progress image's drawable to be a ClipDrawable, or it throws
		// ClassCastException; its level, from 0 to 10000, sets how much of the image shows.
		mClipDrawable = (ClipDrawable) iv.getDrawable();
		tv_ketou = (TextView) view.findViewById(R.id.tv_ketou);
		tv_qitou = (TextView) view.findViewById(R.id.tv_qitou);
		bt_ketou = (Button) view.findViewById(R.id.bt_ketou);
		mPullRefreshScrollView = (PullToRefreshScrollView) view
				.findViewById(R.id.pull_refresh_scrollview_lib);
		// Only a pull down from the top starts a refresh.
		mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						new GetDataTask().execute();
					}
				});
		
	}

	/**
	 * Pull-to-refresh task. getNetData runs from onPostExecute on the UI thread. Only after that is
	 * the refresh indicator cleared.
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
			 // Both onSuccess and onFailure dismiss this dialog, so each completed request closes
			 // it.
			 dialog.show();
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			// The device's IMEI goes with the request as the "device" query parameter.
			params.add("device", DeviceInfo.getIMEI(context));
			client.get(ConstantsUrl.ChuJi_JiHua, params,
					new JsonHttpResponseHandler() {
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							dialog.dismiss();
							Log.i("tag", String.valueOf(response));
							if (response != null) {
								try {
									// getInt throws if "error" is missing or not a number, and the
									// catch below then shows the network toast.
									int error = response.getInt("error");
									if (error == 0) {
										String data = response.getString("data");
										chuJiCategory = GsonUtils.gson.fromJson(data, ChuJiCategory.class);
										ChuJiModle_12 = chuJiCategory.getCJ12();
										PreferenceManager mPrefMgr = new PreferenceManager(context);
										LoginModel loginModel = mPrefMgr.getUser();
										// The available amount is shown only to a stored user with
										// a non-empty m_id; anyone else sees a prompt to log in
										// instead.
										if(loginModel != null && !TextUtils.isEmpty(loginModel.getM_id())){
											tv_ketou.setText(Html.fromHtml("可投金额：<font color='#383838'>"+ MoneyUtils.addComma_no(ChuJiModle_12.getAllamount()) + "元</font>"));
										}else {
											tv_ketou.setText(Html.fromHtml("可投金额：<font color='#969696'>登录后查看</font>"));
										}
										tv_qitou.setText(Html.fromHtml("起投：<font color='#383838'>"+ (ChuJiModle_12.getMininvest()) + "元</font>"));
										// The fill follows CJ12's total. A null or non-numeric
										// value makes parseFloat throw, which also ends in the
										// catch's network toast.
										float max = Float.parseFloat(ChuJiModle_12.getAllamount());
										// Nonzero totals fill the bar halfway, a zero total fills
										// it completely: an allamount of "5000" gives p = 50 and
										// level 5000, while "0" gives p = 100 and level 10000.
										int p = max != 0.0 ? 50 : 100;
										mClipDrawable.setLevel(p*100);
									} else {
										// For a nonzero error code the server's message is shown;
										// optString gives an empty string when there is none.
										ToastUtil.showToast(context,response.optString("message"));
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
	
	private void setOnClick() {
		bt_ketou.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A model is present only after a successful fetch; until then the user is told to
				// refresh.
				if(ChuJiModle_12 != null){
					Intent intent = new Intent();
					intent.setClass(context, New_ProductDetailNewActivity.class);
					// The detail activity gets CJ12's pc_id, pname and type under the keys
					// "pc_id", "pname" and "TYPE".
					intent.putExtra("pc_id", ChuJiModle_12.getPc_id());
					intent.putExtra("pname", ChuJiModle_12.getPname());
					intent.putExtra("TYPE", ChuJiModle_12.getType());
					startActivity(intent);
				}else {
					ToastUtil.showToast(context, "请刷新!获取数据");
				}
			}
		});

	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The data is fetched again each time the page resumes, so coming back to it reloads the
		// amounts.
		getNetData();
		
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
