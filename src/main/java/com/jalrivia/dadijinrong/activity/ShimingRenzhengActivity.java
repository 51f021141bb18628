/*
 * Shows a real-name verification screen that either submits a name and ID card number for checking
 * or, when started with an authname extra of 1, shows the stored values read-only. Both requests
 * are sent only when the network is available and a logged-in member id exists. Otherwise the user
 * gets a toast or is sent to the login screen. Each request carries the device IMEI, the member id
 * and a token that DeviceInfo.getToken builds from the same values. A server error of -9 clears
 * the stored user and shows safeDialog, whose bt_sure button opens login. After a successful
 * verification, the fromtype extra with the paypwd and bank flags picks the next screen.
 */
package com.jalrivia.dadijinrong.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sc.ycb.dadijinrong.control.base.BaseActivity;
import com.sc.ycb.dadijinrong.httpclient.AsyncHttpClient;
import com.sc.ycb.dadijinrong.httpclient.JsonHttpResponseHandler;
import com.sc.ycb.dadijinrong.httpclient.RequestParams;
import com.sc.ycb.dadijinrong.model.AuthInfo;
import com.sc.ycb.dadijinrong.model.LoginModel;
import com.sc.ycb.dadijinrong.utils.ConstantsUrl;
import com.sc.ycb.dadijinrong.utils.DensityUtil;
import com.sc.ycb.dadijinrong.utils.DeviceInfo;
import com.sc.ycb.dadijinrong.utils.PreferenceManager;
import com.sc.ycb.dadijinrong.utils.ToastUtil;
import com.sc.ycb.dadijinrong.view.zidingyi.ClearEditText;
import com.jalrivia.dadijinrong.net.jsonparse.AuthInfoParser;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ShimingRenzhengActivity extends BaseActivity{
	private Context context;
	ClearEditText et_truename,et_truecard;
	//为1时表示已实名认证，只显示已有数据
	int authname=0;
	Button renzheng_btn;
	ImageView iv_title;
	TextView tv_title;
	public Button bt_sure;
	TextView tv_NoteText;
	/**
	 * Loading dialog shown just before each request and dismissed first thing in both the success
	 * and failure callbacks.
	 */
	Dialog dialog;
	   /**
	    * Stays "" when the intent has no investmoney extra, because the exception in initView is
	    * swallowed; it is parsed only on the fromtype 1 path.
	    */
	   String investmoney="";
	   private RelativeLayout rl_huan;

	/**
	 * Shown only when the server answers with error -9; its bt_sure button is wired in onClick.
	 */
	Dialog safeDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shiming_renzheng);
		initView();
	}
	public void initView(){
		// Defaults to 0 when the extra is absent, so the editable submit mode is the default.
		authname=getIntent().getIntExtra("authname", 0);
		//顶部适配
		rl_huan=(RelativeLayout) findViewById(R.id.rl_huan);
		DensityUtil.setViewH(rl_huan, this);
		safeDialog = new Dialog(this,R.style.AlertDialgWriteBg);
		View v1= LayoutInflater.from(this).inflate(R.layout.layout_dialog_safe_unsafe,null);
		safeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉dialog的标题，需要在setContentView()之前 
		safeDialog.setContentView(v1);
		// The dialog cannot be dismissed by tapping outside, so the user has to press bt_sure,
		// which leads to the login screen.
		safeDialog.setCanceledOnTouchOutside(false);
		bt_sure = (Button) safeDialog.findViewById(R.id.bt_sure);
		
		
       dialog=	ToastUtil.getDialog(this);
       ToastUtil.setDialogText(dialog, "加载中...");
		context=this;
		// getExtras() is null when the intent carries no extras; the catch then leaves investmoney
		// as "".
		try {
		 investmoney=getIntent().getExtras().getString("investmoney");		
		} catch (Exception e) {}
		tv_title=(TextView)findViewById(R.id.m_title_center);
		tv_title.setText("实名认证");
		iv_title=(ImageView)findViewById(R.id.iv_m_title_back);
		iv_title.setVisibility(View.VISIBLE);
		tv_NoteText=(TextView) findViewById(R.id.tv_tishi);
		et_truename = (ClearEditText)findViewById(R.id.truename);
		et_truecard = (ClearEditText)findViewById(R.id.truecard);
		renzheng_btn=(Button)findViewById(R.id.button_queding);
		
		// These three views have the ids that the onClick switch handles.
		setOnClick(iv_title, renzheng_btn,bt_sure);
		//判断是已经实名认证了的，要显示原來的数据
		if(authname==1){
			tv_NoteText.setText("您已进行实名认证");
			et_truecard.setEnabled(false);
			et_truename.setEnabled(false);
			et_truename.setFocusable(false);
			et_truecard.setFocusable(false);	
		    // Hiding the submit button keeps the read-only mode from calling sendAuthData.
		    renzheng_btn.setVisibility(View.GONE);
		    getAuthData();
		}
	}
	
	//获取身份信息
	private void getAuthData(){
		// The network check runs before the login check, so when offline neither a request nor a
		// login redirect happens.
		if(!DeviceInfo.isNetworkAvailable(this)){
			ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
		}else{
			PreferenceManager pm = new PreferenceManager(getApplicationContext());
			LoginModel loginUser= pm.getUser();
			// A missing user or an empty member id opens the login screen and sends no request;
			// this activity stays open underneath.
			if(loginUser==null||TextUtils.isEmpty(loginUser.getM_id())){
				Log.i("login","登陆");
				Intent intent =new Intent(this,DengluAndZhuceActivity.class);
				startActivity(intent);
			}else{
				dialog.show();
				AsyncHttpClient client =new AsyncHttpClient();
				RequestParams params = new RequestParams();
				params.add("device", DeviceInfo.getIMEI(this));
				params.add("mid", loginUser.getM_id());	
				
				// Holds the same device and mid values as the request params, and the result of
				// getToken is sent as a third parameter named token.
				HashMap<String, Object> p =new HashMap<String, Object>();
				p.put("device", DeviceInfo.getIMEI(this));//设备号
				p.put("mid", loginUser.getM_id());  //用户MID主键
				params.add("token", DeviceInfo.getToken(p));
				client.get(ConstantsUrl.MY_GetRealName, params, new JsonHttpResponseHandler(){
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						dialog.dismiss();
						Log.i("tag", response.toString());
						try {
							if(response!=null){
								// getInt throws JSONException when "error" is missing or not
								// numeric, which leads to the catch toast.
								int error = response.getInt("error");
								if(error == 0){
									
									JSONObject data =response.getJSONObject("data");
									// Fills the disabled fields with the name and ID card number
									// from the data object.
									AuthInfo auth =AuthInfoParser.getAuth(data);
									et_truename.setText(auth.getReal_name());
									et_truecard.setText(auth.getReal_id());
									
								}else{
									if(error == -9){
										//异常登陆
										//警告框
										//安全警告的Dailog
										safeDialog.show();
										// Overwrites the stored user with an empty string while
										// the warning dialog is on screen.
										new PreferenceManager(getApplicationContext()).setUser("");
										// This return skips the super.onSuccess call that the
										// other branches reach.
										return;
									}else{
										ToastUtil.showToast(context, response.optString("message"));	
									}
								}
							}else{
								ToastUtil.showToast(context, "网络数据返回失败!");
							}
						} catch (JSONException e) {
							ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
						}
						
						super.onSuccess(statusCode, headers, response);
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable,JSONObject errorResponse) {
						dialog.dismiss();
						ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
						super.onFailure(statusCode, headers, throwable, errorResponse);
					}
				});
			}
		}
		
	}
	
	
	
	//获取上传实名认证的信息；
	private void sendAuthData(){
		// Trimming makes whitespace-only input count as empty in checkAuth.
		String name =et_truename.getText().toString().trim();
		String card =et_truecard.getText().toString().trim();
		// checkAuth shows its own toast when it fails, so nothing else happens in that case.
		if(checkAuth(name,card)){

			if (!DeviceInfo.isNetworkAvailable(this)) {
				ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
			}else {
				PreferenceManager pm = new PreferenceManager(getApplicationContext());
				LoginModel loginUser = pm.getUser();
				if(loginUser==null || TextUtils.isEmpty(loginUser.getM_id())){
					Intent intent =new Intent(this,DengluAndZhuceActivity.class);
					startActivity(intent); 	
				}else{
					dialog.show();
					RequestParams params = new RequestParams();
					params.add("device", DeviceInfo.getIMEI(this));
					params.add("mid",loginUser.getM_id());	//用户MID主键
					params.add("idcard", card);
					params.add("uname",name);
					
					// Unlike getAuthData, the token here covers all four request values: device,
					// mid, idcard and uname.
					HashMap<String, Object> p =new HashMap<String, Object>();
					p.put("device", DeviceInfo.getIMEI(this));//设备号
					p.put("mid", loginUser.getM_id());  //用户MID主键
					p.put("idcard", card);//身份证号码
					p.put("uname", name);//用户姓名
					
					params.add("token", DeviceInfo.getToken(p));
					AsyncHttpClient client =new AsyncHttpClient();
					 
					client.get(ConstantsUrl.MY_VerifyRealName, params, new JsonHttpResponseHandler(){
						@Override
						public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
							dialog.dismiss();
							Log.i("tag", String.valueOf(response));
							try {
								if(response!=null){
									int error = response.getInt("error");
									if(error == 0){
										ToastUtil.showToast(context, "认证成功");
										final JSONObject dataObject =response.getJSONObject("data");
										// Defaults to "0". A missing extra or a null value falls
										// into the catch and keeps "0", which reaches the last
										// else branch.
										String fromTypeString="0";
										try {
											fromTypeString =getIntent().getExtras().getString("fromtype").toString();
										} catch (Exception e) {}
										if("1".equals(fromTypeString)){
											// Both values stay 0 if parsing fails. inv is parsed
											// only after balance succeeds. An empty investmoney
											// throws, so inv stays 0.
											float ba=0;//账户余额
											float inv=0;//投资金额
											try {
												ba = Float.parseFloat(dataObject.get("balance").toString());// 账户余额
												inv = Float.parseFloat(investmoney);//投资金额
											} catch (Exception e) {}
											//先判断有没有设置支付密码
											if("0".equals(dataObject.get("paypwd"))){
												Intent intent = new Intent(ShimingRenzhengActivity.this,ZhifuActivity.class);
												intent.putExtra("fromtype", "1");
												// Example: a balance of "100.5" and an investmoney
												// of "200" give 100.5 < 200, so needchongzhi "1" is
												// added.
												if(ba<inv){
													intent.putExtra("needchongzhi", "1");//余额不足要充值
												}
												startActivity(intent);
												finish();
											}else{
												//在判断有没有绑定银行卡
												if("0".equals(dataObject.get("bank"))){
													Intent intent =new Intent(ShimingRenzhengActivity.this,BangdingActivity.class);
													startActivity(intent);
													finish();
												}else{
													//到这里就是绑定了银行卡，然后无需支付，直接返回；
													new Handler().postDelayed(new Runnable() {
														@Override
														public void run() {
															ShimingRenzhengActivity.this.finish();
														}
													}, 500);
												}
											}
										}else if("2".equals(fromTypeString)){
											//先判断有没有设置支付密码
											if("0".equals(dataObject.get("paypwd"))){
												Intent intent = new Intent(ShimingRenzhengActivity.this,ZhifuActivity.class);
												intent.putExtra("fromtype", "2");
												startActivity(intent);
												finish();
											}else{
												//在判断有没有绑定银行卡
												if("0".equals(dataObject.get("bank"))){
													Intent intent =new Intent(ShimingRenzhengActivity.this,BangdingActivity.class);
													startActivity(intent);
													finish();
												}else{
													//到这里就是绑定了银行卡，然后无需支付，直接返回；
													new Handler().postDelayed(new Runnable() {
														@Override
														public void run() {
															ShimingRenzhengActivity.this.finish();
														}
													}, 500);
												}
											}
										}else{
											new Handler().postDelayed(new Runnable() {
												@Override
												public void run() {
													ShimingRenzhengActivity.this.finish();
												}
											}, 500);
										}
									}else{
										// Handled the same way as in getAuthData: the warning
										// dialog is shown and the stored user is cleared.
										if(error == -9){
											//异常登陆
											//警告框
											//安全警告的Dailog
											safeDialog.show();
											new PreferenceManager(getApplicationContext()).setUser("");
										}else{
											ToastUtil.showToast(context, response.optString("message"));	
										}
									}
								}else{
									ToastUtil.showToast(context, "网络数据返回失败!");
								}
							} catch (JSONException e) {
								// This also catches missing data, paypwd or bank keys, not only a
								// missing error field.
								ToastUtil.showToast(context, "数据解析失败!");
							}
							
							super.onSuccess(statusCode, headers, response);
						}
						
						@Override
						public void onFailure(int statusCode, Header[] headers, Throwable throwable,JSONObject errorResponse) {
							dialog.dismiss();
							ToastUtil.showToast(context, "网络连接失败!");
							super.onFailure(statusCode, headers, throwable, errorResponse);
						}
					});
				}
			}

		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.button_queding:
			sendAuthData();
			break;
		case R.id.iv_m_title_back:
			finish();
			break;
		// Opens login without finishing this activity, so the verification screen stays in the
		// back stack.
		case R.id.bt_sure:
			safeDialog.dismiss();
			Intent intent = new Intent(context,DengluAndZhuceActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Checks only for emptiness, name first, so only the first empty field is reported. No format
	 * check is done on the card number.
	 */
	private boolean checkAuth(String name,String card){
		boolean state = false;
		if(TextUtils.isEmpty(name)){
			ToastUtil.showToast(this, "真实姓名不能为空!");
		}else if(TextUtils.isEmpty(card)){
			ToastUtil.showToast(this, "身份证号不能为空!");
		}else{
			state = true;
		}
		return state ;
	}
	
	
}
