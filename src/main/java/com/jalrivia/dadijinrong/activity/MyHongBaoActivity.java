/*
 * Shows the signed-in member's red packets in a paged list, with three tabs that pick a status:
 * not used, used or expired. Setup highlights the first tab and sends the first request.
 * getHongBaoData sends the device, member id, status and page, plus a token built from those same
 * values. On success it appends the results to bounsList, which the adapter shares. currentType
 * and page are the shared state: switching tabs clears the list and resets page to 1 before
 * requesting again. With no network a toast is shown, and with no stored member id the login
 * screen opens.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sc.ycb.dadijinrong.control.base.BaseActivity;
import com.sc.ycb.dadijinrong.httpclient.AsyncHttpClient;
import com.sc.ycb.dadijinrong.httpclient.JsonHttpResponseHandler;
import com.sc.ycb.dadijinrong.httpclient.RequestParams;
import com.sc.ycb.dadijinrong.model.LoginModel;
import com.sc.ycb.dadijinrong.model.MemberGetBonusModel;
import com.sc.ycb.dadijinrong.utils.ConstantsUrl;
import com.sc.ycb.dadijinrong.utils.DensityUtil;
import com.sc.ycb.dadijinrong.utils.DeviceInfo;
import com.sc.ycb.dadijinrong.utils.GsonUtils;
import com.sc.ycb.dadijinrong.utils.PreferenceManager;
import com.sc.ycb.dadijinrong.utils.ToastUtil;
import com.sc.ycb.dadijinrong.view.adapter.HongbaoNotUsedAdapter;
import com.sc.ycb.dadijinrong.view.xListView.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyHongBaoActivity extends BaseActivity implements XListView.IXListViewListener{
    Context context;
    ImageView iv_title_back;
    TextView tv_title;
    TextView tv_left;//未使用
    TextView tv_center;//已使用
    TextView tv_right;//已过期
    Dialog dialog;
    /**
     * Holds one of the HongBaoType codes and is sent as the status parameter; it starts at NotUsed
     * to match the tab highlighted during setup.
     */
    int currentType = HongBaoType.NotUsed;
    XListView listView;
    /**
     * Next page to request, starting at 1; it advances only after a non-empty response, so a
     * failed or empty load requests the same page again on the next pull.
     */
    int page = 1;
    HongbaoNotUsedAdapter adapter;
    /**
     * The adapter is built over this same list, so appends and clears show up once
     * notifyDataSetChanged runs.
     */
    List<MemberGetBonusModel> bounsList = new ArrayList<MemberGetBonusModel>();
    private RelativeLayout rl_huan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_myhongbao);
        context = this;
        inintView();
    }
    public void inintView()
    {
    	dialog = ToastUtil.getDialog(this);
    	ToastUtil.setDialogText(dialog, "加载中");
        rl_huan = (RelativeLayout) findViewById(R.id.rl_huan);
        DensityUtil.setViewH(rl_huan, this);
        tv_title = (TextView) findViewById(R.id.m_title_center);
        tv_title.setText("我的红包");
        iv_title_back = (ImageView) findViewById(R.id.iv_m_title_back);
        iv_title_back.setVisibility(View.VISIBLE);
        tv_left = (TextView) findViewById(R.id.myHongBao_notUsed);
        tv_center = (TextView) findViewById(R.id.myHongBao_hadUsed);
        tv_right = (TextView) findViewById(R.id.myHongBao_hadOutDate);
        changeTextViewBG(tv_left);
        listView = (XListView) findViewById(R.id.hongbao_xlistview);
        // Only pull-up loading is enabled and pull-down refresh is off, so onLoadMore is the path
        // that fetches later pages.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
        setOnClick(tv_left, tv_center, tv_right,iv_title_back);
        getHongBaoData();
    }
    
    /**
     * 请求我的红包：status 1未使用，2已使用，3已过期；page 第几页
     */
    private void getHongBaoData()
    {
    	if(DeviceInfo.isNetworkAvailable(this))
    	{
	    	PreferenceManager manager = new PreferenceManager(getApplicationContext());
	    	LoginModel user = manager.getUser();
	    	if(user!=null && !TextUtils.isEmpty(user.getM_id()))
	    	{
		    	dialog.show();
		 		AsyncHttpClient client = new AsyncHttpClient();
		 		RequestParams params = new RequestParams();
		 		params.add("device",DeviceInfo.getIMEI(this));
		 		params.add("mid", user.getM_id());
		 		params.add("status", currentType+"");
		 		params.add("page", page+"");
		 		// The same four values go into this map so the token is computed from exactly what
		 		// is sent; changing a request parameter without changing the map makes the two
		 		// differ.
		 		HashMap<String ,String> map = new HashMap<String, String>();
		 		map.put("device", DeviceInfo.getIMEI(this));
		 		map.put("mid", user.getM_id());
		 		map.put("status", currentType+"");
		 		map.put("page", page+"");
		 		params.add("token", DeviceInfo.getToken(map));
		 		client.get(ConstantsUrl.My_Bouns, params, new JsonHttpResponseHandler(){
		 			@Override
		 			public void onSuccess(int statusCode, Header[] headers,
		 					JSONObject response) {
		 				// Dismissed first so the loading dialog closes whichever branch follows.
		 				dialog.dismiss();
		 				Log.i("tag", response.toString());
		 				try {
							if(response!=null)
							{
								int error =response.getInt("error");
								if(error==0)
								{
									JSONArray data = response.getJSONArray("data");
									if(data!=null)
									{
										Type listType = new TypeToken<ArrayList<MemberGetBonusModel>>(){}.getType();
										List<MemberGetBonusModel> list = GsonUtils.gson.fromJson(data.toString(), listType);
										// Non-empty page: append it, build a new adapter on page 1
										// or refresh the existing one, then advance page. For
										// example, a first load with items builds the adapter and
										// sets page to 2, and the next pull asks for page 2.
										if(list.size()>0)
										{
											bounsList.addAll(list);
											if(page==1)
											{
												adapter = new HongbaoNotUsedAdapter(context, bounsList, currentType);
												listView.setAdapter(adapter);
											}
											else
											{
												adapter.notifyDataSetChanged();
											}
											page++;
										}
										else
										{
											// An empty first page still installs an adapter
											// carrying currentType, so the list reflects the newly
											// chosen tab even with no rows; the toast names the
											// current type.
											if(page==1)
											{
												adapter = new HongbaoNotUsedAdapter(context, bounsList, currentType);
												listView.setAdapter(adapter);
											}
											if(currentType==HongBaoType.NotUsed)
											{
												ToastUtil.showToast(MyHongBaoActivity.this, "无更多未使用红包");
											}
											else if(currentType==HongBaoType.HadUsed)
											{
												ToastUtil.showToast(MyHongBaoActivity.this, "无更多已使用红包");
											}
											else if(currentType==HongBaoType.OutDate)
											{
												ToastUtil.showToast(MyHongBaoActivity.this, "无更多已过期红包");
											}
										}
									}
								}
								else if(error==1)
								{
									ToastUtil.showToast(context, response.optString("message"));
								}
								else if(error==2)
								{
									ToastUtil.showToast(context, "用户不存在");
								}
								else 
								{
									ToastUtil.showToast(context, response.optString("message"));
								}
							}
							else
							{
								ToastUtil.showToast(context, "网络数据返回失败!");
							}
						} catch (JSONException e) {
								ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
						}
		 				// Runs after every success branch so the list's loading footer is stopped.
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
	    	else
	    	{
	    		//跳转登陆
	    		Log.i("login", "登陆");
	    		Intent intent = new Intent(this,DengluAndZhuceActivity.class);
	      		startActivity(intent);
	    	}
    	}
    	else
		{
    		ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
		}
    }
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_m_title_back:
			
			finish();
			dialog.cancel();
			break;
		case R.id.myHongBao_notUsed:
			showType(HongBaoType.NotUsed);
			changeTextViewBG(tv_left);
			break;
		case R.id.myHongBao_hadUsed:
			showType(HongBaoType.HadUsed);
			changeTextViewBG(tv_center);
			break;
		case R.id.myHongBao_hadOutDate:
			showType(HongBaoType.OutDate);
			changeTextViewBG(tv_right);
			break;
		default:
			break;
		}
	}
	/**
	 * Resets all three tabs to gray text on white, then gives the chosen one the default
	 * background and red-orange text; tv is expected to be one of the three tabs.
	 */
	private void changeTextViewBG(TextView tv)
	{
		tv_left.setTextColor(Color.GRAY);
		tv_left.setBackgroundResource(R.color.white);
		tv_center.setTextColor(Color.GRAY);
		tv_center.setBackgroundResource(R.color.white);
		tv_right.setTextColor(Color.GRAY);
		tv_right.setBackgroundResource(R.color.white);
		tv.setBackgroundResource(R.color.defaultBGColor);
		tv.setTextColor(0xffe14329);
	}
	private void showType(int tp)
	{
		// Tapping the tab that is already selected does nothing, so no duplicate request is sent.
		if(tp!=currentType)
		{
			currentType = tp;
			// Clearing and notifying before the request removes the old rows at once; page 1 then
			// makes the response build a fresh adapter with the new type.
			bounsList.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			page = 1;
			getHongBaoData();
		}
	}

	@Override
	public void onRefresh() {
		getHongBaoData();
	}

	@Override
	public void onLoadMore() {
		getHongBaoData();
	}
	/**
	 * Ends the load-more state and sets the refresh-time label; both request callbacks call it.
	 */
	private void stopLoad()
	{
		Log.i("tag", "停止刷新");
		listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
	}
	/**
	 * Values match the status codes in the request's doc comment: 1 not used, 2 used, 3 expired.
	 */
	public interface HongBaoType
	{
		int NotUsed = 1;
		int HadUsed = 2;
		int OutDate = 3;
	}
    
}
