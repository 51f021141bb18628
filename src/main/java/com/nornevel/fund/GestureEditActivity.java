/*
 * Lets the user set a gesture pattern by drawing it twice. The first valid drawing is held in
 * memory, and a matching second drawing is saved through PreferenceManager under the logged-in
 * user's m_id, after which the activity finishes with result code 150. onCreate loads the
 * background bitmap and the user, then runs initView, setUpViews and setUpListeners in that order.
 * The reset text restarts the two-step entry. The title back icon instead sends a server request,
 * which on success clears the local draw flag, updates the stored user and closes the screen.
 */
package com.nornevel.fund;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
 * 手势设置界面
 *
 */
public class GestureEditActivity extends Activity implements View.OnClickListener{
    public static final String PARAM_PHONE_NUMBER = "PARAM_PHONE_NUMBER";
    public static final String PARAM_INTENT_CODE = "PARAM_INTENT_CODE";
    public static final String PARAM_IS_FIRST_ADVICE = "PARAM_IS_FIRST_ADVICE";

	ImageView iv_back;
    private FrameLayout mGestureContainer;
    private GestureContentView mGestureContentView;
    
    /**
     * True until a valid first drawing is accepted; onGestureCodeInput uses it to choose between
     * storing and comparing, and a reset click sets it back to true.
     */
    private boolean mIsFirstInput = true;
    /**
     * The first accepted pattern, compared with equals against the confirming drawing; it is null
     * until the first valid input arrives.
     */
    private String mFirstPassword = null;
    private ImageView mImageView,BG_ImageView;
    private TextView mTextReset,mTextCancel;
    TextView m_title;
    /**
     * Kept as a field so onDestroy can recycle the background bitmap decoded in onCreate.
     */
    Bitmap bitmap;
    private Intent intent;
	//等待框
	private  Dialog dialog;
	/**
	 * The logged-in user, read once from PreferenceManager; its m_id keys the saved pattern and
	 * the draw flag, and it is sent as mid in the network request.
	 */
	LoginModel user;
	private Context context;
    private PreferenceManager manager = null;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_edit);
		// The whole background image is decoded as ARGB_8888 pixels; inJustDecodeBounds is false,
		// so real pixel data is produced rather than just the size.
		InputStream is = this.getResources().openRawResource(R.drawable.bj_gesture);
		BitmapFactory.Options bmpFactoryOptions=new BitmapFactory.Options(); 
		bmpFactoryOptions.inPreferredConfig= Bitmap.Config.ARGB_8888; 
		bmpFactoryOptions.inJustDecodeBounds = false; 
		bitmap=BitmapFactory.decodeStream(is, null, bmpFactoryOptions);
		Drawable drawable = new BitmapDrawable(bitmap); 
		RelativeLayout rl = (RelativeLayout)findViewById(R.id.gest_edit_bg);
		rl.setBackgroundDrawable(drawable);
		
		m_title = (TextView)findViewById(R.id.m_title_center);
		iv_back = (ImageView)findViewById(R.id.iv_m_title_back);
		iv_back.setVisibility(View.VISIBLE);
		m_title.setText("设置手势密码");
		iv_back.setOnClickListener(this);
		
		// manager and user must be set before setUpViews, because both the gesture callback and
		// the back-icon request read them.
		manager = new PreferenceManager(this.getApplicationContext());
		user = this.manager.getUser();
		context = GestureEditActivity.this;
		dialog = ToastUtil.getDialog(this);
		ToastUtil.setDialogText(dialog, "加载中...");
		
		// Kept so the same Intent goes back to the caller through setResult on success.
		intent = getIntent();
	    initView();
	    setUpViews();
	    setUpListeners();
	}
	
	private void initView() {
		mImageView = (ImageView) findViewById(R.id.logo_useraa);
		// Sizes the logo from the screen width at a 5:4 width-to-height ratio; on a display 1080
		// pixels wide that gives 5*1080/9 = 600 by 4*1080/9 = 480.
		int  width =  this.getWindowManager().getDefaultDisplay().getWidth();
	    ViewGroup.LayoutParams params = mImageView.getLayoutParams();  
	    params.height = 4*width/9;  
	    params.width = 5*width/9;  
	    mImageView.setLayoutParams(params); 
	 }

	private void setUpViews() {
		mTextCancel = (TextView) findViewById(R.id.text_cancel);
        mTextReset = (TextView) findViewById(R.id.text_reset);
        mTextReset.setClickable(false);

        mGestureContainer = (FrameLayout) findViewById(R.id.gesture_container);
        // 初始化一个显示各个点的viewGroup
        mGestureContentView = new GestureContentView(this, false, "",
                new GestureDrawline.GestureCallBack() {

            // Receives each completed drawing as a string; checkedSuccess and checkedFail are left
            // empty here, so all handling on this screen happens in this method.
            @Override
            public void onGestureCodeInput(String inputCode) {
            	
                // A code shorter than four characters shows the warning, clears the board at once
                // and leaves mIsFirstInput unchanged, so the user is still on the same step.
                if (!isInputPassValidate(inputCode)) {
                    mTextReset.setText(Html
                            .fromHtml("<font color='#ffffff'>"+"最少链接4个点, 请重新输入"
                                    +"</font>"));
                    mGestureContentView.clearDrawlineState(0L);
                    return;
                }
               
                	
                // First valid drawing: remember it, clear the board immediately and switch the
                // hint text so the user draws the pattern again to confirm it.
                if (mIsFirstInput) {
                    mFirstPassword = inputCode;
                    Log.d("ddd", "着他妈是什么玩意==");
                    updateCodeList(inputCode);
                    mGestureContentView.clearDrawlineState(0L);
                    mTextReset.setClickable(true);
                    mTextReset.setText(getString(R.string.reset_gesture_code));
                    mIsFirstInput = false;
                } else {
                    // Only an exact string match with the first drawing is saved; both the pattern
                    // and the draw flag are stored under the user's m_id before the activity
                    // closes.
                    if (inputCode.equals(mFirstPassword)) {
                        ToastUtil.showToast(GestureEditActivity.this, "设置成功");
                        mGestureContentView.clearDrawlineState(0L);
                        manager.setPassWord(user.getM_id(), inputCode);
                        manager.setDraw(user.getM_id());
                        //设置成功返回信息
                        GestureEditActivity.this.setResult(150, intent);
                        GestureEditActivity.this.finish();
                    } else {
                        // On a mismatch mFirstPassword is kept, so the user retries only the
                        // confirmation drawing; the wrong line stays visible for 1300 ms before it
                        // is cleared.
                        mTextReset.setText(Html
                                .fromHtml("<font color='#ffffff'>"+"与上一次绘制不一致，请重新绘制"
                                        +"</font>"));
                        // 左右移动动画
                        Animation shakeAnimation = AnimationUtils.loadAnimation(
                                GestureEditActivity.this, R.anim.shake);
                        mTextReset.startAnimation(shakeAnimation);
                        // 保持绘制的线，1.3秒后清除
                        mGestureContentView.clearDrawlineState(1300L);
                    }
                }
                
            }
			@Override
			public void checkedSuccess() {
				
			}
			@Override
			public void checkedFail() {
				
			}

        });
        
        // 设置手势解锁显示到哪个布局里面
        mGestureContentView.setParentView(mGestureContainer);

        updateCodeList("");
	}

	private void setUpListeners() {
        mTextCancel.setOnClickListener(this);
        mTextReset.setOnClickListener(this);
    }
	
    private void updateCodeList(String inputCode) {
    	 
    }

	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bitmap decoded in onCreate when the activity is destroyed.
        bitmap.recycle();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reset returns to first-input mode; the pending mFirstPassword is not cleared but is
            // overwritten by the next valid drawing.
            case R.id.text_reset:
                mIsFirstInput = true;
                updateCodeList("");
                mTextReset.setText(getString(R.string.set_gesture_pattern));
                break;
            case R.id.iv_m_title_back:
            	// The title back icon does not just close the screen: it sends the network request
            	// with isChecked false, so both the status parameter and the token input use the
            	// value 1.
            	sendChangeGusterPWDNetRequest(false);
            	break;
        }
    }

  
    /**
     * Length is counted in string characters, so null, empty and any code of length 1 to 3 fail,
     * while length 4 or more passes.
     */
    private boolean isInputPassValidate(String inputPassword) {
        if(TextUtils.isEmpty(inputPassword) || inputPassword.length() < 4) {
            
            return false;
        }

        return true;
    }
    //捕获返回按键  返回桌面
  	@Override
  	  public boolean onKeyDown(int keyCode, KeyEvent event)
  	  {
  	    // Back moves the whole task behind other apps and consumes the event, so this key never
  	    // finishes the activity or returns a result.
  	    if (keyCode == KeyEvent.KEYCODE_BACK)
  	    {
  	      moveTaskToBack(true);
  	      return true;
  	    }
  	    return super.onKeyDown(keyCode, event);
  	  }
  	
  	//发送网络请求
  	private void sendChangeGusterPWDNetRequest(final boolean isChecked) {
    		 // With no network only a toast is shown; no dialog is opened and no request is sent.
    		 if (!DeviceInfo.isNetworkAvailable(GestureEditActivity.this)) {
    			ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
    	  		}else{  
    	  			
    	  			dialog.show();
   				AsyncHttpClient client = new AsyncHttpClient();
   				RequestParams params = new RequestParams();
   				params.add("device", DeviceInfo.getIMEI(GestureEditActivity.this));
   				params.add("mid", user.getM_id());
   				 // isChecked false sends status 1; true sends status 0.
   				 if(isChecked){
   					params.add("status", "0");
   				}else{
   					params.add("status", "1");
   				}
   				
   				// The same device, mid and status values are placed in a map and passed to
   				// DeviceInfo.getToken, and the result is sent as the token parameter, so the map
   				// and params must stay in step.
   				HashMap<String,String> map = new HashMap<String,String>();
   				map.put("device", DeviceInfo.getIMEI(GestureEditActivity.this));
   				map.put("mid", user.getM_id());
   				 if(isChecked){
   					map.put("status", "0");
   				}else{
   					map.put("status", "1");
   				}
   				params.add("token", DeviceInfo.getToken(map));
   				
    			client.get(ConstantsUrl.MY_Gester_SturesPwd,params,
    		    		new JsonHttpResponseHandler() {
    		    	@Override
    		    	public void onSuccess(int status, Header[] headers,
    		    			JSONObject response) {
    		    		
    		    	
    		    		// The loading dialog is dismissed before the response is parsed, so it
    		    		// closes whatever the response contains.
    		    		dialog.dismiss();
    		    		
    		    		Log.i("tag",String.valueOf(response));
    		    		try{
    		    			if(response != null){
    		    				int error = response.getInt("error");
    		    				// error 0 deletes the local draw flag, sets the user's turespwd to
    		    				// "1", saves the updated user JSON and closes the screen; any
    		    				// other code shows the server's message.
    		    				if(error == 0){
    		    					manager.deleteSetDraw(user.getM_id());
    		    					user.setTurespwd("1");
    		    					manager.setUser(user.ModelToJSON());
    		    					GestureEditActivity.this.finish();
    		    				}else if(error != 0){
    		    					ToastUtil.showToast(context, response.optString("message"));
    		    				}
    		    				
    		    			}else{
    		    				ToastUtil.showToast(context, response.optString("message"));
    		    			}
    		    		}catch(Exception e){
    		    			e.printStackTrace();
    		    			// A missing error key or any other JSON failure ends here, leaving the
    		    			// screen open.
    		    			ToastUtil.showToast(context, "数据解析失败!");
    		    		}
    		    		super.onSuccess(status, headers, response);
    		    	}	
    					@Override
    					public void onFailure(int statusCode, Header[] headers,
    							Throwable throwable, JSONObject errorResponse) {
    						// On an HTTP or network failure the dialog is closed and a toast is
    						// shown; no local state changes.
    						dialog.dismiss();
    						
    						ToastUtil.showToast(context, "网络连接失败!");
    					
    						super.onFailure(statusCode, headers, throwable,
    								errorResponse);
    					}
    					
    		    		});
    			
    			
			}
    	
    }
  	
}
