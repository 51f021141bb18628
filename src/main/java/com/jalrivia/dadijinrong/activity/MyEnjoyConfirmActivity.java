/*
 * Loads a plan by the name in the "Double_plans_invest" extra, shows its title and thumbnail, and
 * builds one custom RadioButton per gift type. Every button's text and tag hold its index into
 * gtypeList. choose toggles buttons by calling ChageImage, and confirm takes the first button with
 * non-empty text and passes that gift type to MyEnjoyPayActivity. A "com.example.investdone"
 * broadcast closes the screen.
 */
package com.jalrivia.dadijinrong.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sc.ycb.dadijinrong.control.base.BaseActivity;
import com.sc.ycb.dadijinrong.httpclient.AsyncHttpClient;
import com.sc.ycb.dadijinrong.httpclient.JsonHttpResponseHandler;
import com.sc.ycb.dadijinrong.httpclient.RequestParams;
import com.sc.ycb.dadijinrong.model.GtypeModel;
import com.sc.ycb.dadijinrong.utils.ConstantsUrl;
import com.sc.ycb.dadijinrong.utils.DensityUtil;
import com.sc.ycb.dadijinrong.utils.DeviceInfo;
import com.sc.ycb.dadijinrong.utils.MoneyUtils;
import com.sc.ycb.dadijinrong.utils.MyEnjoyJSONArray;
import com.sc.ycb.dadijinrong.utils.ToastUtil;
import com.sc.ycb.dadijinrong.view.zidingyi.RadioButton;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 双享计划确认: 选择赠品类型后进入支付
 */
public class MyEnjoyConfirmActivity extends BaseActivity {

	private Context context;
	private RelativeLayout rl_huan;
	private TextView tv_title;
	private ImageView iv_back, iv_confirm;
	private LinearLayout ll_gtype;
	private Button bt_confirm;
	Dialog dialog;
	/**
	 * Filled only by a successful getData. confirm forwards these values, so they are null until
	 * the plan has loaded.
	 */
	private String pname, ptitle, thumbnail, PC_ID;
	/**
	 * Replaced whole on each load. Index i here matches index i in buttons and the value held in
	 * each button's text and tag.
	 */
	private List<GtypeModel> gtypeList = new ArrayList<GtypeModel>();
	private List<RadioButton> buttons = new ArrayList<RadioButton>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myenjoyconfirm);
		context = this;
		pname = getIntent().getStringExtra("Double_plans_invest");

		rl_huan = (RelativeLayout) findViewById(R.id.rl_huan);
		DensityUtil.setViewH(rl_huan, this);
		tv_title = (TextView) findViewById(R.id.m_title_center);
		tv_title.setText("双享计划");
		iv_back = (ImageView) findViewById(R.id.iv_m_title_back);
		iv_back.setVisibility(View.VISIBLE);
		iv_confirm = (ImageView) findViewById(R.id.iv_confirm);
		ll_gtype = (LinearLayout) findViewById(R.id.ll_gtype);
		bt_confirm = (Button) findViewById(R.id.bt_confirm);
		dialog = ToastUtil.getDialog(this);
		ToastUtil.setDialogText(dialog, "加载中...");
		setOnClick(iv_back, bt_confirm);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.example.investdone");
		// Registered here and unregistered in onDestroy. It closes this screen once an investment
		// completes.
		registerReceiver(mBroadcastReceiver, filter);

		getData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("investdone".equals(intent.getStringExtra("investdone"))) {
				finish();
			}
		}
	};

	/** 获取计划详情及赠品类型 */
	private void getData() {
		if (!DeviceInfo.isNetworkAvailable(this)) {
			ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
			return;
		}
		dialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("device", DeviceInfo.getIMEI(this));
		params.add("pname", pname);
		client.get(ConstantsUrl.Enjoy_Plans_invest, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				dialog.dismiss();
				Log.i("tag", response.toString());
				try {
					int error = response.getInt("error");
					if (error == 0) {
						JSONObject data = response.getJSONObject("data");
						ptitle = data.getString("ptitle");
						// The server sends a relative path, which becomes a full URL here. That
						// full URL is also passed on to the pay screen.
						thumbnail = ConstantsUrl.INDEX_IMG_URL + data.getString("thumbnail");
						PC_ID = data.getString("pc_id");
						tv_title.setText(ptitle);
						Glide.with(context).load(thumbnail).into(iv_confirm);
						gtypeList = new MyEnjoyJSONArray(data.getJSONArray("gtype")).setGtypeArray();
						showGtype();
					} else {
						ToastUtil.showToast(context, response.optString("message"));
					}
				} catch (JSONException e) {
					ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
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

	/** 每个赠品类型一个按钮, 剩余数量为0的不可购买 */
	private void showGtype() {
		List<String> labels = new ArrayList<String>();
		for (GtypeModel g : gtypeList) {
			labels.add(g.getName() + "  投资" + MoneyUtils.addComma(g.getIamount()) + "元  收益" + g.getIncome() + "元");
		}
		// Both are cleared before rebuilding, so a reload cannot leave stale buttons or indexes
		// behind.
		ll_gtype.removeAllViews();
		buttons.clear();
		for (int i = 0; i < gtypeList.size(); i++) {
			RadioButton rb = new RadioButton(context, null, labels, R.layout.item_enjoy_gtype, R.id.tv_gtype,
					gtypeList.get(i).getGhnum());
			// confirm later parses this text back with Integer.parseInt to find the gift type.
			rb.setText(String.valueOf(i));
			rb.setTag(i);
			setOnClick(rb);
			ll_gtype.addView(rb);
			buttons.add(rb);
		}
	}

	/** 单选: 选中一个时取消其他已选的 */
	private void choose(RadioButton rb) {
		// The tag holds the index as an Integer. A sold-out type, with ghnum "0", returns before
		// any button is toggled.
		if (gtypeList.get((Integer) rb.getTag()).getGhnum().equals("0")) {
			ToastUtil.showToast(context, "该赠品已抢完,不可购买");
			return;
		}
		for (RadioButton b : buttons) {
			// ChageImage is called on every other button with non-empty text, and then on the
			// tapped one.
			if (b != rb && !"".equals(b.getText())) {
				b.ChageImage();
			}
		}
		rb.ChageImage();
	}

	private void confirm() {
		for (RadioButton b : buttons) {
			// Buttons are scanned in gtypeList order, and the first one with non-empty text is
			// used. Returning right after startActivity means only one pay screen opens.
			if (!"".equals(b.getText())) {
				GtypeModel g = gtypeList.get(Integer.parseInt(b.getText()));
				Intent intent = new Intent(context, MyEnjoyPayActivity.class);
				intent.putExtra("thumbnail", thumbnail);
				intent.putExtra("ENJOYMODEL", g.getName());
				intent.putExtra("iamount", g.getIamount());
				intent.putExtra("ptitle", ptitle);
				intent.putExtra("p_id", g.getId());
				intent.putExtra("PC_ID", PC_ID);
				startActivity(intent);
				return;
			}
		}
		// Reached when no button has non-empty text, including before the plan has loaded.
		ToastUtil.showToast(context, "请选择赠品类型");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_m_title_back:
			finish();
			break;
		case R.id.bt_confirm:
			confirm();
			break;
		default:
			// Gift buttons are created in code without a layout id, so their clicks fall through
			// to default and are recognised by their type.
			if (v instanceof RadioButton) {
				choose((RadioButton) v);
			}
			break;
		}
	}
}
