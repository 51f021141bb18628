/*
 * Shows one product fetched by the id passed in the intent, and checks an investment amount before
 * opening the investment screen. onCreate reads the id, initView wires the views, dialogs,
 * broadcast receiver and live return estimate, then getProductDetailData requests the product. Its
 * success handler parses "data" and hands it to refreshUI, which stores the model in mdetail. The
 * click handlers and the text watcher read mdetail, so they do nothing useful until that reply has
 * arrived. A worker thread animates the progress bar by posting steps through mHandler, and a
 * matching broadcast closes the screen.
 */
package com.jalrivia.dadijinrong.activity;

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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import com.sc.ycb.dadijinrong.utils.MoneyUtils;
import com.sc.ycb.dadijinrong.utils.PreferenceManager;
import com.sc.ycb.dadijinrong.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailActivity extends BaseActivity{
	
	/**
	 * Intent extra key under which callers pass the product id that onCreate reads.
	 */
	public static final String PRODUCT_ID = "productId";
	
	private RelativeLayout rl_huan;
	ImageView iv_back;
	TextView m_title;
	TextView m_title_right;
	Button touzi_button;
	
	ProgressBar progress;
	private TextView textView_percent;
	/**
	 * Target percentage for the bar animation, set in refreshUI; it is 0 when the percent is
	 * missing or not an integer.
	 */
	int progressValue = 0;
	
	private TextView detail_shouyi_context;
	private TextView detail_qixian_context;
	private TextView zhaiquan_productname_text;
	private TextView zhaiquan_shengyumoney_text;
	
	private TextView zhaiquan_returnType_text;
	private TextView zhaiquan_totalEDu_text;
	private TextView zhaiquan_singleEDu_text;
	private TextView zhaiquan_YuQiSouYi_text;
	
	private EditText zhaiquan_touZiMoney_text;
	private String productId;
	
	Context context;
	/**
	 * Last expected return computed by the text watcher; a failed parse leaves the previous value
	 * in place.
	 */
	float fee = 0;
	
	/**
	 * 安全认证dialog
	 */
	Dialog safeDialog;
	/**
	 * Confirm button inside safeDialog; onClick dismisses the dialog and opens the login/register
	 * screen.
	 */
	public Button bt_sure;


	/**
	 * Loaded product, null until the detail request succeeds; every handler that uses it checks
	 * for null first.
	 */
	private ProductDetailModel mdetail = null;
	Dialog dialog;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_product_detail);
		
		// May be null when the extra is absent, in which case getProductDetailData shows an error
		// toast and sends nothing.
		productId = getIntent().getStringExtra(PRODUCT_ID);
		
		context = this;
		// initView must run before the request, because getProductDetailData shows this.dialog,
		// which initView creates.
		initView();
		getProductDetailData();
	}
	
	public void initView() {
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.example.investdone");
		// Registered here and unregistered in onDestroy, so the receiver lives as long as the
		// activity.
		registerReceiver(mBroadcastReceiver, filter);

		this.rl_huan = (RelativeLayout) findViewById(R.id.rl_huan);

		DensityUtil.setViewH(this.rl_huan, this);
		// Built once but shown only when the auth check returns -9; outside touches don't close
		// it, so the user has to press bt_sure.
		safeDialog = new Dialog(this, R.style.AlertDialgWriteBg);
		View unsafeView = LayoutInflater.from(this).inflate(
				R.layout.layout_dialog_safe_unsafe, null);
		safeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		safeDialog.setContentView(unsafeView);
		safeDialog.setCanceledOnTouchOutside(false);
		this.bt_sure = (Button) safeDialog.findViewById(R.id.bt_sure);
		
		m_title = (TextView) findViewById(R.id.m_title_center);
		m_title_right = (TextView) findViewById(R.id.m_title_right);
		iv_back = (ImageView) findViewById(R.id.iv_m_title_back);
		iv_back.setVisibility(View.VISIBLE);
		m_title_right.setVisibility(View.VISIBLE);
		m_title.setText("产品详情");
		m_title_right.setText("更多");
		
		this.dialog = ToastUtil.getDialog(this);
		ToastUtil.setDialogText(this.dialog, "加载中...");
		
		progress = (ProgressBar) findViewById(R.id.progress_bar);
		
		touzi_button = (Button)findViewById(R.id.product_detail_lijitouzi);
		
		detail_shouyi_context = (TextView)findViewById(R.id.detail_shouyi_context);
		detail_qixian_context = (TextView)findViewById(R.id.detail_qixian_context);
		
		zhaiquan_productname_text = (TextView)findViewById(R.id.zhaiquan_productname_text);
		zhaiquan_shengyumoney_text = (TextView)findViewById(R.id.zhaiquan_shengyumoney_text);
		
		zhaiquan_returnType_text = (TextView)findViewById(R.id.zhaiquan_returnType_text);
		zhaiquan_totalEDu_text = (TextView)findViewById(R.id.zhaiquan_totalEDu_text);
		zhaiquan_singleEDu_text = (TextView)findViewById(R.id.zhaiquan_singleEDu_text);
		zhaiquan_YuQiSouYi_text = (TextView)findViewById(R.id.zhaiquan_YuQiSouYi_text);
		
		zhaiquan_touZiMoney_text = (EditText)findViewById(R.id.zhaiquan_touZiMoney_text);
		
		textView_percent = (TextView)findViewById(R.id.textView_percent);
		
		// onClick below switches on the ids of these four views.
		setOnClick(touzi_button, m_title_right,
				this.iv_back, this.bt_sure);
		
		zhaiquan_touZiMoney_text.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				try {
					String mon = zhaiquan_touZiMoney_text.getText().toString()
							.trim();
					// Empty or non-numeric text throws NumberFormatException here, so the
					// displayed estimate keeps its last value.
					float money = Float.parseFloat(mon);
					// Monthly interest times the term, e.g. annualised "12", amount 10000,
					// investlimit "6" gives 12/100*10000/12*6 = 600; a null mdetail or unparsable
					// field throws and is swallowed below.
					fee = Float.parseFloat(mdetail.getAnnualised()) / 100 * money
							/ 12 * Integer.parseInt(mdetail.getInvestlimit());
					zhaiquan_YuQiSouYi_text
							.setText(MoneyUtils.getDianT(fee + "") + "元");
				} catch (Exception e) {
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(mBroadcastReceiver);
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	public void clickedbtn() {
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_m_title_back:
			this.finish();
			break;
		case R.id.m_title_right:
			// The model is passed whole as an extra, so ProductDetailModel must be Serializable or
			// Parcelable for putExtra to accept it.
			if(mdetail == null){
				return;
			}
			Intent intent = new Intent(context,MoreProductDetailActivity.class);
			intent.putExtra("product", mdetail);
			this.startActivity(intent);
			break;
		case R.id.product_detail_lijitouzi:
			if(mdetail == null){
				return;
			}
			int investM = 0;
			int max = 0;
			int min = 0;
			int remainM = 0;
			
			if (TextUtils.isEmpty(zhaiquan_touZiMoney_text.getText().toString()) ) {
				ToastUtil.showToast(context, "请输入投资金额!");
				return;
			}else{
				try {
					// Parsed as an int, so "100.5" is rejected here even though the text watcher
					// still shows an estimate for it.
					investM = Integer.parseInt(zhaiquan_touZiMoney_text.getText().toString());	
				}catch (Exception e) {
					ToastUtil.showToast(context, "请输入正确的投资金额!");
					return;
				}
			}
		
			// Server amounts are strings; the remaining amount may carry decimals, so it is parsed
			// as a float and truncated, e.g. "350.75" becomes 350.
			max = Integer.parseInt(mdetail.getMaximum_amount());
			min = Integer.parseInt(mdetail.getMinimum_amount());
			remainM = (int) Float.parseFloat(mdetail.getRemain_amount());
			
			// A floor of 100 applies before any product limits.
			if(investM < 100){
				ToastUtil.showToast(context, "投资金额不能小于100元!");
				return;
			}
			
			// When more than the minimum remains, the amount must lie within min and max and not
			// exceed what remains, e.g. min 100, max 5000, remain 3000 rejects 4000 and accepts
			// 2000; otherwise exactly the remainder is required.
			if(min < remainM){
				if(investM < min || investM > max){
					ToastUtil.showToast(context, "投资金额超出限额!");
					return;
				}
				if(investM > remainM){
					ToastUtil.showToast(context, "投资金额超出限额!");
					return;
				}
			}else{
				if(investM != remainM){
					ToastUtil.showToast(context, "剩余额度较少!只能投资" + remainM + "元");
					return;
				}
			}
			
			
			// Runs after the range checks, so a remainder such as 350 passes the equality test
			// above but is still rejected here.
			if(investM % 100 != 0 ){
				ToastUtil.showToast(context, "投资金额必须是100的整数倍!");
				return;
			}
			
			if(mdetail == null){
				return;
			}
			
			Intent intent_touzi = new Intent(context,LiJiTouZiActivity.class);
			// The amount travels as the entered text, not as the parsed investM.
			intent_touzi.putExtra("investmoney", zhaiquan_touZiMoney_text.getText().toString());
			intent_touzi.putExtra("productID", mdetail.getP_id());
			intent_touzi.putExtra("investProduct", mdetail);
			this.startActivity(intent_touzi);
			
			
			break;
		case R.id.bt_sure:
			safeDialog.dismiss();
			Intent intent1 = new Intent(context,DengluAndZhuceActivity.class);
			this.startActivity(intent1);
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Closes the screen when a "com.example.investdone" broadcast carries the extra "investdone"
	 * with that same value; other values, or no extras, are ignored.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {

			Bundle bundle = intent.getExtras();
			String recFrom = bundle == null ? null : bundle.getString("investdone");
			
			if ("investdone".equals(recFrom)) {
				finish();
			}

		}
		
	};
	
	/**
	 * Looks up the stored user and, if it has a member id, asks CHECK_AUTH_PWD about the user's
	 * auth state and routes on the reply; without a stored user or id it opens the login screen.
	 */
	private void getNetData() {
		if (!DeviceInfo.isNetworkAvailable(this)) {
			ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
		} else {
			PreferenceManager mPreferenceManager = new PreferenceManager(
					this.getApplicationContext());
			LoginModel user = mPreferenceManager.getUser();
			if(user !=null && !TextUtils.isEmpty(user.getM_id())){
				this.dialog.show();
				AsyncHttpClient client = new AsyncHttpClient();
				RequestParams params = new RequestParams();
				params.add("device", DeviceInfo.getIMEI(this));
				params.add("mid",  user.getM_id());
				// The token is derived from the same device and mid pairs sent as parameters, so
				// both must be kept in step.
				Map<String, String> tokenMap = new HashMap<String, String>();
				tokenMap.put("device", DeviceInfo.getIMEI(this));
				tokenMap.put("mid", user.getM_id());
				params.add("token", DeviceInfo.getToken(tokenMap));
				client.get(ConstantsUrl.CHECK_AUTH_PWD, params, new JsonHttpResponseHandler(){
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						dialog.dismiss();
						Log.i("tag",response.toString());
						try {
							if (response != null) {
								// Codes 0 and 4 open the investment screen the same way onClick
								// does, 1 shows the server message, 2 opens real-name verification
								// with fromtype "1", 3 warns that no payment password is set, -9
								// shows safeDialog and resets the stored user; other codes do
								// nothing visible.
								int error = response.getInt("error");
								// A missing "error" key makes getInt throw JSONException, which is
								// reported below as a network failure.
								if(error == 0){
									if(mdetail == null)
									return;
									Intent intent = new Intent(context,LiJiTouZiActivity.class);
									intent.putExtra("investmoney", zhaiquan_touZiMoney_text.getText().toString());
									intent.putExtra("productID", mdetail.getP_id());
									intent.putExtra("investProduct", mdetail);
									startActivity(intent);
								}else if(error == 1){
									ToastUtil.showToast(context, response.optString("message"));
								}else if(error == 2){
									Intent intent = new Intent(context,ShimingRenzhengActivity.class);
									intent.putExtra("fromtype", "1");
									startActivity(intent);
								}else if(error == 3){
									ToastUtil.showToast(context, "您尚未设置支付密码!");
								}else if(error == 4){
									if(mdetail == null)
										return;
									Intent intent = new Intent(context,LiJiTouZiActivity.class);
									intent.putExtra("investmoney", zhaiquan_touZiMoney_text.getText().toString());
									intent.putExtra("productID", mdetail.getP_id());
									intent.putExtra("investProduct", mdetail);
									startActivity(intent);
								}else if(error == -9){
									safeDialog.show();
									PreferenceManager mPreferenceManager = new PreferenceManager(
											getApplicationContext());
									mPreferenceManager.setUser("");
									return;
								}
							} else {
								ToastUtil.showToast(context, "网络数据返回失败!");
							}
						} catch (JSONException e) {
							ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
						}
						super.onSuccess(statusCode, headers, response);
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						dialog.dismiss();
						ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}
				});
			}else{
				Log.i("login", "登陆");
				Intent intent = new Intent(this,DengluAndZhuceActivity.class);
				this.startActivity(intent);
			}
		}
	}
	
	/**
	 * 根据数据进行刷新
	 * @param detail
	 */
	public void refreshUI(ProductDetailModel detail){
		
		// Stored before any view is filled, so handlers see the product as soon as this runs.
		mdetail = detail;
		
		detail_shouyi_context.setText(detail.getAnnualised());
		detail_qixian_context.setText(detail.getInvestlimit());
		
		zhaiquan_productname_text.setText(detail.getPc_name() +" " + detail.getPtitle());
		zhaiquan_shengyumoney_text.setText("￥" + detail.getRemain_amount());
		
		zhaiquan_returnType_text.setText(detail.getMonthly());
		String allmoney ;
		// Totals of 10000 or more are shown in 万 with integer division, e.g. 25000 becomes "2万";
		// smaller totals are shown in 元.
		if(Integer.valueOf(detail.getAllamount())>=10000){
			allmoney = (Integer.valueOf(detail.getAllamount())/10000) + "万" ;
		}else{
			allmoney = detail.getAllamount() +"元" ;
		}
		zhaiquan_totalEDu_text.setText(allmoney);
		
		zhaiquan_singleEDu_text.setText("￥" +detail.getMinimum_amount()+"-"+detail.getMaximum_amount());
		
		// Mirrors onClick's rule: if more than the minimum remains the hint shows the minimum,
		// otherwise it shows the remainder, the only amount accepted.
		if(Integer.parseInt(detail.getMinimum_amount()) < (int) Float.parseFloat(detail.getRemain_amount() )){
			zhaiquan_touZiMoney_text.setHint("最低投资"+detail.getMinimum_amount()+"元");
		}else{
			zhaiquan_touZiMoney_text.setHint("最低投资"+detail.getRemain_amount()+"元");
		}
		
		// Runs once, 500 ms later on a Timer thread, to request the soft keyboard for the amount
		// field.
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) zhaiquan_touZiMoney_text.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(zhaiquan_touZiMoney_text, 0);
			}
		}, 500);
		
		if(detail.getPercent() == null || "".equals(detail.getPercent())){
			progressValue = 0;
		}else{
			try {
				progressValue = Integer.valueOf(detail.getPercent());
			} catch (Exception e) {
				progressValue = 0;
			}
		}
		
		// A fully funded product hides the invest button; the percent text below is still shown as
		// the server sent it.
		if(progressValue == 100){
			touzi_button.setVisibility(View.GONE);
		}
		
		textView_percent.setText(detail.getPercent() + "%");
		// Reset to 0 so each call to refreshUI animates the bar up from empty.
		progress.setProgress(0);
		ProgressThread t = new ProgressThread(progressValue);
		t.start();
	
	}
	
	/**
	 * 得到产品内容 
	 */
	public void getProductDetailData(){
		// Without an id no request is made, so mdetail stays null and the buttons stay inert.
		if(productId == null || "".equals(productId)){
			ToastUtil.showToast(context, "数据错误!");
			return;
		}
		
		if (!DeviceInfo.isNetworkAvailable(this)) {
			ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
		}else{
			
			this.dialog.show();
			
			AsyncHttpClient client = new AsyncHttpClient();
			
			RequestParams params = new RequestParams();
			
			// As in getNetData, the token covers the same device and pname pairs that are sent as
			// parameters.
			params.add("device", DeviceInfo.getIMEI(this));
			
			Map<String, String> tokenMap = new HashMap<String, String>();
			tokenMap.put("device", DeviceInfo.getIMEI(this));
			tokenMap.put("pname", productId);
			
			params.add("token", DeviceInfo.getToken(tokenMap));
			params.add("pname", productId);
			
			client.get(ConstantsUrl.PRODUCT_DETAIL, params, new JsonHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					dialog.dismiss();
					Log.i("tag",response.toString());
					// The "data" object is parsed into the model and rendered; a reply without one
					// (an unknown product) leaves the screen as it was.
					String json = response.optString("data");
					if(response.optJSONObject("data") != null){
						ProductDetailModel detail = GsonUtils.gson.fromJson(json, ProductDetailModel.class);
						refreshUI(detail);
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
	
	/**
	 * Created with the activity on the main thread, so handleMessage runs on the UI thread;
	 * msg.what carries the bar value.
	 */
	public Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			progress.setProgress(msg.what);
		}
	};
	
	
	 
    /**
     * Steps from 0 to targetValue inclusive, one step every 30 ms, e.g. 60 takes 61 steps, about
     * 1.8 s; it updates the bar only through mHandler, never touching it from this thread.
     */
    class ProgressThread extends Thread{
    	
    	int targetValue = 0;
    	
    	public ProgressThread(int value) {
			targetValue = value;
		}
    	
        @Override
        public void run() {
            super.run();
                for (int i=0; i<=targetValue; i++) {
                    try {
                        ProgressThread.sleep(30);
                    } catch (InterruptedException e) {
                        // An interrupt only prints the trace; the loop keeps going and still posts
                        // that step.
                        e.printStackTrace();
                    }
                    Message msg = new Message();
                    msg.what = i;
                    mHandler.sendMessage(msg);
                }
            
        }
    }
	
}
