/*
 * Computes and shows the projected return on an investment amount for a list of products passed in
 * through the launching Intent, for either a new or an old customer. judgment_product maps the
 * product name shown in tv_financial_products to an index in that list, and the entry found
 * supplies the annual rate, the investlimit and the min and max amounts. Amount edits, product and
 * customer choices and a confirmed date all lead to calculate_Income, which fills sProfit and, for
 * old customers, bd_jianmian; the results are then written to the views. For the product that pays
 * interest monthly, date_Payment and setItemData also lay out a 13-row payment schedule.
 * interest_rate, oldinterest_rate, new_old_customers and i_cha_day are shared state, so setdata
 * has to run after the product or customer text changes and before the schedule is rebuilt.
 */
package com.jalrivia.dadijinrong.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sc.ycb.dadijinrong.control.base.BaseActivity;
import com.sc.ycb.dadijinrong.model.ChuJiModle;
import com.sc.ycb.dadijinrong.utils.DensityUtil;
import com.sc.ycb.dadijinrong.view.wheelview.JudgeDate;
import com.sc.ycb.dadijinrong.view.wheelview.WheelMain;
import com.sc.ycb.dadijinrong.view.zidingyi.ScreenInfo;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 收益计算器
 * 
 */
public class CalculatorActivity extends BaseActivity {

	private TextView m_title;
	private ImageView iv_m_title_back, im_right;
	/**
	 * Written by jiSuanYYYmonth as it parses its two dates; cqixi, cdaoqi, yyy_q and yyy_d hold
	 * the same two instants as Calendars and as epoch milliseconds.
	 */
	private Date qixi, daoqi;
	private Long yyy_q, yyy_d;
	private List<ChuJiModle> list;
	private Calendar cqixi, cdaoqi;
	private double dou_et_jine;
	
	// 选择产品
	private RelativeLayout rl_customer_type, rl_financial_products;
	private TextView tv_fengbiqi, tv_danbi, huikuanfangshi, tv_huikuanbenjin,tv_huikuanshouyi,tv_yuqishouyi;
	/**
	 * False for new customers and true once the old-customer entry is tapped. It decides which
	 * product popup opens, whether setdata sets oldinterest_rate, whether calculate_Income adds
	 * the old-customer extra, and whether the last installment includes bd_jianmian.
	 */
	private boolean new_old_customers = false;
	private View popupWindowView_licai, popupWindowView_kehu, popupWindowView_oldlicai;
	private PopupWindow window_licai, window_kehu, window_oldlicai;
	private TextView tv_old, tv_new, tv_djf, tv_yyy, tv_sjy, tv_jfy, tv_yfy, tv_olddjf, tv_oldyyy;
	// 选择时间
	private RelativeLayout rl_time;
	private TextView tv_time;
	private WheelMain wheelMain;
	// 最快起息日
	private TextView tv_qixiri;
	// 利率
	private String interest_rate = "9.9",oldinterest_rate = "12.5";
	//收益
	private String sProfit, profit;
	//特殊处理
	private LinearLayout ll_four, ll_six;
	/**
	 * Whole days from the value date to the first payment date. setItemData sets it on iteration 1
	 * and reads it on iteration 13, so the last row covers the rest of that month. On a start date
	 * of the 7th or 21st it is not recomputed and keeps its previous value.
	 */
	private int i_cha_day = 0 ;
	//去投资按钮
	private Button   bt_qutouzhi;
	
	private RelativeLayout rl_all ;
	//老客户文案
	private TextView tv_laoyonghu_tishi, tv_laokehu_name, tv_laohuhe;
	//各期日期
		private TextView tv_riqi_1, tv_riqi_2, tv_riqi_3, tv_riqi_4, tv_riqi_5, 
		tv_riqi_6, tv_riqi_7, tv_riqi_8, tv_riqi_9, tv_riqi_10, tv_riqi_11, tv_riqi_12, tv_riqi_13;
	// 各期应还金额
		private TextView tv_jine_1, tv_jine_2, tv_jine_3, tv_jine_4, tv_jine_5, 
		tv_jine_6, tv_jine_7, tv_jine_8, tv_jine_9, tv_jine_10, tv_jine_11, tv_jine_12, tv_jine_13;
		private LinearLayout ll_Seven;
	//输入金额
		private EditText  et_jiner ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calculator);
		// initView calls list.get right away, so this extra must be present and non-empty.
		list = (List<ChuJiModle>) getIntent().getSerializableExtra("list");
		// The holiday and make-up lists are built before initView because setFillingdata already
		// calls dateAddone, which walks holidayList.
		holidayList = new ArrayList<String>();
		buXiuList = new ArrayList<String>();
		addHolidayList();
		initView();
	}											
	
	private void initView() {
		rl_all = (RelativeLayout) findViewById(R.id.rl_all);
		DensityUtil.setViewH(rl_all, CalculatorActivity.this);
		m_title = (TextView) findViewById(R.id.m_title_center);
		m_title.setText("收益计算");
		iv_m_title_back = (ImageView) findViewById(R.id.iv_m_title_back);
		im_right = (ImageView) findViewById(R.id.im_right);
		im_right.setVisibility(View.GONE);
		rl_customer_type = (RelativeLayout) findViewById(R.id.rl_customer_type);
		rl_financial_products = (RelativeLayout) findViewById(R.id.rl_financial_products);
		rl_time = (RelativeLayout) findViewById(R.id.rl_time);
		rl_last_stage = (RelativeLayout) findViewById(R.id.rl_last_stage);
		//文案
		ll_Seven = (LinearLayout) findViewById(R.id.ll_Seven);
		ll_four = (LinearLayout) findViewById(R.id.ll_four);
		ll_six = (LinearLayout) findViewById(R.id.ll_six);
		
		tv_laoyonghu_tishi = (TextView) findViewById(R.id.tv_laoyonghu_tishi);
		tv_laokehu_name = (TextView) findViewById(R.id.tv_laokehu_name);
		tv_laohuhe = (TextView) findViewById(R.id.tv_laohuhe);
		
		tv_qixiri = (TextView) findViewById(R.id.tv_qixiri);
		tv_huikuanbenjin = (TextView) findViewById(R.id.tv_huikuanbenjin);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_yuqishouyi = (TextView)findViewById(R.id.tv_yuqishouyi);
		tv_huikuanshouyi = (TextView) findViewById(R.id.tv_huikuanshouyi);
		
		tv_customer_type = (TextView) findViewById(R.id.tv_customer_type);
		tv_financial_products = (TextView) findViewById(R.id.tv_financial_products);
		huikuanfangshi = (TextView) findViewById(R.id.huikuanfangshi);
		tv_fengbiqi = (TextView) findViewById(R.id.tv_fengbiqi);
		tv_danbi = (TextView) findViewById(R.id.tv_danbi);
		bt_qutouzhi = (Button) findViewById(R.id.bt_qutouzhi);
		// interest_rate must come from the list before setFillingdata runs calculate_Income. The
		// name used is whatever product text the layout starts with, and a name with no match
		// falls back to the first list entry.
		interest_rate = list.get(judgment_product(tv_financial_products.getText().toString())).getAnnualised();
		
		// 各期日期
				tv_riqi_1 = (TextView) findViewById(R.id.tv_riqi_1);
				tv_riqi_2 = (TextView) findViewById(R.id.tv_riqi_2);
				tv_riqi_3 = (TextView) findViewById(R.id.tv_riqi_3);
				tv_riqi_4 = (TextView) findViewById(R.id.tv_riqi_4);
				tv_riqi_5 = (TextView) findViewById(R.id.tv_riqi_5);
				tv_riqi_6 = (TextView) findViewById(R.id.tv_riqi_6);
				tv_riqi_7 = (TextView) findViewById(R.id.tv_riqi_7);
				tv_riqi_8 = (TextView) findViewById(R.id.tv_riqi_8);
				tv_riqi_9 = (TextView) findViewById(R.id.tv_riqi_9);
				tv_riqi_10 = (TextView) findViewById(R.id.tv_riqi_10);
				tv_riqi_11 = (TextView) findViewById(R.id.tv_riqi_11);
				tv_riqi_12 = (TextView) findViewById(R.id.tv_riqi_12);
				//最后一期
				tv_riqi_13 = (TextView) findViewById(R.id.tv_riqi_13);
				
				//各期金额
				tv_jine_1 = (TextView) findViewById(R.id.tv_jine_1);
				tv_jine_2 = (TextView) findViewById(R.id.tv_jine_2);
				tv_jine_3 = (TextView) findViewById(R.id.tv_jine_3);
				tv_jine_4 = (TextView) findViewById(R.id.tv_jine_4);
				tv_jine_5 = (TextView) findViewById(R.id.tv_jine_5);
				tv_jine_6 = (TextView) findViewById(R.id.tv_jine_6);
				tv_jine_7 = (TextView) findViewById(R.id.tv_jine_7);
				tv_jine_8 = (TextView) findViewById(R.id.tv_jine_8);
				tv_jine_9 = (TextView) findViewById(R.id.tv_jine_9);
				tv_jine_10 = (TextView) findViewById(R.id.tv_jine_10);
				tv_jine_11 = (TextView) findViewById(R.id.tv_jine_11);
				tv_jine_12 = (TextView) findViewById(R.id.tv_jine_12);
				//最后一期
				tv_jine_13 = (TextView) findViewById(R.id.tv_jine_13);
				
		//输入金额
		et_jiner = (EditText) findViewById(R.id.et_jiner);
		//填充默认数据
		setFillingdata(interest_rate);
		//启动弹框
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; 
		//理财弹框
		popupWindowView_licai = getLayoutInflater().inflate(R.layout.jisuanqi_licai_pop, null);
		// Each popup is focusable and as wide as the screen in pixels. The empty BitmapDrawable
		// background lets a touch outside close it.
		window_licai = new PopupWindow(popupWindowView_licai, width, LayoutParams.WRAP_CONTENT,true);
		window_licai.setTouchable(true); 
		window_licai.setOutsideTouchable(true); 
		window_licai.setBackgroundDrawable(new BitmapDrawable(getResources())); 
		tv_djf = (TextView) popupWindowView_licai.findViewById(R.id.tv_djf);
		tv_yyy = (TextView) popupWindowView_licai.findViewById(R.id.tv_yyy);
		tv_sjy = (TextView) popupWindowView_licai.findViewById(R.id.tv_sjy);
		tv_jfy = (TextView) popupWindowView_licai.findViewById(R.id.tv_jfy);
		tv_yfy = (TextView) popupWindowView_licai.findViewById(R.id.tv_yfy);	
		//理财老客户弹框
		popupWindowView_oldlicai = getLayoutInflater().inflate(R.layout.jisuanqi_oldlicai_pop, null);
		// The old-customer popup offers only two products, where the new-customer popup offers
		// five.
		window_oldlicai = new PopupWindow(popupWindowView_oldlicai, width, LayoutParams.WRAP_CONTENT,true);
		window_oldlicai.setTouchable(true); 
		window_oldlicai.setOutsideTouchable(true); 
		window_oldlicai.setBackgroundDrawable(new BitmapDrawable(getResources())); 
		tv_olddjf = (TextView) popupWindowView_oldlicai.findViewById(R.id.tv_olddjf);
		tv_oldyyy = (TextView) popupWindowView_oldlicai.findViewById(R.id.tv_oldyyy);
		
		//客户类型弹框
		popupWindowView_kehu = getLayoutInflater().inflate(R.layout.jisuanqi_kehu_pop, null);
		window_kehu = new PopupWindow(popupWindowView_kehu, width, LayoutParams.WRAP_CONTENT,true);
		window_kehu.setTouchable(true); 
		window_kehu.setOutsideTouchable(true); 
		window_kehu.setBackgroundDrawable(new BitmapDrawable(getResources())); 
		tv_old = (TextView) popupWindowView_kehu.findViewById(R.id.tv_old);
		tv_new = (TextView) popupWindowView_kehu.findViewById(R.id.tv_new);
		//填充数据
		et_jiner.addTextChangedListener(new TextWatcher() {
			
			// The watcher is registered after setFillingdata has written the default amount, so
			// that first setText does not trigger it; setFillingdata computes the first figures
			// itself.
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				// Runs on every edit. Text that is not a number, such as a lone dot, makes the
				// BigDecimal constructor or Double.valueOf throw, and the empty catch then leaves
				// the figures from the last valid amount on screen.
				try {
					String mon = et_jiner.getText().toString().trim();
						if (!mon.equals("") && mon!=null) {
							calculate_Income();
							//计算预期收益
							Double d_all = Double.valueOf(sProfit)+Double
									.valueOf(et_jiner.getText().toString().trim());
							
							// The total is profit plus principal as a double, so 495.00 profit on
							// 5000 shows as 5495.0.
							tv_yuqishouyi.setText(String.valueOf(d_all));
							
							tv_huikuanshouyi.setText(sProfit);
							
							//设置回款金额
							tv_huikuanbenjin.setText(Double
									.valueOf(et_jiner.getText().toString().trim())+"元");
							
							//老户和
							tv_laohuhe.setText(String.valueOf(bd_jianmian));
							
							// Only the monthly product rebuilds its schedule on edits, because its
							// rows in ll_four are the only ones shown.
							if (tv_financial_products.getText().toString().trim()
									.equals("月月盈")) {
								//设置回款日期、金额
								date_Payment();
							}
						}else {
							// An empty amount resets only the total; the profit, principal and
							// schedule views keep their last values.
							tv_yuqishouyi.setText("0.0");
						}
					
				} catch (Exception e) {
				}
			}
		});
		
		setOnClick(rl_customer_type, rl_financial_products, 
				rl_time, iv_m_title_back,tv_djf,tv_yyy,tv_sjy,tv_jfy,
				tv_yfy,tv_old,tv_new,tv_olddjf,tv_oldyyy,bt_qutouzhi);
		
	}
	
	
	/**
	* 设置显示数据
	*/
	@SuppressWarnings("static-access")
	private void setFillingdata(String interest_rate) { 
		//默认填充5000
		et_jiner.setText("5000");
		/*将光标移动到指定位置*/
		Editable etext = et_jiner.getText();
		// The default amount of 5000 goes in before the watcher exists, and the cursor moves to
		// its end so that typing appends to it.
		Selection.setSelection(etext, etext.length());
		
		// Today's date is written as year-month-day without leading zeros. df still parses it, and
		// dateAddone turns it into the earliest value date.
		Calendar calendar = Calendar.getInstance();
		tv_time.setText(calendar.get(calendar.YEAR)+"-"+
		(calendar.get(calendar.MONTH) + 1)+"-"+calendar.get(calendar.DATE));
		tv_qixiri.setText("最快"+dateAddone(tv_time.getText().toString().trim()));
		tv_huikuanbenjin.setText(et_jiner.getText()+"元");
		// With the default amount, a 9.9 rate and an investlimit of 12, this yields 495.00, and
		// the total shows 5495.0.
		calculate_Income();
		tv_huikuanshouyi.setText(sProfit+"元");
		//预计收益
		Double d_all = Double.valueOf(sProfit)+Double
		.valueOf(et_jiner.getText().toString().trim());
		
		tv_yuqishouyi.setText(String.valueOf(d_all));
		//老户和
		tv_laohuhe.setText(String.valueOf(bd_jianmian));
	}
	
	
	/**
	 * Product and customer choices update the label text first and call setdata after, because
	 * setdata reads that text and new_old_customers to pick the rate and the range.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_customer_type://客户类型
			window_kehu.showAsDropDown(v);
			if(tv_customer_type.getText().toString().equals("老客户")){
				tv_old.setBackgroundResource(R.color.feise1);
				tv_new.setBackgroundResource(R.drawable.item_color_w);
			}else if(tv_customer_type.getText().toString().equals("新客户")){
				tv_old.setBackgroundResource(R.drawable.item_color_w);
				tv_new.setBackgroundResource(R.color.feise1);
			}
			
			break;
		case R.id.rl_financial_products://产品种类
			// The entry that matches the current product text is highlighted in whichever popup
			// opens.
			if(new_old_customers){
				//老客户处理
				window_oldlicai.showAsDropDown(v);
				if (tv_financial_products.getText().toString().equals("鼎富金")) {
					tv_olddjf.setBackgroundResource(R.color.feise1);
					tv_oldyyy.setBackgroundResource(R.drawable.item_color_w);
				} else if (tv_financial_products.getText().toString().equals("月月盈")) {
					tv_oldyyy.setBackgroundResource(R.color.feise1);
					tv_olddjf.setBackgroundResource(R.drawable.item_color_w);
				} 
			}else{
				window_licai.showAsDropDown(v);
				if (tv_financial_products.getText().toString().equals("鼎富金")) {
					setDefault_Colourlicai(tv_djf);
				} else if (tv_financial_products.getText().toString().equals("月月盈")) {
					setDefault_Colourlicai(tv_yyy);
				} else if (tv_financial_products.getText().toString().equals("双季盈")) {
					setDefault_Colourlicai(tv_sjy);
				} else if (tv_financial_products.getText().toString().equals("季富盈")) {
					setDefault_Colourlicai(tv_jfy);
				}else if (tv_financial_products.getText().toString().equals("月富盈")) {
					setDefault_Colourlicai(tv_yfy);
				}
			}
			
			
			
			break;
		case R.id.rl_time:// 选择时间
			LayoutInflater inflater = LayoutInflater.from(this);
			final View timepickerview = inflater.inflate(R.layout.timepicker,
					null);
			ScreenInfo screenInfo = new ScreenInfo(this);
			wheelMain = new WheelMain(timepickerview);
			wheelMain.screenheight = screenInfo.getHeight();
			String time = tv_time.getText().toString();
			Calendar calendar = Calendar.getInstance();
			// The picker starts at the date in tv_time when JudgeDate accepts it, and at today
			// otherwise. A parse failure after that check leaves today in place.
			if (JudgeDate.isDate(time, "yyyy-MM-dd")) {
				try {
					calendar.setTime(dateFormat.parse(time));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DATE);
			// 日期格式为yyyy-MM-dd
			wheelMain
					.initDateTimePicker(year,month,day);
			new AlertDialog.Builder(this)
					.setTitle("选择时间")
					.setView(timepickerview)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// At this point calculate_Income still sees the old tv_time.
									// The figures for the new date come from setdata, which
									// recalculates after tv_time and tv_qixiri are updated.
									// date_Payment runs for every product, even though its rows
									// sit in ll_four, which is shown only for the monthly product.
									calculate_Income();
									tv_time.setText(wheelMain.getTime());
									tv_qixiri.setText("最快"+dateAddone(tv_time.getText().toString().trim()));
									setdata();
									date_Payment();
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).show();
			break;
		case R.id.bt_qutouzhi://去投资
			Intent intent = new Intent();
			intent.setClass(this, New_ProductDetailNewActivity.class);
			// productIndex stays 0, the first list entry, when the text matches none of the five
			// names. For the five names it gives the same index as calling judgment_product on the
			// text.
			int productIndex = 0 ;
			if (tv_financial_products.getText().toString().equals("鼎富金")) {
				productIndex = judgment_product("鼎富金");
			} else if (tv_financial_products.getText().toString().equals("月月盈")) {
				productIndex = judgment_product("月月盈");
			} else if (tv_financial_products.getText().toString().equals("双季盈")) {
				productIndex = judgment_product("双季盈");
			} else if (tv_financial_products.getText().toString().equals("季富盈")) {
				productIndex = judgment_product("季富盈");
			} else if (tv_financial_products.getText().toString().equals("月富盈")) {
				productIndex = judgment_product("月富盈");
			}
			// The detail screen gets the product's id, name and type plus the raw amount text,
			// which may be empty.
			intent.putExtra("pc_id",list.get(productIndex).getPc_id());
			intent.putExtra("pname",list.get(productIndex).getPname());
			intent.putExtra("TYPE",list.get(productIndex).getType());
			intent.putExtra("money",et_jiner.getText().toString().trim());
			startActivity(intent);
			
			break;
		case R.id.iv_m_title_back:// 返回
			finish();
			break;
		case R.id.tv_old:// 老客户
			//重新计算收益
			new_old_customers = true;
			ll_six.setVisibility(View.VISIBLE);
			ll_Seven.setVisibility(View.VISIBLE);
			tv_laoyonghu_tishi.setVisibility(View.VISIBLE);
			tv_laohuhe.setVisibility(View.VISIBLE);
			tv_laokehu_name.setVisibility(View.VISIBLE);
			ll_four.setVisibility(View.GONE);
			tv_customer_type.setText("老客户");
			tv_financial_products.setText("鼎富金");
			setdata();
			tv_fengbiqi.setText("12个月");
			huikuanfangshi.setText("到期返本返息");
			window_kehu.dismiss();
			break;
		case R.id.tv_new:// 新客户
			new_old_customers = false;
			ll_six.setVisibility(View.VISIBLE);
			ll_Seven.setVisibility(View.VISIBLE);
			tv_laoyonghu_tishi.setVisibility(View.GONE);
			tv_laohuhe.setVisibility(View.GONE);
			tv_laokehu_name.setVisibility(View.GONE);
			ll_four.setVisibility(View.GONE);
			tv_customer_type.setText("新客户");
			tv_financial_products.setText("鼎富金");
			setdata();
			window_kehu.dismiss();
			break;
		case R.id.tv_djf:// 鼎富金
			window_licai.dismiss();
			ll_four.setVisibility(View.GONE);
			ll_six.setVisibility(View.VISIBLE);
			ll_Seven.setVisibility(View.VISIBLE);
			tv_financial_products.setText("鼎富金");
			setdata();
			huikuanfangshi.setText("到期返本返息");
			tv_fengbiqi.setText("12个月");
			break;
		case R.id.tv_yyy:// 月月盈
			window_licai.dismiss();
			// The monthly product swaps the ll_six and ll_Seven rows for the schedule in ll_four.
			// It builds that schedule only after setdata has loaded the product's rate.
			ll_four.setVisibility(View.VISIBLE);
			ll_six.setVisibility(View.GONE);
			ll_Seven.setVisibility(View.GONE);
			tv_financial_products.setText("月月盈");
			setdata();
			date_Payment();
			huikuanfangshi.setText("每月返息，到期返本");
			tv_fengbiqi.setText("12个月");
			break;
		case R.id.tv_sjy:// 双季盈
			window_licai.dismiss();
			ll_four.setVisibility(View.GONE);
			ll_six.setVisibility(View.VISIBLE);
			ll_Seven.setVisibility(View.VISIBLE);
			tv_financial_products.setText("双季盈");
			setdata();
			huikuanfangshi.setText("到期返本返息");
			tv_fengbiqi.setText("6个月");
			break;
		case R.id.tv_jfy:// 季富盈
			window_licai.dismiss();
			ll_four.setVisibility(View.GONE);
			ll_six.setVisibility(View.VISIBLE);
			ll_Seven.setVisibility(View.VISIBLE);
			tv_financial_products.setText("季富盈");
			setdata();
			huikuanfangshi.setText("到期返本返息");
			tv_fengbiqi.setText("3个月");
			break;
		case R.id.tv_yfy:// 月富盈
			window_licai.dismiss();
			ll_four.setVisibility(View.GONE);
			ll_six.setVisibility(View.VISIBLE);
			ll_Seven.setVisibility(View.VISIBLE);
			tv_financial_products.setText("月富盈");
			setdata();
			huikuanfangshi.setText("到期返本返息");
			tv_fengbiqi.setText("1个月");
			break;
		case R.id.tv_olddjf:// 老客户鼎富金
			window_oldlicai.dismiss();
			ll_four.setVisibility(View.GONE);
			ll_six.setVisibility(View.VISIBLE);
			ll_Seven.setVisibility(View.VISIBLE);
			tv_financial_products.setText("鼎富金");
			setdata();
			huikuanfangshi.setText("到期返本返息");
			tv_fengbiqi.setText("12个月");
			break;
		case R.id.tv_oldyyy:// 老客户月月盈
			window_oldlicai.dismiss();
			ll_four.setVisibility(View.VISIBLE);
			ll_six.setVisibility(View.GONE);
			ll_Seven.setVisibility(View.GONE);
			tv_financial_products.setText("月月盈");
			setdata();
			date_Payment();
			huikuanfangshi.setText("每月返息,到期返本");
			tv_fengbiqi.setText("12个月");
			break;
		default:
			break;
		}

	}
	
	/**
	*处理判断日期
	*/
	private void judgeInputDate(String time) {
	// Keeps the wheel's date only when the parsed time lies strictly between two fixed bounds;
	// otherwise tv_time falls back to today. It reads wheelMain, so the picker must have been
	// created in onClick first.
	try {
		@SuppressWarnings("unused")
		Date inputData = df.parse(time);
		Date qianDate = df.parse("2016-06-01");
		Date houDate = df.parse("2017-05-31");
		if (inputData.after(qianDate) && inputData.before(houDate)) {
			tv_time.setText(wheelMain.getTime());
		} else {
			@SuppressWarnings("static-access")
			Calendar calendar = Calendar.getInstance();
			tv_time.setText(calendar.get(calendar.YEAR)+"-"+
					(calendar.get(calendar.MONTH) + 1)+"-"+calendar.get(calendar.DATE));
		}
	} catch (ParseException e) {
		e.printStackTrace();
	}
}
	
		// 客户类型
		private TextView tv_customer_type;
		// 产品类型
		private TextView tv_financial_products;
		//规则类
		private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		/**
		 * Both formats use the same pattern. Parsing also reads the unpadded text in tv_time,
		 * while format always writes two-digit months and days, which is the form the holiday
		 * lists are compared against.
		 */
		private DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		// 获取起息日，跳过节假日
		private String dateAddone(String s) {
			// Returns the day after s, moved past listed holidays and weekends and formatted as
			// yyyy-MM-dd. If s cannot be parsed it returns an empty string.
			String s1;
			try {
				Date date = df.parse(s);
				Calendar calendar = new GregorianCalendar();
				calendar.setTime(date);
				calendar.add(Calendar.DATE, 1);// 把日期往后增加一天.整数往后推,负数往前移动
				date = calendar.getTime(); // 这个时间就是日期往后推一天的结果
				s1 = df.format(date);
				// A single pass over holidayList adds one day per match and keeps calendar in step
				// with s1. Because the list is in ascending order, a run of consecutive holidays
				// is stepped over one entry after another.
				for (int i = 0; i < holidayList.size(); i++) {
					if (s1.equals(holidayList.get(i))) {
						date = df.parse(s1);
						calendar = new GregorianCalendar();
						calendar.setTime(date);
						calendar.add(Calendar.DATE, 1);// 把日期往后增加一天.整数往后推,负数往前移动
						date = calendar.getTime(); // 这个时间就是日期往后推一天的结果
						s1 = df.format(date);
					}
				}
				// A Saturday or Sunday that is no make-up working day moves on to the Monday.
				if(!buXiuList.contains(s1)){
					if(calendar.get(calendar.DAY_OF_WEEK) == Calendar.SATURDAY){
						calendar.add(Calendar.DAY_OF_MONTH, 2);
					}else if(calendar.get(calendar.DAY_OF_WEEK) == Calendar.SUNDAY){
						calendar.add(Calendar.DAY_OF_MONTH, 1);
					}
				}
				return df.format(calendar.getTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return "";
		}
		/**
		 * Resets all five product entries to the plain background, then highlights v.
		 */
		private void setDefault_Colourlicai(TextView v) {
			tv_djf.setBackgroundResource(R.drawable.item_color_w);
			tv_yyy.setBackgroundResource(R.drawable.item_color_w);
			tv_sjy.setBackgroundResource(R.drawable.item_color_w);
			tv_jfy.setBackgroundResource(R.drawable.item_color_w);
			tv_yfy.setBackgroundResource(R.drawable.item_color_w);
			v.setBackgroundResource(R.color.feise1);
		}
		/**
		 * Zero-padded yyyy-MM-dd strings filled by addHolidayList: days that are skipped when
		 * finding a value date, and weekend days that count as working days.
		 */
		private ArrayList<String> holidayList,buXiuList;
	//月月盈
	private RelativeLayout rl_last_stage;
/**
 * True when the value date is day 1 to 6, which puts the first payment on the 20th of that same
 * month. When false, the first payment falls in the next month.
 */
private boolean dangyue_xiayue = false;
/**
* 设置日期
*/
@SuppressWarnings("static-access")
private void date_Payment() {
	// 金额为空时不计算, 同输入框的监听
	if (et_jiner.getText().toString().trim().equals("")) {
		return;
	}
	try {
		String stime = tv_time.getText().toString().trim();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = sdf.parse(stime);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// The schedule counts from the value date, one day after tv_time. Value dates on days 7 to
		// 20 pay on the 6th starting next month; days 1 to 6 pay on the 20th starting this month;
		// day 21 onward pays on the 20th starting next month. Holidays are not applied here.
		calendar.add(calendar.DATE, 1);
		if (calendar.get(calendar.DAY_OF_MONTH) < 21
				&& calendar.get(calendar.DAY_OF_MONTH) > 6) {
			if (calendar.get(calendar.DAY_OF_MONTH) <= 20
					&& calendar.get(calendar.DAY_OF_MONTH) >= 7) {
				dangyue_xiayue = false;
				setItemData(calendar,"6");
			}
		} else {
			if (calendar.get(calendar.DAY_OF_MONTH) >= 1
					&& calendar.get(calendar.DAY_OF_MONTH) <= 6) {
				dangyue_xiayue = true;
			} else {
				dangyue_xiayue = false;
			}
			
			setItemData(calendar,"20");
		}
	} catch (ParseException e) {
		e.printStackTrace();
	}
}

/**
 * Fills 13 rows. Rows 2 to 12 get one twelfth of the full profit, row 1 a share prorated by days
 * up to the first payment, and row 13 the rest of that month plus principal. For example, 495.00
 * profit gives 41.25 a month.
 */
@SuppressWarnings("static-access")
private void setItemData(Calendar calendar,String day) {
	int iyear = calendar.get(calendar.YEAR);
	int imonth = calendar.get(calendar.MONTH);
	// 设置每期金额
	String s = String.valueOf(new BigDecimal(setNewKeHuMoney()).divide(new BigDecimal(12),2,BigDecimal.ROUND_HALF_UP));
	for (int i = 1; i <= 13; i++) {
		// k is a 1-based month count from January of the start year; months past 12 wrap into
		// the following years.
		int k;
		// With a value date on March 10 (imonth 2) and the flag false, i=1 gives k=4, so the first
		// payment is on April 6. A December value date gives k=13 for i=1.
		if(dangyue_xiayue){
			k = imonth+i;
		}else{
			k = imonth+i+1;
		}
		// For k=13 this adds one year and turns k into 1; for k=16 it adds one year and turns k
		// into 4.
		iyear = calendar.get(calendar.YEAR) + (k-1)/12;
		k = (k-1)%12+1;
		if(i == 1){
			int dayCount = monthly_Day_num(iyear,k);
			try {
				// A value date on the 21st or the 7th starts exactly one period before the first
				// payment, so row 1 carries a full month's amount.
				if(calendar.get(calendar.DAY_OF_MONTH) == 21||
						calendar.get(calendar.DAY_OF_MONTH) == 7){
					tv_jine_1.setText(s);
				}else{
					String st_diyiqi = String.valueOf(iyear)+
							"-"+String.valueOf(k)+"-"+day;
					Date date = df.parse(st_diyiqi);
					Calendar cd_diyiqi = Calendar.getInstance();
					cd_diyiqi.setTime(date);
					tv_riqi_1.setText(st_diyiqi);
					// 共同天数
					Date d1 = calendar.getTime();
					Date d2 = cd_diyiqi.getTime();
					// Counts whole days from midnight of the value date to the first payment date,
					// truncated by integer division. From March 10 to April 6 that is 27. With
					// 41.25 a month and monthly_Day_num returning 31, row 1 shows 41.25/31*27 =
					// 35.93.
					long daterange = d2.getTime() - d1.getTime();
					i_cha_day =  (int) (daterange / (1000*60*60*24));
					Double jianmian_diyiqi = Double.valueOf(s)/dayCount*i_cha_day;
					DecimalFormat df = new DecimalFormat("#.00");  
					tv_jine_1.setText(String.valueOf(df.format(jianmian_diyiqi)));
				}
				// Row 1's date is written on both branches.
				tv_riqi_1.setText(String.valueOf(iyear)+
						"-"+String.valueOf(k)+"-"+day);
				} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		if(i == 2){
			tv_riqi_2.setText(String.valueOf(iyear)+
					"-"+String.valueOf(k)+"-"+day);
		}
		if(i == 3){
			tv_riqi_3.setText(String.valueOf(iyear)+
					"-"+String.valueOf(k)+"-"+day);
		}
		if(i == 4){
			tv_riqi_4.setText(String.valueOf(iyear)+
					"-"+String.valueOf(k)+"-"+day);
		}
		if(i == 5){
			tv_riqi_5.setText(String.valueOf(iyear)+
					"-"+String.valueOf(k)+"-"+day);
		}
		if(i == 6){
			tv_riqi_6.setText(String.valueOf(iyear)+
					"-"+String.valueOf(k)+"-"+day);
		}
		if(i == 7){
			tv_riqi_7.setText(String.valueOf(iyear)+
					"-"+String.valueOf(k)+"-"+day);
		}
		if(i == 8){
			tv_riqi_8.setText(String.valueOf(iyear)+
					"-"+String.valueOf(k)+"-"+day);
		}
		if(i == 9){
			tv_riqi_9.setText(String.valueOf(iyear)+
					"-"+String.valueOf(k)+"-"+day);
		}
		if(i == 10){
			tv_riqi_10.setText(String.valueOf(iyear)+
					"-"+String.valueOf(k)+"-"+day);
		}
		if(i == 11){
			tv_riqi_11.setText(String.valueOf(iyear)+
					"-"+String.valueOf(k)+"-"+day);
		}
		if(i == 12){
			tv_riqi_12.setText(String.valueOf(iyear)+
					"-"+String.valueOf(k)+"-"+day);
		}
		//最后一期
		if(i == 13){
			//最后一期用该期数据减去之前共同天数
			int monthly_day = monthly_Day_num(iyear,k);
			// Row 13 pays the days of its month not covered in row 1, plus principal. Continuing
			// the example, 31-27 = 4 days gives 41.25/31*4 = 5.32, shown as 5005.32, with
			// bd_jianmian added for old customers.
			int last_periods = monthly_day - i_cha_day;
			if(calendar.get(calendar.DAY_OF_MONTH) == 21||
					calendar.get(calendar.DAY_OF_MONTH) == 7){
				// A start on the 7th or 21st leaves no partial period, so the extra row is hidden
				// and row 13 is not filled.
				rl_last_stage.setVisibility(View.GONE);
			}else{
				rl_last_stage.setVisibility(View.VISIBLE);
				Double jianmian_diyiqi;
				if(new_old_customers){
					jianmian_diyiqi = Double.valueOf(s)/monthly_day*last_periods+Double
							.valueOf(et_jiner.getText().toString().trim())+Double.valueOf(String.valueOf(bd_jianmian));
				}else{
					jianmian_diyiqi = Double.valueOf(s)/monthly_day*last_periods+Double
							.valueOf(et_jiner.getText().toString().trim());
				}
						
				DecimalFormat df = new DecimalFormat("#.00");  
				tv_jine_13.setText(String.valueOf(df.format(jianmian_diyiqi)));
				
				tv_riqi_13.setText(String.valueOf(iyear)+
						"-"+String.valueOf(k)+"-"+day);
				}
		}
	}
	// Rows 2 to 12 always carry the flat monthly amount, whichever branch row 1 took.
	tv_jine_2.setText(s);
	tv_jine_3.setText(s);
	tv_jine_4.setText(s);
	tv_jine_5.setText(s);
	tv_jine_6.setText(s);
	tv_jine_7.setText(s);
	tv_jine_8.setText(s);
	tv_jine_9.setText(s);
	tv_jine_10.setText(s);
	tv_jine_11.setText(s);
	tv_jine_12.setText(s);
}

/**
 * Returns the number of days in the month before 1-based month k, because k-2 is that month's
 * zero-based index; for example, k=4 reads March. The lenient Calendar rolls k=1, index -1, back
 * to December of the previous year. Setting DATE to 1 stops today's day number from spilling into
 * the following month.
 */
@SuppressWarnings("static-access")
private int monthly_Day_num(int iyear,int k) {
	Calendar cal = Calendar.getInstance();
	cal.set(cal.YEAR,iyear);
	cal.set(Calendar.MONTH, k-2); 
    cal.set(Calendar.DATE, 1); 
    return cal.getActualMaximum(Calendar.DATE);
}	
/**
 * Returns the whole days between the dates shown in the two views and stores the parsed dates and
 * their millisecond values in the shared fields. It returns 0 if either text fails to parse.
 */
private int jiSuanYYYmonth(TextView tv_qian, TextView tv_hou) {
	int cha_month = 0;
	try {
		qixi = df.parse(tv_qian.getText().toString()
				.trim());
		daoqi = df.parse(tv_hou.getText().toString()
				.trim());
		cqixi = Calendar.getInstance();
		cdaoqi = Calendar.getInstance();

		cqixi.setTime(qixi);
		cdaoqi.setTime(daoqi);

		yyy_q = cqixi.getTimeInMillis();
		yyy_d = cdaoqi.getTimeInMillis();
		cha_month = (int) ((yyy_d - yyy_q) / (1000 * 60 * 60 * 24));
	} catch (ParseException e) {
		e.printStackTrace();
	}
	return cha_month;
}
	// 根据所选产品刷新数据
	private void setdata() {
		// Sets the per-investment range label from the selected product, and for old customers
		// also the old-customer rate; the old-customer branch covers only two products. It then
		// reloads interest_rate and recalculates unless the amount is empty.
		if (!new_old_customers) {// 新客户
			// 选择鼎富金
			if (tv_financial_products.getText().toString().equals("鼎富金")) {
				tv_danbi.setText(list.get(judgment_product("鼎富金")).getMininvest() + "-"
						+ list.get(judgment_product("鼎富金")).getMaxinvest() + "元");
			} else if (tv_financial_products.getText().toString().equals("月月盈")) {// 选择月月盈
				tv_danbi.setText(list.get(judgment_product("月月盈")).getMininvest() + "-"
						+ list.get(judgment_product("月月盈")).getMaxinvest() + "元");
			} else if (tv_financial_products.getText().toString().equals("双季盈")) {// 选择双季盈
				tv_danbi.setText(list.get(judgment_product("双季盈")).getMininvest() + "-"
						+ list.get(judgment_product("双季盈")).getMaxinvest() + "元");
			} else if (tv_financial_products.getText().toString().equals("季富盈")) {// 选择季富盈
				tv_danbi.setText(list.get(judgment_product("季富盈")).getMininvest() + "-"
						+ list.get(judgment_product("季富盈")).getMaxinvest() + "元");
			} else if (tv_financial_products.getText().toString().equals("月富盈")) {// 选择月富盈
				tv_danbi.setText(list.get(judgment_product("月富盈")).getMininvest() + "-"
						+ list.get(judgment_product("月富盈")).getMaxinvest() + "元");
			}
		} else {// 老客户
			if (tv_financial_products.getText().toString().equals("鼎富金")) {
				// Old-customer rates are annual percentages that calculate_Income subtracts the
				// product's own rate from.
				oldinterest_rate = "12.5";
				tv_danbi.setText(list.get(judgment_product("鼎富金")).getMininvest() + "-"
						+ list.get(judgment_product("鼎富金")).getMaxinvest() + "元");
			} else if (tv_financial_products.getText().toString().equals("月月盈")) {
				oldinterest_rate = "12";
				tv_danbi.setText(list.get(judgment_product("月月盈")).getMininvest() + "-"
						+ list.get(judgment_product("月月盈")).getMaxinvest() + "元");
			}
		}
		// Reloaded for every product, so the list's rate always replaces the field's starting
		// value.
		interest_rate = list.get(judgment_product(tv_financial_products.getText().toString())).getAnnualised();
		// 金额为空时不计算, 同输入框的监听
		if (et_jiner.getText().toString().trim().equals("")) {
			return;
		}
		calculate_Income();
		Double d_all = Double.valueOf(sProfit)+Double
		.valueOf(et_jiner.getText().toString().trim());
		
		tv_yuqishouyi.setText(String.valueOf(d_all));
		tv_huikuanshouyi.setText(sProfit);
		tv_huikuanbenjin.setText(Double.valueOf(
				et_jiner.getText().toString().trim())+"元");
		tv_laohuhe.setText(String.valueOf(bd_jianmian));
	}

	// 计算收益
	@SuppressWarnings({ "static-access", "deprecation" })
	private void calculate_Income() {
		// 金额为空时不计算, 同输入框的监听
		if (et_jiner.getText().toString().trim().equals("")) {
			// Stores the base profit in sProfit. For an old customer whose value date is before
			// the fixed cutoff, it also adds an extra amount that is kept in bd_jianmian. An empty
			// amount leaves both fields as they were.
			return;
		}
		//老客户
		if (new_old_customers) {
			// 起息日早于截止时间时才计算老户惠
			Calendar cal = null;
			try {
				Date date = df.parse(tv_time.getText().toString().trim());
				cal = Calendar.getInstance(); 
				cal.setTime(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			// t is the value date, one day after tv_time, in milliseconds; l is a fixed cutoff
			// instant, and the extra applies only while t is before it.
			Long t = cal.getTimeInMillis()+DateUtils.DAY_IN_MILLIS;
			Long l = 1498752000000l;
			
			if(t<l){
				//老客户减免：起息日与截止时间相差天数/365*（老客户年化-新客户年化）*投资额
				Long cha = l - t;
				// Whole days from the value date to the cutoff, capped at 365.
				iday = (int) (cha / (1000 * 60 * 60 * 24));
				if(iday>=365){
					iday=365;
				}
				BigDecimal bd_jianmianlv = new BigDecimal(oldinterest_rate).subtract(new BigDecimal(interest_rate));
				// bd_jianmian is amount × (old rate − rate) × (iday+1) / 365 / 100, rounded to
				// cents after each division. For 5000, a rate difference of 12.5 − 9.9 = 2.6 and
				// iday 99, that is 1300000/365 = 3561.64, then 35.62.
				bd_jianmian = new BigDecimal(et_jiner.getText().toString().trim()).multiply(bd_jianmianlv).multiply(new BigDecimal(iday+1)).divide(new BigDecimal(365),2,BigDecimal.ROUND_HALF_UP).divide(new BigDecimal(100),2,BigDecimal.ROUND_HALF_UP).setScale(2, BigDecimal.ROUND_HALF_UP);
				
				 //实际收益
		        String bd_Profit = setNewKeHuMoney();
		        
				// For example, 35.62 + 495.00 gives 530.62.
				sProfit =   String.valueOf(bd_jianmian.add(new BigDecimal(bd_Profit)).setScale(2, BigDecimal.ROUND_HALF_UP));
			}else{
				//老客户享受新客户利率
				
				sProfit =   setNewKeHuMoney();
				
				// Past the cutoff, old customers get only the base profit and an extra of zero.
				bd_jianmian = new BigDecimal("0.00");
			}
		}else{
			sProfit =   setNewKeHuMoney();
		}
	}
	
	/**
	 * Days from the value date to the cutoff, written only by calculate_Income.
	 */
	private int iday;
	//老户和
	private BigDecimal   bd_jianmian;
	
	//新客户计算方法
	private String    setNewKeHuMoney(){
		// Base profit is amount × annual rate × the product's investlimit / 1200, rounded half-up
		// to cents. For example, 5000 at 9.9 with investlimit 12 gives 594000/1200 = 495.00. A
		// non-numeric amount or rate makes the BigDecimal constructor throw.
		return String.valueOf(new BigDecimal(
				et_jiner.getText().toString()
				.trim()).multiply(new BigDecimal(interest_rate)).multiply(new BigDecimal(list.get(judgment_product(tv_financial_products.getText().toString())).getInvestlimit())).divide(new BigDecimal(1200),2,BigDecimal.ROUND_HALF_UP).setScale(2, BigDecimal.ROUND_HALF_UP));
	}
	// 返回item下标
	private int judgment_product(String str) {
		// A linear search by pname in which the first match wins. An unknown name yields 0, the
		// first entry, so an empty list fails at the caller's get.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getPname().equals(str)) {
				return i;
			}
		}
		return 0;
	}
	
	/**
	 * Entries must stay zero-padded and in ascending order, because dateAddone compares them with
	 * df output and relies on that order in its single pass.
	 */
	private void addHolidayList() {
		holidayList.add("2016-01-01");
		holidayList.add("2016-02-07");
		holidayList.add("2016-02-08");
		holidayList.add("2016-02-09");
		holidayList.add("2016-02-10");
		holidayList.add("2016-02-11");
		holidayList.add("2016-02-12");
		holidayList.add("2016-02-13");
		holidayList.add("2016-04-04");
		holidayList.add("2016-05-02");
		holidayList.add("2016-06-09");
		holidayList.add("2016-06-10");
		holidayList.add("2016-09-15");
		holidayList.add("2016-09-16");
		holidayList.add("2016-10-03");
		holidayList.add("2016-10-04");
		holidayList.add("2016-10-05");
		holidayList.add("2016-10-06");
		holidayList.add("2016-10-07");
		//补休日期
		buXiuList.add("2016-02-06");
		buXiuList.add("2016-02-14");
		buXiuList.add("2016-06-12");
		buXiuList.add("2016-09-18");
		buXiuList.add("2016-10-08");
		buXiuList.add("2016-10-09");
	}

}
