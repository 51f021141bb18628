/*
 * Product list. initView binds a ListView to an adapter over list, and getNetData fills list from
 * the New_Products response with Gson, then notifies the adapter. Tapping a row opens the detail
 * page with that product's pc_id, pname and type. The title's right-hand text opens the calculator
 * with the whole list, but only once list has data. list is one instance shared by the adapter,
 * the click handlers and the calculator Intent, so it is cleared and refilled in place rather than
 * replaced.
 */
package com.jalrivia.dadijinrong.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sc.ycb.dadijinrong.control.base.BaseActivity;
import com.sc.ycb.dadijinrong.httpclient.AsyncHttpClient;
import com.sc.ycb.dadijinrong.httpclient.JsonHttpResponseHandler;
import com.sc.ycb.dadijinrong.httpclient.RequestParams;
import com.sc.ycb.dadijinrong.model.ChuJiModle;
import com.sc.ycb.dadijinrong.utils.ConstantsUrl;
import com.sc.ycb.dadijinrong.utils.DensityUtil;
import com.sc.ycb.dadijinrong.utils.DeviceInfo;
import com.sc.ycb.dadijinrong.utils.GsonUtils;
import com.sc.ycb.dadijinrong.utils.ToastUtil;
import com.sc.ycb.dadijinrong.view.adapter.New_ProductsAdapter;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 产品列表页
 */
public class New_ProductsActivity extends BaseActivity {

	private ListView lv_new_products;
	private TextView tv_calculator;
	private Dialog dialog;
	/**
	 * This same instance is handed to the adapter. Replacing it with a new list would leave the
	 * adapter showing the old one.
	 */
	private ArrayList<ChuJiModle> list = new ArrayList<ChuJiModle>();
	private New_ProductsAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_products);
		initView();
		getNetData();
	}

	private void initView() {
		RelativeLayout rl_huan = (RelativeLayout) findViewById(R.id.rl_huan);
		DensityUtil.setViewH(rl_huan, this);
		((TextView) findViewById(R.id.m_title_center)).setText("产品");
		tv_calculator = (TextView) findViewById(R.id.m_title_right);
		lv_new_products = (ListView) findViewById(R.id.lv_new_products);
		adapter = new New_ProductsAdapter(this, list);
		lv_new_products.setAdapter(adapter);
		lv_new_products.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes list directly.
				ChuJiModle modle = list.get(position);
				Intent intent = new Intent(New_ProductsActivity.this, New_ProductDetailNewActivity.class);
				intent.putExtra("pc_id", modle.getPc_id());
				intent.putExtra("pname", modle.getPname());
				intent.putExtra("TYPE", modle.getType());
				startActivity(intent);
			}
		});
		dialog = ToastUtil.getDialog(this);
		ToastUtil.setDialogText(dialog, "加载中...");
		// Routes clicks on the right title text to onClick.
		setOnClick(tv_calculator);
	}

	private void getNetData() {
		if (!DeviceInfo.isNetworkAvailable(this)) {
			ToastUtil.showToast(this, "网络连接失败!请检查您的网络设置!");
			return;
		}
		dialog.show();
		RequestParams params = new RequestParams();
		params.add("device", DeviceInfo.getIMEI(this));
		// The token is derived from a map holding only the device id, matching the single plain
		// field sent.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("device", DeviceInfo.getIMEI(this));
		params.add("token", DeviceInfo.getToken(map));
		new AsyncHttpClient().get(ConstantsUrl.New_Products, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				dialog.dismiss();
				try {
					// getInt throws JSONException when error is missing or not numeric. The catch
					// below reports that as a network failure.
					if (response.getInt("error") == 0) {
						list.clear();
						// The TypeToken keeps the generic element type so Gson builds ChuJiModle
						// objects instead of plain maps.
						list.addAll(GsonUtils.gson.<ArrayList<ChuJiModle>> fromJson(response.getString("data"),
								new TypeToken<ArrayList<ChuJiModle>>() {}.getType()));
						// Called after the in-place refill so the ListView redraws from the new
						// contents.
						adapter.notifyDataSetChanged();
					} else {
						ToastUtil.showToast(New_ProductsActivity.this, response.optString("message"));
					}
				} catch (JSONException e) {
					ToastUtil.showToast(New_ProductsActivity.this, "网络连接失败!请检查您的网络设置!");
				}
				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				dialog.dismiss();
				ToastUtil.showToast(New_ProductsActivity.this, "网络连接失败!请检查您的网络设置!");
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m_title_right:
			// An empty list means no successful load yet, so it only toasts and breaks out without
			// starting the calculator.
			if (list.isEmpty()) {
				ToastUtil.showToast(this, "请刷新!获取数据");
				break;
			}
			Intent intent = new Intent(this, CalculatorActivity.class);
			// An ArrayList goes through the Serializable overload of putExtra, so its elements
			// must stay serializable.
			intent.putExtra("list", list);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
