/*
 * Shows the logged-in member's account summary and routes taps to the account screens. Each resume
 * and each pull-to-refresh sends a signed GET for member info, fills the money fields and sets the
 * push tag. A second request picks the red-packet icon. Recharge and withdrawal first query the
 * auth and pay-password check; the callbacks store auth, bank and myCardType in fields that
 * nextStep or a chained cash-out check read to pick the next screen. The avatar goes popup, then
 * camera or gallery, then system crop, then upload. Any response with error -9 opens the session
 * dialog and clears the stored user.
 */
package com.jalrivia.dadijinrong.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.nineoldandroids.animation.ValueAnimator;
import com.sc.ycb.dadijinrong.httpclient.AsyncHttpClient;
import com.sc.ycb.dadijinrong.httpclient.JsonHttpResponseHandler;
import com.sc.ycb.dadijinrong.httpclient.RequestParams;
import com.sc.ycb.dadijinrong.model.AuthInfo;
import com.sc.ycb.dadijinrong.model.BankInfo;
import com.sc.ycb.dadijinrong.model.CheckCashOutModel;
import com.sc.ycb.dadijinrong.model.LoginModel;
import com.sc.ycb.dadijinrong.model.MemberGetAllInfoModel;
import com.sc.ycb.dadijinrong.model.UserCardType;
import com.sc.ycb.dadijinrong.utils.ConstantsUrl;
import com.sc.ycb.dadijinrong.utils.DensityUtil;
import com.sc.ycb.dadijinrong.utils.DeviceInfo;
import com.sc.ycb.dadijinrong.utils.GsonUtils;
import com.sc.ycb.dadijinrong.utils.MoneyUtils;
import com.sc.ycb.dadijinrong.utils.PreferenceManager;
import com.sc.ycb.dadijinrong.utils.SharedPreferencesUtil;
import com.sc.ycb.dadijinrong.utils.ToastUtil;
import com.sc.ycb.dadijinrong.utils.UpPicSet;
import com.sc.ycb.dadijinrong.view.zidingyi.CircularImage;
import com.sc.ycb.dadijinrong.view.zidingyi.PhotoUtil;
import com.jalrivia.dadijinrong.net.jsonparse.AuthInfoParser;
import com.jalrivia.dadijinrong.net.jsonparse.MemberGetAllInfoParser;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的账户
 */
public class MyAccountsActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Intent extra keys: BankExtraName goes with the bank info to KaiHuBankInfoActivity, and
	 * MemerExtraName and CashOutExtraName go with the member and cash-out models to
	 * TiXianActivity.
	 */
	public static final String BankExtraName = "bank_info";
	public static final String MemerExtraName = "member_info";
	public static final String CashOutExtraName = "cashout_info";

	RelativeLayout RL_mineaccount_accountmingxi;
    RelativeLayout RL_mineaccount_myaccountset;
	RelativeLayout RL_mineaccount_mypro;
	LinearLayout RL_mineaccount_myhongbao;
	private LinearLayout LL_keyongyue1;
	private LinearLayout LL_daishoubenxi;
	private RelativeLayout RL_mineaccount_shuangxiang;

	/**
	 * Shown when any response carries error -9; it cannot be cancelled by an outside touch and
	 * closes through bt_sure, whose handler also opens the login screen and broadcasts logout.
	 */
	Dialog safeDialog;
	public Button bt_sure;
	TextView tv_totalMoney;
	Dialog dialog; // 通用化的等待对话框
	private ImageView m_title_right_iv;
	private PushManager pm;
	private ImageView iv_hongbao;
	private LinearLayout LL_keyongyue;
	private LinearLayout LL_ye;
	private LinearLayout safe_content;
	/**
	 * Toggled by expand(): true means safe_content is currently open, so the next call animates it
	 * shut.
	 */
	boolean flag;
	/**
	 * Crop output edge in dp; getCropImageIntent and startPhotoZoom convert it to pixels for both
	 * outputX and outputY.
	 */
	private static final int ICON_SIZE = 96;
	/**
	 * Request codes that tell onActivityResult which photo step returned: camera capture, then
	 * CAMERA_CROP_RESULT; gallery pick, then PHOTO_CROP_RESOULT.
	 */
	private static final int CAMERA_WITH_DATA = 1882;
	private static final int CAMERA_CROP_RESULT = 1883;
	private static final int PHOTO_PICKED_WITH_DATA = 1881;
	private static final int PHOTO_CROP_RESOULT = 1884;
	TextView tv_keyongyue;
	TextView tv_leijishouyi;
	TextView tv_tv_name;
	TextView tv_tixianing_meney;
	TextView m_title;
	TextView tv_daishoubenxi;
	RelativeLayout account_contain;
	String photo;
	private PopupWindow mSetPhotoPop;
	/**
	 * Null until the first member-info response with error 0 is parsed; the LL_ye1 tap and both
	 * cash-out branches check it before use.
	 */
	private MemberGetAllInfoModel memberModel;
	/**
	 * Set only by check-auth responses (auth on codes 0 and 4, bank on code 4) and never reset, so
	 * a later response without them leaves the earlier values in place.
	 */
	AuthInfo auth = null;
	BankInfo bank = null;
	/**
	 * Set from the recharge check's error code and then read by nextStep to choose the screen.
	 */
	UserCardType myCardType = UserCardType.NoAuthNoBindCard;
	private CircularImage cover_user_photo;
	private Bitmap imageBitmap;
	/**
	 * Kept as a field because the camera writes into it and onActivityResult later reads it for
	 * CAMERA_WITH_DATA.
	 */
	private File mCurrentPhotoFile;// 照相机拍照得到的图片
	private Context context;
	private PullToRefreshScrollView mPullRefreshScrollView;
	private ScrollView mScrollView;
	/**
	 * Copy of the "b_hongbao" preference, which becomes true once the red-packet screen is opened
	 * from here; true forces the plain icon.
	 */
	private boolean b_hongbao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaccount);
		// Application context used for toasts and intents inside async callbacks; it is assigned
		// before initView so any later callback can rely on it.
		context = getApplicationContext();
		initView();
	}

	/**
	 * Builds the waiting dialog and the session dialog, binds the layout views, and registers this
	 * activity as the click listener for every tappable entry, including the dialog's confirm
	 * button.
	 */
	public void initView() {
		// 初始化页面
		dialog = ToastUtil.getDialog(this);
		ToastUtil.setDialogText(dialog, "加载中...");
		// 在另一端登录本帐号
		safeDialog = new Dialog(this, R.style.AlertDialgWriteBg);
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_dialog_safe_unsafe, null);

		safeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		safeDialog.setContentView(view);
		safeDialog.setCanceledOnTouchOutside(false);

		// The confirm button belongs to the dialog's inflated layout, so it is looked up through
		// safeDialog rather than the activity.
		bt_sure = (Button) safeDialog.findViewById(R.id.bt_sure);
		m_title_right_iv = (ImageView) findViewById(R.id.m_title_right_iv);
		LL_keyongyue1 = (LinearLayout) findViewById(R.id.LL_keyongyue1);
		LL_daishoubenxi = (LinearLayout) findViewById(R.id.LL_daishoubenxi);
		iv_hongbao = (ImageView) findViewById(R.id.textView_tixianzhifenzhong_chinese);

		// safe_content and LL_ye below both bind the same LL_ye1 view; its clicks reach the LL_ye1
		// case in onClick, and expand() animates its height.
		safe_content = (LinearLayout) findViewById(R.id.LL_ye1);

		mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview_lib);
		account_contain = (RelativeLayout) findViewById(R.id.account_contain);
		RL_mineaccount_mypro = (RelativeLayout) findViewById(R.id.RL_mineaccount_mypro);
		RL_mineaccount_accountmingxi = (RelativeLayout) findViewById(R.id.RL_mineaccount_accountmingxi);
		RL_mineaccount_myhongbao = (LinearLayout) findViewById(R.id.RL_mineaccount_myhongbao);
		RL_mineaccount_shuangxiang = (RelativeLayout) findViewById(R.id.RL_mineaccount_shuangxiang);
		LL_keyongyue = (LinearLayout) findViewById(R.id.LL_keyongyue);
		LL_ye = (LinearLayout) findViewById(R.id.LL_ye1);

		tv_keyongyue = (TextView) findViewById(R.id.textView_keyongyue_e);
		tv_leijishouyi = (TextView) findViewById(R.id.textView_leijishouyi_e);
		tv_totalMoney = (TextView) findViewById(R.id.textView_allaccounts_number);
		tv_tv_name = (TextView) findViewById(R.id.tv_tv_name);
		cover_user_photo = (CircularImage) findViewById(R.id.cover_user_photo);
		tv_tixianing_meney = (TextView) findViewById(R.id.tv_tixianing_meney);
		tv_daishoubenxi = (TextView) findViewById(R.id.tv_daishoubenxi);
		// Refresh only from the top edge; each pull runs GetDataTask, which reloads member info
		// and closes the refresh indicator.
		mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						new GetDataTask().execute();
					}
				});
		mScrollView = mPullRefreshScrollView.getRefreshableView();

		RL_mineaccount_mypro.setOnClickListener(this);
		RL_mineaccount_accountmingxi.setOnClickListener(this);
		RL_mineaccount_myhongbao.setOnClickListener(this);
		m_title_right_iv.setOnClickListener(this);
		LL_daishoubenxi.setOnClickListener(this);
		LL_keyongyue1.setOnClickListener(this);
		RL_mineaccount_shuangxiang.setOnClickListener(this);
		safe_content.setOnClickListener(this);
		cover_user_photo.setOnClickListener(this);
		bt_sure.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		// Both requests run on every return to the foreground, so balances and the red-packet icon
		// reflect changes made on screens opened from here.
		super.onResume();
		// 网络请求
		getNetData();
		// 调用拿红包网络请求
		getBonusdata();
	}

	/**
	 * Without a network it only toasts. Without a stored user id it opens the login screen and
	 * sends nothing. Otherwise it shows the wait dialog and requests member info, then dispatches
	 * on the "error" code: 0 fills the view, 1 and 2 show fixed toasts, -9 ends the session, and
	 * any other code shows the server message.
	 */
	private void getNetData() {
		if (!DeviceInfo.isNetworkAvailable(this)) {
			ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");

		} else {
			PreferenceManager manager = new PreferenceManager(
					getApplicationContext());
			LoginModel model = manager.getUser();
			if (model != null && !TextUtils.isEmpty(model.getM_id())) {
				Log.i("user", model.getM_id());
				dialog.show();
				AsyncHttpClient client = new AsyncHttpClient();
				RequestParams params = new RequestParams();
				// device and mid go out as plain parameters and also into the map that getToken
				// signs, so the same two values must be used in both places for the token to
				// match.
				params.add("device", DeviceInfo.getIMEI(this));
				params.add("mid", model.getM_id());
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("device", DeviceInfo.getIMEI(this));
				map.put("mid", model.getM_id());
				params.add("token", DeviceInfo.getToken(map));

				client.get(ConstantsUrl.MY_INFO, params,
						new JsonHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode,
									Header[] headers, JSONObject response) {
								// Dismissed before any branch runs, so every path, including the
								// early return for -9, leaves the wait dialog closed.
								dialog.dismiss();
								Log.i("tag", response.toString());
								if (response != null) {
									try {
										// getInt throws when "error" is missing or not numeric;
										// the catch below then shows the network toast.
										int error = response.getInt("error");
										if (error == 0) // success
										{

											memberModel = MemberGetAllInfoParser
													.getAllInfo(response);
											// The member's identity becomes the single push tag;
											// PushManager is initialized again on every successful
											// load before the tag is set.
											String tagStr = memberModel
													.getIdentity();
											pm = PushManager.getInstance();
											pm.initialize(getApplicationContext());
											Tag tag = new Tag();
											tag.setName(tagStr);
											Tag[] tagparam = new Tag[1];

											tagparam[0] = tag;

											pm.setTag(MyAccountsActivity.this,
													tagparam);

											// Total, balance and accumulated income each pass
											// through getDianT and then addComma; the resulting
											// text format is decided by MoneyUtils.
											tv_totalMoney
													.setText(MoneyUtils
															.addComma(MoneyUtils
																	.getDianT(memberModel
																			.getTotal())));
											tv_keyongyue
													.setText(MoneyUtils
															.addComma(MoneyUtils
																	.getDianT(memberModel
																			.getBalance())));
											tv_leijishouyi
													.setText(MoneyUtils
															.addComma(MoneyUtils
																	.getDianT(memberModel
																			.getAllincome())));

											tv_tv_name.setText(memberModel
													.getNickname());
											tv_tixianing_meney
													.setText(memberModel
															.getFreezes_amount());
											// 设置代收本息
											BigDecimal principal = new BigDecimal(
													memberModel
															.getPrincipal());
											BigDecimal dueincome = new BigDecimal(
													memberModel
															.getDueincome());
											// Principal plus due income is summed in BigDecimal so
											// decimal strings add exactly, e.g. "1000.10" +
											// "25.05" gives "1025.15", and toPlainString avoids
											// exponent notation; a null or non-numeric string
											// throws here and lands in the catch below.
											tv_daishoubenxi.setText(principal.add(dueincome).toPlainString());

											// The avatar URL is INDEX_IMG_URL plus headpic with
											// every "./" removed, e.g. "./upload/a.png" becomes
											// "upload/a.png" before it is appended.
											DrawableRequestBuilder<String> load = Glide
													.with(getApplicationContext())
													.load(ConstantsUrl.INDEX_IMG_URL
															+ memberModel
																	.getHeadpic()
																	.replace(
																			"./",
																			""));
											load.into(cover_user_photo);

										} else if (error == 1) {
											ToastUtil.showToast(context, "参数不合法或修改失败!");
										} else if (error == 2) {
											ToastUtil.showToast(context,
													"用户不存在!");
										} else if (error == -9) {
											// Session invalid: the dialog opens and the stored
											// user is set to empty, so later getUser checks send
											// the user to login; returning here skips the super
											// call below.
											safeDialog.show();
											PreferenceManager pm = new PreferenceManager(
													getApplicationContext());
											pm.setUser("");
											return;
										} else {
											ToastUtil.showToast(context,
													response.optString("message"));
										}

									} catch (Exception e) {
										e.printStackTrace();
										ToastUtil.showToast(context,
												"网络连接失败!请检查您的网络设置!");
									}

								}
								// Reached for every outcome except -9, after the response has been
								// handled.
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
				// No stored user or an empty id: the login screen opens instead of a request.
				Log.i("login", "登陆");
				Intent intent = new Intent(this, DengluAndZhuceActivity.class);
				startActivity(intent);
			}
		}

	}

	@Override
	public void onClick(View v) {
		Intent i;
		// Each case is keyed on the tapped view's id; recharge and withdrawal do not open a screen
		// directly but wait for their network checks.
		switch (v.getId()) {
		case R.id.m_title_right_iv:
			i = new Intent();
			i.setClass(this, AccountSetActivity.class);
			startActivity(i);

			break;
		// 更换头像
		case R.id.cover_user_photo:
			showPop();
			break;
		// 跳转至充值界面
		case R.id.LL_keyongyue1:

			getChongZhiNetData();

			break;

		// 跳转至提现界面
		case R.id.LL_daishoubenxi:
			// Withdrawal uses two chained requests: the auth check refreshes bank and auth, then
			// the cash-out check decides the screen.
			getTixianNetDataBank();
			break;
		// 跳转至我的红包
		case R.id.RL_mineaccount_myhongbao:
			// Saving true before opening the red-packet screen makes later getBonusdata calls show
			// the plain icon whatever data comes back.
			SharedPreferencesUtil.saveBoolean("b_hongbao", true,
					getBaseContext());
			i = new Intent();
			i.setClass(this, New_MyHongBaoActivity.class);
			startActivity(i);
			break;
		// 跳转至我的理财产品
		case R.id.RL_mineaccount_mypro:
			i = new Intent();
			i.setClass(this, MyProductsActivity.class);
			startActivity(i);
			break;
		// 跳转至账户明细
		case R.id.RL_mineaccount_accountmingxi:
			i = new Intent();
			i.setClass(this, AccountMingxiActivity.class);
			startActivity(i);
			break;
		case R.id.RL_mineaccount_shuangxiang:
			i = new Intent();
			i.setClass(this, MyEnjoyDetailsActivity.class);
			startActivity(i);
			break;
		// 跳转至总资产
		case R.id.LL_ye1:
			// Ignored until member info has loaded once, because the total-assets screen needs the
			// model.
			if (memberModel != null) {
				i = new Intent(this, MyAccountAllMoneyActivity.class);
				i.putExtra("memberInfo", memberModel);
				startActivity(i);
			}
			break;
		// Closes the session dialog, opens login and broadcasts the "com.example.logout" action
		// with a "logout" extra for receivers registered elsewhere.
		case R.id.bt_sure:
			safeDialog.dismiss();
			i = new Intent(context, DengluAndZhuceActivity.class);
			startActivity(i);
			Intent intent = new Intent();
			intent.setAction("com.example.logout");
			intent.putExtra("logout", "logout");
			sendBroadcast(intent);
			break;
		}
	}

	/**
	 * Calls the auth and pay-password check and turns its code into myCardType: 0 gives
	 * AuthNoBindCard, 1 and 2 give NoAuthNoBindCard, 3 gives NoPayPWD and 4 gives AuthBingCard.
	 * Every code except 1 and -9 then calls nextStep. A code outside these leaves the state
	 * unchanged and opens nothing.
	 */
	private void getChongZhiNetData() {
		if (!DeviceInfo.isNetworkAvailable(this)) {
			ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");

		} else {
			PreferenceManager manager = new PreferenceManager(
					getApplicationContext());
			LoginModel model = manager.getUser();
			if (model != null && !TextUtils.isEmpty(model.getM_id())) {
				dialog.show();
				AsyncHttpClient client = new AsyncHttpClient();
				RequestParams params = new RequestParams();
				params.add("device", DeviceInfo.getIMEI(this));
				params.add("mid", model.getM_id());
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
								if (response != null) {
									try {
										int error = response.getInt("error");
										// Real-name auth is done but no card is bound; nextStep
										// falls through to its last branch and opens
										// ChongzhiActivity.
										if (error == 0)
										{
											JSONObject data = response
													.getJSONObject("data");
											JSONObject aujson = data
													.getJSONObject("authinfo");
											auth = AuthInfoParser
													.getAuth(aujson);
											myCardType = UserCardType.AuthNoBindCard;
											nextStep(); // 完成实名认证但是没有绑定银行卡
										} else if (error == 1) {
											ToastUtil.showToast(context,
													response.optString("message"));
											myCardType = UserCardType.NoAuthNoBindCard;
										} else if (error == 2)
										{
											ToastUtil.showToast(context,
													"您尚未实名认证!");
											myCardType = UserCardType.NoAuthNoBindCard;
											nextStep(); // 没有实名认证
										} else if (error == 3) {
											ToastUtil.showToast(context,
													"您尚未设置支付密码!");
											myCardType = UserCardType.NoPayPWD;
											nextStep(); // 没有支付密码
										} else if (error == 4)
										{// 完整流程
											JSONObject data = response
													.getJSONObject("data");
											JSONObject aujson = data
													.getJSONObject("authinfo");
											JSONObject bajson = data
													.getJSONObject("bankinfo");
											auth = AuthInfoParser
													.getAuth(aujson);
											bank = AuthInfoParser
													.getBankInfo(bajson);
											myCardType = UserCardType.AuthBingCard;
											nextStep(); // 既实名认证又绑定银行卡

										} else if (error == -9) {
											safeDialog.show();
											PreferenceManager pm = new PreferenceManager(
													getApplicationContext());
											pm.setUser("");
											return;
										}
									} catch (JSONException e) {

										// A missing key or wrong type resets the type and opens no
										// screen.
										ToastUtil.showToast(context, "数据解析失败!");
										myCardType = UserCardType.NoAuthNoBindCard;
									}
								}
								super.onSuccess(statusCode, headers, response);
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, Throwable throwable,
									JSONObject errorResponse) {
								dialog.dismiss();
								ToastUtil.showToast(context, "网络连接失败!");
								super.onFailure(statusCode, headers, throwable,
										errorResponse);
							}
						});
			} else {
				Intent intent = new Intent(this, DengluAndZhuceActivity.class);
				startActivity(intent);
			}
		}
	}

	// 根据用户状态运行相应流程
	private void nextStep() {

		// NoAuthNoBindCard opens real-name auth and NoPayPWD opens the pay-password screen, both
		// with fromtype "0". AuthBingCard opens ChongzhiNextActivity only when bank and auth are
		// both set. AuthNoBindCard and any other value open ChongzhiActivity.
		if (UserCardType.NoAuthNoBindCard == myCardType) {
			Intent intent = new Intent(this, ShimingRenzhengActivity.class);
			intent.putExtra("fromtype", "0");
			startActivity(intent);
		} else if (UserCardType.NoPayPWD == myCardType) {
			Intent intent = new Intent(this, ZhifuActivity.class);
			intent.putExtra("fromtype", "0");
			startActivity(intent);
		} else if (UserCardType.AuthBingCard == myCardType)// 已经绑定银行卡
		{
			// If either object is missing, nothing opens and the tap has no visible effect.
			if (bank != null && auth != null) {

				Intent intent = new Intent();
				intent.setClass(this, ChongzhiNextActivity.class);
				intent.putExtra("cardtype", myCardType);
				intent.putExtra("bank", bank);
				intent.putExtra("auth", auth);
				// Both recharge values are passed as strings; their meaning is set by
				// ChongzhiNextActivity.
				intent.putExtra("chongzhicode", "2");
				intent.putExtra("chongzhi", "0.0");
				startActivity(intent);
			}
		} else {
			Intent intent = new Intent();
			intent.setClass(this, ChongzhiActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Called only from getTixianNetDataBank's callback, after bank and auth may have been
	 * refreshed. It dispatches on the cash-out check's code: 0 opens withdrawal with both models,
	 * 1 shows the message, 2 to 4 send the user to auth, pay password or card binding, 5 opens
	 * bank-account info, and -9 ends the session.
	 */
	private void sendTiXianNetRequest() {
		if (!DeviceInfo.isNetworkAvailable(this)) {
			ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
		} else {
			PreferenceManager manager = new PreferenceManager(
					getApplicationContext());
			LoginModel model = manager.getUser();
			if (model != null && !TextUtils.isEmpty(model.getM_id())) {
				dialog.show();
				AsyncHttpClient client = new AsyncHttpClient();
				RequestParams params = new RequestParams();
				params.add("device", DeviceInfo.getIMEI(this));
				params.add("mid", model.getM_id());
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("device", DeviceInfo.getIMEI(this));
				map.put("mid", model.getM_id());
				params.add("token", DeviceInfo.getToken(map));

				client.get(ConstantsUrl.Llpay_TiXianCheckCashout, params,
						new JsonHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode,
									Header[] headers, JSONObject response) {

								dialog.dismiss();
								Log.i("tag", response.toString());
								if (response != null) {

									try {
										int error = response.getInt("error");
										if (error == 0)
										{
											String json = response
													.optString("data");
											if (json != null) {
												CheckCashOutModel model = GsonUtils.gson
														.fromJson(
																json,
																CheckCashOutModel.class);
												// Both the loaded member model and the parsed
												// cash-out model must exist, otherwise the tap does
												// nothing.
												if (memberModel != null
														&& model != null) {

													// 成功
													Intent i = new Intent(
															MyAccountsActivity.this,
															TiXianActivity.class);
													i.putExtra(MemerExtraName,
															memberModel);
													i.putExtra(CashOutExtraName,
															model);
													startActivity(i);

												}
											}

										} else if (error == 1) {
											ToastUtil.showToast(context,
													response.optString("message"));
										} else if (error == 2) {
											ToastUtil.showToast(context,
													"请先进行实名认证!");
											// 没有实名认证
											Intent intent = new Intent(MyAccountsActivity.this, ShimingRenzhengActivity.class);
											intent.putExtra("fromtype", "0");
											startActivity(intent);
										} else if (error == 3) {
											ToastUtil.showToast(context,
													"请先设置支付密码!");
											// 没有支付密码
											Intent intent = new Intent(MyAccountsActivity.this, ZhifuActivity.class);
											intent.putExtra("fromtype", "0");
											startActivity(intent);
										} else if (error == 4) {
											ToastUtil.showToast(context,
													"请先绑定银行卡!");
											Intent intent = new Intent(
													MyAccountsActivity.this,
													BangdingActivity.class);
											startActivity(intent);
										} else if (error == 5) {
											// Opens the bank-account info screen with the bank
											// parsed by the preceding auth check; if no bank was
											// ever parsed, nothing opens.
											if (bank != null
													&& memberModel != null) {
												Intent intent = new Intent(
														MyAccountsActivity.this,
														KaiHuBankInfoActivity.class);
												intent.putExtra(
														BankExtraName, bank);
												startActivity(intent);
											}
										} else if (error == -9) {
											safeDialog.show();
											PreferenceManager pm = new PreferenceManager(
													getApplicationContext());
											pm.setUser("");
											return;
										}
									} catch (JSONException e) {
										ToastUtil.showToast(context, "数据解析失败!");
										myCardType = UserCardType.NoAuthNoBindCard;
									}
								}
								super.onSuccess(statusCode, headers, response);
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, Throwable throwable,
									JSONObject errorResponse) {
								dialog.dismiss();
								ToastUtil.showToast(context, "网络连接失败!");
								super.onFailure(statusCode, headers, throwable,
										errorResponse);
							}
						});
			} else {
				Log.i("login", "登陆");
				Intent intent = new Intent(this, DengluAndZhuceActivity.class);
				startActivity(intent);
			}
		}

	}

	/**
	 * Animates safe_content's height over 400 ms, between 0 and the height its content measures
	 * to. With flag false and a measured height of, say, 240 px it grows 0 to 240 and flag becomes
	 * true; the next call shrinks 240 to 0.
	 */
	private void expand() {
		final ViewGroup.LayoutParams layoutParams = safe_content
				.getLayoutParams();

		int start = 0;
		int end = 0;
		if (flag) {
			start = getMeasureHeight();
			end = DensityUtil.dip2px(context, 0);
		} else {
			start = 0;
			end = getMeasureHeight();
		}

		// Flipped before the animation starts, so the next call already takes the opposite
		// direction even if this animation is still running.
		flag = !flag;

		ValueAnimator animator = ValueAnimator.ofInt(start, end);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Each frame writes the new height into the shared layout params and reapplies
				// them so the parent lays the view out again.
				int value = (Integer) animation.getAnimatedValue();
				layoutParams.height = value;
				safe_content.setLayoutParams(layoutParams);
			}
		});
		animator.setDuration(400);
		animator.start();
	}

	/**
	 * Measures with the view's current width as an exact size and at most 1000 px of height, so
	 * the returned height is what the content needs, capped at 1000.
	 */
	private int getMeasureHeight() {
		// 1.按照具体格式创建对应的测量规则的int值
		int width = View.MeasureSpec.makeMeasureSpec(safe_content.getWidth(),
				View.MeasureSpec.EXACTLY);
		System.out.println(width);
		// 自己做一个int类型数值 1000
		int height = View.MeasureSpec.makeMeasureSpec(1000,
				View.MeasureSpec.AT_MOST);
		System.out.println(height);
		// 2.通过该规则测量控件
		safe_content.measure(width, height);
		safe_content.measure(width, height);
		// 3.按照规则获取高度
		return safe_content.getMeasuredHeight();
	}

	/**
	 * Calls the same auth check as recharge, but only to refresh auth and bank when the code is 4.
	 * Every other code, including -9, still goes on to sendTiXianNetRequest, which makes the
	 * decision. Only a parse failure stops the chain.
	 */
	private void getTixianNetDataBank() {
		if (!DeviceInfo.isNetworkAvailable(this)) {
			ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");

		} else {
			PreferenceManager manager = new PreferenceManager(
					getApplicationContext());
			LoginModel model = manager.getUser();
			if (model != null && !TextUtils.isEmpty(model.getM_id())) {
				dialog.show();
				AsyncHttpClient client = new AsyncHttpClient();
				RequestParams params = new RequestParams();
				params.add("device", DeviceInfo.getIMEI(this));
				params.add("mid", model.getM_id());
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
								if (response != null) {
									try {
										int error = response.getInt("error");
										System.out.println(error + "");
										if (error == 4)
										{// 完整流程
											JSONObject data = response
													.getJSONObject("data");
											JSONObject aujson = data
													.getJSONObject("authinfo");
											JSONObject bajson = data
													.getJSONObject("bankinfo");
											auth = AuthInfoParser
													.getAuth(aujson);
											bank = AuthInfoParser
													.getBankInfo(bajson);
											sendTiXianNetRequest();

										} else {
											sendTiXianNetRequest();

										}
									} catch (JSONException e) {
										ToastUtil.showToast(context, "数据解析失败!");
										myCardType = UserCardType.NoAuthNoBindCard;
									}
								}
								super.onSuccess(statusCode, headers, response);
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, Throwable throwable,
									JSONObject errorResponse) {
								dialog.dismiss();
								ToastUtil.showToast(context, "网络连接失败!");
								super.onFailure(statusCode, headers, throwable,
										errorResponse);
							}
						});
			} else {
				Intent intent = new Intent(this, DengluAndZhuceActivity.class);
				startActivity(intent);
			}
		}
	}

	/**
	 * 显示popu
	 */
	public void showPop() {
		// A new popup is built on each call; each of its three buttons dismisses it before acting,
		// so the camera or gallery opens with the popup already closed.
		View mainView = LayoutInflater.from(this).inflate(
				R.layout.alert_setphoto_menu_layout, null);

		Button btnTakePhoto = (Button) mainView
				.findViewById(R.id.btn_take_photo);
		btnTakePhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mSetPhotoPop.dismiss();
				doTakePhoto();
			}
		});

		Button btnCheckFromGallery = (Button) mainView
				.findViewById(R.id.btn_check_from_gallery);
		btnCheckFromGallery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mSetPhotoPop.dismiss();
				doPickPhotoFromGallery();
			}
		});

		Button btnCancle = (Button) mainView.findViewById(R.id.btn_cancel);
		btnCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mSetPhotoPop.dismiss();
			}
		});
		mSetPhotoPop = new PopupWindow(this);
		// A background drawable together with setOutsideTouchable lets a touch outside the popup
		// close it.
		mSetPhotoPop.setBackgroundDrawable(new BitmapDrawable());
		mSetPhotoPop.setFocusable(true);
		mSetPhotoPop.setTouchable(true);
		mSetPhotoPop.setOutsideTouchable(true);
		mSetPhotoPop.setContentView(mainView);
		mSetPhotoPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mSetPhotoPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		mSetPhotoPop.setAnimationStyle(R.style.bottomStyle);
		// Shown full width at the bottom of account_contain.
		mSetPhotoPop.showAtLocation(account_contain, Gravity.BOTTOM, 0, 0);

		mSetPhotoPop.update();
	}

	// 拍照
	protected void doTakePhoto() {

		try {
			// Photos go into DCIM/Photo on external storage; the folder is created if absent and
			// each shot gets a random name from PhotoUtil.
			String storage = Environment.getExternalStorageDirectory()
					+ "/DCIM/Photo"; // 获取SD卡目录
			File pathFile = new File(storage);
			if (!pathFile.exists()) {
				pathFile.mkdirs();
			}
			mCurrentPhotoFile = new File(pathFile,
					PhotoUtil.getRandomFileName()); // 创建文件
			Intent cameraIntent = getTakePickIntent(mCurrentPhotoFile);
			// The camera writes the full image into mCurrentPhotoFile through EXTRA_OUTPUT;
			// onActivityResult then crops that file.
			startActivityForResult(cameraIntent, CAMERA_WITH_DATA); // 启动照相界面

		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, R.string.photoPickerNotFoundText,
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 开启拍照的intent
	 * 
	 * @param f
	 * @return
	 */
	public static Intent getTakePickIntent(File f) {
		// EXTRA_OUTPUT carries a file URI for the target, so the camera saves into that file
		// instead of returning the image in the result.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		return intent;
	}

	/**
	 * 扫描系统相册
	 */
	protected void doCropPhoto(File f) {
		// The scan adds the new photo to the media library, with a null MIME type so the scanner
		// infers it from the file. The crop that follows returns under CAMERA_CROP_RESULT, and any
		// exception shows the picker-not-found toast.
		try {
			// 扫描系统图库，将图片加入媒体图库
			MediaScannerConnection.scanFile(this, new String[] { f
					.getAbsolutePath() }, new String[] { null }, null);
			// 将调起的系统裁剪功能的intent
			Intent intent = getCropImageIntent(Uri.fromFile(f));
			startActivityForResult(intent, CAMERA_CROP_RESULT);
		} catch (Exception e) {
			Toast.makeText(this, R.string.photoPickerNotFoundText,
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 获取到裁剪功能的intent
	 */
	public Intent getCropImageIntent(Uri photoUri) {
		// Asks the system cropper for a 1:1 square of ICON_SIZE converted to pixels, with
		// return-data true so the bitmap comes back in the "data" extra.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(photoUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", DensityUtil.dip2px(getApplicationContext(),
				ICON_SIZE));
		intent.putExtra("outputY", DensityUtil.dip2px(getApplicationContext(),
				ICON_SIZE));
		intent.putExtra("return-data", true);

		return intent;
	}

	/** 调相册裁剪功能的intent返回，然后拿着数据区显示图片 */
	protected void doPickPhotoFromGallery() {
		try {
			// 打开系统图库
			Intent intent = getPhotoPickIntent();
			startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, R.string.photoPickerNotFoundText,
					Toast.LENGTH_LONG).show();
		}
	}

	public static Intent getPhotoPickIntent() {
		// The result intent carries the chosen image's content URI in getData.
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		return intent;
	}

	// 裁剪图片方法实现
	public void startPhotoZoom(Uri uri) {
		// Same crop extras as getCropImageIntent, but started directly for a gallery URI, so the
		// result arrives under PHOTO_CROP_RESOULT.
		Intent intent = new Intent("com.android.camera.action.CROP");// 启动系统图片裁剪器
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", DensityUtil.dip2px(this, ICON_SIZE));// 裁剪图片宽高
		intent.putExtra("outputY", DensityUtil.dip2px(this, ICON_SIZE));
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_CROP_RESOULT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are handled; a cancel at any step ends the avatar flow with no
		// change.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CAMERA_WITH_DATA:
				// 照相机程序返回的,再次调用图片剪辑程序去修剪图片
				doCropPhoto(mCurrentPhotoFile);
				break;
			case PHOTO_PICKED_WITH_DATA:// 调用相册返回的，下面是获取刚刚选择的相册Uri
				Uri selectedImage = data.getData();
				startPhotoZoom(selectedImage);
				break;
			case CAMERA_CROP_RESULT:
				// The camera path reads the "data" extra directly, while the gallery path below
				// checks that extras exist first; both send the cropped bitmap to upload.
				imageBitmap = data.getParcelableExtra("data");
				upload(imageBitmap);
				break;
			case PHOTO_CROP_RESOULT:
				Bundle extras = data.getExtras();
				if (extras != null) {
					imageBitmap = extras.getParcelable("data");
					upload(imageBitmap);
				}
				break;

			}

		}
	}

	// 通过bitmap 和 byte转化
	public static Bitmap convertStringToIcon(String st) {
		// Decodes Base64 text into bytes and then into a bitmap; it returns null when the bytes
		// are not an image, and any exception from decoding is swallowed, also giving null.
		Bitmap bitmap = null;
		try {
			byte[] bitmapArray;
			bitmapArray = Base64.decode(st, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
					bitmapArray.length);
		} catch (Exception e) {
		}
		return bitmap;
	}

	/**
	 * 调用服务器接口上传图片
	 * 
	 * @param data
	 */
	public void upload(Bitmap data) {
		// The bitmap is first written by UpPicSet to its path plus "head.png". Upload only
		// proceeds if that file exists and is non-empty, then posts it with the member id.
		// RequestParams.put with a File can throw FileNotFoundException, which the IOException
		// catch reports.
		UpPicSet.setPicToView(data);// 保存在SD卡中
		File headFile = new File(UpPicSet.path + "head.png");
		try {
			if (headFile.exists() && headFile.length() > 0) {
				if (!DeviceInfo.isNetworkAvailable(MyAccountsActivity.this)) {
					ToastUtil.showToast(this, "网络连接失败!请检查您的网络设置!");
				} else {
					AsyncHttpClient client = new AsyncHttpClient();
					RequestParams params = new RequestParams();
					params.put("file", headFile);
					PreferenceManager manager = new PreferenceManager(
							getApplicationContext());
					params.put("mid", manager.getUser().getM_id());
					client.post(ConstantsUrl.Upload_PIC, params,
							new JsonHttpResponseHandler() {
								@Override
								public void onSuccess(int statusCode,
										Header[] headers, JSONObject response) {
									// Here the super call runs before the response is handled,
									// unlike the other handlers.
									super.onSuccess(statusCode, headers,
											response);
									System.out.println(response.toString());
									if (response != null) {
										try {
											int error = response.getInt("error");
											if (error == 0) {
												// On success the avatar is reloaded from the saved
												// file, so the view shows exactly the image that was
												// uploaded.
												Bitmap photo = BitmapFactory
														.decodeFile(UpPicSet.path
																+ "head.png");
												cover_user_photo
														.setImageBitmap(photo);
												ToastUtil
														.showToast(
																getApplicationContext(),
																"上传头像成功");
											} else {
												ToastUtil
														.showToast(
																getApplicationContext(),
																response.optString("message"));
											}
										} catch (Exception e) {
											e.printStackTrace();
											ToastUtil.showToast(
													getApplicationContext(),
													"网络连接失败!请检查您的网络设置!");
										}
									}
								}

								@Override
								public void onFailure(int statusCode,
										Header[] headers, Throwable throwable,
										JSONObject errorResponse) {
									super.onFailure(statusCode, headers,
											throwable, errorResponse);
									ToastUtil.showToast(getApplicationContext(),
											"网络连接失败!请检查您的网络设置!");
								}

							});
				}
			} else {
				Toast.makeText(context, "文件不存在", Toast.LENGTH_LONG).show();
			}

		} catch (IOException e) {
			e.printStackTrace();
			ToastUtil.showToast(context, "图片丢失到未知空间");
		}

	}

	/**
	 * Runs without a network check or wait dialog; without a stored user id it does nothing at
	 * all.
	 */
	private void getBonusdata() {
		PreferenceManager manager = new PreferenceManager(getApplicationContext());
		LoginModel model = manager.getUser();
		if (model != null && !TextUtils.isEmpty(model.getM_id())) {
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.add("device", DeviceInfo.getIMEI(this));
			params.add("mid", model.getM_id());
			client.get(ConstantsUrl.New_My_Bouns, params,
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							Log.i("tag", response.toString());
							if (response != null) {
								try {
									int error = response.getInt("error");
									if (error == 0) // success
									{
										JSONArray data = response
												.getJSONArray("data");
										// The preference is read per response, so a visit to the
										// red-packet screen takes effect on the next resume.
										b_hongbao = SharedPreferencesUtil
												.getBoolean("b_hongbao",
														getBaseContext());
										// The red icon is used only when the packet screen has not
										// been opened and a data array came back; a code other
										// than 0 leaves the icon as it was.
										if (!b_hongbao) {
											if (data != null) {
												// 显示有红包
												iv_hongbao
														.setImageResource(R.drawable.myaccounts_hongbaored);
											} else {
												// 显示没有红包
												iv_hongbao
														.setImageResource(R.drawable.myaccounts_hongbao);
											}
										} else {
											// 显示没有红包
											iv_hongbao
													.setImageResource(R.drawable.myaccounts_hongbao);
										}

									}
								} catch (JSONException e) {
									ToastUtil.showToast(
											MyAccountsActivity.this, "网络连接失败!请检查您的网络设置!");
								}
							}
							super.onSuccess(statusCode, headers, response);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							ToastUtil.showToast(MyAccountsActivity.this,
									"网络连接失败!请检查您的网络设置!");
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
						}
					});
		}

	}

	/**
	 * doInBackground does no work; onPostExecute, on the UI thread, starts the reload and closes
	 * the refresh indicator at once, and the figures update later when the response arrives.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			getNetData();
			// Call onRefreshComplete when the list has been refreshed.
			mPullRefreshScrollView.onRefreshComplete();

			super.onPostExecute(result);
		}
	}

}
