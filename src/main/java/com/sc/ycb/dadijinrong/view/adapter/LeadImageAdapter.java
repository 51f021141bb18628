/*
 * Pages through a caller-supplied list of prebuilt views: each page adds its view to the pager
 * container when needed and removes it when the pager destroys that page.
 */
package com.sc.ycb.dadijinrong.view.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

// 引导页适配器

public class LeadImageAdapter extends PagerAdapter {
	private List<View> viewlist;

	public LeadImageAdapter(List<View> viewlist) {
		this.viewlist = viewlist;
	}

	@Override
	public int getCount() {
		return viewlist.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The view itself is returned as the page key, so isViewFromObject matches pages by
		// identity.
		View view = viewlist.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
