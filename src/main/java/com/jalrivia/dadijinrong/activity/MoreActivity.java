/*
 * Shows a small menu with a back arrow that finishes the screen and two entries that open
 * HelpActivity and WebNewOneActivity.
 */
package com.jalrivia.dadijinrong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sc.ycb.dadijinrong.control.base.BaseActivity;
import com.sc.ycb.dadijinrong.utils.DensityUtil;

/**
 * 更多: 帮助 and the anniversary page.
 */
public class MoreActivity extends BaseActivity {

	ImageView iv_back;
	TextView m_title, tv_more_help, tv_more_anniversary;
	private RelativeLayout rl_huan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		rl_huan = (RelativeLayout) findViewById(R.id.rl_huan);
		DensityUtil.setViewH(rl_huan, this);
		m_title = (TextView) findViewById(R.id.m_title_center);
		m_title.setText("更多");
		iv_back = (ImageView) findViewById(R.id.iv_m_title_back);
		iv_back.setVisibility(View.VISIBLE);
		tv_more_help = (TextView) findViewById(R.id.tv_more_help);
		tv_more_anniversary = (TextView) findViewById(R.id.tv_more_anniversary);
		setOnClick(iv_back, tv_more_help, tv_more_anniversary);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id. Any id not listed falls through to default and does
		// nothing.
		switch (v.getId()) {
		case R.id.iv_m_title_back:
			finish();
			break;
		case R.id.tv_more_help:
			startActivity(new Intent(this, HelpActivity.class));
			break;
		case R.id.tv_more_anniversary:
			startActivity(new Intent(this, WebNewOneActivity.class));
			break;
		default:
			break;
		}
	}
}
