/*
 * Shows a discover screen with two tabs: a pull-to-refresh list of articles fetched by getNetData,
 * and a scroll view holding a grid of shortcut screens plus an announcement image fetched by
 * getNetDataPic. Only the announcement request runs on start; tapping either tab swaps which view
 * is visible and re-runs that tab's request, and a pull-down refresh re-runs the list request
 * through GetDataTask. Both requests share one progress dialog and keep their parsed results in
 * list and findMoreModel, which the click handlers later read to open web pages.
 */
package com.jalrivia.dadijinrong.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sc.ycb.dadijinrong.control.base.BaseActivity;
import com.sc.ycb.dadijinrong.httpclient.AsyncHttpClient;
import com.sc.ycb.dadijinrong.httpclient.JsonHttpResponseHandler;
import com.sc.ycb.dadijinrong.httpclient.RequestParams;
import com.sc.ycb.dadijinrong.model.FindMoreModel;
import com.sc.ycb.dadijinrong.model.FindSafeModel;
import com.sc.ycb.dadijinrong.utils.ConstantsUrl;
import com.sc.ycb.dadijinrong.utils.DensityUtil;
import com.sc.ycb.dadijinrong.utils.DeviceInfo;
import com.sc.ycb.dadijinrong.utils.GsonUtils;
import com.sc.ycb.dadijinrong.utils.ToastUtil;
import com.sc.ycb.dadijinrong.view.adapter.MyGridAdapter;
import com.sc.ycb.dadijinrong.view.adapter.SecurityAdapter;
import com.sc.ycb.dadijinrong.view.zidingyi.MyGridView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 *************************************
 * 
 * @description: 发现界面
 *************************************
 */
public class FindActivity extends BaseActivity {
	private MyGridView gridview;// 网格布局
	private TextView tv_anquan, tv_more;
	private ImageView iv_gonggao;
	private LinearLayout LL_find;
	private ScrollView sl_gone;
	private PullToRefreshListView lv_find;
	/**
	 * One progress dialog shared by both requests: shown before each call and dismissed in both
	 * the success and failure callbacks.
	 */
	private Dialog dialog;
	/**
	 * Set only by a successful announcement response; while it is null, taps on the announcement
	 * image do nothing.
	 */
	private FindMoreModel findMoreModel;
	/**
	 * Replaced on each successful list response and read by the list's item click handler.
	 */
	private List<FindSafeModel> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find);
		initView();
	}

	private void initView() {
		dialog = ToastUtil.getDialog(this);
		tv_anquan = (TextView) findViewById(R.id.tv_anquan);
		tv_more = (TextView) findViewById(R.id.tv_more);
		lv_find = (PullToRefreshListView) findViewById(R.id.lv_find);
		LL_find = (LinearLayout) findViewById(R.id.LL_find);
		DensityUtil.setViewH(LL_find, FindActivity.this);
		// On API levels up to JELLY_BEAN_MR2 (18) the container gets the plain white color
		// resource instead of the drawable background.
		if (DeviceInfo.getAndroidSDKVersion() <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			LL_find.setBackgroundResource(R.color.white);
		} else {
			LL_find.setBackgroundResource(R.drawable.dabai);
		}
		iv_gonggao = (ImageView) findViewById(R.id.iv_gonggao);
		// 安全
		lv_find.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), WebShowActivity.class);
				// Positions reported by the pull-to-refresh list run one ahead of indexes in list,
				// so tapping row 1 opens element 0, row 2 opens element 1.
				intent.putExtra("webtitle", list.get(position - 1).getTitle());
				intent.putExtra("webURL", list.get(position - 1).getImglink());
				intent.putExtra("sharedesc", list.get(position-1).getSharedesc());
				intent.putExtra("shareimg", list.get(position-1).getShareimg());
				intent.putExtra("sharelink", list.get(position-1).getSharelink());
				intent.putExtra("sharetitle", list.get(position-1).getSharetitle());
				startActivity(intent);
			}
		});
		// 下拉刷新
		lv_find.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			// 下拉刷新
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Formats the current moment with date and time, abbreviated, as the last-updated
				// label before the reload starts.
				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// 执行异步任务，重新加载数据
				new GetDataTask().execute();
			}

		});
		gridview = (MyGridView) findViewById(R.id.gridview);
		// judgeNumber below maps the grid positions 0 to 5 to screens.
		gridview.setAdapter(new MyGridAdapter(this));
		// 跳转
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				judgeNumber(position);
			}
		});
		sl_gone = (ScrollView) findViewById(R.id.sl_gone);
		// Only the announcement image is loaded at start; the article list is first requested when
		// tv_anquan is tapped or the list is pulled down.
		getNetDataPic();
		// onClick below handles the ids of these three views.
		setOnClick(tv_anquan, tv_more, iv_gonggao);
	}

	/**
	 * 
	 方法功能:获取网络数据
	 */
	private void getNetData() {
		// When offline no request is made and the dialog is never shown; only a toast appears.
		if (!DeviceInfo.isNetworkAvailable(this)) {
			ToastUtil
					.showToast(FindActivity.this, "网络连接失败!请检查您的网络设置!");
		} else {
			dialog.show();
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			// The device identifier goes with every request as the "device" parameter.
			params.add("device", DeviceInfo.getIMEI(this));
			client.get(ConstantsUrl.FindSafe, params,
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							dialog.dismiss();
							Log.i("tag", response.toString());
							if (response != null) {
								try {
									// getInt throws if "error" is missing or not a number; the
									// catch below then shows the generic network failure toast.
									int error = response.getInt("error");
									if (error == 0) {
										JSONArray data = response
												.getJSONArray("data");
										if (data != null) {
											Type type = new TypeToken<ArrayList<FindSafeModel>>() {
											}.getType();
											// The "data" array is re-serialized to text and parsed
											// by Gson; the TypeToken keeps the FindSafeModel
											// element type, which a plain ArrayList class would
											// lose. Each success builds a new adapter over the new
											// list.
											list = GsonUtils.gson.fromJson(
													data.toString(), type);
											lv_find.setAdapter(new SecurityAdapter(
													getApplicationContext(),
													list));

										}
									} else {
										// A nonzero error code shows the server's "message" text
										// instead of updating the list.
										ToastUtil
												.showToast(
														FindActivity.this
																.getApplicationContext(),
														response.optString("message"));
									}
								} catch (Exception e) {
									e.printStackTrace();
									ToastUtil.showToast(
											getApplicationContext(),
											"网络连接失败!请检查您的网络设置!");
								}
							}
							super.onSuccess(statusCode, headers, response);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							dialog.dismiss();
							ToastUtil.showToast(FindActivity.this
									.getApplicationContext(),
									"网络连接失败!请检查您的网络设置!");
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
						}
					});
		}
	}

	/**
	 * 跳转方法
	 * 
	 * @param position
	 */
	private void judgeNumber(int position) {
		// 公告
		if (position == 0) {
			Intent intent = new Intent();
			intent.setClass(this, NoticeActivity.class);
			startActivity(intent);
		}
		// 关于我们
		else if (position == 1) {
			Intent intent = new Intent();
			intent.setClass(this, AboutUsActivity.class);
			startActivity(intent);
		}
		// 更多
		else if (position == 2) {
			Intent intent = new Intent(this, MoreActivity.class);
			startActivity(intent);
		}
		// 帮助中心
		else if (position == 3) {
			Intent intent = new Intent();
			intent.setClass(this, WebActivity.class);
			// The help page opens with a fixed title and URL under the same extra keys the other
			// web screens read.
			intent.putExtra("webtitle", "帮助中心");
			intent.putExtra("webURL", ConstantsUrl.URL_Help);
			startActivity(intent);
		}
		else if (position == 4) {
			Intent intent = new Intent(this, TeseActivity.class);
			startActivity(intent);
		}
		// 保单查询
		else if (position == 5) {
			Intent intent = new Intent();
			intent.setClass(this, WebInsuranceActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_anquan:
			// The tapped tab gets white text and its filled background while the other tab gets
			// the colored text; list and scroll view visibility are swapped, and each tap fetches
			// again even if data is already shown.
			tv_anquan.setTextColor(Color.WHITE);
			tv_anquan.setBackgroundResource(R.drawable.d03);
			tv_more.setTextColor(Color.parseColor("#e14329"));
			tv_more.setBackgroundResource(R.drawable.d044);
			lv_find.setVisibility(View.VISIBLE);
			sl_gone.setVisibility(View.GONE);
			getNetData();
			break;
		case R.id.tv_more:
			tv_more.setTextColor(Color.WHITE);
			tv_more.setBackgroundResource(R.drawable.d05);
			tv_anquan.setTextColor(Color.parseColor("#e14329"));
			tv_anquan.setBackgroundResource(R.drawable.d022);
			lv_find.setVisibility(View.GONE);
			sl_gone.setVisibility(View.VISIBLE);
			getNetDataPic();
			break;
		case R.id.iv_gonggao:
			// 公告详情
			if (findMoreModel == null) {
				break;
			}
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), WebActivity.class);
			intent.putExtra("webtitle", " ");
			// The link in the model is relative and is prefixed with INDEX_IMG_URL, the same base
			// used when loading the announcement image.
			intent.putExtra("webURL", ConstantsUrl.INDEX_IMG_URL
					+ findMoreModel.getImglink());
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 方法功能:获取更多图片数据
	 */
	private void getNetDataPic() {
		if (!DeviceInfo.isNetworkAvailable(this)) {
			ToastUtil
					.showToast(FindActivity.this, "网络连接失败!请检查您的网络设置!");
		} else {
			dialog.show();
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.add("device", DeviceInfo.getIMEI(this));
			params.add("source", "a");
			client.get(ConstantsUrl.FindMore, params,
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							dialog.dismiss();
							Log.i("tag", response.toString());
							if (response != null) {
								try {
									int error = response.getInt("error");
									if (error == 0) {
										// Unlike the list request, "data" here holds a single
										// object and is parsed into one FindMoreModel.
										String json = response
												.getString("data");
										findMoreModel = GsonUtils.gson
												.fromJson(json,
														FindMoreModel.class);
										// 加载图片
										DrawableRequestBuilder builder = Glide
												.with(getApplicationContext())
												.load(ConstantsUrl.INDEX_IMG_URL
														+ findMoreModel.getImg());
										builder.into(iv_gonggao);
									} else {
										ToastUtil
												.showToast(
														getApplicationContext(),
														response.optString("message"));
									}
								} catch (Exception e) {
									e.printStackTrace();
									ToastUtil.showToast(
											getApplicationContext(),
											"网络连接失败!请检查您的网络设置!");
								}
							}
							super.onSuccess(statusCode, headers, response);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							dialog.dismiss();
							ToastUtil.showToast(
									getApplicationContext(),
									"网络连接失败!请检查您的网络设置!");
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
						}
					});
		}
	}

	// 下拉刷新
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			// No background work is done; the task only serves to run onPostExecute on the UI
			// thread.
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// Issues the request on the UI thread, then ends the refresh animation straight
			// away, before the response arrives.
			getNetData();
			lv_find.onRefreshComplete();
			super.onPostExecute(result);
		}

	}
}
