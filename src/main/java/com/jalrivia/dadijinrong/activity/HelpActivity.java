/*
 * Shows the static help layout under the title "帮助" with the back arrow made visible; tapping the
 * arrow finishes the activity.
 */
package com.jalrivia.dadijinrong.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sc.ycb.dadijinrong.control.base.BaseActivity;
import com.sc.ycb.dadijinrong.utils.DensityUtil;

public class HelpActivity extends BaseActivity {

    ImageView iv_back;

    TextView m_title;

    private RelativeLayout rl_huan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        rl_huan = (RelativeLayout) this.findViewById(R.id.rl_huan);
        DensityUtil.setViewH(rl_huan, this);
        m_title = (TextView) findViewById(R.id.m_title_center);
        iv_back = (ImageView) findViewById(R.id.iv_m_title_back);
        iv_back.setVisibility(View.VISIBLE);
        m_title.setText("帮助");
        setOnClick(iv_back);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered, so any other id falls through with no action.
        switch (v.getId()) {
            case R.id.iv_m_title_back:
                finish();
                break;
        }
    }
}
