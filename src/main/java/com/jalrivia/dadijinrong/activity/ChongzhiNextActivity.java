/*
 * Android screen that takes a top-up amount for a bank card and, depending on the card state
 * passed in the intent, opens identity verification, opens card binding with the amount, or asks
 * the server for an order and pays it. onCreate reads the intent extras into fields, and initView
 * uses them to show the card, its limits and an optional prefilled amount. For a bound card,
 * onClick leads to SendChongZhiNetRequest, then to getOrderInfoNetworkRequest, which turns the
 * returned order into a signed PayOrder and passes it to MobileSecurePayer along with mHandler.
 * The payment result comes back as message 1 to that handler. The user field is assigned only in
 * getOrderInfoNetworkRequest, so constructRiskItem relies on that request having run first.
 */
package com.jalrivia.dadijinrong.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sc.ycb.dadijinrong.control.base.BaseActivity;
import com.sc.ycb.dadijinrong.httpclient.AsyncHttpClient;
import com.sc.ycb.dadijinrong.httpclient.JsonHttpResponseHandler;
import com.sc.ycb.dadijinrong.httpclient.RequestParams;
import com.sc.ycb.dadijinrong.model.AuthInfo;
import com.sc.ycb.dadijinrong.model.BankInfo;
import com.sc.ycb.dadijinrong.model.LoginModel;
import com.sc.ycb.dadijinrong.model.MemberOrder;
import com.sc.ycb.dadijinrong.model.UserCardType;
import com.sc.ycb.dadijinrong.utils.BaseHelper;
import com.sc.ycb.dadijinrong.utils.ConstantsUrl;
import com.sc.ycb.dadijinrong.utils.DensityUtil;
import com.sc.ycb.dadijinrong.utils.DeviceInfo;
import com.sc.ycb.dadijinrong.utils.GsonUtils;
import com.sc.ycb.dadijinrong.utils.Md5Algorithm;
import com.sc.ycb.dadijinrong.utils.MobileSecurePayer;
import com.sc.ycb.dadijinrong.utils.PayOrder;
import com.sc.ycb.dadijinrong.utils.PreferenceManager;
import com.sc.ycb.dadijinrong.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ChongzhiNextActivity extends BaseActivity {
	ImageView card_img;
	TextView card_name;
	TextView card_num;
	TextView tv_title;
	UserCardType myCardType;
	ImageView iv_title_back;
	Button chongzhi_btn;
	EditText input_money;
	Context context;
	Dialog dialog;
	/**
	 * Built at field initialisation so it exists before startLianLianPay hands it to the payer as
	 * the result callback.
	 */
	private Handler mHandler = createHandler();
	Dialog safeDialog;
	public Button bt_sure;
	BankInfo bank = null;
	AuthInfo auth = null;
	LoginModel user = null;
	TextView tv_balance;
	/**
	 * Target amount passed in the intent; read only when chongzhicode is "1" and otherwise stays
	 * null.
	 */
	private String chongzhi;
	private RelativeLayout rl_huan;

	// 判断是否是从跳转过来的-如果是就加载这个默认金额
	private String chongzhicode;
	TextView tv_danbi;
	TextView tv_danri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chongzhinext);
		// The getExtras() calls assume the launching intent carries a bundle; without one these
		// lines throw before initView runs.
		myCardType = (UserCardType) getIntent().getExtras().get("cardtype");
		bank = (BankInfo) getIntent().getExtras().get("bank");
		auth = (AuthInfo) getIntent().getExtras().get("auth");
		chongzhicode = getIntent().getExtras().getString("chongzhicode");

		// chongzhicode must be present: a missing "chongzhicode" extra makes equals throw here.
		if (chongzhicode.equals("1")) {
			chongzhi = getIntent().getExtras().getString("chongzhi");
		}
		initView();
	}

	/**
	 * Must run after onCreate has set bank, auth and chongzhicode, because it reads all three
	 * without null checks.
	 */
	public void initView() {

		context = this;
		dialog = ToastUtil.getDialog(this);
		ToastUtil.setDialogText(dialog, "加载中...");

		// 新建创建Dialog对象
		safeDialog = new Dialog(this, R.style.AlertDialgWriteBg);
		// 创建View对象
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_dialog_safe_unsafe, null);
		// The title feature has to be requested before setContentView on the dialog, or Android
		// rejects it.
		safeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		safeDialog.setContentView(view);
		// Taps outside cannot close the dialog, so its confirm button is the only path out of a
		// session-expired state.
		safeDialog.setCanceledOnTouchOutside(false);
		bt_sure = (Button) safeDialog.findViewById(R.id.bt_sure);

		rl_huan = (RelativeLayout) findViewById(R.id.rl_huan);
		DensityUtil.setViewH(rl_huan, this);
		tv_title = (TextView) findViewById(R.id.m_title_center);
		tv_title.setText("充值");

		iv_title_back = (ImageView) findViewById(R.id.iv_m_title_back);
		iv_title_back.setVisibility(View.VISIBLE);
		input_money = (EditText) findViewById(R.id.editText_chongzhijine);
		chongzhi_btn = (Button) findViewById(R.id.button_chongzhi);

		// Runs once after 408 ms, giving the layout time to attach and focus input_money before
		// the soft keyboard is requested.
		Timer timer = new Timer(); // 定时器
		timer.schedule(new TimerTask() { // 延时弹出输入法
							@Override
							public void run() {
								InputMethodManager inputManager = (InputMethodManager) input_money
										.getContext().getSystemService(
												Context.INPUT_METHOD_SERVICE);
								inputManager.showSoftInput(input_money, 0);
							}
						},

				408);

		card_img = (ImageView) findViewById(R.id.imageView_ka);
		card_name = (TextView) findViewById(R.id.textView_name);
		card_num = (TextView) findViewById(R.id.textView_card);
		tv_danbi = (TextView) findViewById(R.id.tv_danbi);
		tv_danri = (TextView) findViewById(R.id.tv_danri);

		tv_balance = (TextView) findViewById(R.id.textView3);
		// An empty daypay string hides the daily limit text; any other non-numeric value makes
		// parseFloat throw here.
		if (!bank.getDaypay().equals("")) {
			// The cast binds before the division, so "50000" gives (int)50000f / 10000 = 5 and
			// shows "单日限额5万元", while "15000" leaves 5000 after % 10000 and shows "单日限额15000元".
			if (Float.parseFloat(bank.getDaypay()) % 10000 == 0) {
				tv_danri.setText("单日限额" + (int) Float.parseFloat(bank.getDaypay())
						/ 10000 + "万元");
			} else {
				tv_danri.setText("单日限额"
						+ (int) Float.parseFloat(bank.getDaypay()) + "元");

			}

		}

		// Same formatting as the daily limit, applied to the single-payment maximum.
		if (!bank.getSingopay().equals("")) {
			if (Float.parseFloat(bank.getSingopay()) % 10000 == 0) {
				tv_danbi.setText("单笔最高限额"
						+ (int) Float.parseFloat(bank.getSingopay()) / 10000
						+ "万元");
			} else {
				tv_danbi.setText("单笔最高限额"
						+ (int) Float.parseFloat(bank.getSingopay()) + "元");
			}

		}

		tv_balance.setText(auth.getBalance());
		// 当前余额
		String balance;
		// An empty balance is treated as 0.0 so that the prefill subtraction below can still parse
		// it.
		if (auth.getBalance().equals("")) {
			balance = "0.0";

		} else {
			balance = auth.getBalance();
		}
		// Prefills the shortfall, for example chongzhi "500" and balance "120.5" give 379.5; the
		// result is a float string and may carry float rounding.
		if (chongzhicode.equals("1")) {
			input_money
					.setText(String.valueOf(Float.parseFloat(chongzhi)
							- Float.parseFloat(balance)));

		}
		input_money.requestFocus();
		// 设置银行卡名字
		card_name.setText(bank.getBankname());
		// Shows the last four characters of the account; an account shorter than four characters
		// makes substring throw.
		card_num.setText("尾号 "
				+ bank.getAccount().substring(bank.getAccount().length() - 4));
		ApplicationInfo appInfo = getApplicationInfo();
		// Looks up a drawable named "bank" plus the bank code; getIdentifier returns 0 when no
		// such drawable exists.
		int resID = getResources().getIdentifier(
				"bank" + bank.getBank_code(), "drawable",
				appInfo.packageName);

		card_img.setImageResource(resID);
		setOnClick(iv_title_back, chongzhi_btn, bt_sure);
	}

	/**
	 * Dispatches on the view id. The recharge button branches on the card state from the intent;
	 * an unrecognised state does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_chongzhi:

			if (UserCardType.NoAuthNoBindCard == myCardType) { // 未认证未绑卡

				// 跳到实名认证界面
				Intent intent = new Intent();
				intent.setClass(this, ShimingRenzhengActivity.class);
				startActivity(intent);
				finish();
			} else if (UserCardType.AuthNoBindCard == myCardType) { // 已认证未绑卡
				// 金额小于100或大于单笔限额时弹出提示，否则跳到绑卡界面
				String money = input_money.getText().toString().trim();
				Float moneyFloat;
				try {
					moneyFloat = Float.parseFloat(money);
					// Fewer than 100 is rejected. The single-payment limit applies only when
					// singopay is non-empty. Input that cannot be parsed falls to the catch.
					if (moneyFloat < 100
							|| (!bank.getSingopay().equals("")
									&& moneyFloat > Float.parseFloat(bank.getSingopay()))) {
						// The limit message is built only when daypay is non-empty; otherwise the
						// branch stops without any toast.
						if (!bank.getDaypay().equals("")) {
							if (Float.parseFloat(bank.getSingopay()) % 10000 == 0) {
								ToastUtil.showToast(context, "充值金额不能小于100,"
										+ "且不能大于"
										+ (int) Float.parseFloat(bank
												.getSingopay()) / 10000 + "万");

							} else {
								ToastUtil.showToast(context, "充值金额不能小于100,"
										+ "且不能大于"
										+ (int) Float.parseFloat(bank
												.getSingopay()));

							}
						}
						// Breaks out of the switch case, so the binding screen is not opened for
						// an amount outside the range.
						break;
					}
				} catch (Exception e) {
					ToastUtil.showToast(context, "您输入的金额不合法!");
					break;
				}
				// Passes the validated amount string on to the binding screen and closes this one.
				Intent intent = new Intent();
				intent.setClass(this, BangdingActivity.class);
				intent.putExtra("chongzhibangka", money);
				startActivity(intent);
				finish();

			} else if (UserCardType.AuthBingCard == myCardType) {
				// 已认证已绑卡
				SendChongZhiNetRequest();
			}
			break;
		case R.id.iv_m_title_back:
			finish();
			break;
		// Confirm button of the session-expired dialog: it opens the login screen, then broadcasts
		// the logout action so that screens listening for it can close.
		case R.id.bt_sure:
			safeDialog.dismiss();
			Intent intent = new Intent(context, DengluAndZhuceActivity.class);
			startActivity(intent);

			// 注销当前账号之后发广播，其他界面收到广播之后关闭当前界面
			Intent logoutintent = new Intent();
			logoutintent.setAction("com.example.logout");
			logoutintent.putExtra("logout", "logout");
			sendBroadcast(logoutintent);
			break;
		}

	}

	/**
	 * Repeats the onClick range check for bound cards: 100 up to singopay when that is set. It
	 * requests an order only when the amount passes.
	 */
	private void SendChongZhiNetRequest() {
		String money = input_money.getText().toString().trim();
		Float moneyFloat;
		try {
			moneyFloat = Float.parseFloat(money);
			if (moneyFloat < 100
					|| (!bank.getSingopay().equals("")
							&& moneyFloat > Float.parseFloat(bank.getSingopay()))) {
				if (!bank.getDaypay().equals("")) {
					if (Float.parseFloat(bank.getSingopay()) % 10000 == 0) {
						ToastUtil.showToast(context, "充值金额不能小于100,"
								+ "且不能大于"
								+ (int) Float.parseFloat(bank.getSingopay())
								/ 10000 + "万");

					} else {
						ToastUtil
								.showToast(
										context,
										"充值金额不能小于100,"
												+ "且不能大于"
												+ (int) Float.parseFloat(bank
														.getSingopay()));

					}
				}
			} else {
				getOrderInfoNetworkRequest();
			}
		} catch (Exception e) {
			ToastUtil.showToast(context, "您输入的金额不合法11!");
		}
	}

	/**
	 * Does nothing beyond a toast when the network is down. Without a stored user id it opens
	 * login instead of sending a request.
	 */
	private void getOrderInfoNetworkRequest() {
		if (!DeviceInfo.isNetworkAvailable(this)) {
			ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
		} else {
			PreferenceManager runcountutil = new PreferenceManager(
					getApplicationContext());
			// Sets the shared user field that constructRiskItem later reads for the merchant user
			// number and registration time.
			user = runcountutil.getUser();
			if (user != null && !TextUtils.isEmpty(user.getM_id())) {
				dialog.show();
				AsyncHttpClient httpClient = new AsyncHttpClient();
				RequestParams params = new RequestParams();
				params.add("device", DeviceInfo.getIMEI(this));
				params.add("mid", user.getM_id());
				params.add("amount", input_money.getText().toString().trim());
				// Holds the same device, mid and amount values as the request so that
				// DeviceInfo.getToken can derive the token from them.
				Map<String, String> linkedList = new HashMap<String, String>();
				linkedList.put("device", DeviceInfo.getIMEI(this));
				linkedList.put("mid", user.getM_id());
				linkedList
						.put("amount", input_money.getText().toString().trim());
				params.add("token", DeviceInfo.getToken(linkedList));

				// A GET to Pay_Charge. The "error" field selects the outcome: 0 starts payment, -9
				// clears the stored user and shows safeDialog, and other codes show a message and
				// re-enable the button.
				httpClient.get(ConstantsUrl.Pay_Charge, params,
						new JsonHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode,
									Header[] headers, JSONObject response) {
								dialog.dismiss();
								Log.i("tag", response.toString());
								try {
									if (response != null) {
										int error = response.getInt("error");
										if (error == 0) {
											String json = response
													.optString("data");
											if (json != null) {
												MemberOrder memberorder = GsonUtils.gson
														.fromJson(
																json,
																MemberOrder.class);
												// Locks the button while the payment SDK runs; the
												// handler's result cases unlock it again.
												chongzhi_btn.setClickable(false);
												chongzhi_btn.setText("正在处理中");
												// 联联支付的充值
												startLianLianPay(memberorder,
														input_money.getText()
																.toString());

											}
										} else if (error == 1) {
											ToastUtil.showToast(context,
													response.optString("message"));

											chongzhi_btn.setClickable(true);
											chongzhi_btn.setText("立即充值");

										} else if (error == 2) {
											ToastUtil.showToast(context,
													"您尚未进行实名认证!");
											chongzhi_btn.setClickable(true);
											chongzhi_btn.setText("立即充值");

										} else if (error == 3) {
											ToastUtil.showToast(context,
													"您尚未设置支付密码!");
											chongzhi_btn.setClickable(true);
											chongzhi_btn.setText("立即充值");

										} else if (error == -9) {

											safeDialog.show();

											PreferenceManager runcountutil = new PreferenceManager(
													getApplicationContext());
											// Stores an empty user so that the next
											// getOrderInfoNetworkRequest finds no m_id and sends
											// the user to login.
											runcountutil.setUser("");
											// Returns straight away, so super.onSuccess is not
											// called for this case.
											return;

										} else {
											ToastUtil.showToast(context,
													response.optString("message"));
											chongzhi_btn.setClickable(true);
											chongzhi_btn.setText("立即充值");

										}
									} else {
										ToastUtil.showToast(context,
												"网络数据返回失败!");

									}
								} catch (JSONException e) {
									ToastUtil.showToast(context,
											"网络连接失败!请检查您的网络设置!");

								}
								super.onSuccess(statusCode, headers, response);
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, Throwable throwable,
									JSONObject errorResponse) {
								dialog.dismiss();
								ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
								super.onFailure(statusCode, headers, throwable,
										errorResponse);
							}
						});
			} else {
				Log.i("login", "登录");
				// 进入登录界面进行登录或者注册
				Intent intent = new Intent(this, DengluAndZhuceActivity.class);
				startActivity(intent);

			}

		}
	}

	// 联联支付回调
	@SuppressLint("HandlerLeak")
	private Handler createHandler() {
		// Receives the payer's result as msg.obj, a string that BaseHelper.string2JSON parses.
		// Only what == 1, the code startLianLianPay passes, is handled.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String strRet = (String) msg.obj;
				switch (msg.what) {
				case 1: {

					JSONObject objContent = BaseHelper.string2JSON(strRet);

					String retCode = objContent.optString("ret_code");
					String retMsg = objContent.optString("ret_msg");

					// "0000" with result_pay SUCCESS shows a dialog and finishes this screen. Any
					// other result_pay, and every other code except the PROCESSING case below,
					// shows ret_msg and re-enables the button as "下一步".
					if ("0000".equals(retCode)) {
						String resulPay = objContent.optString("result_pay");
						if ("SUCCESS".equalsIgnoreCase(resulPay)) {
							// 直接关闭当前页面，会返回到进入充值界面之前的界面
							BaseHelper.showDialog(
									ChongzhiNextActivity.this,
									"提示",
									"支付成功，交易状态码：" + retCode,
									android.R.drawable.ic_dialog_alert);
							finish();
						} else {

							BaseHelper.showDialog(ChongzhiNextActivity.this,
									"提示", retMsg + "，交易状态码:" + retCode,
									android.R.drawable.ic_dialog_alert);
							chongzhi_btn.setClickable(true);
							chongzhi_btn.setText("下一步");

						}
					} else if ("2008".equals(retCode)) { // 处理中
						String resulPay = objContent.optString("result_pay");
						if ("PROCESSING".equalsIgnoreCase(resulPay)) {
							BaseHelper.showDialog(
									ChongzhiNextActivity.this,
									"提示",
									objContent.optString("ret_msg") + "交易状态码："
											+ retCode, android.R.drawable.ic_dialog_alert);
							chongzhi_btn.setClickable(true);
							chongzhi_btn.setText("下一步");

						}
					} else {
						BaseHelper.showDialog(ChongzhiNextActivity.this, "提示",
								retMsg + "，交易状态码:" + retCode, android.R.drawable.ic_dialog_alert);
						chongzhi_btn.setClickable(true);
						chongzhi_btn.setText("下一步");

					}

				}
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		return handler;
	}

	/**
	 * Builds and signs the order, serialises it with BaseHelper.toJSONString, and hands it to the
	 * payer with mHandler and message code 1.
	 */
	private void startLianLianPay(MemberOrder memberorder, String chongMoney) {
		Log.i("tag", "连连支付");
		Log.i("tag", memberorder.getNotify_url() + memberorder.toString());
		PayOrder mPayOrder = constructPreCardPayOrder(memberorder, chongMoney);

		String content4Pay = BaseHelper.toJSONString(mPayOrder);
		MobileSecurePayer msp = new MobileSecurePayer();

		boolean bRet = msp.pay(content4Pay, mHandler, 1, this, false);
		// The boolean that pay returns is only logged; results reach this screen only through
		// mHandler.
		Log.i("charge", bRet + "");
	}

	/**
	 * Order number, order time, notify URL and user id come from the server's MemberOrder.
	 * Identity comes from auth and card details from bank. The amount is the caller's string.
	 */
	private PayOrder constructPreCardPayOrder(MemberOrder memberorder,
			String chongMoney) {
		String name_goods = "示例充值";
		String money_order = chongMoney;

		SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.getDefault());
		Date date = new Date();
		// The formatted time is not stored; dt_order is taken from memberorder below.
		dataFormat.format(date);

		PayOrder order = new PayOrder();

		// busi_partner
		order.setBusi_partner("101001");
		// 商户唯一订单号
		order.setNo_order(memberorder.getNo_order());
		// 商户订单时间
		order.setDt_order(memberorder.getDt_order());

		// 商品名称
		order.setName_goods(name_goods);

		// 回调地址
		order.setNotify_url(memberorder.getNotify_url());
		// 签名方式
		order.setSign_type("MD5");

		// 用户标识

		order.setUser_id(memberorder.getUser_id());

		// 证件号码
		order.setId_no(auth.getReal_id());

		order.setAcct_name(auth.getReal_name());

		// 充值金额
		order.setMoney_order(money_order);

		// 银行卡卡号
		order.setCard_no(bank.getAccount());

		// 协议支付商户支付协议号
		order.setNo_agree(bank.getNo_agree());

		// 风险控制参数
		order.setRisk_item(constructRiskItem(memberorder, chongMoney));

		order.setOid_partner("YOUR_OID_PARTNER");

		// 签名

		String content = BaseHelper.sortParam(order);
		String sign = Md5Algorithm.getInstance().sign(content,
				"YOUR_MD5_KEY");
		order.setSign(sign);

		return order;
	}

	/**
	 * Collects user and identity fields as a JSON string for the order's risk_item. A
	 * JSONException here is only printed, and whatever was put before it is still returned.
	 */
	private String constructRiskItem(MemberOrder memberorder, String chongMoney) {
		JSONObject mRiskItem = new JSONObject();
		try {
			mRiskItem.put("frms_ware_category", "2009");
			// user must already be set by getOrderInfoNetworkRequest; if it is null this line
			// throws, and the catch does not handle that.
			mRiskItem.put("user_info_mercht_userno", user.getM_id());
			mRiskItem.put("user_info_dt_register", user.getDateline());
			mRiskItem.put("user_info_full_name", auth.getReal_name());
			mRiskItem.put("user_info_id_type", "0");
			mRiskItem.put("user_info_id_no", auth.getReal_id());
			mRiskItem.put("user_info_identify_state", "1");
			mRiskItem.put("user_info_identify_type", "3");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return mRiskItem.toString();
	}
}
