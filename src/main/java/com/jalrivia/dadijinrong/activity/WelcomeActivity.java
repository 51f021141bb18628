/*
 * Shows four swipeable guide pages through a ViewPager backed by LeadImageAdapter, with the start
 * button on the fourth page. Pressing that button opens FirstPageActivity, finishes this screen
 * and stores isFirstRun = false in the private "runconfig" preferences.
 */
package com.jalrivia.dadijinrong.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.sc.ycb.dadijinrong.control.base.BaseActivity;
import com.sc.ycb.dadijinrong.view.adapter.LeadImageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能描述：欢迎页面
 * 
 *
 */
public class WelcomeActivity extends BaseActivity {

	private ViewPager viewpager;
	LeadImageAdapter adapter = null;
	Button lijitiyan;

	protected void onCreate(Bundle savedInstanceSate) {
		super.onCreate(savedInstanceSate);
		setContentView(R.layout.activity_welcome);
		viewpager = (ViewPager) findViewById(R.id.viewpager);

		List<View> viewlist = new ArrayList<View>();
		View v1 = this.getLayoutInflater().inflate(R.layout.lead_1, null);
		View v2 = this.getLayoutInflater().inflate(R.layout.lead_2, null);
		View v3 = this.getLayoutInflater().inflate(R.layout.lead_3, null);
		View v4 = this.getLayoutInflater().inflate(R.layout.lead_4, null);
		// The button is looked up in the inflated fourth page, because that page is inflated
		// without a parent and is not part of the activity's own view tree at this point.
		lijitiyan = (Button) v4.findViewById(R.id.now_tiyan);
		setOnClick(lijitiyan);
		viewlist.add(v1);
		viewlist.add(v2);
		viewlist.add(v3);
		viewlist.add(v4);

		adapter = new LeadImageAdapter(viewlist);
		viewpager.setAdapter(adapter);

	}

	private void tiyanClicked() {
		Intent intent = new Intent();
		intent.setClass(this, FirstPageActivity.class);
		startActivity(intent);
		// finish() only marks the activity to close, so the preference write below still runs.
		finish();
		SharedPreferences preference = getSharedPreferences("runconfig",
				Context.MODE_PRIVATE);
		Editor editor = preference.edit();
		editor.putBoolean("isFirstRun", false);
		// commit() writes synchronously, so the flag is stored before this method returns.
		editor.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.now_tiyan:
			tiyanClicked();
			break;
		default:
			break;
		}
	}
}
