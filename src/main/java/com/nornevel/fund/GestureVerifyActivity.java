/*
 * Checks a drawn gesture against the pattern stored for the logged-in user and returns result code
 * 150 with the launching intent when it matches. onCreate loads the background, wires the two text
 * links and reads the user from PreferenceManager before setUpViews builds the gesture view with
 * the stored pattern. The forget link clears the stored pattern and draw flag, then logs out. The
 * other-login link only logs out, after confirmation. Logout goes through sendLogutNetRequest, and
 * doLogoutNext clears the saved user and finishes with the same code 150.
 */
package com.nornevel.fund;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sc.ycb.dadijinrong.httpclient.AsyncHttpClient;
import com.sc.ycb.dadijinrong.httpclient.JsonHttpResponseHandler;
import com.sc.ycb.dadijinrong.httpclient.RequestParams;
import com.sc.ycb.dadijinrong.model.LoginModel;
import com.sc.ycb.dadijinrong.utils.ConstantsUrl;
import com.sc.ycb.dadijinrong.utils.DeviceInfo;
import com.sc.ycb.dadijinrong.utils.PreferenceManager;
import com.sc.ycb.dadijinrong.utils.ToastUtil;
import com.nornevel.fund.widget.GestureContentView;
import com.nornevel.fund.widget.GestureDrawline;
import com.jalrivia.dadijinrong.activity.R;

import java.io.InputStream;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 手势密码验证界面
 *
 */
public class GestureVerifyActivity extends Activity implements View.OnClickListener {
    public static final String PARAM_PHONE_NUMBER = "PARAM_PHONE_NUMBER";
    public static final String PARAM_INTENT_CODE = "PARAM_INTENT_CODE";


    private FrameLayout mGestureContainer;
    private GestureContentView mGestureContentView;
    /**
     * Kept as a field so onDestroy can recycle the decoded background bitmap.
     */
    Bitmap bitmap;
    private ImageView mImageView,BG_ImageView;
    TextView forget,otherlogin;
    protected Intent intent = null;
    private Context context;

	Dialog dialog;

    private PreferenceManager manager;
	private LoginModel user;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_verify);
		// context is set first because the toasts and confirmation dialogs created later use it.
		context = this;
		// The full background image is decoded as ARGB_8888 pixels, since inJustDecodeBounds is
		// false.
		InputStream is = this.getResources().openRawResource(R.drawable.bj_gesture);
		BitmapFactory.Options bmpFactoryOptions=new BitmapFactory.Options(); 
		bmpFactoryOptions.inPreferredConfig= Bitmap.Config.ARGB_8888; 
		bmpFactoryOptions.inJustDecodeBounds = false; 
		bitmap=BitmapFactory.decodeStream(is, null, bmpFactoryOptions); 
		BitmapDrawable drawable = new BitmapDrawable(bitmap);
		RelativeLayout rl = (RelativeLayout)findViewById(R.id.gest_veri_bg);
		rl.setBackgroundDrawable(drawable);
		dialog = ToastUtil.getDialog(this);
		ToastUtil.setDialogText(dialog, "加载中...");
		forget = (TextView)findViewById(R.id.forget_gesture_pwd);
		otherlogin = (TextView)findViewById(R.id.login_withother);
		otherlogin.setOnClickListener(this);
		forget.setOnClickListener(this);
		
		// manager and user must be read before setUpViews, which passes the stored pattern for
		// user.getM_id() to the gesture view.
		manager = new PreferenceManager(this.getApplicationContext());
		user = manager.getUser();
		intent =getIntent();
	    initView();
	    setUpViews();
	    setUpListeners();
	}
	
	 private void initView() {
		mImageView = (ImageView) findViewById(R.id.logo_useraa);
		// Logo sized at a 5:4 width-to-height ratio from the screen width; 1080 pixels wide gives
		// 600 by 480.
		int  width =  this.getWindowManager().getDefaultDisplay().getWidth();
	    ViewGroup.LayoutParams params = mImageView.getLayoutParams();  
	    params.height = 4*width/9;  
	    params.width = 5*width/9;  
	    mImageView.setLayoutParams(params); 
	 }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the bitmap decoded in onCreate once the activity is destroyed.
        bitmap.recycle();
    }
    
	 private void setUpViews() {
        // The gesture view is built with the pattern saved under this user's m_id, the same key
        // GestureEditActivity writes with setPassWord.
        mGestureContainer = (FrameLayout) findViewById(R.id.gesture_container);
        // 初始化一个显示各个点的viewGroup
        mGestureContentView = new GestureContentView(this, true,manager.getPassWord(user.getM_id()),
                new GestureDrawline.GestureCallBack() {
                    
            // Left empty; this screen reacts only to checkedSuccess and checkedFail.
            @Override
            public void onGestureCodeInput(String inputCode) {
            	
            }

            @Override
            public void checkedSuccess() {
                // A match returns code 150 with the launching intent, the same code doLogoutNext
                // uses.
                GestureVerifyActivity.this.setResult(150, intent);
                GestureVerifyActivity.this.finish();
            }

            @Override
            public void checkedFail() {
                // The wrong drawing stays visible for 1300 ms before clearing; no attempt count is
                // kept here, so the user can retry any number of times.
                mGestureContentView.clearDrawlineState(1300L);
                ToastUtil.showToast(context, "手势密码不正确!");
            }
        });
        // 设置手势解锁显示到哪个布局里面
        mGestureContentView.setParentView(mGestureContainer);
    }

    private void setUpListeners() {
    }
	
	@Override
    public void onClick(View v) {
        switch (v.getId()) {
            // After confirmation, the local pattern and draw flag are deleted before the logout
            // request is sent, so they are gone even if the request fails or no network is
            // available.
            case R.id.forget_gesture_pwd:
                AlertDialog.Builder builder1  =  new  AlertDialog.Builder(context);
                builder1.setMessage("确定要退出并清除手势密码吗?");
                builder1.setTitle("提示");
                builder1.setIcon(android.R.drawable.ic_dialog_alert);
                builder1.setPositiveButton("确认",
                        new  DialogInterface.OnClickListener() {
                            public  void  onClick(DialogInterface dialog,  int  which)  {
                                dialog.dismiss();
                            	manager.deleteSetDraw(user.getM_id());
                                manager.deletePassWord(user.getM_id());
                                sendLogutNetRequest();
                            	
                            }
                        });
                builder1.setNegativeButton("取消",
                        new  DialogInterface.OnClickListener() {
                            public  void  onClick(DialogInterface dialog,  int  whichButton){
                                dialog.dismiss();
                            }
                        });
                builder1.create().show();
                
                break;
            // Unlike the forget path, this keeps the stored pattern and draw flag and only logs
            // out.
            case R.id.login_withother:
                //切换账号
                AlertDialog.Builder builder  =  new  AlertDialog.Builder(context);
                builder.setMessage("确定要退出当前账号吗?");
                builder.setTitle("提示");
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setPositiveButton("确认",
                        new  DialogInterface.OnClickListener() {
                            public  void  onClick(DialogInterface dialog,  int  which)  {
                                dialog.dismiss();
                                sendLogutNetRequest();
                                
                            	
                            }
                        });
                builder.setNegativeButton("取消",
                        new  DialogInterface.OnClickListener() {
                            public  void  onClick(DialogInterface dialog,  int  whichButton){
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
                
                break;
        }
    }
	 //网络提交注销请求
	private void sendLogutNetRequest() {
		 // Without network only a toast is shown, and the user stays logged in locally.
		 if (!DeviceInfo.isNetworkAvailable(this)) {
			ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
	  		}else{
	  			// This local manager and user shadow the fields and are read again from
	  			// preferences for the request.
	  			PreferenceManager manager = new PreferenceManager(this.getApplicationContext());
				LoginModel user = manager.getUser();
	  			dialog.show();
				AsyncHttpClient client = new AsyncHttpClient();
				RequestParams params = new RequestParams();
				params.add("device", DeviceInfo.getIMEI(this));
				params.add("mid", user.getM_id());
				
				// device and mid are repeated in a map so that DeviceInfo.getToken can derive the
				// token parameter from the same values that are sent.
				HashMap<String,String> map = new HashMap<String,String>();
				map.put("device", DeviceInfo.getIMEI(this));
				map.put("mid", user.getM_id());
				
				params.add("token", DeviceInfo.getToken(map));
    			client.get(ConstantsUrl.Member_LoginOut,params,
    		    		new JsonHttpResponseHandler() {
    		    	@Override
    		    	public void onSuccess(int status, Header[] headers,
    		    			JSONObject response) {
    		    		dialog.dismiss();			
    		    		Log.i("tag",String.valueOf(response));
    		    		try{
    		    			if(response != null){
    		    				int error = response.getInt("error");
    		    				// error -9 only adds an extra toast; any readable error value,
    		    				// including non-zero ones, goes on to doLogoutNext, so the local
    		    				// logout does not depend on the server accepting it.
    		    				if(error == -9){
    		    					ToastUtil.showToast(context, "账户在别的设备上登录");
    		    				}
    		    					doLogoutNext();
    		    			}else{
    		    				ToastUtil.showToast(context, response.optString("message"));
    		    			}
    		    		}catch(Exception e){
    		    			// A missing error key or other parse failure ends here without logging
    		    			// out locally.
    		    			e.printStackTrace();
    		    			ToastUtil.showToast(context, "数据解析失败!");
    		    		}
    		    		super.onSuccess(status, headers, response);
    		    	}	
    					@Override
    					public void onFailure(int statusCode, Header[] headers,
    							Throwable throwable, JSONObject errorResponse) {
    						// On an HTTP or network failure only the dialog is closed and a toast
    						// is shown; the user stays logged in.
    						dialog.dismiss();
    						ToastUtil.showToast(context, "网络连接失败!");
    						super.onFailure(statusCode, headers, throwable,
    								errorResponse);
    					}
    					
    		    		});
    			
    			
			}
	}
	private void doLogoutNext(){
		Log.d("ddd","已经退出登陆了");
		// Saving an empty string as the user clears the stored login before the activity finishes
		// with code 150.
		new PreferenceManager(GestureVerifyActivity.this.getApplicationContext()).setUser("");
		
		
        GestureVerifyActivity.this.setResult(150, intent);
		GestureVerifyActivity.this.finish();
		
	}
	//捕获返回按键  返回桌面
		@Override
		  public boolean onKeyDown(int keyCode, KeyEvent event)
		  {
		    // Back sends the task to the background and consumes the event, so verification cannot
		    // be skipped by leaving this activity with the back key.
		    if (keyCode == KeyEvent.KEYCODE_BACK)
		    {
		      moveTaskToBack(true);
		      return true;
		    }
		    return super.onKeyDown(keyCode, event);
		  }


}
