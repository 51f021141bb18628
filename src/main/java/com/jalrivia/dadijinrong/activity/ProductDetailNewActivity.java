/*
 * Shows one investment product's details and checks the amount the user wants to invest before
 * handing off to LiJiTouZiActivity. onCreate runs initView and then getProductDetailData, whose
 * reply is parsed into a ProductDetailModel and passed to refreshUI. refreshUI stores it in
 * mdetail, which the amount watcher, onClick and showDialogFull all read, and it starts a
 * ProgressThread that posts 0..percent to mHandler to animate the progress bar and its percentage
 * marker. A broadcast receiver registered in initView and unregistered in onDestroy closes the
 * screen once an investment is reported done.
 */
package com.jalrivia.dadijinrong.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sc.ycb.dadijinrong.control.base.BaseActivity;
import com.sc.ycb.dadijinrong.httpclient.AsyncHttpClient;
import com.sc.ycb.dadijinrong.httpclient.JsonHttpResponseHandler;
import com.sc.ycb.dadijinrong.httpclient.RequestParams;
import com.sc.ycb.dadijinrong.model.LoginModel;
import com.sc.ycb.dadijinrong.model.ProductDetailModel;
import com.sc.ycb.dadijinrong.utils.ConstantsUrl;
import com.sc.ycb.dadijinrong.utils.DensityUtil;
import com.sc.ycb.dadijinrong.utils.DeviceInfo;
import com.sc.ycb.dadijinrong.utils.GsonUtils;
import com.sc.ycb.dadijinrong.utils.PreferenceManager;
import com.sc.ycb.dadijinrong.utils.ToastUtil;
import com.sc.ycb.dadijinrong.view.zidingyi.SpringProgressView;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailNewActivity extends BaseActivity {
	TextView m_title;// 标题
	TextView m_title_right;// 标题

	private SpringProgressView progress;
	ImageView iv_back;

	private Context context;
	public static final String PRODUCT_ID = "PRODUCT_ID";
	private String productId;
	public Button bt_sure;
	private String percent = "";
	/**
	 * Set true only in refreshUI when the sold percentage reaches 100, and never reset; once set,
	 * the invest button opens showDialogFull instead of validating the amount.
	 */
	private boolean isFull = false;

	private TextView detail_shouyi_context;// 第一个标题---收益
	private TextView detail_qixian_context;// 第二个标题---期限

	// 产品名称
	private TextView zhaiquan_productname_text;
	private TextView zhaiquan_productname;
	// 项目总额度
	private TextView zhaiquan_totalEDu_text;
	// 项目剩余金额
	private TextView zhaiquan_shengyumoney_text;
	// 还款方式
	private TextView zhaiquan_returnType_text;
	// 投资预期收益
	private TextView zhaiquan_YuQiSouYi_text;
	// 投资额度
	private TextView zhaiquan_singleEDu_text;

	private EditText zhaiquan_touZiMoney_text;
	private TextView youbiao_tv;
	private RelativeLayout rl_huan;
	private String pc_id; // 产品类型

	private ImageView img_product_category;

	/**
	 * Always two decimals, so an estimate of 300 shows as "300.00" and 0.5 as "0.50".
	 */
	DecimalFormat decimalFormat = new DecimalFormat("##0.00");

	Dialog safeDialog;

	int progressValue = 0;
	/**
	 * Last expected-income figure computed by the amount watcher.
	 */
	float fee = 0;

	private Button touzi_button;

	private ImageView imgview_jian, imgview_jia;

	Dialog dialog;

	private RelativeLayout youbiao_relative;
	private float youbiaoWidth;

	/**
	 * Stays null until getProductDetailData's reply arrives; the watcher, the steppers and the
	 * "more" button all depend on it being set.
	 */
	private ProductDetailModel mdetail = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_product_detail_new);
		productId = getIntent().getStringExtra(PRODUCT_ID);
		pc_id = getIntent().getStringExtra("pc_id");
		// The PRODUCT_ID extra is expected to be set by the caller; it is trimmed so stray spaces
		// never reach the pname request parameter.
		productId = productId.trim();
		context = this;
		initView();
		// initView has to run first, because it creates the loading dialog that
		// getProductDetailData shows.
		getProductDetailData();
	}

	/**
	 * Runs each step on the thread that created the handler, the main thread here, so that views
	 * touched by ProgressThread are only changed from the UI thread.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progress.setCurrentCount(msg.what);
			youbiao_tv.setText(msg.what + "%");
			youbiaoWidth = youbiao_relative.getWidth();
			// Centres the marker over the filled point. For example, with a bar 600 px wide at
			// x=40, a step of 50 and a marker 80 px wide, the result is 300 + 40 - 40 - 2 = 298.
			float youbiaoX = progressWidth * msg.what / 100 + progressX
					- youbiaoWidth / 2 - 2;
			youbiao_relative.setX(youbiaoX);
			youbiao_relative.setY(youbiao_relative.getY());
			youbiao_relative.invalidate();
		};
	};

	/**
	 * Animates the bar from 0 up to targetValue in one-percent steps.
	 */
	class ProgressThread extends Thread {
		int targetValue = 0;

		public ProgressThread(int value) {

			targetValue = value;
		}

		@Override
		public void run() {
			super.run();
			// Sends targetValue + 1 messages 30 ms apart; reaching 50% takes 51 steps, about 1.5
			// s.
			for (int i = 0; i <= targetValue; i++) {
				try {
					Thread.sleep(30);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Message msg = new Message();
				msg.what = i;
				mHandler.sendMessage(msg);
			}

		}
	}

	/**
	 * Captured in refreshUI just before the animation starts and read by every handler step.
	 */
	private float progressWidth;
	private float progressX;

	public void initView() {
		IntentFilter intent_filter = new IntentFilter();
		intent_filter.addAction("com.example.investdone");
		// Paired with unregisterReceiver in onDestroy; onReceive also checks an extra before
		// closing.
		registerReceiver(mBroadcastReceiver, intent_filter);

		rl_huan = (RelativeLayout) findViewById(R.id.rl_huan);
		DensityUtil.setViewH(rl_huan, this);
		safeDialog = new Dialog(this, R.style.AlertDialgWriteBg);
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.layout_dialog_safe_unsafe, null);
		safeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		safeDialog.setContentView(v);
		safeDialog.setCanceledOnTouchOutside(false);

		// Looked up in the dialog's view rather than the activity's, because the button lives in
		// the dialog layout.
		bt_sure = (Button) safeDialog.findViewById(R.id.bt_sure);

		m_title = (TextView) findViewById(R.id.m_title_center);
		m_title_right = (TextView) findViewById(R.id.m_title_right);

		iv_back = (ImageView) findViewById(R.id.iv_m_title_back);

		iv_back.setVisibility(View.VISIBLE);
		m_title_right.setVisibility(View.VISIBLE);

		m_title.setText("产品详情");
		m_title_right.setText("更多");
		// Loading dialog shared by both network requests; every success and failure callback
		// dismisses it.
		dialog = ToastUtil.getDialog(this);
		ToastUtil.setDialogText(dialog, "加载中...");

		progress = (SpringProgressView) findViewById(R.id.progress_bar);
		progress.setMaxCount(100);
		touzi_button = (Button) findViewById(R.id.product_detail_lijitouzi);

		detail_shouyi_context = (TextView) findViewById(R.id.detail_shouyi_context);
		detail_qixian_context = (TextView) findViewById(R.id.detail_qixian_context);

		zhaiquan_productname_text = (TextView) findViewById(R.id.zhaiquan_productname_text);
		zhaiquan_productname = (TextView) findViewById(R.id.zhaiquan_productname);
		zhaiquan_shengyumoney_text = (TextView) findViewById(R.id.zhaiquan_shengyumoney_text);
		zhaiquan_returnType_text = (TextView) findViewById(R.id.zhaiquan_returnType_text);
		zhaiquan_totalEDu_text = (TextView) findViewById(R.id.zhaiquan_totalEDu_text);
		zhaiquan_singleEDu_text = (TextView) findViewById(R.id.zhaiquan_singleEDu_text);
		zhaiquan_YuQiSouYi_text = (TextView) findViewById(R.id.zhaiquan_YuQiSouYi_text);
		zhaiquan_touZiMoney_text = (EditText) findViewById(R.id.zhaiquan_touZiMoney_text);
		img_product_category = (ImageView) findViewById(R.id.mainpage_imgqianbao);
		youbiao_relative = (RelativeLayout) findViewById(R.id.youbiao_relative);
		youbiao_tv = (TextView) findViewById(R.id.youbiao_tv);
		imgview_jian = (ImageView) findViewById(R.id.jian_invest_money);
		imgview_jia = (ImageView) findViewById(R.id.jia_invest_money);

		// Each of these views' ids has its own case in onClick.
		setOnClick(touzi_button, m_title_right, iv_back, imgview_jian,
				imgview_jia, bt_sure);

		zhaiquan_touZiMoney_text.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					String mon = zhaiquan_touZiMoney_text.getText().toString()
							.trim();
					// With an empty field the estimate is reset to "0.0"; the parse below then
					// throws and the catch leaves it that way.
					if (zhaiquan_touZiMoney_text.getText().toString().trim()
							.equals("")) {
						zhaiquan_YuQiSouYi_text.setText("0.0");
					}
					float money = Float.parseFloat(mon);
					// 预期收益 = 年化收益率 / 12 * 投资月数 * 投资金额
					fee = (Float.parseFloat(mdetail.getAnnualised()) / 100
							* money / 12 * Integer.parseInt(mdetail
							.getInvestlimit()));

					// Because refreshUI sets mdetail before it fills this field, the estimate
					// already appears when the data first loads.
					zhaiquan_YuQiSouYi_text.setText(decimalFormat.format(fee));
				} catch (Exception e) {
				}
			}
		});

	}

	/**
	 * Checks that the logged-in user may invest before opening the invest screen; without a stored
	 * user id it sends them to the login screen instead.
	 */
	private void getNetData() {
		if (!DeviceInfo.isNetworkAvailable(this)) {

			ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
		} else {

			PreferenceManager pref = new PreferenceManager(
					getApplicationContext());
			LoginModel model = pref.getUser();
			if (model != null && !TextUtils.isEmpty(model.getM_id())) {
				dialog.show();
				AsyncHttpClient client = new AsyncHttpClient();
				RequestParams params = new RequestParams();
				params.add("device", DeviceInfo.getIMEI(this));
				params.add("mid", model.getM_id());

				// The map repeats exactly the pairs sent as plain parameters and is passed to
				// DeviceInfo.getToken, whose result is sent as token.
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("device", DeviceInfo.getIMEI(this));
				map.put("mid", model.getM_id());
				params.add("token", DeviceInfo.getToken(map));
				client.get(ConstantsUrl.CHECK_AUTH_PWD, params,
						new JsonHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode,
									Header[] headers, JSONObject response) {
								dialog.dismiss();
								Log.i("tag", response.toString());

								try {

									if (response != null) {
										int error = response.getInt("error");

										// Codes 0 and 4 open the invest screen with the same
										// extras, 1 shows the server's message, 2 opens real-name
										// verification, 3 reports a missing payment password, and
										// -9 is handled below; any other code does nothing.
										if (error == 0) {
											if (mdetail == null)
												return;
											Intent intent = new Intent(context,
													LiJiTouZiActivity.class);
											intent.putExtra(
													"investmoney",
													zhaiquan_touZiMoney_text
															.getText()
															.toString());
											intent.putExtra("productID",
													mdetail.getP_id());
											intent.putExtra("investProduct",
													mdetail);

											startActivity(intent);

										} else if (error == 1) {
											ToastUtil.showToast(context,
													response.optString("message"));
										} else if (error == 2) {
											Intent intent = new Intent(context,
													ShimingRenzhengActivity.class);
											intent.putExtra("fromtype", "1");
											startActivity(intent);
										} else if (error == 3) {
											ToastUtil.showToast(context,
													"您尚未设置支付密码!");
										} else if (error == 4) {
											if (mdetail == null)
												return;
											Intent intent = new Intent(context,
													LiJiTouZiActivity.class);
											intent.putExtra(
													"investmoney",
													zhaiquan_touZiMoney_text
															.getText()
															.toString());
											intent.putExtra("productID",
													mdetail.getP_id());
											intent.putExtra("investProduct",
													mdetail);

											startActivity(intent);
										} else if (error == -9) {
											// Shows the dialog whose confirm button leads to login
											// and clears the stored user, then returns before
											// super.onSuccess.
											safeDialog.show();
											PreferenceManager pref = new PreferenceManager(
													getApplicationContext());
											pref.setUser("");
											return;
										}
									} else {
										ToastUtil.showToast(context, "网络数据返回失败!");
									}
								} catch (JSONException e) {
									ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
								}
								// Reached for every code except -9 and except codes 0 and 4 with
								// mdetail null, which return early.
								super.onSuccess(statusCode, headers, response);
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, Throwable throwable,
									JSONObject errorResponse) {
								dialog.dismiss();
								ToastUtil.showToast(context,
										"网络连接失败!请检查您的网络设置!");
								super.onFailure(statusCode, headers, throwable,
										errorResponse);
							}
						});
			} else {
				// Not logged in, so no request is made.
				Log.i("login", "登陆");
				Intent intent = new Intent(this, DengluAndZhuceActivity.class);
				startActivity(intent);
			}
		}

	}

	/**
	 * Must run on the UI thread; it sets mdetail first, so the setText calls below already see it
	 * when they trigger the amount watcher.
	 */
	public void refreshUI(ProductDetailModel model) {

		mdetail = model;
		// Picks the category icon from the product name; any other name keeps the layout's default
		// icon.
		if (mdetail.getPc_name().equals("月月盈"))
			img_product_category.setBackgroundResource(R.drawable.qb_yeuyue);
		else if (mdetail.getPc_name().equals("年富盈"))
			img_product_category.setBackgroundResource(R.drawable.qb_nian);
		else if (mdetail.getPc_name().equals("双季盈"))
			img_product_category.setBackgroundResource(R.drawable.qb_shuang);
		else if (mdetail.getPc_name().equals("季富盈"))
			img_product_category.setBackgroundResource(R.drawable.qb_ji);
		else if (mdetail.getPc_name().equals("月富盈"))
			img_product_category.setBackgroundResource(R.drawable.qb_yue);
		else if (mdetail.getPc_name().equals("鼎富金"))
			img_product_category.setBackgroundResource(R.drawable.qb_ding);

		detail_shouyi_context.setText(mdetail.getAnnualised() + "%");
		detail_qixian_context.setText(mdetail.getInvestlimit() + "个月");

		zhaiquan_productname.setText(mdetail.getPc_name());
		zhaiquan_productname_text.setText(mdetail.getPtitle());
		zhaiquan_shengyumoney_text.setText("￥" + mdetail.getRemain_amount());
		zhaiquan_returnType_text.setText(mdetail.getMonthly());

		String allmoney = "";
		// Totals from 10000 up are shown in units of 10000 with integer division, so 250000 shows
		// as "25万" and 15000 as "1万".
		if (Integer.valueOf(model.getAllamount()) >= 10000) {
			allmoney = (Integer.valueOf(mdetail.getAllamount()) / 10000) + "万";
		} else {
			allmoney = mdetail.getAllamount() + "元";
		}

		zhaiquan_totalEDu_text.setText(allmoney);
		zhaiquan_singleEDu_text.setText("￥" + mdetail.getMinimum_amount() + "-"
				+ model.getMaximum_amount());
		// Below 100000 the field starts at the minimum amount; otherwise it starts at the whole
		// remaining amount.
		if (Integer.parseInt(mdetail.getMinimum_amount()) < 100000) {
			zhaiquan_touZiMoney_text.setHint("最低投资"
					+ mdetail.getMinimum_amount() + "元");
			zhaiquan_touZiMoney_text.setText(mdetail.getMinimum_amount());
		} else {
			zhaiquan_touZiMoney_text.setHint("最低投资"
					+ mdetail.getRemain_amount() + "元");
			zhaiquan_touZiMoney_text.setText(mdetail.getRemain_amount());
		}
		// Keeps the cursor after the prefilled text.
		zhaiquan_touZiMoney_text.setSelection(zhaiquan_touZiMoney_text
				.getText().toString().length());

		// progress, percent
		if (mdetail.getPercent() != null
				&& !"".equals(mdetail.getPercent())) {
			try {
				// A missing, empty or non-integer percentage counts as 0.
				progressValue = Integer.valueOf(mdetail.getPercent());
			} catch (Exception e) {
				progressValue = 0;
			}

		} else
			progressValue = 0;
		if (progressValue <= 0)
			progressValue = 0;
		// Clamps to 0..100; reaching 100 also marks the product as full.
		if (progressValue >= 100) {
			progressValue = 100;
			isFull = true;
		}
		// Read now because the handler positions the marker from these values on every step.
		progressWidth = progress.getWidth();
		progressX = progress.getX();

		progress.setCurrentCount(0);

		// A new thread starts on each refreshUI call.
		ProgressThread progressThread = new ProgressThread(progressValue);
		progressThread.start();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_m_title_back:
			finish();

			break;
		case R.id.m_title_right:

			// Does nothing until the product has loaded.
			if (mdetail != null) {
				Intent intent = new Intent();
				intent.setClass(this, WebActivity.class);
				intent.putExtra("webtitle", mdetail.getPc_name() + " "
						+ mdetail.getPtitle());
				// Passes the device, tag and product name as query parameters on the "more" page
				// URL.
				intent.putExtra(
						"webURL",
						ConstantsUrl.PRODUCT_More_AnLi + "?device="
								+ DeviceInfo.getIMEI(this) + "&tag="
								+ mdetail.getTag() + "&pname=" + mdetail.getPname());
				startActivity(intent);
			}
			break;
		// Confirm button of the dialog shown for code -9 in getNetData.
		case R.id.bt_sure:
			safeDialog.dismiss();
			Intent intent = new Intent(context, DengluAndZhuceActivity.class);
			startActivity(intent);

			break;
		case R.id.product_detail_lijitouzi:
			// A full product never reaches amount validation.
			if (isFull) {

				showDialogFull();
				return;
			}

			// 验证输入不能为空
			if (TextUtils.isEmpty(zhaiquan_touZiMoney_text.getText().toString())) {
				ToastUtil.showToast(context, "请输入投资金额!");
				return;
			}

			int intMoney = 0;
			try {
				// Only whole numbers are accepted, so "100.5" is rejected here.
				intMoney = Integer.parseInt(zhaiquan_touZiMoney_text.getText()
						.toString());

			} catch (Exception e) {
				ToastUtil.showToast(context, "请输入正确的投资金额!");
				return;
			}

			int maxMoney = 0;
			int minMoney = 0;
			int remainMoney = 0;
			try {
				maxMoney = Integer.parseInt(mdetail.getMaximum_amount());
				minMoney = Integer.parseInt(mdetail.getMinimum_amount());
				float remain = Float.parseFloat(mdetail.getRemain_amount());
				// The remaining amount may be fractional and is truncated, so "1500.50" counts as
				// 1500.
				remainMoney = (int) remain;
			} catch (Exception e) {
				ToastUtil.showToast(context, "数据有误");
				return;
			}

			// 投资金额输入范围
			if (minMoney < remainMoney) {// 最小投资金额小于剩余金额，正常投资

				// Normal case: the amount must lie in [min, max], not exceed what remains, be at
				// least 100 and be a multiple of 100. With min 1000, max 50000 and 20000
				// remaining, 1500 passes and 1550 fails.
				if (intMoney < minMoney || intMoney > maxMoney
						|| intMoney > remainMoney) {
					ToastUtil.showToast(context, "投资金额超出限额!");
					return;
				}
				if (intMoney < 100) {
					ToastUtil.showToast(context, "投资金额不能小于100元!");
					return;
				}
				if (intMoney % 100 != 0) {
					ToastUtil.showToast(context, "投资金额必须是100的整数倍!");
					return;
				}
			} else {// 可以投资的剩余金额小于最小投资金额，直接出借剩余全部金额
				// When no more than the minimum remains, only the exact remainder is accepted;
				// with min 1000 and 800 remaining, only 800 passes.
				if (intMoney != remainMoney) {
					ToastUtil.showToast(context, "剩余额度较少!只能投资" + remainMoney
							+ "元");
					return;
				}
			}
			// Catches a remainder of 0, which the equality check above would accept.
			if (intMoney <= 0) {
				ToastUtil.showToast(context, "投资金额有误!");
				return;
			}
			// Passes the amount as typed, the product id, the whole model and the pc_id this
			// screen was opened with.
			if (mdetail != null) {
				Intent investIntent = new Intent(context,
						LiJiTouZiActivity.class);
				investIntent.putExtra("investmoney",
						zhaiquan_touZiMoney_text.getText().toString());
				investIntent.putExtra("productID", mdetail.getP_id());
				investIntent.putExtra("investProduct", mdetail);
				investIntent.putExtra("ppc_id", pc_id);

				startActivity(investIntent);
			}

			break;

		// Steps the amount down by 100 using the same limits as the invest button.
		case R.id.jian_invest_money:
			if (mdetail == null)
				return;
			// 验证输入不能为空
			if (TextUtils.isEmpty(zhaiquan_touZiMoney_text.getText().toString())) {
				ToastUtil.showToast(context, "请输入投资金额!");
				return;
			}

			int intjianMoney = 0;
			try {
				intjianMoney = Integer.parseInt(zhaiquan_touZiMoney_text
						.getText().toString());

			} catch (Exception e) {
				ToastUtil.showToast(context, "请输入正确的投资金额!");
				return;
			}

			int maxjianMoney = 0;
			int minjianMoney = 0;
			int remainjianMoney = 0;

			// The remainder is truncated as invest does, so "1500.50" steps as 1500.
			maxjianMoney = Integer.parseInt(mdetail.getMaximum_amount());
			// These parses are not wrapped in a try, unlike in the invest case.
			minjianMoney = Integer.parseInt(mdetail.getMinimum_amount());
			remainjianMoney = (int) Float.parseFloat(mdetail.getRemain_amount());

			// 投资金额输入范围
			if (minjianMoney < remainjianMoney) {// 最小投资金额小于剩余金额，正常投资
				if (intjianMoney < 100) {
					ToastUtil.showToast(context, "投资金额不能小于100元!");
					return;
				}
				if (intjianMoney % 100 != 0) {
					ToastUtil.showToast(context, "投资金额必须是100的整数倍!");
					return;
				}
				if (intjianMoney < minjianMoney || intjianMoney > maxjianMoney
						|| intjianMoney > remainjianMoney) {
					ToastUtil.showToast(context, "达到最低投资金额！");
					return;
				}

				// The stepped value must still satisfy the limits. With min 1000, a current 1000
				// gives 900, which is refused; a current 1500 becomes 1400.
				int cal = intjianMoney - 100;

				if (cal < minjianMoney || cal > maxjianMoney
						|| cal > remainjianMoney) {
					ToastUtil.showToast(context, "达到最低投资金额！");
					return;
				} else {
					zhaiquan_touZiMoney_text.setText(cal + "");
					zhaiquan_touZiMoney_text.setSelection(zhaiquan_touZiMoney_text
							.getText().toString().length());
				}

			} else {// 可以投资的剩余金额小于最小投资金额，直接出借剩余全部金额
				// When little remains, the field is forced to the remainder and the user is told
				// so, whichever step was pressed.
				if (intjianMoney != remainjianMoney) {
					zhaiquan_touZiMoney_text.setText(remainjianMoney + "");
				}
				ToastUtil.showToast(context, "剩余额度较少!只能投资"
						+ remainjianMoney + "元");
				return;
			}

			break;
		// Mirror of the minus step, adding 100 instead.
		case R.id.jia_invest_money:
			if (mdetail == null)
				return;
			// 验证输入不能为空
			if (TextUtils.isEmpty(zhaiquan_touZiMoney_text.getText().toString())) {
				ToastUtil.showToast(context, "请输入投资金额!");
				return;
			}

			int intjiaMoney = 0;
			try {
				intjiaMoney = Integer.parseInt(zhaiquan_touZiMoney_text
						.getText().toString());

			} catch (Exception e) {
				ToastUtil.showToast(context, "请输入正确的投资金额!");
				return;
			}

			int maxjiaMoney = 0;
			int minjiaMoney = 0;
			int remainjiaMoney = 0;

			maxjiaMoney = Integer.parseInt(mdetail.getMaximum_amount());
			minjiaMoney = Integer.parseInt(mdetail.getMinimum_amount());
			remainjiaMoney = (int) Float.parseFloat(mdetail.getRemain_amount());

			// 投资金额输入范围
			if (minjiaMoney < remainjiaMoney) {// 最小投资金额小于剩余金额，正常投资

				if (intjiaMoney < 100) {
					ToastUtil.showToast(context, "投资金额不能小于100元!");
					return;
				}
				if (intjiaMoney % 100 != 0) {
					ToastUtil.showToast(context, "投资金额必须是100的整数倍!");
					return;
				}
				if (intjiaMoney < minjiaMoney || intjiaMoney > maxjiaMoney
						|| intjiaMoney > remainjiaMoney) {
					ToastUtil.showToast(context, "投资金额超出限额!");
					return;
				}

				// With max 50000 and 20000 remaining, a current 20000 gives 20100 and is refused;
				// a current 19000 becomes 19100.
				int cal = intjiaMoney + 100;

				if (cal < minjiaMoney || cal > maxjiaMoney
						|| cal > remainjiaMoney) {
					ToastUtil.showToast(context, "投资金额超出限额!");
					return;
				} else {
					zhaiquan_touZiMoney_text.setText(cal + "");
					zhaiquan_touZiMoney_text.setSelection(zhaiquan_touZiMoney_text
							.getText().toString().length());
				}
			} else {// 可以投资的剩余金额小于最小投资金额，直接出借剩余全部金额
				// Same forcing to the remainder as in the minus step.
				if (intjiaMoney != remainjiaMoney) {
					zhaiquan_touZiMoney_text.setText(remainjiaMoney + "");
				}
				ToastUtil.showToast(context, "剩余额度较少!只能投资"
						+ remainjiaMoney + "元");
				return;
			}
			break;

		default:
			break;
		}
	}

	public void clickedbtn() {

	}

	public void getProductDetailData() {
		// Without an id there is nothing to ask for, so no request is made.
		if (productId == null || "".equals(productId)) {
			ToastUtil.showToast(context, "数据错误!");
			return;
		}
		if (!DeviceInfo.isNetworkAvailable(this)) {
			ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
		} else {
			dialog.show();
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.add("device", DeviceInfo.getIMEI(this));

			// Same signing pattern as getNetData, here over device and pname.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("device", DeviceInfo.getIMEI(this));
			map.put("pname", productId);
			params.add("token", DeviceInfo.getToken(map));

			params.add("pname", productId);
			client.get(ConstantsUrl.PRODUCT_DETAIL, params,
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							dialog.dismiss();
							Log.i("tag", response.toString());
							// Read as a string for Gson; the object check below decides whether it
							// is used.
							String data = response.optString("data");
							// Only a "data" object makes a model; a reply without one (an unknown
							// product) leaves the screen as it was.
							if (response.optJSONObject("data") != null) {
								ProductDetailModel model = GsonUtils.gson
										.fromJson(data,
												ProductDetailModel.class);
								refreshUI(model);
							}
							super.onSuccess(statusCode, headers, response);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							dialog.dismiss();
							ToastUtil.showToast(context, "网络连接失败!");
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
						}
					});

		}

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the receiver registered in initView.
		unregisterReceiver(mBroadcastReceiver);
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the value "investdone" closes this screen; a broadcast without it is ignored.
			String action = intent.getStringExtra("investdone");
			if ("investdone".equals(action))
				finish();
		}
	};

	private void showDialogFull() {
		// 创建alertdialog，即弹出框
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		// 获得dialog_full.xml的显示文件
		View v = LayoutInflater.from(this).inflate(R.layout.dialog_full, null);
		ab.setView(v);
		// This local dialog hides the loading-dialog field, so the confirm button below dismisses
		// this popup, not the loading dialog.
		final Dialog dialog = ab.show();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// Width is applied after show(), to the shown window, fixing the popup at 290 dp.
		params.width = DensityUtil.dip2px(this, 290);
		dialog.getWindow().setAttributes(params);
		// 文字
		TextView tv_1 = (TextView) v.findViewById(R.id.tv_1);

		// Recommends another product according to the current product's name; other names keep the
		// layout's text.
		if (mdetail.getPc_name().equals("月月盈"))
			tv_1.setText("无可投额度，推荐您选投月定盈，预期年化收益12%！");
		else if (mdetail.getPc_name().equals("年富盈"))
			tv_1.setText("无可投额度，推荐您选投稳定盈-12，预期年化收益12.5%！");
		else if (mdetail.getPc_name().equals("双季盈"))
			tv_1.setText("无可投额度，推荐您选投稳定盈-6，预期年化收益9%！");
		else if (mdetail.getPc_name().equals("季富盈"))
			tv_1.setText("无可投额度，推荐您选投稳定盈-3，预期年化收益8%！");
		else if (mdetail.getPc_name().equals("月富盈"))
			tv_1.setText("无可投额度，推荐您选投稳定盈-1，预期年化收益6%！");
		else if (mdetail.getPc_name().equals("鼎富金"))
			tv_1.setText("无可投额度，推荐您选投稳定盈-12，预期年化收益12.5%！");

		// 确定
		TextView dialog_sure = (TextView) v.findViewById(R.id.dialog_sure);

		dialog_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes only this popup; the detail screen stays open.
				dialog.dismiss();
			}
		});
	}

}
