/*
 * Lets a logged-in user set a payment password and sends it to the server. initView builds the
 * screen, a loading dialog and a second dialog for a forced re-login, then opens the keyboard
 * after a delay. onClick handles four ids: the show/hide toggle, the submit button, the back arrow
 * and the dialog's confirm button. Submitting checks the text and calls sendSetPWDNetRequest,
 * whose JSON callback picks the next screen from the intent extras. It can also clear the stored
 * user and route to DengluAndZhuceActivity.
 */
package com.jalrivia.dadijinrong.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sc.ycb.dadijinrong.control.base.BaseActivity;
import com.sc.ycb.dadijinrong.httpclient.AsyncHttpClient;
import com.sc.ycb.dadijinrong.httpclient.JsonHttpResponseHandler;
import com.sc.ycb.dadijinrong.httpclient.RequestParams;
import com.sc.ycb.dadijinrong.model.LoginModel;
import com.sc.ycb.dadijinrong.utils.BMapUtil;
import com.sc.ycb.dadijinrong.utils.ConstantsUrl;
import com.sc.ycb.dadijinrong.utils.DensityUtil;
import com.sc.ycb.dadijinrong.utils.DeviceInfo;
import com.sc.ycb.dadijinrong.utils.PreferenceManager;
import com.sc.ycb.dadijinrong.utils.StringMatchUtils;
import com.sc.ycb.dadijinrong.utils.ToastUtil;
import com.sc.ycb.dadijinrong.view.zidingyi.ClearEditText;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置支付密码
 */
public class ZhifuActivity extends BaseActivity{  

	Button zhifu_wancheng;
	ImageView img_xianshi_yincang;
	ClearEditText zhifu_password;
	ImageView iv_titleback;
	TextView tv_title;
	
	/**
	 * Starts false, so the first toggle click shows the text as plain; after that, true means the
	 * field currently shows plain text.
	 */
	boolean isHidden;
	private Bitmap bitmap;
	public static final String YanZhengMa="yanzhengma";
	
	Dialog dialog;

	
	Context context;
	
	/**
	 * Filled from the intent in onCreate; getStringExtra gives null when the extra is absent,
	 * which the "1".equals check in the success callback tolerates.
	 */
	String needchongzhi="";
	public static final String NeedChongZhi="needchongzhi";
	
	private RelativeLayout rl_huan;



    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhifu);
		try{
		needchongzhi=getIntent().getStringExtra(NeedChongZhi);
		}catch(Exception e){
			
		}
		initView();
	}

	/**
	 * Shown only when the server answers error -9; its bt_sure button is the route from there to
	 * the login screen.
	 */
	Dialog safeDialog;
	
	public Button bt_sure;
	private void initView() {
		context=getApplicationContext();
		
		// Shown just before the request is posted and dismissed first thing in both onSuccess and
		// onFailure.
		dialog=ToastUtil.getDialog(this);
		ToastUtil.setDialogText(dialog, "加载中...");
		
		rl_huan=(RelativeLayout)findViewById(R.id.rl_huan);
		DensityUtil.setViewH(rl_huan, this);
		
		
		safeDialog=new Dialog(this, R.style.AlertDialgWriteBg);
		
		View alertView=  LayoutInflater.from(this).inflate(R.layout.layout_dialog_safe_unsafe, null);
		safeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  
		safeDialog.setContentView(alertView);
		
		// Touching outside does not close it, so the user is led to bt_sure, which dismisses it
		// and opens DengluAndZhuceActivity.
		safeDialog.setCanceledOnTouchOutside(false);
		
		bt_sure=(Button)safeDialog.findViewById(R.id.bt_sure);
		
		tv_title=(TextView) findViewById(R.id.m_title_center);
		tv_title.setText("设置支付密码");
		
		iv_titleback=(ImageView)findViewById(R.id.iv_m_title_back);
		iv_titleback.setVisibility(View.VISIBLE);
		iv_titleback.setOnClickListener(this);
		
		zhifu_password=(ClearEditText)findViewById(R.id.zhifu_password);
		img_xianshi_yincang=(ImageView)findViewById(R.id.img_xianshi_yincang);
		zhifu_wancheng=(Button)findViewById(R.id.zhifu_wancheng);
		img_xianshi_yincang.setImageBitmap(BMapUtil.readBitMap(getApplicationContext(), R.drawable.deng_xianshi_yincang));
		
		
		// One-shot task that runs 408 ms later on the Timer's own thread and asks the input method
		// service to show the keyboard for the password field.
		Timer timer=new Timer();
		  timer.schedule(new TimerTask() {
		   @Override
		   public void run() {
			InputMethodManager inputManager =
			(InputMethodManager)zhifu_password.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
			inputManager.showSoftInput(zhifu_password, 0); 
		   }
		  }, 408);
		
		
		// onClick below switches on the ids of these views.
		setOnClick(img_xianshi_yincang,zhifu_wancheng,bt_sure);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.zhifu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		// Consumes the settings item without doing anything else.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.img_xianshi_yincang:
			// When true the field is plain, so it goes back to masked dots with the first icon;
			// otherwise it switches to visible text and the other icon.
			if(isHidden){
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.deng_xianshi_yincang);
				img_xianshi_yincang.setImageBitmap(bitmap);
				zhifu_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
				
			}else{
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.yanjinf);
				img_xianshi_yincang.setImageBitmap(bitmap);
				zhifu_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}  
            isHidden = !isHidden;  
            zhifu_password.postInvalidate();  
			//切换后将EditText光标置于末尾  
			CharSequence charSequence = zhifu_password.getText();  
			// Changing the transformation method resets the cursor, so it is placed at the end;
			// the check skips text that is not Spannable.
			if (charSequence instanceof Spannable) {  
			Spannable spanText = (Spannable) charSequence;  
			Selection.setSelection(spanText, charSequence.length());  
			}  
			break;
		case R.id.zhifu_wancheng:
			String pay_pwd=zhifu_password.getText().toString();
			// If StringMatchUtils.IsPassword rejects the text, a toast is shown and no request is
			// made.
			boolean isPassword=StringMatchUtils.IsPassword(pay_pwd);
			if(!isPassword){
				ToastUtil.showToast(context, "请输入至少6位支付密码!");
				return;
			}
			
			sendSetPWDNetRequest();		
			
			break;
		case R.id.iv_m_title_back:
			this.finish();
			break;
			
		case R.id.bt_sure:  
			safeDialog.dismiss();
			Intent intent = new Intent(context, DengluAndZhuceActivity.class);
			startActivity(intent);
			break;
		}
	}


	/**
	 * 接口大全：设置支付密码
	 */
	private void sendSetPWDNetRequest() {
		// Checks run in order: network, then a stored user with a non-empty m_id; either failure
		// returns before the loading dialog is shown.
		boolean isnetAvailable=DeviceInfo.isNetworkAvailable(this);
		if(!isnetAvailable){
			ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
			return;
		}
		
		PreferenceManager pm = new PreferenceManager(getApplicationContext());
		LoginModel user = pm.getUser();
		if (user == null||TextUtils.isEmpty(user.getM_id())) {
			Log.i("login", "登陆");
			Intent intent = new Intent(this, DengluAndZhuceActivity.class);
			startActivity(intent);
			return;
		}
		
		dialog.show();
		
		AsyncHttpClient client=new AsyncHttpClient();
		
		RequestParams params = new RequestParams();// 封装要上传的数据
		
		params.add("device",DeviceInfo.getIMEI(this));
		params.add("mid",user.getM_id());
		params.add("paypwd",zhifu_password.getText().toString());
		
		// Holds the same three pairs as params; getToken sees only this map, so a field added to
		// params is not covered by the token unless it is also put here.
		HashMap map=new HashMap();
		map.put("device", DeviceInfo.getIMEI(this));
		map.put("mid", user.getM_id());
		map.put("paypwd", zhifu_password.getText().toString());
		
		params.add("token",DeviceInfo.getToken(map));
		
		client.post(ConstantsUrl.Set_PayPWD, params,new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				dialog.dismiss();
				Log.i("tag", String.valueOf(response));
				try{
				if(response!=null){
					// getInt throws JSONException when "error" is missing or not a number, which
					// lands in the catch below and shows the network toast.
					int error=response.getInt("error");
					if(error==0){
						ToastUtil.showToast(context, "支付密码设置成功!");

						// Stays "0" if the extras are null or lack "fromtype", because the
						// resulting NullPointerException is caught.
						String fromtype="0";						
						try{
						 fromtype=getIntent().getExtras().getString("fromtype").toString();
						 }catch(Exception e){}
						
						// For "1", BangdingActivity opens only when needchongzhi is "1". For "2",
						// it always opens. Any other value just closes this screen after 500 ms.
						if("1".equals(fromtype)){
							if("1".equals(needchongzhi)){
							Intent intent = new Intent(ZhifuActivity.this, BangdingActivity.class);
        					startActivity(intent);
							}
							finish();
						}else if("2".equals(fromtype)){
							Intent intent = new Intent(ZhifuActivity.this, BangdingActivity.class);
        					startActivity(intent);
							finish();
						}else{

						   Handler handler=new Handler();
						   handler.postDelayed(new Runnable() {
						    @Override
						    public void run() {
								finish();
						    }
						   }, 500);
							
						}
							
							

					}else if(error==1){
						// Only error codes 0, 1 and -9 are handled; any other code leaves the
						// screen as is with the loading dialog already dismissed.
						ToastUtil.showToast(context, response.optString("message"));
					}else if(error==-9){

						// Clears the stored user with an empty string, so a later
						// sendSetPWDNetRequest goes to the login screen; the return skips
						// super.onSuccess.
						safeDialog.show();
						PreferenceManager pm = new PreferenceManager(getApplicationContext());
						pm.setUser("");
						return;
						
					}
					
					
				}else{
					ToastUtil.showToast(context, "网络数据返回失败!");
				}
				}catch(JSONException e){
					ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
				}
				
				// Reached on every path except error -9.
				super.onSuccess(statusCode, headers, response);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// Runs for HTTP failures or unparseable replies; the user stays on the screen and
				// can submit again.
				dialog.dismiss();
				ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
			
		});
		
	}
	
	
	
	

}
