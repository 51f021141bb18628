/*
 * Shows a static about-us screen: onCreate inflates the layout, sizes the rl_huan header with
 * DensityUtil, sets the title text and shows the back arrow, and onClick finishes the activity
 * when that arrow is tapped.
 */
package com.jalrivia.dadijinrong.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sc.ycb.dadijinrong.control.base.BaseActivity;
import com.sc.ycb.dadijinrong.utils.DensityUtil;

public class AboutUsActivity extends BaseActivity{
	
	ImageView  iv_back;
	TextView m_title;
	private RelativeLayout rl_huan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		
		m_title = (TextView) findViewById(R.id.m_title_center);
		iv_back = (ImageView) findViewById(R.id.iv_m_title_back);
		iv_back.setVisibility(View.VISIBLE);
		rl_huan = (RelativeLayout) findViewById(R.id.rl_huan);
		
		DensityUtil.setViewH(rl_huan, AboutUsActivity.this);
		
		
		m_title.setText("关于我们");
		// The back arrow is the only view registered here, so onClick below only needs its id.
		setOnClick(iv_back);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_m_title_back:
			finish();
			break;

		default:
			break;
		}
	}

}
