/*
 * Runs the cash-out screen. It reads a member model and a cash-out model from the launching
 * Intent, shows the bank card, the balance and the fee rules, and recomputes the fee and the
 * credited amount on every edit of the amount field. Those results are kept in fee, realAmount and
 * canTixian, which onClick reads when the confirm button opens the payment-password dialog. A
 * password of six or more characters then triggers sentTiXianNetRequest, which posts the amount,
 * fee and password; on error code 0 it broadcasts TiXian_BROADCAST_ACTION and closes the screen.
 * initView must run first, since it builds both dialogs and binds every view.
 */
package com.jalrivia.dadijinrong.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.sc.ycb.dadijinrong.model.CheckCashOutModel;
import com.sc.ycb.dadijinrong.model.LoginModel;
import com.sc.ycb.dadijinrong.model.MemberGetAllInfoModel;
import com.sc.ycb.dadijinrong.utils.ConstantsUrl;
import com.sc.ycb.dadijinrong.utils.DensityUtil;
import com.sc.ycb.dadijinrong.utils.DeviceInfo;
import com.sc.ycb.dadijinrong.utils.PreferenceManager;
import com.sc.ycb.dadijinrong.utils.ToastUtil;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 类描述：提现
 *
 */
public class TiXianActivity extends BaseActivity{
	
	/**
	 * Action and extra key for the broadcast sent after a successful cash-out; the extra carries
	 * its own key as its value.
	 */
	public static final String TiXian_BROADCAST_ACTION = "com.example.tixiandone";
	public static final String TiXian_Finish = "TiXianSuccess";

	private Context context;
	TextView tv_title;
	ImageView iv_titleback;
	Dialog dialog;
	
	TextView tv_allMoney;//全部余额
	TextView tv_shouxu;//手续费
	TextView tv_shijidaozhang;//实际到账

	MemberGetAllInfoModel member;
	
	TextView tv_line1;
	TextView tv_line2;
	
	TextView textView_name;
	TextView textView_card;
	ImageView imageView_ka;
	
	EditText et_tixian_money;
	Button tixian_donebtn;
	
	/**
	 * Written by the amount watcher and read later by onClick and the request; canTixian is true
	 * only when the last edit parsed completely.
	 */
	float fee = 0;//手续费
	float realAmount = 0;//实际到账
	boolean canTixian = false;//是否够提现

	private RelativeLayout rl_huan;
	CheckCashOutModel cashOut;
	
	Dialog payDialog;
	TextView title_tv;
	private EditText pay_pwd_et;
	Button cancelBtn;
	Button sureBtn;
	
	Dialog safeDialog;
	public Button bt_sure;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tixian);
		
		initView();
	}
	public void initView(){
		context=this;
		
		// The password dialog is built once and reused; its child views can only be found through
		// payDialog after setContentView has run.
		payDialog=new Dialog(context, R.style.PayPwdDialgWriteBg);
		View view=LayoutInflater.from(context).inflate(R.layout.layout_dialog_paypwd, null);
		payDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		payDialog.setContentView(view);
		payDialog.setCanceledOnTouchOutside(false);
		
		title_tv=(TextView) payDialog.findViewById(R.id.paypwd_product_name);
		pay_pwd_et=(EditText) payDialog.findViewById(R.id.pay_pwd);
		cancelBtn=(Button) payDialog.findViewById(R.id.cancel_pay);
		sureBtn=(Button) payDialog.findViewById(R.id.sure_pay);
		
		dialog = ToastUtil.getDialog(this);
		ToastUtil.setDialogText(dialog, "加载中...");
		
		rl_huan = (RelativeLayout) findViewById(R.id.rl_huan);
		DensityUtil.setViewH(rl_huan, this);
		
		//需重新登录时的提示框
		safeDialog=new Dialog(this, R.style.AlertDialgWriteBg);
		// Shown when the server answers with error -9; its bt_sure button leads to the login
		// screen.
		View view_safe=LayoutInflater.from(this).inflate(R.layout.layout_dialog_safe_unsafe, null);
		safeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		safeDialog.setContentView(view_safe);
		safeDialog.setCanceledOnTouchOutside(false);
		bt_sure = (Button) safeDialog.findViewById(R.id.bt_sure);
		
		
		
		
		// Both extras are used without null checks, so the activity must be started with
		// "member_info" and "cashout_info" present.
		member = (MemberGetAllInfoModel) getIntent().getExtras().get("member_info");
		cashOut = (CheckCashOutModel) getIntent().getExtras().get("cashout_info");
		
		tv_title = (TextView) findViewById(R.id.m_title_center);
		tv_title.setText("我的银行卡");
		iv_titleback = (ImageView) findViewById(R.id.iv_m_title_back);
		iv_titleback.setVisibility(View.VISIBLE);
		
		textView_name = (TextView) findViewById(R.id.textView_name);
		textView_card = (TextView) findViewById(R.id.textView_card);
		imageView_ka = (ImageView) findViewById(R.id.imageView_ka);
		
		textView_name.setText(cashOut.getBankname());
		// Only the last four characters of the account are shown, e.g. "12345678" gives "尾号 5678";
		// an account shorter than four characters throws here.
		textView_card.setText("尾号 "+cashOut.getAccount().substring(cashOut.getAccount().length()-4));
		ApplicationInfo appInfo = getApplicationInfo();
		// The bank logo is found at runtime by the drawable name "bank" plus the bank code;
		// getIdentifier returns 0 when no such drawable exists.
		int resID = getResources().getIdentifier("bank"+cashOut.getBank_code(), "drawable", appInfo.packageName);
		imageView_ka.setImageResource(resID);
		
		tv_allMoney = (TextView) findViewById(R.id.allMoney);
		tv_shouxu = (TextView) findViewById(R.id.shouxufei_money);
		tv_shijidaozhang = (TextView) findViewById(R.id.shijidaozhang_money);
		
		et_tixian_money = (EditText) findViewById(R.id.tixian_money);//提现金额
		tixian_donebtn = (Button) findViewById(R.id.tixian_donebtn);
		
		tv_line1 = (TextView) findViewById(R.id.noty_tixian_line4);
		tv_line2 = (TextView) findViewById(R.id.noty_tixian_line5);
		
		// freerate is a fraction printed as a percent, e.g. "0.005" prints 0.5%.
		tv_line1.setText("1.提现中未投资过的金额收取"+(Float.parseFloat(cashOut.getFreerate())*100)+"%手续费。");
		tv_line2.setText("2.提现500元以下金额，另收取"+cashOut.getMinfivehundredfee()+"元手续费（活动另计）。");
		
		tv_allMoney.setText(member.getBalance());
		et_tixian_money.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {
				String inputmoney = et_tixian_money.getText().toString();
				if(inputmoney!=null){
					if("".equals(inputmoney)){
						
					}
				}
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {
				// Resets the credited label before each change, so it reads zero whenever the new
				// text fails to parse.
				tv_shijidaozhang.setText("0 元");
			}

			@Override
			public void onTextChanged(CharSequence s, int start,int before, int count) {
				String inputmoney = et_tixian_money.getText().toString();
				// Every parse sits inside this try. Empty or non-numeric input, or a non-numeric
				// model string, lands in the catch and leaves canTixian false.
				try{
				float tmoney = Float.parseFloat(inputmoney);//提现金额
				float shouxu = Float.parseFloat(cashOut.getFreerate());//无投资手续费
				float more=Float.parseFloat(cashOut.getMinfivehundredfee());//500元以下另收手续费
				float freeMoney=Float.parseFloat(cashOut.getFree());//免费额度
				float youhui = Float.parseFloat(cashOut.getYouhui());
				
				float p1 = 0;//未投资金额手续费
				float p2 = 0;//500元以下手续费
				
				// p1 charges rate shouxu on the part above the free quota, with a minimum of 1.
				// The last branch is reached only when freeMoney is not positive, so the whole
				// amount is charged. Example: tmoney 300, free 100, rate 0.005 gives m 200, and
				// 200×0.005 = 1.0, so p1 is 1.0.
				if(freeMoney > 0 && freeMoney >= tmoney){//当前提现在免费额度之内
					p1 = 0;
				}else if(freeMoney > 0 && freeMoney < tmoney){
					float m = tmoney - freeMoney;
					
					if((m*shouxu) < 1){//低于1元
						p1 = 1;
					}else{
						p1 = m*shouxu;
					}
				}else if(freeMoney < 1){
					float m = tmoney;
					if((m*shouxu) < 1){//低于1元
						p1 = 1;
					}else{
						p1 = m*shouxu;
					}
				}
				
				
				
				// Amounts below 500 add the flat fee more.
				if(tmoney<500){
					p2=more;//500元以下手续费
				}else{
					p2 = 0;
				}
				fee=fee*100/100;
				fee = p1 + p2;//总的手续费
				// The discount youhui is subtracted only below 500. Continuing the example with
				// more 2 and youhui 0: fee is 3 and realAmount is 297.
				if(tmoney < 500){
					fee = (p1 + p2) - youhui;
				}
				// Rounds half-up to two decimals, e.g. 2.3456 becomes 2.35.
				fee = (float)Math.round(fee*100)/100;
				realAmount=tmoney-Math.round(fee*100)/100f;//实际到账
				
				tv_shouxu.setText(Math.round(fee*100)/100f+"元");
				tv_shijidaozhang.setText(realAmount+"元");
				
				// Reached only after every parse and step above has succeeded.
				canTixian = true;
				}catch(Exception e){
					canTixian = false;
				}
			}
			
		});
		// Passes the five clickable views to setOnClick; onClick below dispatches on their ids.
		setOnClick(iv_titleback,tixian_donebtn,cancelBtn,sureBtn,bt_sure);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * 提现订单接口请求
	 */
	private void sentTiXianNetRequest(final String paypwdText) {
		// Without a network only a toast is shown; no loading dialog opens.
		if(!DeviceInfo.isNetworkAvailable(this)){
			ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
		}else {
			PreferenceManager manager=new PreferenceManager(getApplicationContext());
			LoginModel user=manager.getUser();
			// A missing stored user or an empty m_id opens the login screen instead of sending the
			// request.
			if(user==null||TextUtils.isEmpty(user.getM_id())){
				Log.i("login", "登陆");
				Intent intent=new Intent(this, DengluAndZhuceActivity.class);
				startActivity(intent);
			}else {
				dialog.show();
				AsyncHttpClient httpClient=new AsyncHttpClient();
				RequestParams params=new RequestParams();
				//公用参数
				params.add("device", DeviceInfo.getIMEI(this));
				//私有参数
				params.add("mid", user.getM_id());
				params.add("amount", et_tixian_money.getText().toString());
				params.add("paypwd", paypwdText);
				params.add("fee", fee+"");//手续费
				
				// The map repeats the five request values, so the token is derived from the same
				// data that is posted.
				HashMap<String,String> map=new HashMap<String, String>();
				map.put("device", DeviceInfo.getIMEI(this));
				map.put("mid", user.getM_id());
				map.put("amount", et_tixian_money.getText().toString());
				map.put("paypwd", paypwdText);
				map.put("fee", fee+"");//手续费
				
				params.add("token", DeviceInfo.getToken(map));
				httpClient.post(ConstantsUrl.Llpay_TiXianCashOut, params, new JsonHttpResponseHandler(){

					@Override
					public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
						dialog.dismiss();
						Log.i("tag", String.valueOf(response));
						try {
							if(response!=null){
								// Code 0 completes the cash-out. Code 1 clears the password and
								// shows the server message. Code -9 shows the re-login dialog and
								// clears the stored user. Any other code only dismisses the
								// loading dialog.
								int error=response.getInt("error");
								if(error==0){
									ToastUtil.showToast(context, "提现成功!");
									//发广播 通知提现完成
									Intent intent=new Intent();
									intent.setAction(TiXian_BROADCAST_ACTION);
									intent.putExtra(TiXian_Finish, TiXian_Finish);
									sendBroadcast(intent);
									
									// finish runs 400 ms after the toast and broadcast are issued.
									new android.os.Handler().postDelayed(new Runnable(){

										@Override
										public void run() {
											finish();
										}
										
									}, 400);
								}else if(error==1){
									pay_pwd_et.setText("");
									ToastUtil.showToast(context, response.optString("message"));
								}else if(error==-9){
									safeDialog.show();
									PreferenceManager manager=new PreferenceManager(getApplicationContext());
									manager.setUser("");
									// This return also skips the super.onSuccess call below.
									return;
								}								
							}else{
								pay_pwd_et.setText("");
								ToastUtil.showToast(context, "网络数据返回失败!");
							}
						} catch (JSONException e) {
							pay_pwd_et.setText("");
							ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
						}
						super.onSuccess(statusCode, headers, response);
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						// A failed request closes the loading dialog and clears the password.
						dialog.dismiss();
						pay_pwd_et.setText("");
						ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
						super.onFailure(statusCode, headers, throwable, errorResponse);
					}
					
				});
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.tixian_donebtn:
			// When canTixian is false, a non-empty amount makes the button do nothing.
			if(TextUtils.isEmpty(et_tixian_money.getText().toString())){
				ToastUtil.showToast(context, "提现金额不能为空");
			}else{
				try{
					float tmoney = Float.parseFloat(et_tixian_money.getText().toString());//提现金额
					if(canTixian){
						// The title shows the amount and the fee computed by the watcher.
						title_tv.setText("提现"+tmoney+"元 手续费"+fee+"元");
						pay_pwd_et.setText("");
						payDialog.show();
						// Once the dialog is showing, the soft keyboard is requested for the
						// password field after a 208 ms delay.
						Timer timer = new Timer();
						timer.schedule(new TimerTask(){
							@Override
							public void run() {
								InputMethodManager inputManager= (InputMethodManager) pay_pwd_et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
								inputManager.showSoftInput(pay_pwd_et, 0);
							}
							
						}, 208);
					}
				}catch(Exception e){
					// If the amount fails to parse, the password dialog is dismissed instead of
					// shown.
					payDialog.dismiss();
				}
			}
			break;		
		case R.id.iv_m_title_back:
			finish();
			break;
		case R.id.cancel_pay:
			payDialog.dismiss();
			break;
		case R.id.sure_pay:
			String paypwdText = pay_pwd_et.getText().toString();
			
			// Any password of at least six characters is accepted here; shorter input keeps the
			// dialog open.
			if(paypwdText.length() < 6){
				ToastUtil.showToast(context, "请输入正确的支付密码!");
			}else{
				payDialog.dismiss();
				sentTiXianNetRequest(paypwdText);
			}
			break;
		case R.id.bt_sure:
			// Closes the re-login dialog and opens the login screen.
			safeDialog.dismiss();
			Intent intent = new Intent(context,DengluAndZhuceActivity.class);
			startActivity(intent);
			break;
		}
	}
}
