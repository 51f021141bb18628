/*
 * Asks the user to redraw their saved gesture pattern and reports the result to the calling
 * activity: result code 150 on a match, and 250 when the back arrow or the Back key is used.
 * onCreate decodes the background image as ARGB_8888, sets up the title bar, loads the stored
 * user, and then builds a GestureContentView checked against the password saved for that user's
 * id. The decoded bitmap is held in a field so onDestroy can recycle it.
 */
package com.nornevel.fund;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sc.ycb.dadijinrong.model.LoginModel;
import com.sc.ycb.dadijinrong.utils.PreferenceManager;
import com.sc.ycb.dadijinrong.utils.ToastUtil;
import com.nornevel.fund.widget.GestureContentView;
import com.nornevel.fund.widget.GestureDrawline;
import com.jalrivia.dadijinrong.activity.R;

import java.io.InputStream;

public class GestureVerifyBackActivity extends Activity implements  
        View.OnClickListener{

    protected Intent intent = null;
	public static final String PARAM_PHONE_NUMBER = "PARAM_PHONE_NUMBER";
    public static final String PARAM_INTENT_CODE = "PARAM_INTENT_CODE";
    
	private PreferenceManager manager;
	private LoginModel user;


    private Context context;
    
    private FrameLayout mGestureContainer;
    private GestureContentView mGestureContentView;
    
    private ImageView mImageView ;
    Bitmap bitmap;
    private ImageView BG_ImageView;
    
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_gesture_verify_back);
    	
    	context = this;

    	// The background is decoded by hand, not set from the resource, so this activity owns the
    	// bitmap and can recycle it in onDestroy.
    	InputStream is = getResources().openRawResource(R.drawable.bj_gesture);
    	BitmapFactory.Options options=new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inJustDecodeBounds=false;
        
        bitmap = BitmapFactory.decodeStream(is,null,options);

    	Drawable drawable = new BitmapDrawable(bitmap);
    	RelativeLayout rl =  (RelativeLayout) findViewById(R.id.gest_veri_bg);
    	rl.setBackgroundDrawable(drawable);

		 
    		m_title = (TextView) findViewById(R.id.m_title_center);
    		iv_back = (ImageView) findViewById(R.id.iv_m_title_back);
    		iv_back.setVisibility(View.VISIBLE);
    		
    		m_title.setText("校验手势密码");
    		iv_back.setOnClickListener(this);
  
    		manager = new PreferenceManager(getApplicationContext());
    		user = manager.getUser();

    		// The launching intent is returned unchanged with whichever result code is set.
    		intent = getIntent();//获取数据 		  
			initView();
			setUpViews();
    }

    private void initView(){
    	mImageView = (ImageView) findViewById(R.id.logo_useraa);
    	int width = getWindowManager().getDefaultDisplay().getWidth();
		ViewGroup.LayoutParams params=mImageView.getLayoutParams();
		// The logo is 5/9 of the screen width wide and 4/9 tall; for example, a 1080 px screen
		// gives 600 by 480 px.
		params.height = width*4/9;
		params.width = width * 5/9;
		mImageView.setLayoutParams(params);
    }

    
    private void setUpViews() {

    	mGestureContainer= (FrameLayout)findViewById(R.id.gesture_container);
	    // 创建一个手势View
		mGestureContentView = new GestureContentView(this, true, manager.getPassWord(user.getM_id()),
				new GestureDrawline.GestureCallBack() {

			@Override
			public void onGestureCodeInput(String inputCode) {
			}

			@Override
			public void checkedSuccess() {
				// 150 tells the caller the gesture matched.
				setResult(150,intent);//成功
				finish();
			}

			@Override
			public void checkedFail() {
				mGestureContentView.clearDrawlineState(1300L);
				ToastUtil.showToast(context, "手势密码不正确!");
			}
		});

		// 设置手势解锁显示到哪个布局里面
		mGestureContentView.setParentView(mGestureContainer);
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	
    	// The bitmap was decoded in onCreate; after recycle it must not be drawn again.
    	bitmap.recycle();
        
    }
    
    TextView m_title;
    ImageView iv_back;
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_m_title_back:
			// 250 tells the caller the check was abandoned. Control then falls into default, which
			// only breaks.
			setResult(250,intent);
			finish();
		default:
			break;
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret=false;
		// Back is consumed on ACTION_DOWN, so the normal back handling never runs and the caller
		// always gets 250. Every other key goes to the default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN){
			setResult(250,intent);
        	finish();
            ret=true;
		}else{
			ret=super.dispatchKeyEvent(event);
		}
		return ret;
	}
	
}
