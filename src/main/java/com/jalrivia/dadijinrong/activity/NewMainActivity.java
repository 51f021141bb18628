/*
 * Home screen with two pagers. The lower pager pages six plan fragments built once in onCreate.
 * The upper pager is a banner filled after a network request. getNetData fetches the banner
 * images, refills image_list through MainImgParse, and setBanner turns each entry into a clickable
 * image page that opens its URL in WebActivity. The anonymous plan adapter reads the shared
 * fragments list on every getItem and getCount call.
 */
package com.jalrivia.dadijinrong.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalrivia.dadijinrong.net.jsonparse.MainImgParse;
import com.sc.ycb.dadijinrong.fragment.BaseFragment;
import com.sc.ycb.dadijinrong.fragment.FiveFragment;
import com.sc.ycb.dadijinrong.fragment.FourFragment;
import com.sc.ycb.dadijinrong.fragment.OneFragment;
import com.sc.ycb.dadijinrong.fragment.SixFragment;
import com.sc.ycb.dadijinrong.fragment.ThreeFragment;
import com.sc.ycb.dadijinrong.fragment.TwoFragment;
import com.sc.ycb.dadijinrong.httpclient.AsyncHttpClient;
import com.sc.ycb.dadijinrong.httpclient.JsonHttpResponseHandler;
import com.sc.ycb.dadijinrong.httpclient.RequestParams;
import com.sc.ycb.dadijinrong.model.MainImgModle;
import com.sc.ycb.dadijinrong.utils.ConstantsUrl;
import com.sc.ycb.dadijinrong.utils.DeviceInfo;
import com.sc.ycb.dadijinrong.utils.ToastUtil;
import com.sc.ycb.dadijinrong.view.adapter.LeadImageAdapter;

import org.apache.http.Header;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页: 上面是轮播图, 下面是各个计划的轮播 Fragment
 */
public class NewMainActivity extends FragmentActivity {

	private ViewPager vp_banner, vp_plans;
	private Dialog dialog;
	/**
	 * Cleared and refilled on each successful banner fetch. setBanner builds its pages from it.
	 */
	private List<MainImgModle> image_list = new ArrayList<MainImgModle>();
	/**
	 * Index order here is page order in the plan pager.
	 */
	private final List<BaseFragment> fragments = new ArrayList<BaseFragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_main);
		vp_banner = (ViewPager) findViewById(R.id.vp_banner);
		vp_plans = (ViewPager) findViewById(R.id.vp_plans);
		dialog = ToastUtil.getDialog(this);
		ToastUtil.setDialogText(dialog, "加载中...");
		// 计划页只能用带 Context 的构造方法创建
		fragments.add(new OneFragment(this));
		fragments.add(new TwoFragment(this));
		fragments.add(new ThreeFragment(this));
		fragments.add(new FourFragment(this));
		fragments.add(new FiveFragment(this));
		fragments.add(new SixFragment(this));
		// FragmentPagerAdapter keeps the fragments it has added in the FragmentManager. getItem
		// just hands back the prebuilt instance for that position.
		vp_plans.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}
		});
		// The banner is requested after the plan pager is set up, so the plans show even when the
		// request fails.
		getNetData();
	}

	/**
	 * 首页轮播图
	 */
	private void getNetData() {
		if (!DeviceInfo.isNetworkAvailable(this)) {
			ToastUtil.showToast(this, "网络连接失败!请检查您的网络设置!");
			return;
		}
		dialog.show();
		RequestParams params = new RequestParams();
		// Only the device id is sent. No token is built for this request.
		params.add("device", DeviceInfo.getIMEI(this));
		new AsyncHttpClient().get(ConstantsUrl.INDEX_SHOUYEIMG, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				dialog.dismiss();
				// The default of -1 makes a reply without an error key count as a failure.
				if (response.optInt("error", -1) == 0) {
					// Cleared before parsing, so repeated loads replace the banner entries instead
					// of adding to them.
					image_list.clear();
					MainImgParse.getMainImageParse(response, image_list);
					setBanner();
				} else {
					ToastUtil.showToast(NewMainActivity.this, response.optString("message"));
				}
				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				dialog.dismiss();
				ToastUtil.showToast(NewMainActivity.this, "网络连接失败!请检查您的网络设置!");
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}

	private void setBanner() {
		List<View> views = new ArrayList<View>();
		// img is final so each click listener captures its own entry and opens that entry's URL.
		for (final MainImgModle img : image_list) {
			ImageView iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			Glide.with(this).load(img.getImgPth()).into(iv);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(NewMainActivity.this, WebActivity.class);
					// The title extra is a single space.
					intent.putExtra("webtitle", " ");
					intent.putExtra("webURL", img.getUrl());
					startActivity(intent);
				}
			});
			views.add(iv);
		}
		// A new adapter is set on each call, replacing any earlier banner pages.
		vp_banner.setAdapter(new LeadImageAdapter(views));
	}
}
