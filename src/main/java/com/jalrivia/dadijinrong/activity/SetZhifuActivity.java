/*
 * Menu screen for the payment password. One row opens the change screen, one opens the
 * forgotten-password screen, and a back arrow finishes. It holds no state and makes no requests.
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
 * 支付密码: 已设置支付密码时的菜单, 修改支付密码 / 忘记支付密码
 */
public class SetZhifuActivity extends BaseActivity {

	ImageView iv_titleback;
	TextView tv_title;
	RelativeLayout rl_huan, RL_alter_zhifu, RL_forget_zhifu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_zhifu);
		rl_huan = (RelativeLayout) findViewById(R.id.rl_huan);
		DensityUtil.setViewH(rl_huan, this);
		tv_title = (TextView) findViewById(R.id.m_title_center);
		tv_title.setText("支付密码");
		iv_titleback = (ImageView) findViewById(R.id.iv_m_title_back);
		iv_titleback.setVisibility(View.VISIBLE);
		RL_alter_zhifu = (RelativeLayout) findViewById(R.id.RL_alter_zhifu);
		RL_forget_zhifu = (RelativeLayout) findViewById(R.id.RL_forget_zhifu);
		// Routes the three views to onClick. Its switch has no default, so any other id is
		// ignored.
		setOnClick(iv_titleback, RL_alter_zhifu, RL_forget_zhifu);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.RL_alter_zhifu:
			startActivity(new Intent(this, AlertZhifuPWDActivity.class));
			break;
		case R.id.RL_forget_zhifu:
			startActivity(new Intent(this, ForgetZhifuPWDActivity.class));
			break;
		case R.id.iv_m_title_back:
			finish();
			break;
		}
	}
}
