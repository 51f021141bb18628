package com.jalrivia.dadijinrong.activity;

import android.os.Bundle;
import android.view.View;

import com.sc.ycb.dadijinrong.control.base.BaseActivity;

public class SetZhifuActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
	}
}
