/*
 * Shows a product list in a pull-to-refresh list, for the tag from the product_id argument or YF
 * when that is empty. The first load reads the SharedPreferences entry keyed by the tag when one
 * exists. Otherwise, and on every pull, it sends a GET and caches the returned productlist array
 * under that tag. saveJson parses the array into list_pro_more, which backs both the adapter and
 * item clicks. The public dialog must be set before any request, since it is shown without a null
 * check.
 */
package com.sc.ycb.dadijinrong.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.sc.ycb.dadijinrong.httpclient.AsyncHttpClient;
import com.sc.ycb.dadijinrong.httpclient.JsonHttpResponseHandler;
import com.sc.ycb.dadijinrong.httpclient.RequestParams;
import com.sc.ycb.dadijinrong.model.ProductListModel;
import com.sc.ycb.dadijinrong.utils.ConstantsUrl;
import com.sc.ycb.dadijinrong.utils.DeviceInfo;
import com.sc.ycb.dadijinrong.utils.GsonUtils;
import com.sc.ycb.dadijinrong.utils.SharedPreferencesUtil;
import com.sc.ycb.dadijinrong.utils.ToastUtil;
import com.sc.ycb.dadijinrong.view.adapter.ProductsAdapter;
import com.sc.ycb.dadijinrong.view.xListView.RefreshListView;
import com.jalrivia.dadijinrong.activity.ProductDetailNewActivity;
import com.jalrivia.dadijinrong.activity.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页-非活动数据列表
 * 
 */
public class FirstFragment extends Fragment implements AdapterView.OnItemClickListener {
	public String productId;

	private View view;

	public Dialog dialog;
	/**
	 * 是否是第一次加载
	 */
	private boolean FIRST = false;

	private RefreshListView listview;

	/**
	 * list_pro holds only the last parsed batch; list_pro_more accumulates batches and is the list
	 * the adapter shows.
	 */
	private List<ProductListModel> list_pro = new ArrayList<ProductListModel>();
	private List<ProductListModel> list_pro_more = new ArrayList<ProductListModel>();
	private ProductsAdapter adapter = null;
	/**
	 * 加载刷新
	 */
	private boolean PULL_LOAD = true;

	public FirstFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_item, null);
		Bundle bundle = getArguments();
		// The fragment must be created with an arguments Bundle, or this line throws.
		productId = bundle.getString("product_id");

		listview = (RefreshListView) view.findViewById(R.id.list_grid_view);

		// 首次网络加载或加入缓存
		getProductListData(true, FIRST);

		// Pull-down passes refresh true and replaces the list; load-more passes false and appends
		// the next response to it. Both always go to the network.
		listview.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void pullDownRefresh() {
				// 刷新加载
				getProductListData(true, PULL_LOAD);
			}

			@Override
			public void loadMore() {
				getProductListData(false, PULL_LOAD);
			}
		});

		listview.setOnItemClickListener(this);
		return view;
	}

	public void getProductListData(boolean refresh, boolean fromNet) {
		if (productId == null || "".equals(productId)) {
			productId = "YF";
		}
		if (productId != null && !"".equals(productId)) {
			// 刷新默认为false 只有第一次进来就要去判断是否有缓存数据
			if (!fromNet) {
				// A null cache entry means this tag was never fetched, so a request is sent;
				// otherwise the cached array is shown with no request.
				if (SharedPreferencesUtil.getStr(productId,
						getActivity().getApplicationContext()) == null) {
					ProductListData(refresh);
				} else {
					String json = SharedPreferencesUtil.getStr(productId,
							getActivity().getApplicationContext());
					saveJson(json, refresh);
				}
			} else {
				// Offline only warns; the request is still sent and its failure handler ends the
				// refresh.
				if (!DeviceInfo.isNetworkAvailable(getActivity())) {
					ToastUtil.showToast(getActivity(),
							"网络连接失败!请检查您的网络设置!");

				}
				ProductListData(refresh);
			}
		} else {
			ToastUtil.showToast(getActivity(), "数据错误!");
		}
	}

	/**
	 * 获取项目数据
	 * 
	 * @param fresh
	 */
	private void ProductListData(final boolean fresh) {
		dialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("device", DeviceInfo.getIMEI(getActivity()));
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("device", DeviceInfo.getIMEI(getActivity()));
		// The token is computed from a map holding the same device id sent above.
		params.add("token", DeviceInfo.getToken(map));
		params.add("tag", productId);
		client.get(ConstantsUrl.PRODUCT_PRODUCTLIST, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						dialog.dismiss();
						// A missing "data" object or "productlist" leaves both cache and list
						// untouched and only ends the refresh.
						JSONObject data = response.optJSONObject("data");
						JSONArray arry = data == null ? null : data
								.optJSONArray("productlist");
						if (arry != null) {
							// Cached before parsing, so the next first load of this tag shows this
							// array without a request.
							SharedPreferencesUtil.saveStr(productId,
									arry.toString(), getActivity().getApplicationContext());
							saveJson(arry.toString(), fresh);
						} else {
							// Ends the refresh indicator, which saveJson would otherwise do.
							listview.finish();
						}

						super.onSuccess(statusCode, headers, response);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						dialog.dismiss();
						listview.finish();
						ToastUtil.showToast(getActivity(), "网络连接失败!");
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}
				});
	}

	public List<ProductListModel> getList_pro() {
		return list_pro_more;
	}

	public void setList_pro(List<ProductListModel> list_pro_more) {
		this.list_pro_more = list_pro_more;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position is one ahead of the list index, e.g. a click at position 1 opens list_pro_more
		// entry 0.
		ProductListModel modle = list_pro_more.get(position - 1);
		Intent intent = new Intent();
		intent.putExtra("PRODUCT_ID", modle.getPname());
		intent.putExtra("percent", modle.getPercent());
		intent.setClass(getActivity(), ProductDetailNewActivity.class);

		startActivity(intent);
	}

	/**
	 * 获取数据的json，并转型
	 * 
	 * @param arry
	 * @param fresh
	 */
	public void saveJson(String arry, boolean fresh) {
		Type type = new TypeToken<ArrayList<ProductListModel>>() {
		}.getType();

		// Refresh clears first so the new batch replaces the old one; otherwise it is appended.
		if (fresh) {
			list_pro_more.clear();
		}
		list_pro = GsonUtils.gson.fromJson(arry, type);
		list_pro_more.addAll(list_pro);
		// The adapter is made once around list_pro_more; later batches change that same list and
		// only need a notify.
		if (adapter == null) {
			adapter = new ProductsAdapter(getActivity(), list_pro_more);
			listview.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		listview.finish();
	}
}
