/*
 * Lets a logged-in user record the branch name and city of the bank card passed in the launching
 * intent, then sends them to the server. The screen shows the card's bank name, its last four
 * digits and a logo looked up by bank code. Tapping the city row opens a bottom popup holding a
 * CityPicker; its callback stores province and city names and codes in static fields and posts to
 * a static Handler, which refreshes the popup labels. Save checks both inputs and then calls
 * sendBankInfoNetRequest, which sends the device id, member id, branch text and both codes, plus a
 * token built from those same values. A server error of -9 clears the stored user and shows a
 * dialog whose button opens the login screen and broadcasts a logout action.
 */
package com.jalrivia.dadijinrong.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sc.ycb.dadijinrong.control.base.BaseActivity;
import com.sc.ycb.dadijinrong.db.DBHelper;
import com.sc.ycb.dadijinrong.httpclient.AsyncHttpClient;
import com.sc.ycb.dadijinrong.httpclient.JsonHttpResponseHandler;
import com.sc.ycb.dadijinrong.httpclient.RequestParams;
import com.sc.ycb.dadijinrong.model.BankInfo;
import com.sc.ycb.dadijinrong.model.CityBean;
import com.sc.ycb.dadijinrong.model.LoginModel;
import com.sc.ycb.dadijinrong.model.ProvinceBean;
import com.sc.ycb.dadijinrong.two.level.linkage.CityPicker;
import com.sc.ycb.dadijinrong.utils.ConstantsUrl;
import com.sc.ycb.dadijinrong.utils.DensityUtil;
import com.sc.ycb.dadijinrong.utils.DeviceInfo;
import com.sc.ycb.dadijinrong.utils.PreferenceManager;
import com.sc.ycb.dadijinrong.utils.ToastUtil;
import com.sc.ycb.dadijinrong.view.zidingyi.PickerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class KaiHuBankInfoActivity extends BaseActivity {
	/**
	 * Card being edited, read from the "bank_info" extra in initView; later code dereferences it
	 * without a null check.
	 */
	BankInfo bankinfo = null;
	TextView tv_title;
	ImageView iv_titleback;
	TextView textView_name;
	TextView textView_card;
	ImageView imageView_ka;
	RelativeLayout bankinfo_line1;
	TextView bank_cityinfo;
	EditText bank_kaihuhang;
	Button save_bankinfo;
	ImageView detail_noty;

	/**
	 * Loading dialog shown before the save request and dismissed in both the success and failure
	 * callbacks.
	 */
	Dialog dialog;
	DBHelper helper;

	List<ProvinceBean> provinceList = null;
	List<CityBean> cityList = null;

	List<String> c_list = new ArrayList<String>();
	List<String> p_list = new ArrayList<String>();
	int currentP = 0; // 记录当前省
	int currentC = 0;// 记录当前城市

	private CityPicker cityPicker;
	private View mDatePopView, cityPopView;
	private PopupWindow mDatePop, mCityPop;
	PickerView province_pv, city_pv;

	Dialog pickerDialog;

	private RelativeLayout rl_huan;
	private TextView Select_Ok, Select_Cancel;
	
	public static String city_all = "";
	/**
	 * Selection state written by the CityPicker callback and read by the Ok button, the Handler
	 * and the request; because these fields are static, they outlive any one activity instance.
	 */
	private static String mSheng;
	private static String mShi;
	private static String codeShi;
	private static String codeSheng;

	/**
	 * Session-expired dialog shown on server error -9; outside touches do not close it, so the
	 * user must press bt_sure.
	 */
	Dialog safeDialog;
	private Context context;
	public Button bt_sure;
	TextView sure_Btn, cancel_Btn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kaihubank);
		initView();
		// Builds the city popup once; showSelectionCityPOP calls mCityPop.isShowing(), so this
		// must run before the city row can be tapped.
		selectionCityPOP(R.layout.select_city_pop_main_layout);
	}

	public void initView() {
		dialog =   ToastUtil.getDialog(KaiHuBankInfoActivity.this);
		ToastUtil.setDialogText(dialog, "加载中...");
		context = KaiHuBankInfoActivity.this;
		safeDialog = new Dialog(KaiHuBankInfoActivity.this, R.style.AlertDialgWriteBg);
		View view_safe = LayoutInflater.from(KaiHuBankInfoActivity.this).inflate(R.layout.layout_dialog_safe_unsafe, null);
		safeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		safeDialog.setContentView(view_safe);
		safeDialog.setCanceledOnTouchOutside(false);
		
		bt_sure = (Button)safeDialog.findViewById(R.id.bt_sure);

		pickerDialog = new Dialog(context, R.style.PayPwdDialgWriteBg);
		View view = LayoutInflater.from(context).inflate(R.layout.layout_city_province_picker, null);
		pickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pickerDialog.setContentView(view);
		pickerDialog.setCanceledOnTouchOutside(true);
		province_pv = (PickerView) pickerDialog.findViewById(R.id.province_pv);
		city_pv = (PickerView) pickerDialog.findViewById(R.id.city_pv);

		sure_Btn = (TextView) pickerDialog.findViewById(R.id.sure_select_city);
		cancel_Btn = (TextView) pickerDialog.findViewById(R.id.cancel_select_city);		
		rl_huan = (RelativeLayout) findViewById(R.id.rl_huan);
		DensityUtil.setViewH(rl_huan, KaiHuBankInfoActivity.this);
		// Throws if the activity was started without extras; the "bank_info" extra must hold a
		// BankInfo.
		bankinfo = (BankInfo) getIntent().getExtras().get("bank_info");
		tv_title = (TextView) findViewById(R.id.m_title_center);
		tv_title.setText("开户行信息");
		iv_titleback = (ImageView) findViewById(R.id.iv_m_title_back);
		iv_titleback.setVisibility(View.VISIBLE);

		textView_name = (TextView) findViewById(R.id.textView_name);
		textView_card = (TextView) findViewById(R.id.textView_card);
		imageView_ka = (ImageView) findViewById(R.id.imageView_ka);
		bankinfo_line1 = (RelativeLayout) findViewById(R.id.bankinfo_line1);
		bank_cityinfo = (TextView) findViewById(R.id.bank_cityinfo);
		bank_kaihuhang = (EditText) findViewById(R.id.bank_kaihuhang);
		save_bankinfo = (Button) findViewById(R.id.save_bankinfo);
		detail_noty = (ImageView) findViewById(R.id.detail_noty);

		textView_name.setText(bankinfo.getBankname());
		// Keeps only the last four characters, e.g. account "6222001234567890" shows "7890"; an
		// account shorter than four characters makes substring throw.
		textView_card.setText("尾号 "
				+ bankinfo.getAccount().substring(
						bankinfo.getAccount().length() - 4));
		ApplicationInfo appInfo = getApplicationInfo();
		// Looks up a drawable named "bank" plus the bank code in this package, e.g. code "03"
		// gives "bank03"; getIdentifier returns 0 when no such drawable exists.
		int resID = getResources().getIdentifier("bank" + bankinfo.getBank_code(), "drawable", appInfo.packageName);
	     imageView_ka.setImageResource(resID);
		// These views' ids are the cases that onClick switches on.
		setOnClick(iv_titleback, detail_noty, save_bankinfo, bankinfo_line1, sure_Btn, cancel_Btn,bt_sure);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Sends nothing without a network connection, and opens the login screen instead when there is
	 * no stored user or the member id is empty.
	 */
	private void sendBankInfoNetRequest() {
		if (DeviceInfo.isNetworkAvailable(KaiHuBankInfoActivity.this)) {
			PreferenceManager manager = new PreferenceManager(
					getApplicationContext());
			LoginModel user = manager.getUser();
			if (user != null && !TextUtils.isEmpty(user.getM_id())) {
				dialog.show();
				AsyncHttpClient client = new AsyncHttpClient();
				RequestParams params = new RequestParams();
				params.add("device", DeviceInfo.getIMEI(this));
				params.add("mid", user.getM_id());
				params.add("bankinfo", bank_kaihuhang.getText().toString());
				params.add("province_code", codeSheng);
				params.add("city_code", codeShi);
				// Mirrors the five request fields so the token is computed over exactly what is
				// sent; a field added to params must also be added here.
				HashMap map = new HashMap();
				map.put("device", DeviceInfo.getIMEI(this));
				map.put("mid", user.getM_id());
				map.put("bankinfo", bank_kaihuhang.getText().toString());
				map.put("province_code", codeSheng);
				map.put("city_code", codeShi);
				params.add("token", DeviceInfo.getToken(map));
				client.get(ConstantsUrl.Llpay_TiXianBankAccountInfo, params, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						dialog.dismiss();
						Log.i("tag", String.valueOf(response));
						try {
							if (response != null) {
								// getInt throws JSONException when "error" is missing, which the
								// catch below reports with the network-failure toast.
								int error = response.getInt("error");
								if (error == 0) {
									ToastUtil.showToast(context, "成功!");
									 // Waits one second before finish() so the success toast can
									 // be seen first.
									 new Handler().postDelayed(new Runnable() {  
			                               public void run() {  
			                            	   finish();
			                               }  
			                            }, 1000); 
								} else if (error == 1) {
									ToastUtil.showToast(context, response.optString("message"));
								} else if (error == -9) {
									// The stored user is overwritten with an empty value before
									// the dialog's button sends the user to log in.
									safeDialog.show();
									PreferenceManager pre = new PreferenceManager(getApplicationContext());
									pre.setUser("");
									// This return skips the super.onSuccess call at the end of the
									// method, unlike the other branches.
									return;
								}else {
									ToastUtil.showToast(context , response.optString("message"));
								}
							} else {
								ToastUtil.showToast(context , "网络数据返回失败!");
							}
						} catch (JSONException e) {
							ToastUtil.showToast(context , "网络连接失败!请检查您的网络设置!");
						}
						super.onSuccess(statusCode, headers, response);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						dialog.dismiss();
						ToastUtil.showToast(context , "网络连接失败!请检查您的网络设置!");
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}

				});
			} else {
				Log.i("login", "登陆");
				Intent intent = new Intent(KaiHuBankInfoActivity.this,
						DengluAndZhuceActivity.class);
				startActivity(intent);
			}

		} else {
			ToastUtil.showToast(context , "网络连接失败!请检查您的网络设置!");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bankinfo_line1: // 进入选择省
			// Dims the window to 30% opacity; the popup's dismiss listener sets it back to 1.
			backgroundAlpha(0.3f);
			showSelectionCityPOP(bankinfo_line1);
			break;
		case R.id.detail_noty:
			final Dialog detailDialog = new Dialog(context, R.style.PayPwdDialgWriteBg);
			View view = LayoutInflater.from(context).inflate(R.layout.layout_mydialog, null);
			detailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			detailDialog.setContentView(view);
			detailDialog.setCanceledOnTouchOutside(true);
			TextView dialog_tv = (TextView)detailDialog.findViewById(R.id.dialog_tv);
			dialog_tv.setText("示例:中国工商银行杭州市文三路支行,如您无法确定开户行信息,请致电银行客服.");
			detailDialog.show();
			Button btn = (Button)detailDialog.findViewById(R.id.detail_btn);
			btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					detailDialog.dismiss();
				}
			});
			break;
		case R.id.save_bankinfo:
			// Branch text is checked before the city label, so only the first missing field is
			// reported; the request is sent only when both are filled.
			if(TextUtils.isEmpty(bank_kaihuhang.getText().toString())){
				ToastUtil.showToast(context, "请输入开户行信息");
			}else if(TextUtils.isEmpty(bank_cityinfo.getText().toString())){
				ToastUtil.showToast(context, "请选择开户城市!");
			}else{
				sendBankInfoNetRequest();
			}			
			break;
		case R.id.iv_m_title_back:
			finish();
			break;

		case R.id.cancel_select_city:
			pickerDialog.dismiss();
			break;
		case R.id.sure_select_city:
			bank_cityinfo.setText(provinceList.get(currentP).getP_name() + " "
					+ cityList.get(currentC).getC_name());
			pickerDialog.dismiss();
			break;
		case R.id.bt_sure:
			safeDialog.dismiss();
			// Opens the login screen, then broadcasts the "com.example.logout" action with a
			// "logout" extra for any registered receivers.
			Intent intent = new Intent(context, DengluAndZhuceActivity.class);
			startActivity(intent);
			Intent logoutintent = new Intent();
			logoutintent.setAction("com.example.logout");
			logoutintent.putExtra("logout", "logout");
			sendBroadcast(logoutintent);
			break;
		default:
			break;
		}
	}

	private void showSelectionCityPOP(View view) {
		// The check stops a second tap from showing the popup again while it is already visible.
		if (!mCityPop.isShowing()) {
			mCityPop.showAtLocation(view, Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
		}
	}

	/**
	 * Inflates the popup layout, wires the picker callback and both buttons, and leaves the popup
	 * focusable so it receives touches and keys.
	 */
	private void selectionCityPOP(int resource) {
		LayoutInflater layoutInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		cityPopView = layoutInflater.inflate(resource, null);
		mCityPop = new PopupWindow(cityPopView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		mCityPop.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.fullscreen_share_bg));
		mCityPop.setOutsideTouchable(true);
		mCityPop.setAnimationStyle(R.style.mypopwindow_anim_style);

		cityPicker = (CityPicker) cityPopView.findViewById(R.id.citypicker);
		// These labels are static fields so that the static Handler can reach them.
		sheng_Text = (TextView) cityPopView.findViewById(R.id.get_sheng);
		shi_Text = (TextView) cityPopView.findViewById(R.id.get_shi);
		Select_Ok = (TextView) cityPopView.findViewById(R.id.Select_City_Ok);
		Select_Cancel = (TextView) cityPopView
				.findViewById(R.id.Select_City_Cancel);

		// Starts the province label with the picker's current string, before any selection has
		// been reported.
		sheng_Text.setText("" + cityPicker.getCity_string());

		shi_Text.setText("");

		cityPicker.setCity(new CityPicker.testCity() {

			@Override
			public void cityAll(String sheng, String shi, String code) {

				mSheng = sheng;
				mShi = shi;
				codeShi = code;
				// Derives the province code from the first two digits of the city code, e.g.
				// "330100" becomes "330000"; the code needs at least two characters.
				codeSheng = code.substring(0, 2)+"0000";
				// Message 1 makes the Handler copy mSheng and mShi into the popup labels.
				handler.sendEmptyMessage(1);
			}
		});

		Select_Ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When the picker never reported a choice, both names are still null, so Ok writes
				// a fixed default label and sets both codes to "110000".
				if (mSheng == null && mShi == null) {
					bank_cityinfo.setText("北京市 北京市");
					codeShi = "110000";
					codeSheng = "110000";

				} else {
					// Joins the names with two spaces; this confirmed label is the one the save
					// check reads from bank_cityinfo.
					city_all = mSheng + "  " + mShi;
					bank_cityinfo.setText("" + city_all);
				}
				mCityPop.dismiss();
			}
		});

		Select_Cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Cancel clears city_all but leaves mSheng, mShi and both codes as the callback
				// last set them.
				city_all = "";
				mCityPop.dismiss();
			}
		});

		mCityPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Runs on every dismissal, whether from Ok, Cancel or an outside touch, so the
				// window dimming is always undone.
				backgroundAlpha(1f);
			}
		});

		mCityPop.update();
		mCityPop.setTouchable(true);
		mCityPop.setFocusable(true);
	}

	/**
	 * Changes the opacity of the whole activity window; 1 is fully opaque and 0.3 is used while
	 * the popup is open.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}

	private static TextView sheng_Text, shi_Text;
	public static Handler handler = new Handler() {
		// StringBuilder.append turns a null name into the text "null", so the labels show that
		// word if the callback ever passes null.
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 1:

				sheng_Text.setText(new StringBuilder().append(mSheng)
						.toString());
				shi_Text.setText(new StringBuilder().append(mShi).toString());
				break;
			}
		}
	};

}
