/*
 * Lists the logged-in user's unused bonuses and returns the tapped one to the caller through
 * setResult. getBonusList runs once from onCreate: it checks the network and the login, sends a
 * signed GET, and refills bounsList. The adapter and the click handler both read that same list by
 * position. When a PC_ID extra is present, it is sent as a pc_id filter.
 */
package com.jalrivia.dadijinrong.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sc.ycb.dadijinrong.control.base.BaseActivity;
import com.sc.ycb.dadijinrong.httpclient.AsyncHttpClient;
import com.sc.ycb.dadijinrong.httpclient.JsonHttpResponseHandler;
import com.sc.ycb.dadijinrong.httpclient.RequestParams;
import com.sc.ycb.dadijinrong.model.LoginModel;
import com.sc.ycb.dadijinrong.model.MemberGetBonusModel;
import com.sc.ycb.dadijinrong.utils.ConstantsUrl;
import com.sc.ycb.dadijinrong.utils.DensityUtil;
import com.sc.ycb.dadijinrong.utils.DeviceInfo;
import com.sc.ycb.dadijinrong.utils.PreferenceManager;
import com.sc.ycb.dadijinrong.utils.ToastUtil;
import com.sc.ycb.dadijinrong.view.adapter.HongBaoSelectAdapter;
import com.jalrivia.dadijinrong.net.jsonparse.MemberGetBonusParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 选择红包: 当前用户可用于该产品类型(PC_ID)的未使用红包, 点击即返回所选红包
 */
public class EnjoySelectHongBaoActivity extends BaseActivity {
	private Context context;
	private RelativeLayout rl_huan;
	private ImageView iv_back;
	private ListView list;
	private String PC_ID;
	/**
	 * One list instance is shared with the adapter and the item-click handler, so the clicked
	 * position indexes straight into it.
	 */
	private List<MemberGetBonusModel> bounsList = new ArrayList<MemberGetBonusModel>();
	Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enjoyselecthongbao);
		context = this;
		// May be null. getBonusList then sends no pc_id filter at all.
		PC_ID = getIntent().getStringExtra("PC_ID");
		dialog = ToastUtil.getDialog(this);
		ToastUtil.setDialogText(dialog, "加载中...");
		rl_huan = (RelativeLayout) findViewById(R.id.rl_huan);
		DensityUtil.setViewH(rl_huan, this);
		TextView tv_title = (TextView) findViewById(R.id.m_title_center);
		tv_title.setText("选择红包");
		iv_back = (ImageView) findViewById(R.id.iv_m_title_back);
		iv_back.setVisibility(View.VISIBLE);
		list = (ListView) findViewById(R.id.hongbao_listview);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// position indexes bounsList directly. This works because the adapter was built on
				// this same list.
				intent.putExtra("bouns", bounsList.get(position));
				// LiJiTouZiActivity.onActivityResult accepts the pick only when this result code
				// arrives with its own Request_CODE.
				setResult(LiJiTouZiActivity.Result_CODE, intent);// == MyEnjoyPayActivity.Result_CODE_ENJOY
				finish();
			}
		});
		setOnClick(iv_back);
		getBonusList();
	}

	private void getBonusList() {
		if (!DeviceInfo.isNetworkAvailable(this)) {
			ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
			return;
		}
		PreferenceManager manager = new PreferenceManager(getApplicationContext());
		LoginModel user = manager.getUser();
		// Without a stored member id, the login screen opens and no request is made. This screen
		// stays open with an empty list.
		if (user == null || TextUtils.isEmpty(user.getM_id())) {
			Log.i("login", "登陆");
			startActivity(new Intent(this, DengluAndZhuceActivity.class));
			return;
		}
		dialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("device", DeviceInfo.getIMEI(this));
		map.put("mid", user.getM_id());
		map.put("status", "1");// 未使用
		// pc_id goes into both the parameters and the signed map, or into neither, so the token
		// always covers exactly the keys that are sent.
		if (PC_ID != null) {
			map.put("pc_id", PC_ID);
			params.add("pc_id", PC_ID);
		}
		params.add("device", DeviceInfo.getIMEI(this));
		params.add("mid", user.getM_id());
		params.add("status", "1");
		params.add("token", DeviceInfo.getToken(map));
		client.get(ConstantsUrl.My_Bouns, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				dialog.dismiss();
				Log.i("tag", response.toString());
				int error = response.optInt("error");
				if (error == 0) {
					// Cleared before parsing, so a reload replaces the entries instead of
					// appending duplicates.
					bounsList.clear();
					MemberGetBonusParser.GetBonusParse(response.toString(), bounsList);
					list.setAdapter(new HongBaoSelectAdapter(context, bounsList));
					if (bounsList.size() == 0) {
						ToastUtil.showToast(context, "暂无可用红包");
					}
				} else if (error == -9) {
					new PreferenceManager(getApplicationContext()).setUser("");
					startActivity(new Intent(context, DengluAndZhuceActivity.class));
				} else {
					ToastUtil.showToast(context, response.optString("message"));
				}
				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				dialog.dismiss();
				ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_m_title_back:
			finish();
			break;
		default:
			break;
		}
	}
}
