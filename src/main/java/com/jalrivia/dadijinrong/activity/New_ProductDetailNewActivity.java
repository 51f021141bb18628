/*
 * Shows one investment product's details fetched from the server and lets the user choose an
 * amount and start an investment. onCreate reads the product id, type, name and a preset amount
 * from the launching intent, builds the views in initView, then requests the detail. The reply is
 * parsed into mdetail, which refreshUI renders and which the invest, plus, minus and more handlers
 * check before acting. The amount field is checked against the per-investment minimum and maximum
 * and the remaining quota, moved in steps of 100 by the minus and plus buttons, and sent by
 * getTouZhiData, whose error code picks the next screen. A broadcast receiver registered in
 * initView and removed in onDestroy closes the screen after an investment completes.
 */
package com.jalrivia.dadijinrong.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sc.ycb.dadijinrong.control.base.BaseActivity;
import com.sc.ycb.dadijinrong.httpclient.AsyncHttpClient;
import com.sc.ycb.dadijinrong.httpclient.JsonHttpResponseHandler;
import com.sc.ycb.dadijinrong.httpclient.RequestParams;
import com.sc.ycb.dadijinrong.model.AuthInfo;
import com.sc.ycb.dadijinrong.model.BankInfo;
import com.sc.ycb.dadijinrong.model.HongbaoModel;
import com.sc.ycb.dadijinrong.model.LoginModel;
import com.sc.ycb.dadijinrong.model.ProductDetail_ChuJiModel;
import com.sc.ycb.dadijinrong.model.UserCardType;
import com.sc.ycb.dadijinrong.model.YueXi_LiJitouModel;
import com.sc.ycb.dadijinrong.utils.ConstantsUrl;
import com.sc.ycb.dadijinrong.utils.DensityUtil;
import com.sc.ycb.dadijinrong.utils.DeviceInfo;
import com.sc.ycb.dadijinrong.utils.GsonUtils;
import com.sc.ycb.dadijinrong.utils.MoneyUtils;
import com.sc.ycb.dadijinrong.utils.PreferenceManager;
import com.sc.ycb.dadijinrong.utils.ToastUtil;
import com.sc.ycb.dadijinrong.view.zidingyi.KeyboardUtil;
import com.jalrivia.dadijinrong.net.jsonparse.AuthInfoParser;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * onClick overrides the base activity's handler and switches on the ids of the views handed to
 * setOnClick in initView.
 */
public class New_ProductDetailNewActivity extends BaseActivity {

	private Activity act;
	private Context ctx;
	/**
	 * pc_id is sent as "pid" in both requests and in the more link; pname becomes the web page
	 * title and is forwarded to the invest screen.
	 */
	private String pc_id, pname;
	private TextView m_title, m_title_right;
	private ImageView iv_back;
	private Dialog dialog;
	private Button product_detail_lijitouzi;
	/**
	 * Sent unchanged as the "type" parameter of the detail request.
	 */
	private String type;

	/**
	 * Stays null until a detail reply carries a "data" object; the click handlers return early
	 * while it is null.
	 */
	private ProductDetail_ChuJiModel mdetail;
	private TextView detail_shouyi_context, detail_qixian_context;
	private TextView zhaiquan_fengbiqi_text, zhaiquan_shengyumoney_text,
			zhaiquan_totalEDu_text, zhaiquan_singleEDu_text, zhaiquan_YuQiSouYi_text,
			zhaiquan_qixiri_text;
	private EditText zhaiquan_touZiMoney_text;
	private ImageView imgview_jian, imgview_jia;
	private KeyboardView keyboardView;
	private RelativeLayout crl_all;
	private ScrollView sl_view;
	private View v_kongbai;

	private HongbaoModel hongbao = null; // 红包

	private RelativeLayout rl_fuck;// 用于虚拟键盘取出
	/**
	 * Value of the "money" extra; refreshUI treats null or "0" as no preset and fills in the
	 * product minimum instead.
	 */
	private String moren_money;
	/**
	 * Last expected yield computed by the amount watcher; a failed parse leaves the previous value
	 * in place.
	 */
	float fee = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_layout_product_detail_new);
		ctx = this;
		act = this;

		// Any missing extra leaves its field null, and pc_id and type then go into the request
		// parameters as they are.
		pc_id = getIntent().getStringExtra("pc_id");
		type = getIntent().getStringExtra("TYPE");
		pname = getIntent().getStringExtra("pname");
		moren_money = getIntent().getStringExtra("money");

		// initView must run first: the detail request shows the loading dialog that initView
		// creates.
		initView();
		getNew_ProductDetailData();
	}

	private RelativeLayout rl_huan;

	public void initView() {
		// Only intents with this action reach mBroadcastReceiver; the matching unregister is in
		// onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.example.investdone");
		registerReceiver(mBroadcastReceiver, filter);

		rl_huan = (RelativeLayout) findViewById(R.id.rl_huan);
		DensityUtil.setViewH(rl_huan, this);

		// Built once and shown only when the invest reply has error -9; its bt_sure button is
		// found inside the dialog so that onClick can handle it.
		safeDialog = new Dialog(this, R.style.AlertDialgWriteBg);
		View v = LayoutInflater.from(this).inflate(
				R.layout.layout_dialog_safe_unsafe, null);
		safeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		safeDialog.setContentView(v);
		safeDialog.setCanceledOnTouchOutside(false);
		bt_sure = (Button) safeDialog.findViewById(R.id.bt_sure);

		m_title = (TextView) findViewById(R.id.m_title_center);
		iv_back = (ImageView) findViewById(R.id.iv_m_title_back);
		m_title_right = (TextView) findViewById(R.id.m_title_right);

		iv_back.setVisibility(View.VISIBLE);
		m_title_right.setVisibility(View.VISIBLE);
		m_title.setText("产品详情");
		m_title_right.setText("更多");

		// One loading dialog is shared by both requests: shown before each call and dismissed in
		// both the success and the failure callback.
		dialog = ToastUtil.getDialog(this);
		ToastUtil.setDialogText(dialog, "加载中...");

		imgview_jian = (ImageView) findViewById(R.id.jian_invest_money);
		imgview_jia = (ImageView) findViewById(R.id.jia_invest_money);
		sl_view = (ScrollView) findViewById(R.id.sl_view);
		zhaiquan_touZiMoney_text = (EditText) findViewById(R.id.zhaiquan_touZiMoney_text);
		v_kongbai = findViewById(R.id.v_kongbai);
		keyboardView = (KeyboardView) act.findViewById(R.id.keyboard_view);
		crl_all = (RelativeLayout) findViewById(R.id.crl_all);

		detail_shouyi_context = (TextView) findViewById(R.id.detail_shouyi_context);
		detail_qixian_context = (TextView) findViewById(R.id.detail_qixian_context);

		zhaiquan_fengbiqi_text = (TextView) findViewById(R.id.zhaiquan_fengbiqi_text);
		zhaiquan_shengyumoney_text = (TextView) findViewById(R.id.zhaiquan_shengyumoney_text);
		zhaiquan_totalEDu_text = (TextView) findViewById(R.id.zhaiquan_totalEDu_text);
		zhaiquan_singleEDu_text = (TextView) findViewById(R.id.zhaiquan_singleEDu_text);
		zhaiquan_YuQiSouYi_text = (TextView) findViewById(R.id.zhaiquan_YuQiSouYi_text);
		product_detail_lijitouzi = (Button) findViewById(R.id.product_detail_lijitouzi);
		zhaiquan_qixiri_text = (TextView) findViewById(R.id.zhaiquan_qixiri_text);

		// Recomputes the expected yield on every edit of the amount field, including the setText
		// calls in refreshUI.
		zhaiquan_touZiMoney_text.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					String mon = zhaiquan_touZiMoney_text.getText().toString().trim();

					// For an empty field the label shows "0.0"; parseFloat on "" then throws and
					// the empty catch keeps that text.
					if (zhaiquan_touZiMoney_text.getText().toString().trim().equals("")) {
						zhaiquan_YuQiSouYi_text.setText("0.0");
					}
					float money = Float.parseFloat(mon);

					// Annual yield in percent over twelve months times the period in months; e.g.
					// yield "12", amount 1000, period "6" gives 0.12 * 1000 / 12 * 6 = 60. Before
					// mdetail is set, or when a value fails to parse, the exception is swallowed
					// and the label is left unchanged.
					fee = Float.parseFloat(mdetail.getAnnualYield()) / 100 * money / 12
							* Integer.parseInt(mdetail.getPeriodNumber());

					// The "##0.00" pattern always prints two decimals, so 60 shows as "60.00" and
					// 0.5 as "0.50".
					zhaiquan_YuQiSouYi_text.setText(decimalFormat.format(fee));

				} catch (Exception e) {
				}
			}
		});

		// Giving this layout focus keeps the amount field from holding focus when the screen
		// opens.
		rl_fuck = (RelativeLayout) findViewById(R.id.rl_fuck);
		rl_fuck.setFocusable(true);
		rl_fuck.setFocusableInTouchMode(true);
		rl_fuck.requestFocus();
		setOnClick(imgview_jian, imgview_jia, iv_back, m_title_right,
				product_detail_lijitouzi, m_title_right, bt_sure);

	}

	/**
	 * Without a network only a toast is shown; no request is sent and the loading dialog stays
	 * hidden.
	 */
	public void getNew_ProductDetailData() {
		if (!DeviceInfo.isNetworkAvailable(this)) {
			ToastUtil.showToast(getApplicationContext(), "网络连接失败!请检查您的网络设置!");
			// TODO 没有网络
		} else {
			dialog.show();
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			// The device id, product id and type are sent, and the token is computed from a map
			// holding only the device id.
			params.add("device", DeviceInfo.getIMEI(this));
			params.add("pid", pc_id);
			params.add("type", type);

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("device", DeviceInfo.getIMEI(this));

			params.add("token", DeviceInfo.getToken(map));

			client.get(ConstantsUrl.PRODUCT_DETAIL_NEW, params,
					new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							// Dismissed first so the dialog closes even if parsing below throws.
							dialog.dismiss();
							Log.i("tag", response.toString());
							ProductDetail_ChuJiModel detail;
							String json = response.optString("data");
							// Only a "data" object makes a detail; a reply without one (an unknown
							// product) leaves the screen as it was.
							if (response.optJSONObject("data") != null) {
								detail = GsonUtils.gson.fromJson(json,
										ProductDetail_ChuJiModel.class);
								refreshUI(detail);
							}
							super.onSuccess(statusCode, headers, response);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							dialog.dismiss();
							ToastUtil.showToast(getApplicationContext(), "网络连接失败!");
							super.onFailure(statusCode, headers, throwable, errorResponse);
						}

					});
		}
	}

	/**
	 * Stores the detail before any setText, so the amount watcher triggered by setting the field
	 * can already compute the yield.
	 */
	private void refreshUI(ProductDetail_ChuJiModel detail) {
		this.mdetail = detail;
		// getMaxNum is the remaining quota; compared as a number, so "0" and "0.00" both make the
		// button unclickable and grey.
		if (Float.parseFloat(mdetail.getMaxNum()) == 0) { // 已售罄
			product_detail_lijitouzi.setClickable(false);
			product_detail_lijitouzi.setText("已售罄");
			product_detail_lijitouzi.setBackgroundResource(R.drawable.button_general_bg_hui);
		} else {
			product_detail_lijitouzi.setClickable(true);
			product_detail_lijitouzi.setText("立即投资");
			product_detail_lijitouzi.setBackgroundResource(R.drawable.main_detailbtn_border);
		}
		// The first header shows the period number; the second shows lilv, falling back to
		// annualYield when lilv is null or empty.
		detail_shouyi_context.setText(detail.getPeriodNumber());
		if (detail.getLilv() == null || detail.getLilv().equals("")) {
			detail_qixian_context.setText(detail.getAnnualYield());
		} else {
			detail_qixian_context.setText(detail.getLilv());
		}
		zhaiquan_fengbiqi_text.setText(detail.getPeriodNumber() + "个月");
		// Remaining quota and the per-investment range are formatted with MoneyUtils.addComma_no
		// before the currency suffix.
		zhaiquan_shengyumoney_text.setText(MoneyUtils.addComma_no(detail.getMaxNum())
				+ "元");
		zhaiquan_totalEDu_text.setText(detail.getPaymentMethod());
		zhaiquan_singleEDu_text.setText(MoneyUtils.addComma_no(detail.getMinMoney())
				+ "—" + MoneyUtils.addComma_no(detail.getMaxMoney()) + "元");
		// A "money" of "0" or none (the product tabs pass none) means no preset amount, in which
		// case the product minimum is filled in.
		if (moren_money == null || moren_money.equals("0")) { // 默认
			zhaiquan_touZiMoney_text.setText(detail.getMinMoney());
		} else {
			zhaiquan_touZiMoney_text.setText(moren_money);
		}
		zhaiquan_qixiri_text.setText("最快" + detail.getStarttime());

		// The hint shows the smaller of minimum and remaining quota; e.g. minimum 1000 with 500
		// left gives a hint of 500.
		if (Float.parseFloat(detail.getMinMoney()) < Float.parseFloat(detail.getMaxNum())) {
			zhaiquan_touZiMoney_text.setHint("最低投资" + detail.getMinMoney() + "元");
		} else {
			zhaiquan_touZiMoney_text.setHint("最低投资" + detail.getMaxNum() + "元");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_m_title_back:
			finish();
			break;
		case R.id.m_title_right:
			if (mdetail != null) {
				Intent intent = new Intent();
				intent.setClass(this, WebActivity.class);
				intent.putExtra("webtitle", pname);
				// The more page is loaded with the device id, a fixed tag of 12 and the product id
				// as query parameters.
				intent.putExtra("webURL", ConstantsUrl.PRODUCT_More_AnLi + "?device="
						+ DeviceInfo.getIMEI(this) + "&tag=" + "12" + "&pid="
						+ pc_id);
				startActivity(intent);
			}
			break;
		case R.id.product_detail_lijitouzi:
			if (mdetail == null)
				return;
			// A string compare, so only a remaining quota of exactly "0" stops here with the
			// full-investment toast.
			if (mdetail.getMaxNum().equals("0")) {
				ToastUtil.showToast(getApplicationContext(), "投资已满!");
				return;
			}
			if (TextUtils.isEmpty(zhaiquan_touZiMoney_text.getText().toString())) {
				ToastUtil.showToast(getApplicationContext(), "请输入投资金额!");
				return;
			}
			int investM;
			try {
				// Integer.parseInt rejects decimals, so an entry such as "100.5" gets the
				// invalid-amount toast.
				investM = Integer.parseInt(zhaiquan_touZiMoney_text.getText().toString());
			} catch (Exception e) {
				ToastUtil.showToast(getApplicationContext(), "请输入正确的投资金额!");
				return;
			}
			Float max =0.00f, min = 0.00f, remainM = 0.00f;
			try {
				max = Float.parseFloat(mdetail.getMaxMoney());
				min = Float.parseFloat(mdetail.getMinMoney());
				remainM = Float.parseFloat(mdetail.getMaxNum());
			} catch (Exception e) {
				ToastUtil.showToast(getApplicationContext(), "数据有误");
				return;
			}
			// Two regimes: when the minimum is below the remaining quota, the amount must lie
			// within the minimum, the maximum and the remaining quota and be a multiple of 100 no
			// smaller than 100; otherwise only the exact remainder is accepted. E.g. minimum 1000,
			// maximum 50000, remaining 20000: 1500 passes and 1550 fails; with 800 left only 800
			// passes.
			if (min < remainM) {

				if (investM < min || investM > max || investM > remainM) {
					ToastUtil.showToast(getApplicationContext(), "投资金额超出限额!");
					return;
				}
				if (investM < 100) {
					ToastUtil.showToast(getApplicationContext(), "投资金额不能小于100元!");
					return;
				}
				if (investM % 100 != 0) {
					ToastUtil.showToast(getApplicationContext(), "投资金额必须是100的整数倍!");
					return;
				}

			} else {
				// The int is compared with the unboxed float, so an entry of 800 equals a
				// remaining "800.00".
				if (investM != remainM) {
					ToastUtil.showToast(getApplicationContext(), "剩余额度较少!只能投资"
							+ remainM + "元");
					return;
				}
			}
			// Catches an amount of zero or below that passed the exact-remainder branch, e.g.
			// remaining "0.00" with an entry of 0.
			if (investM <= 0) {
				ToastUtil.showToast(getApplicationContext(), "投资金额有误!");
				return;
			}
			if (mdetail != null)
				getTouZhiData();
			break;

		// The current value is checked first and then again after subtracting 100, so the field
		// never drops below the minimum; e.g. minimum 1000: 1100 becomes 1000, while 1000 would
		// give 900 and the field stays as it is.
		case R.id.jian_invest_money:
			if (mdetail == null)
				return;
			if (TextUtils.isEmpty(zhaiquan_touZiMoney_text.getText().toString())) {
				ToastUtil.showToast(getApplicationContext(), "请输入投资金额!");
				return;
			}
			try {
				investM = Integer.parseInt(zhaiquan_touZiMoney_text.getText().toString());
			} catch (Exception e) {
				ToastUtil.showToast(getApplicationContext(), "请输入正确的投资金额!");
				return;
			}
			max = Float.parseFloat(mdetail.getMaxMoney());
			min = Float.parseFloat(mdetail.getMinMoney());
			remainM = Float.parseFloat(mdetail.getMaxNum());
			// Same split as the invest button: steps of 100 only apply while the minimum is below
			// the remaining quota.
			if (min < remainM) {
				if (investM < 100) {
					ToastUtil.showToast(getApplicationContext(), "投资金额不能小于100元!");
					return;
				}
				if (investM % 100 != 0) {
					ToastUtil.showToast(getApplicationContext(), "投资金额必须是100的整数倍!");
					return;
				}
				if (investM < min || investM > max || investM > remainM) {
					ToastUtil.showToast(getApplicationContext(), "达到最低投资金额！");
					return;
				}
				investM -= 100;
				if (investM < min || investM > max || investM > remainM) {
					ToastUtil.showToast(getApplicationContext(), "达到最低投资金额！");
					return;
				}
				zhaiquan_touZiMoney_text.setText(investM + "");
				zhaiquan_touZiMoney_text.setSelection(zhaiquan_touZiMoney_text
						.getText().toString().length());
			} else {
				if (investM != remainM) {
					// Whole yuan, as invest parses the field.
					zhaiquan_touZiMoney_text.setText("" + remainM.intValue());
				}
				// Shown in this branch even when the field already holds the remainder.
				ToastUtil.showToast(getApplicationContext(), "剩余额度较少!只能投资"
						+ remainM + "元");
			}
			break;

		// Mirror of the minus button; e.g. maximum 50000 and remaining 20000: 19900 becomes 20000,
		// while 20000 would give 20100 and is refused with a toast.
		case R.id.jia_invest_money:
			if (mdetail == null)
				return;
			if (TextUtils.isEmpty(zhaiquan_touZiMoney_text.getText().toString())) {
				ToastUtil.showToast(getApplicationContext(), "请输入投资金额!");
				return;
			}
			try {
				investM = Integer.parseInt(zhaiquan_touZiMoney_text.getText().toString());
			} catch (Exception e) {
				ToastUtil.showToast(getApplicationContext(), "请输入正确的投资金额!");
				return;
			}
			max = Float.parseFloat(mdetail.getMaxMoney());
			min = Float.parseFloat(mdetail.getMinMoney());
			remainM = Float.parseFloat(mdetail.getMaxNum());
			if (min < remainM) {
				if (investM < 100) {
					ToastUtil.showToast(getApplicationContext(), "投资金额不能小于100元!");
					return;
				}
				if (investM % 100 != 0) {
					ToastUtil.showToast(getApplicationContext(), "投资金额必须是100的整数倍!");
					return;
				}
				if (investM < min || investM > max || investM > remainM) {
					ToastUtil.showToast(getApplicationContext(), "投资金额超出限额!");
					return;
				}
				investM += 100;
				if (investM < min || investM > max || investM > remainM) {
					ToastUtil.showToast(getApplicationContext(), "投资金额超出限额!");
					return;
				}
				zhaiquan_touZiMoney_text.setText(investM + "");
				zhaiquan_touZiMoney_text.setSelection(zhaiquan_touZiMoney_text
						.getText().toString().length());
			} else {
				if (investM != remainM) {
					zhaiquan_touZiMoney_text.setText("" + remainM.intValue());
				}
				ToastUtil.showToast(getApplicationContext(), "剩余额度较少!只能投资"
						+ remainM + "元");
			}
			break;
		// Confirm button of the dialog shown after a -9 reply cleared the stored user; it opens
		// the login screen and broadcasts the logout action with a "logout" extra.
		case R.id.bt_sure:
			safeDialog.dismiss();
			Intent intent = new Intent(ctx, DengluAndZhuceActivity.class);
			startActivity(intent);

			Intent intent1 = new Intent();
			intent1.setAction("com.example.logout");

			intent1.putExtra("logout", "logout");
			sendBroadcast(intent1);
			break;
		}
	}

	/**
	 * Filled only by an error-5 reply and passed on to the recharge screen.
	 */
	AuthInfo auth = null;
	BankInfo bank = null;
	public Button bt_sure;
	Dialog safeDialog;

	/**
	 * Needs a stored user with a non-empty m_id; otherwise it opens the login screen and sends no
	 * request.
	 */
	private void getTouZhiData() {
		if (!DeviceInfo.isNetworkAvailable(this)) {
			ToastUtil.showToast(getApplicationContext(), "网络连接失败!请检查您的网络设置!");
			// TODO 没有网络
		} else {
			PreferenceManager sp = new PreferenceManager(getApplicationContext());
			LoginModel user = sp.getUser();
			if (user == null || TextUtils.isEmpty(user.getM_id())) {// 未登录
				Log.i("login", "登陆");
				Intent intent = new Intent(this, DengluAndZhuceActivity.class);
				startActivity(intent);
				return;
			}

			dialog.show();
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.add("mid", user.getM_id());
			params.add("device", DeviceInfo.getIMEI(this));
			params.add("pid", pc_id);
			// The amount sent is the trimmed field text that onClick has just validated.
			params.add("amount", zhaiquan_touZiMoney_text.getText().toString().trim());

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("device", DeviceInfo.getIMEI(this));

			params.add("token", DeviceInfo.getToken(map));

			client.get(ConstantsUrl.YueXi_LiJiTou, params,
					new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							dialog.dismiss();
							// optInt returns 0 when "error" is missing, so such a reply takes the
							// success path.
							int error = response.optInt("error");
							if (error == 0) {
								String json = response.optString("data");
								Log.i("tag", response.toString());
								YueXi_LiJitouModel jitouModel = null;
								if (json != null) {
									jitouModel = GsonUtils.gson.fromJson(json,
											YueXi_LiJitouModel.class);
								}
								// The bonus is parsed separately from the rest of "data"; a
								// failure is printed and the launch still goes ahead.
								try {
									hongbao = GsonUtils.gson.fromJson(response.getJSONObject("data").optString("bonus"),
											HongbaoModel.class);
								} catch (Exception e) {
									e.printStackTrace();
								}

								// Server fields of the order are joined with the product's dates,
								// payment method, period, id and name for the next screen.
								Intent intent = new Intent(ctx,
										New_LiJiTouZiActivity.class);
								intent.putExtra("amount", jitouModel.getAmount());
								intent.putExtra("balance", jitouModel.getBalance());
								intent.putExtra("i_id", jitouModel.getI_id());
								intent.putExtra("m_id", jitouModel.getM_id());
								intent.putExtra("nums", jitouModel.getNums());
								intent.putExtra("customer_id", jitouModel.getCustomer_id());
								intent.putExtra("dzqzUrl", jitouModel.getDzqzUrl());
								intent.putExtra("agreementUrl", jitouModel.getAgreementUrl());
								intent.putExtra("starttime", mdetail.getStarttime());
								intent.putExtra("endtime", mdetail.getEndtime());
								intent.putExtra("paymentMethod", mdetail.getPaymentMethod());
								intent.putExtra("periodNumber", mdetail.getPeriodNumber());
								intent.putExtra("ppc_id", pc_id);
								intent.putExtra("pname", pname);

								// 红包
								Bundle mBundle = new Bundle();
								// hongbao may be null here; the next screen receives it under the
								// "HONGBAO" key either way.
								mBundle.putSerializable("HONGBAO", hongbao);
								intent.putExtras(mBundle);

								startActivity(intent);
							} else if (error == 2) {
								ToastUtil.showToast(ctx, "您尚未实名认证!");
								Intent intent = new Intent(New_ProductDetailNewActivity.this,
										ShimingRenzhengActivity.class);
								intent.putExtra("fromtype", "1");
								startActivity(intent);
							} else if (error == 3) {
								ToastUtil.showToast(ctx, "请先设置支付密码！");
								Intent intent = new Intent(New_ProductDetailNewActivity.this,
										ZhifuActivity.class);
								intent.putExtra("fromtype", "1");
								startActivity(intent);
							} else if (error == 5) {
								// 余额不足
								ToastUtil.showToast(ctx, "余额不足!");
								// Needs both "authinfo" and "bankinfo" objects inside "data"; if
								// either is missing the JSONException is printed and no screen
								// opens. The recharge screen gets the entered amount under
								// "chongzhi".
								try {
									JSONObject data = response.getJSONObject("data");
									JSONObject aujson = data.getJSONObject("authinfo");
									JSONObject bajson = data.getJSONObject("bankinfo");
									auth = AuthInfoParser.getAuth(aujson);
									bank = AuthInfoParser.getBankInfo(bajson);
									myCardType = UserCardType.AuthBingCard;
									Intent intent = new Intent();
									intent.setClass(New_ProductDetailNewActivity.this,
											ChongzhiNextActivity.class);
									intent.putExtra("cardtype", myCardType);
									intent.putExtra("bank", bank);
									intent.putExtra("auth", auth);
									intent.putExtra("chongzhicode", "1");
									intent.putExtra("chongzhi", zhaiquan_touZiMoney_text
											.getText().toString().trim());

									startActivity(intent);

								} catch (Exception e) {
									e.printStackTrace();
								}

							} else if (error == 6) {
								ToastUtil.showToast(ctx, "请先绑定银行卡!");
								Intent intent = new Intent(New_ProductDetailNewActivity.this,
										BangdingActivity.class);
								startActivity(intent);
							} else if (error == 7) {
								// The whole "data" object is read as a BankInfo and passed as
								// "bank_info".
								String json = response.optString("data");
								if (json != null) {
									BankInfo bankinfo = GsonUtils.gson.fromJson(json,
											BankInfo.class);
									Intent intent = new Intent(
											New_ProductDetailNewActivity.this,
											KaiHuBankInfoActivity.class);
									intent.putExtra("bank_info", bankinfo);
									startActivity(intent);
								}
							} else if (error == -9) {
								// Clears the stored user and returns before super.onSuccess; the
								// rest is left to the dialog's confirm button.
								safeDialog.show();
								PreferenceManager sp = new PreferenceManager(
										getApplicationContext());
								sp.setUser("");
								return;
							} else {
								// Any other code shows the server's "message" text.
								ToastUtil.showToast(getApplicationContext(),
										response.optString("message"));
							}
							super.onSuccess(statusCode, headers, response);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							dialog.dismiss();
							ToastUtil.showToast(getApplicationContext(), "网络连接失败!");
							super.onFailure(statusCode, headers, throwable, errorResponse);
						}

					});
		}

	}

	/**
	 * 键盘收起逻辑
	 */
	private void Zoom_Keyboard_Judgment() {
		// Touches are split at half the display height; e.g. on a 1920-pixel screen a press above
		// 960 hides the custom keyboard and the spacer.
		WindowManager wm = this.getWindowManager();
		final int pmHeight = wm.getDefaultDisplay().getHeight();

		// Returning false leaves the touch to normal handling, so scrolling and taps still work.
		crl_all.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (event.getRawY() < pmHeight / 2) {
						keyboardView.setVisibility(View.INVISIBLE);
						v_kongbai.setVisibility(View.GONE);

					}
				}

				return false;
			}
		});

		sl_view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (event.getRawY() < pmHeight / 2) {
						keyboardView.setVisibility(View.INVISIBLE);
						v_kongbai.setVisibility(View.GONE);


					}
				}

				return false;
			}
		});
		// Each touch on the amount field builds a new KeyboardUtil and shows it; a press also
		// hides the system keyboard via judgeCursor and shows the spacer.
		zhaiquan_touZiMoney_text.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					judgeCursor();
					v_kongbai.setVisibility(View.VISIBLE);

				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {

				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// Posted so the scroll to the bottom runs after the keyboard's layout pass.
					sl_view.post(new Runnable() {
						@Override
						public void run() {
							sl_view.fullScroll(ScrollView.FOCUS_DOWN);
						}
					});

				}

				int inputback = zhaiquan_touZiMoney_text.getInputType();
				KeyboardUtil key = new KeyboardUtil(act, ctx,
						zhaiquan_touZiMoney_text, v_kongbai);
				key.showKeyboard();
				zhaiquan_touZiMoney_text.setInputType(inputback);

				return false;
			}

		});

	}

	/**
	 * 判断输入框光标
	 */
	public void judgeCursor() {

		// Up to API 10 the field gets TYPE_NULL; on newer versions the window hides the soft input
		// and setShowSoftInputOnFocus(false) is called through reflection.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			zhaiquan_touZiMoney_text.setInputType(InputType.TYPE_NULL);
		} else {
			getWindow()
					.setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			try {
				Class<EditText> cls = EditText.class;
				Method setSoftInputShownOnFocus;
				setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus",
						boolean.class);
				setSoftInputShownOnFocus.setAccessible(true); // 风险操作
				setSoftInputShownOnFocus.invoke(zhaiquan_touZiMoney_text, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Initialised with the instance, before onCreate, so the watcher can always use it.
	 */
	DecimalFormat decimalFormat = new DecimalFormat("##0.00");

	/**
	 * Stays NoAuthNoBindCard until an error-5 reply sets AuthBingCard for the recharge screen.
	 */
	UserCardType myCardType = UserCardType.NoAuthNoBindCard;

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The receiver, registered in initView and removed in onDestroy, closes this screen
			// once an investment completes; an intent without the extra is ignored.
			if ("investdone".equals(intent.getStringExtra("investdone"))) {
				finish();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in initView, so the receiver does not outlive the activity.
		unregisterReceiver(mBroadcastReceiver);
	}

	public void clickedbtn() {

	}
}
