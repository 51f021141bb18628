/*
 * Hosts four child activities in the TabHost that TabActivity provides, behind a custom bottom bar
 * of four clickable layouts, each with an icon and a label. Clicks, the public setTabHost and a
 * logout/login broadcast all switch tabs by tag and recolour the bar through changeIvAndText. That
 * method's tab argument is 1-based. On every resume, a logged-in user's bonus data is fetched and
 * decides whether a red dot is shown. The static view arrays and the static mTabHost are filled by
 * initViews and addTabHost, so both must have run before anything calls changeIvAndText or
 * switches tabs.
 */
package com.jalrivia.dadijinrong.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.sc.ycb.dadijinrong.httpclient.AsyncHttpClient;
import com.sc.ycb.dadijinrong.httpclient.JsonHttpResponseHandler;
import com.sc.ycb.dadijinrong.httpclient.RequestParams;
import com.sc.ycb.dadijinrong.model.LoginModel;
import com.sc.ycb.dadijinrong.utils.ConstantsUrl;
import com.sc.ycb.dadijinrong.utils.DeviceInfo;
import com.sc.ycb.dadijinrong.utils.PreferenceManager;
import com.sc.ycb.dadijinrong.utils.ScreenUtil;
import com.sc.ycb.dadijinrong.utils.SharedPreferencesUtil;
import com.sc.ycb.dadijinrong.utils.ToastUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面，底部四个标签页
 */
@SuppressWarnings("deprecation")
public class FirstPageActivity extends TabActivity implements View.OnClickListener {
	/**
	 * Filled in initViews in id_ll order, so index i here matches id_iv[i] and id_tv[i].
	 */
	private LinearLayout[] LinLayout = new LinearLayout[4];
	/**
	 * Static so the static changeIvAndText can reach them; they hold the views of the most
	 * recently created instance.
	 */
	private static ImageView[] iv = new ImageView[4];
	private static TextView[] tv = new TextView[4];
	/**
	 * Public and static so other classes can switch tabs directly; assigned in addTabHost.
	 */
	public static TabHost mTabHost;
	private int[] id_ll = { R.id.ll_main, R.id.ll_products, R.id.ll_accounts,
			R.id.ll_more };
	private static int[] id_iv = { R.id.img_main, R.id.img_products,
			R.id.img_accounts, R.id.img_more };
	private int[] id_tv = { R.id.tv_main, R.id.tv_products, R.id.tv_accounts,
			R.id.tv_more };
	/**
	 * b_hongbao is re-read from SharedPreferencesUtil on each successful bonus response before it
	 * is used.
	 */
	private boolean newOne, b_hongbao;
	/**
	 * changeIvAndText indexes this array and id_drawable_selected with the same i as iv, so each
	 * entry is the icon for the slot at that index.
	 */
	private static int[] id_drawable = { R.drawable.tab_shouye,
			R.drawable.tab_chanpin, R.drawable.tab_gengduo,
			R.drawable.tab_zhanghu };
	private static int[] id_drawable_selected = {
			R.drawable.tab_shouye_selected, R.drawable.tab_chanpin_selected,
			R.drawable.tab_gengduo_selected, R.drawable.tab_zhanghu_selected };
	private ImageView iv_account_tishi;
	private ImageView im_reddian;

	/**
	 * Registered as the receiver's only action in initViews.
	 */
	public static final String LOGOUT_BROADCAST_ACTION = "com.example.logout";

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tabhost);
		// 透明状态栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		// initViews runs first because it registers the receiver and fills the static arrays that
		// the tab switching uses.
		this.initViews();
		this.addTabHost();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Placed in onResume, so the red dot is re-evaluated every time this screen comes back to
		// the foreground.
		getBonusdata();
	}

	private void getBonusdata() {
		PreferenceManager preferenceManager = new PreferenceManager(
				getApplicationContext());
		LoginModel user = preferenceManager.getUser();
		// With no stored user or an empty member id, no request is made and the dot keeps its
		// current visibility.
		if (user != null && !TextUtils.isEmpty((user.getM_id()))) {
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.add("device", DeviceInfo.getIMEI(this));
			params.add("mid", user.getM_id());
			client.get(ConstantsUrl.New_My_Bouns, params,
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							Log.i("tag", response.toString());
							if (response != null) {
								try {
									// getInt throws when "error" is absent or not a number, which
									// lands in the catch and shows the network toast; any non-zero
									// error leaves the dot unchanged.
									int error = response.getInt("error");
									if (error == 0) {
										b_hongbao = SharedPreferencesUtil
												.getBoolean("b_hongbao",
														getBaseContext());
										JSONArray data = response
												.getJSONArray("data");
										// Example: b_hongbao false and a "data" array present
										// makes the dot VISIBLE; b_hongbao true hides it whatever
										// data holds. getJSONArray throws when "data" is missing,
										// which is handled by the catch.
										if (!b_hongbao) {
											if (data != null) {
												im_reddian
														.setVisibility(View.VISIBLE);
											} else {
												im_reddian
														.setVisibility(View.GONE);
											}
										} else {
											im_reddian
													.setVisibility(View.GONE);
										}
									}
								} catch (JSONException e) {
									ToastUtil.showToast(
											FirstPageActivity.this,
											"网络连接失败!请检查您的网络设置!");
								}

							}
							super.onSuccess(statusCode, headers, response);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							ToastUtil.showToast(FirstPageActivity.this,
									"网络连接失败!请检查您的网络设置!");
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
						}
					});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in initViews.
		this.unregisterReceiver(mBroadcastReceiver);
	}

	// 初始化页面
	private void initViews() {
		newOne = SharedPreferencesUtil.getBoolean("newOne", getBaseContext());
		//注册广播接受者
		IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction(FirstPageActivity.LOGOUT_BROADCAST_ACTION);
		this.registerReceiver(mBroadcastReceiver, intentFilter);//注册广播接收者

		iv_account_tishi = (ImageView) findViewById(R.id.iv_account_tishi);
		this.im_reddian = (ImageView) findViewById(R.id.im_reddian);

		this.setOnClick();
		// All three loops use id_ll.length, so the id arrays and the view arrays must all keep the
		// same length of four.
		for (int i = 0; i < id_ll.length; i++) {
			LinLayout[i] = (LinearLayout) findViewById(id_ll[i]);
			LinLayout[i].setOnClickListener(this);
		}
		for (int i = 0; i < id_ll.length; i++) {
			iv[i] = (ImageView) findViewById(id_iv[i]);
		}
		for (int i = 0; i < id_ll.length; i++) {
			tv[i] = (TextView) findViewById(id_tv[i]);
		}
	}

	// 添加tabhost
	private void addTabHost() {
		// The tags given here are the ones every setCurrentTabByTag call in this class must match.
		mTabHost = getTabHost();
		mTabHost.addTab(mTabHost.newTabSpec("main").setIndicator("main")
				.setContent(new Intent(this, NewMainActivity.class)));
		mTabHost.addTab(mTabHost.newTabSpec("products")
				.setIndicator("products")
				.setContent(new Intent(this, New_ProductsActivity.class)));
		mTabHost.addTab(mTabHost
				.newTabSpec("mine_accounts")
				.setIndicator("mine_accounts")
				.setContent(new Intent(this, MyAccountsActivity.class)));
		mTabHost.addTab(mTabHost.newTabSpec("more")
				.setIndicator("more")
				.setContent(new Intent(this, FindActivity.class)));// more是真正的变为了发现

		mTabHost.setCurrentTabByTag("main");
	}

	// 切换到指定标签页
	public void setTabHost(String tag, int tab) {
		changeIvAndText(tab);
		mTabHost.setCurrentTabByTag(tag);
	}

	private void setOnClick() {

	}

	// 点击切换标签页
	@Override
	public void onClick(View v) {
		// Each case pairs a 1-based highlight index with a tag. For ll_more with no stored user,
		// the login screen opens and the current tab and highlight stay as they were.
		switch (v.getId()) {
		case R.id.ll_main:
			changeIvAndText(1);
			mTabHost.setCurrentTabByTag("main");
			break;
		case R.id.ll_products:
			changeIvAndText(2);
			mTabHost.setCurrentTabByTag("products");
			break;
		case R.id.ll_accounts:
			changeIvAndText(3);
			mTabHost.setCurrentTabByTag("more");
			break;
		case R.id.ll_more:
			final PreferenceManager preferenceManager = new PreferenceManager(getApplicationContext());
			LoginModel user = preferenceManager.getUser();
			if(user==null){
				Log.i("login", "登陆");
				Intent intent = new Intent(FirstPageActivity.this,
						DengluAndZhuceActivity.class);
				startActivity(intent);
			}else{
				changeIvAndText(4);
				mTabHost.setCurrentTabByTag("mine_accounts");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Walks all four slots: the slot where i + 1 equals tab gets its selected drawable and
	 * highlight colour, and every other slot is reset. For example, tab = 2 selects index 1. A
	 * value outside 1..4 leaves every slot unselected.
	 */
	public static void changeIvAndText(int tab) {
		for (int i = 0; i < id_iv.length; i++) {
			if (i + 1 == tab) {
				iv[i].setImageResource(id_drawable_selected[i]);
				tv[i].setTextColor(0XffE14329);
			} else {
				iv[i].setImageResource(id_drawable[i]);
				tv[i].setTextColor(0Xff7f8b94);
			}
		}
	}

	// 返回键退出
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down of Back is consumed and turned into the dialog; every other event,
		// including Back's key-up, goes to the normal dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			dialog();
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	// 确认退出
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认退出？").setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Ends the whole process rather than finishing only this activity.
				System.exit(0);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * 
	 * [通知栏布局占满整个窗口]
	 * @param contentLayout
	 */
	public void setImmerseLayout(View contentLayout) {
		// Below KitKat the call does nothing. Otherwise the top padding becomes the status-bar
		// height and the other three paddings are set to 0.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			int statusBarHeight = ScreenUtil
					.getStatusBarHeight(getBaseContext());
			// 为状态栏留出顶部空间
			contentLayout.setPadding(0, statusBarHeight, 0, 0);

		}
	}

	/**
	 * 
	 * 注销或登录成功时切换到对应标签页的广播接收者
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The string extra keyed "logout" carries either "logout" (go to main, highlight 1) or
			// "loginsuccess" (go to mine_accounts, highlight 4); any other value is ignored.
			if ("logout".equals(intent.getStringExtra("logout"))) {
				changeIvAndText(1);

				mTabHost.setCurrentTabByTag("main");
			} else if ("loginsuccess".equals(intent
					.getStringExtra("logout"))) {
				changeIvAndText(4);
				mTabHost.setCurrentTabByTag("mine_accounts");
			}

		}
	};
}
