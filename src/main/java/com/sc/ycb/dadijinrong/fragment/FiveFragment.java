/*
 * Shows one plan, taken from the YXCJ12 entry of the server response, as a wave progress, a
 * minimum investment and an available amount. getNetData runs on every onResume and after each
 * pull-to-refresh. It sends a GET with the device id, parses the plan into chuJiModle and fills
 * the views. The invest button opens the detail page only once chuJiModle is set. context comes
 * from the constructor or the host activity and serves the dialog, toasts, user lookup and intent.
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sc.ycb.dadijinrong.httpclient.AsyncHttpClient;
import com.sc.ycb.dadijinrong.httpclient.JsonHttpResponseHandler;
import com.sc.ycb.dadijinrong.httpclient.RequestParams;
import com.sc.ycb.dadijinrong.model.ChuJiModle;
import com.sc.ycb.dadijinrong.model.LoginModel;
import com.sc.ycb.dadijinrong.utils.ConstantsUrl;
import com.sc.ycb.dadijinrong.utils.DeviceInfo;
import com.sc.ycb.dadijinrong.utils.GsonUtils;
import com.sc.ycb.dadijinrong.utils.MoneyUtils;
import com.sc.ycb.dadijinrong.utils.PreferenceManager;
import com.sc.ycb.dadijinrong.utils.ToastUtil;
import com.sc.ycb.dadijinrong.view.zidingyi.WaveView;
import com.jalrivia.dadijinrong.activity.New_ProductDetailNewActivity;
import com.jalrivia.dadijinrong.activity.R;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 月月盈-->处级
 * 
 */
public class FiveFragment extends BaseFragment {
	/**
	 * Root view from onCreateView; initView finds every child in it, so it must be inflated first.
	 */
	private View view;

	private Context context;

	// 起投、可投
	private TextView tv_qitou, tv_ketou;
	// 投标按钮
	private Button bt_ketou;

	private PullToRefreshScrollView mPullRefreshScrollView;

	// 加载内容
	private ScrollView mScrollView;

	private TextView tv_title;

	private WaveView wave_view;
	private Dialog dialog;
	/**
	 * Null until a response with error 0 is parsed; the invest button checks it.
	 */
	private ChuJiModle chuJiModle;

	/**
	 * Leaves context null; onCreateView fills it from the host activity.
	 */
	public FiveFragment() {
	}

	/**
	 * context is set by this constructor; with the no-argument constructor onCreateView takes the
	 * host activity for the toasts, dialog and intents.
	 */
	public FiveFragment(Context context) {
		this.context = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with attachToRoot false, since the fragment framework adds the view to
		// container itself.
		view = inflater.inflate(R.layout.three, container, false);
		if (context == null) context = getActivity();
		initView();

		return view;
	}

	private void initView() {

		bt_ketou = (Button) view.findViewById(R.id.bt_ketou);
		wave_view = (WaveView) view.findViewById(R.id.wave_view);
		tv_ketou = (TextView) view.findViewById(R.id.tv_ketou);
		tv_qitou = (TextView) view.findViewById(R.id.tv_qitou);

		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("月月盈");
		// The dialog is built from the stored context.
		dialog = ToastUtil.getDialog(context);

		// 下拉刷新的ScrollView
		mPullRefreshScrollView = (PullToRefreshScrollView) view
				.findViewById(R.id.pull_refresh_scrollview_lib);
		// 设置模式为下拉刷新
		mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		// Each pull starts GetDataTask, which calls getNetData and ends the pull.
		mPullRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// 网络访问处级计划
						new GetDataTask()
								.execute();

					}
				});

		mScrollView = mPullRefreshScrollView.getRefreshableView();

		setOnClick();

	}

	private void setOnClick() {
		bt_ketou.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (chuJiModle != null) {
					Intent intent = new Intent();
					// Sends the plan's pc_id, pname and type to the detail page.
					intent.setClass(context,
							New_ProductDetailNewActivity.class);
					intent.putExtra("pc_id", chuJiModle.getPc_id());
					intent.putExtra("pname", chuJiModle.getPname());
					intent.putExtra("TYPE", chuJiModle.getType());
					startActivity(intent);
				} else {
					ToastUtil.showToast(context, "请刷新!获取数据");
				}
			}
		});
	}

	@Override
	public void getNetData() {
		// Offline, no request is sent and the views keep their last values.
		if (!DeviceInfo.isNetworkAvailable(context)) {
			ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
		} else {
			// Dismissed in both the success and failure callbacks.
			dialog.show();
			// 网络访问，获取处级计划的数据
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.add("device", DeviceInfo.getIMEI(context));
			client.get(ConstantsUrl.YueXi_ChuJi_JiHua, params,
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							dialog.dismiss();
							Log.i("tag", String.valueOf(response));
							if (response != null) {
								try {
									// A missing error key throws JSONException, which the catch
									// below turns into the network toast.
									int error = response.getInt("error");
									if (error == 0) {
										String json = response.getJSONObject(
												"data").getString("YXCJ12");
										// Assigned before the views are filled, so if a later step
										// throws, the button still works with this plan.
										chuJiModle = GsonUtils.gson.fromJson(json,
												ChuJiModle.class);
										// 可投金额为0时进度显示100，否则显示50
										wave_view
												.setProgress(Float
														.parseFloat(chuJiModle
																.getAllamount()) == 0 ? 100
														: 50);

										// 初始化用户偏好设置
										PreferenceManager manager = new PreferenceManager(
												context);
										// 检查用户是否登录
										LoginModel user = manager.getUser();
										// 已登录显示可投金额，否则提示登录后查看
										if (user != null
												&& !TextUtils.isEmpty(user
														.getM_id())) {
											// Reached only when a stored user exists and its m_id
											// is non-empty.
											tv_ketou.setText(Html
													.fromHtml("可投金额："
															+ "<font color='#383838'>"
															+ MoneyUtils.addComma_no(chuJiModle
																	.getAllamount())
															+ "元"
															+ "</font>"));
										} else {
											tv_ketou.setText(Html
													.fromHtml("可投金额："
															+ "<font color='#969696'>"
															+ "登录后查看"
															+ "</font>"));
										}

										// Minimum investment is shown whether or not the user is
										// logged in.
										tv_qitou.setText(Html
												.fromHtml("起投："
														+ "<font color='#383838'>"
														+ chuJiModle
																.getMininvest()
														+ "元" + "</font>"));

									} else {
										// A non-zero error shows the server message; optString
										// gives an empty string when it is absent.
										ToastUtil.showToast(context,
												response.optString("message"));
									}
								} catch (Exception e) {
									// Also catches a missing or non-numeric allamount, for which
									// parseFloat throws.
									e.printStackTrace();
									ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
								}
							}
							super.onSuccess(statusCode, headers, response);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							// Failure closes the dialog but leaves chuJiModle and the views as
							// they were.
							dialog.dismiss();
							ToastUtil.showToast(context,
									"网络连接失败!请检查您的网络设置!");
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
						}
					});

		}
	}

	/**
	 * These lifecycle overrides only call super.
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		// Reloads every time the fragment resumes, including the first show.
		super.onResume();
		// 加载数据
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

	/**
	 * Pull-to-refresh task: onPostExecute calls getNetData on the main thread, so one refresh sends
	 * one request.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			// No work here; the null result reaches onPostExecute unused.
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {

			// getNetData only starts the request, so onRefreshComplete below ends the pull before
			// the response arrives.
			getNetData();

			// 刷新完成
			mPullRefreshScrollView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

}
