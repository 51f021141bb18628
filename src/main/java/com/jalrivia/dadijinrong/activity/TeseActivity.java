/*
 * Shows four inflated guide pages in a ViewPager and closes itself based on the pager's scroll
 * states. The now_tiyan button on the last page is hidden, so the pages offer no button to leave.
 * onPageScrollStateChanged tracks whether a drag led to a settling phase, using isLast.
 */
package com.jalrivia.dadijinrong.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.sc.ycb.dadijinrong.control.base.BaseActivity;
import com.sc.ycb.dadijinrong.view.adapter.LeadImageAdapter;

import java.util.ArrayList;
import java.util.List;

public class TeseActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
	private ViewPager viewpager;
	LeadImageAdapter adapter = null;
	/**
	 * Starts true and is reset to true on every state other than settling or idle.
	 */
	boolean isLast=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tese);
		initView();
	}
	
	Button button;
	private void initView(){
	viewpager=(ViewPager)findViewById(R.id.viewpager);
	viewpager.setOnPageChangeListener(this);
	
	List<View> viewlist = new ArrayList<View>();
	View view1 = getLayoutInflater().inflate(R.layout.lead_1, null);
	View view2 = getLayoutInflater().inflate(R.layout.lead_2, null);
	View view3 = getLayoutInflater().inflate(R.layout.lead_3, null);
	View view4 = getLayoutInflater().inflate(R.layout.lead_4, null);
	button=(Button) view4.findViewById(R.id.now_tiyan);
    // Hidden, so the fourth page has no button to leave through.
    button.setVisibility(View.GONE);
	viewlist.add(view1);
	viewlist.add(view2);
	viewlist.add(view3);
	viewlist.add(view4);
	
	 adapter= new LeadImageAdapter(viewlist);
	viewpager.setAdapter(adapter);
	}

	/**
	 * Trace: a drag that moves to another page goes DRAGGING (isLast true), SETTLING (false),
	 * IDLE, so the activity stays open. A drag that reaches IDLE without SETTLING leaves isLast
	 * true, so the activity finishes.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
		//state==2的时候是要跳转，0的时候就是跳转完成；
		  if (state== ViewPager.SCROLL_STATE_SETTLING) {  
			  isLast = false;  
	            } else if (state == ViewPager.SCROLL_STATE_IDLE && isLast == true) {  
	            	finish();
	            } else {  
	                isLast = true;  
	            }  
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.tese, menu);
		return true;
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
		// Only the title back id is handled; any other clicked view does nothing.
		switch (v.getId()) {
		case R.id.iv_m_title_back:
			finish();
			break;
		}
		
	}
}
