/*
 * Shows a server-provided list of notices in a pull-to-refresh list, one page per request. The
 * first load and each pull gesture request page 1 and replace the list with a new adapter.
 * Reaching the last row requests the page after page and appends it to the same list. The shared
 * list and noticeAdapter are only created by a refresh response, so a load-more append relies on
 * one refresh having succeeded first.
 */
package com.jalrivia.dadijinrong.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.sc.ycb.dadijinrong.model.FindNotiModel;
import com.sc.ycb.dadijinrong.utils.ConstantsUrl;
import com.sc.ycb.dadijinrong.utils.DensityUtil;
import com.sc.ycb.dadijinrong.utils.DeviceInfo;
import com.sc.ycb.dadijinrong.utils.GsonUtils;
import com.sc.ycb.dadijinrong.utils.ToastUtil;
import com.sc.ycb.dadijinrong.view.adapter.NoticeAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 公告列表
 *
 */
public class NoticeActivity extends BaseActivity {
	private Context context;
	private RelativeLayout rl_huan;
	private PullToRefreshListView listView;
	private NoticeAdapter noticeAdapter;
	/**
	 * Last page that was merged into the list; load-more asks for page+1, so with pages 1 and 2
	 * shown, page is 2 and the next request asks for 3.
	 */
	private int page=1;//当前页数
	private TextView tv_title;
	private ImageView iv_title_back;
	private List<FindNotiModel> list;
	/**
	 * Set only when a load-more request is sent and cleared in both response callbacks; refresh
	 * requests never change it.
	 */
	private boolean loadingMore;//加载更多请求中

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice);
		context = this;
		initView();
	}

	private void initView() {
		rl_huan = (RelativeLayout) findViewById(R.id.rl_huan);
		DensityUtil.setViewH(rl_huan, this);

		tv_title = (TextView) findViewById(R.id.m_title_center);
		tv_title.setText("公告列表");
		iv_title_back = (ImageView) findViewById(R.id.iv_m_title_back);
		iv_title_back.setVisibility(View.VISIBLE);

		listView = (PullToRefreshListView) findViewById(R.id.xv_xlistview);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Formats the current time with date and time, abbreviated, as the header's
				// last-updated text.
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// 更新显示的label
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// 开始刷新
				new GetDataTask().execute();
			}
		});
		
		listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {
				// This fires every time the last row becomes visible; a load-more still pending
				// keeps a second one from asking for the same page again.
				if (!loadingMore) {
					getNetData(Xlistview.LoadMore);
				}
				
			}
		});
		
		setOnClick(iv_title_back);
		
		
		//网络请求
		getNetData(Xlistview.Refresh);
	}
	
	/**
	 * 网络请求
	 * @param loadType 加载类型
	 */
	private void getNetData(final int loadType) {
		//检查网络
		if (!DeviceInfo.isNetworkAvailable(this)) {
			ToastUtil.showToast(this, "网络连接失败!请检查您的网络设置!");
			return;
		}
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("device", DeviceInfo.getIMEI(this));
		// A refresh always asks for page 1, whatever page currently holds.
		if (loadType==Xlistview.Refresh) {
			params.add("page", "1");
		}else {
			params.add("page", (page+1)+"");
			// Set only once the request is about to be sent, so each true value is matched by a
			// callback that clears it.
			loadingMore = true;
		}
		
		client.get(ConstantsUrl.FindNoti, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						Log.i("tag", String.valueOf(response));
						// Cleared before parsing, so a parse exception below still lets later
						// load-more events through.
						if (loadType==Xlistview.LoadMore) {
							loadingMore = false;
						}
						if (response!=null) {
							try {
								int error=response.getInt("error");
								// An error value of 0 marks success; any other value shows the
								// server's message field instead.
								if (error==0) {
									JSONArray jsonArray=response.getJSONObject("data").getJSONArray("content");
									if (jsonArray!=null) {
										Type type = new TypeToken<ArrayList<FindNotiModel>>() {
										}.getType();
										if (loadType==Xlistview.Refresh) {
											//刷新数据
											page=1;
											list=GsonUtils.gson.fromJson(jsonArray.toString(), type);
											noticeAdapter=new NoticeAdapter(context, list);
											listView.setAdapter(noticeAdapter);
										}else {
											//加载更多
											List<FindNotiModel> list2=GsonUtils.gson.fromJson(jsonArray.toString(), type);
											list.addAll(list2);
											noticeAdapter.notifyDataSetChanged();
											// page advances only after a successful append; from
											// page 1 the request asks for 2, and page becomes 2
											// here.
											page++;
										}
									}
								}else {ToastUtil.showToast(getApplicationContext(), response.optString("message"));}
							} catch (Exception e) {
								// Any JSON problem, such as a missing data or content key or a
								// wrong type, is reported to the user as having no more items.
								e.printStackTrace();
								ToastUtil.showToast(getApplicationContext(), "无更多信息");
							}
						}
						super.onSuccess(statusCode, headers, response);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						if (loadType==Xlistview.LoadMore) {
							loadingMore = false;
						}
						// page is unchanged on failure, so the next last-row event asks for the
						// same page again.
						ToastUtil.showToast(getApplicationContext(), "网络连接失败!请检查您的网络设置!");
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}
				});
		
	}
	
	
	/**
	 * Does no background work; its only use is that onPostExecute runs on the UI thread, where it
	 * starts the refresh request and ends the pull animation.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// This request and the end of the pull animation happen without waiting for a
			// response, so the list may refresh after the spinner stops.
			getNetData(Xlistview.Refresh);
			// Call onRefreshComplete when the list has been refreshed.
			listView.onRefreshComplete();

			super.onPostExecute(result);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back icon in the title bar closes this screen.
		case R.id.iv_m_title_back:// 返回
			this.finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Load-type codes passed to getNetData to choose between replacing the list with page 1 and
	 * appending the next page.
	 */
	public interface Xlistview{
		int Refresh=1;
		int LoadMore=2;
	}
}
