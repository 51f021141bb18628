/*
 * Lists the logged-in member's account transactions in a paged XListView that can be filtered by
 * deal type. The shared fields type and page drive every request. The "all" tab and the popup
 * category items set type, reset page to 1, clear dealList and reload, while pulling up to load
 * more requests the current page again. A non-empty response is appended to dealList, creates the
 * adapter on page 1 or notifies it on later pages, and advances page; an empty one turns load-more
 * off. stopLoad ends the list's loading state after both success and failure.
 */
package com.jalrivia.dadijinrong.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sc.ycb.dadijinrong.control.base.BaseActivity;
import com.sc.ycb.dadijinrong.httpclient.AsyncHttpClient;
import com.sc.ycb.dadijinrong.httpclient.JsonHttpResponseHandler;
import com.sc.ycb.dadijinrong.httpclient.RequestParams;
import com.sc.ycb.dadijinrong.model.LoginModel;
import com.sc.ycb.dadijinrong.model.MemberGetInfoDeallistModel;
import com.sc.ycb.dadijinrong.utils.ConstantsUrl;
import com.sc.ycb.dadijinrong.utils.DensityUtil;
import com.sc.ycb.dadijinrong.utils.DeviceInfo;
import com.sc.ycb.dadijinrong.utils.GsonUtils;
import com.sc.ycb.dadijinrong.utils.PreferenceManager;
import com.sc.ycb.dadijinrong.utils.ToastUtil;
import com.sc.ycb.dadijinrong.view.adapter.AccountMingxiAdapter;
import com.sc.ycb.dadijinrong.view.xListView.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountMingxiActivity extends BaseActivity implements XListView.IXListViewListener {

	Spinner sp_fenlei;

	ArrayAdapter<String> typeAdapter;
	ArrayList<String> typeList;

	TextView tv_title;
	TextView tv_quanbu, tv_fenlei;
	ImageView iv_title_back;

	/** popupWindow **/
	private PopupWindow window;
	/**
	 * Inflated once in initView and reused for every display; it holds the four category TextViews
	 * whose clicks pick a deal type.
	 */
	private View popupWindowView;
	private TextView tv_chongzhi, tv_tixian, tv_touzi, tv_huikuan;
	private RelativeLayout rl_huan;

	XListView listView;
	AccountMingxiAdapter adapter;
	/**
	 * The one backing list handed to the adapter. It is cleared when the filter changes and
	 * appended to once per page, so the adapter only needs notifyDataSetChanged to see changes.
	 */
	List<MemberGetInfoDeallistModel> dealList = new ArrayList<MemberGetInfoDeallistModel>();

	Context context;

	Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_account_mingxi);

		initView();
		// Type 0 means "all": no dealtype parameter is sent with the request.
		type = 0;
		getDealProductData();
	}

	private void initView() {

		context = this;
		dialog = ToastUtil.getDialog(this);
		ToastUtil.setDialogText(dialog, "加载中...");

		rl_huan = (RelativeLayout) findViewById(R.id.rl_huan);

		DensityUtil.setViewH(rl_huan, AccountMingxiActivity.this);

		tv_title = (TextView) findViewById(R.id.m_title_center);
		tv_title.setText("账户明细");
		tv_quanbu = (TextView) findViewById(R.id.TextView_quanbu);
		tv_fenlei = (TextView) findViewById(R.id.TextView_fenlei);

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// The popup is half the screen width; for example, a 1080 px wide screen gives a 540 px
		// popup.
		int width_ = metric.widthPixels / 2;
		popupWindowView = getLayoutInflater().inflate(R.layout.fenlei_pop, null);
		window = new PopupWindow(popupWindowView, width_, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		window.setTouchable(true);
		window.setOutsideTouchable(true);
		// Together with setOutsideTouchable, a non-null background lets a tap outside the popup
		// dismiss it.
		window.setBackgroundDrawable(new BitmapDrawable(getResources()));

		tv_chongzhi = (TextView) popupWindowView.findViewById(R.id.tv_chongzhi);
		tv_tixian = (TextView) popupWindowView.findViewById(R.id.tv_tixian);
		tv_touzi = (TextView) popupWindowView.findViewById(R.id.tv_touzi);
		tv_huikuan = (TextView) popupWindowView.findViewById(R.id.tv_huikuan);

		iv_title_back = (ImageView) findViewById(R.id.iv_m_title_back);
		iv_title_back.setVisibility(View.VISIBLE);

		listView = (XListView) findViewById(R.id.accountdetail_xlistview);
		listView.setPullLoadEnable(true);
		// Only load-more paging is used; onRefresh is empty to match.
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);

		setOnClick(tv_quanbu, tv_fenlei, iv_title_back, tv_chongzhi, tv_huikuan, tv_touzi, tv_tixian);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.TextView_quanbu:
			tv_quanbu.setBackgroundResource(R.color.defaultBGColor);
			tv_fenlei.setBackgroundResource(R.color.white);

			tv_quanbu.setTextColor(0xffe14329);
			tv_fenlei.setTextColor(Color.GRAY);

			// Switching back to "all" restarts from page 1. Clearing the list and notifying the
			// adapter first empties the screen before the new response arrives.
			type = 0;

			dealList.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			page = 1;
			// Load-more is re-enabled because an earlier empty page may have turned it off.
			listView.setPullLoadEnable(true);
			getDealProductData();

			break;

		case R.id.TextView_fenlei:
			window.showAsDropDown(v);
			break;
		case R.id.tv_touzi:
			// Each category code is passed to popupWindow_click, which also sets the matching
			// label: 1 recharge, 2 investment, 3 returned funds, 4 withdrawal.
			type = 2;
			popupWindow_click(type);
			break;
		case R.id.iv_m_title_back:
			finish();
			// Cancels the loading dialog in case a request is still showing it while the screen
			// closes.
			dialog.cancel();
			break;
		case R.id.tv_chongzhi:
			type = 1;
			popupWindow_click(type);
			break;
		case R.id.tv_tixian:
			type = 4;
			popupWindow_click(type);
			break;
		case R.id.tv_huikuan:
			type = 3;
			popupWindow_click(type);
			break;

		default:
			break;
		}
	}

	/**
	 * Highlights the category tab, closes the popup, labels the tab for codes 1 to 4 (any other
	 * code keeps the old label), then resets the list and paging exactly as the "all" tab does
	 * before reloading.
	 */
	private void popupWindow_click(int type_) {
		window.dismiss();
		tv_fenlei.setTextColor(0xffe14329);
		tv_fenlei.setBackgroundResource(R.color.defaultBGColor);
		tv_quanbu.setBackgroundResource(R.color.white);
		tv_quanbu.setTextColor(Color.GRAY);
		type = type_;

		if (type == 1) {
			tv_fenlei.setText("充值");
		} else if (type == 2) {
			tv_fenlei.setText("投资");
		} else if (type == 4) {
			tv_fenlei.setText("提现");
		} else if (type == 3) {
			tv_fenlei.setText("回款");
		}
		dealList.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		page = 1;
		listView.setPullLoadEnable(true);
		getDealProductData();

	}

	/**
	 * Fetches one page of transactions for the current page and type. It stops early with a toast
	 * when there is no network, or opens the login screen when no member id is stored; in both
	 * cases no dialog is shown and no request is sent.
	 */
	private void getDealProductData() {

		if (!DeviceInfo.isNetworkAvailable(this)) {

			ToastUtil.showToast(this, "网络连接失败!请检查您的网络设置!");
			return;
		}

		PreferenceManager manager = new PreferenceManager(getApplicationContext());
		LoginModel user = manager.getUser();

		// Not logged in: go to the login screen instead of querying
		if (user == null || TextUtils.isEmpty(user.getM_id())) {
			Log.i("login", "登陆");
			Intent intent = new Intent(this, DengluAndZhuceActivity.class);
			startActivity(intent);
			return;
		}
		dialog.show();

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("device", DeviceInfo.getIMEI(this));
		params.add("mid", user.getM_id());
		params.add("page", "" + page);
		if (type != 0) {
			params.add("dealtype", "" + type);
		}

		// The map repeats exactly the parameters sent, including the optional dealtype. Its
		// getToken result is sent as the token parameter, so any parameter added to the request
		// must be added here too.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("device", DeviceInfo.getIMEI(this));
		map.put("mid", user.getM_id());
		map.put("page", "" + page);
		if (type != 0) {
			map.put("dealtype", "" + type);
		}
		params.add("token", DeviceInfo.getToken(map));

		client.get(ConstantsUrl.My_AccountDetail, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				dialog.dismiss();
				Log.i("tag", response.toString());
				try {
					if (response != null) {
						int error = response.getInt("error");

						// Error codes handled: 0 means data is present, 1 means no more records, 2
						// means the user does not exist, and any other code shows the server's
						// message.
						if (error == 0) {
							JSONObject data = response.getJSONObject("data");

							JSONArray rows = data.getJSONArray("deallist");
							if (rows != null) {
								// This local Type variable hides the int field type within this
								// block, so code here that means the filter must use this.type.
								Type type = new TypeToken<ArrayList<MemberGetInfoDeallistModel>>() {
								}.getType();
								List<MemberGetInfoDeallistModel> list = GsonUtils.gson.fromJson(rows.toString(), type);
								// An empty page shows "no more records" and disables load-more,
								// and page is not advanced.
								if (list.size() == 0) {
									ToastUtil.showToast(context, "无更多记录!");
									listView.setPullLoadEnable(false);

								} else {

									dealList.addAll(list);

									// For example, a first page of 10 rows creates the adapter
									// over dealList and sets page to 2. The next load-more then
									// requests page 2 and only notifies the adapter.
									if (page == 1) {

										adapter = new AccountMingxiAdapter(context, dealList);
										listView.setAdapter(adapter);
									} else {
										adapter.notifyDataSetChanged();
									}

									page++;

								}

							}

						} else if (error == 1) {
							ToastUtil.showToast(context, "无更多记录!");
						} else if (error == 2) {
							ToastUtil.showToast(context, "用户不存在");
						} else {
							ToastUtil.showToast(context, response.optString("message"));
						}
					} else {
						ToastUtil.showToast(context, "网络数据返回失败!");
					}
				} catch (JSONException e) {
					// A malformed JSON body is reported with the same message as a connection
					// failure.
					ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
				}
				// Reached for every non-exception outcome in onSuccess, and after a JSON error
				// too, so the list's load-more state always ends.
				stopLoad();
				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				dialog.dismiss();
				stopLoad();
				ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
				super.onFailure(statusCode, headers, throwable, errorResponse);

			}
		});

	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Requests the next page using the current page and filter type.
		getDealProductData();
	}

	private void stopLoad() {
		Log.i("tag", "停止刷新");
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

	/**
	 * The 1-based number of the next page to request; it increases only after a non-empty page
	 * arrives.
	 */
	int page = 1;
	int type = 0;
}
