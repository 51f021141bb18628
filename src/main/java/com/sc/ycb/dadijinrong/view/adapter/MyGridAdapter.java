/*
 * Supplies six fixed grid cells, each an icon and a label taken from parallel arrays, and recycles
 * cell views through a holder stored in the view tag.
 */
package com.sc.ycb.dadijinrong.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrivia.dadijinrong.activity.R;

// 发现页九宫格适配器

public class MyGridAdapter extends BaseAdapter {
	private LayoutInflater li;
	// 顺序与 FindActivity.judgeNumber 一致
	private String[] names = { "公告", "关于我们", "更多", "帮助中心", "特色", "保单查询" };
	/**
	 * Must keep the same length and order as names, since getCount uses names.length while getView
	 * indexes both arrays by position.
	 */
	private int[] icons = { R.drawable.find_grid_gonggao, R.drawable.find_grid_guanyu, R.drawable.find_grid_more,
			R.drawable.find_grid_help, R.drawable.find_grid_tese, R.drawable.find_grid_baodan };

	public MyGridAdapter(Context context) {
		super();
		this.li = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A new view is inflated and its two child lookups are cached in the tag; a recycled view
		// reuses that holder and skips findViewById.
		if (convertView == null) {
			convertView = li.inflate(R.layout.item_grid_find, parent, false);
			vh = new ViewHolder();
			vh.iv_icon = (ImageView) convertView.findViewById(R.id.iv_grid_icon);
			vh.tv_name = (TextView) convertView.findViewById(R.id.tv_grid_name);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Icon and text are set on every call, because a recycled view still shows the cell it
		// held before.
		vh.iv_icon.setImageResource(icons[position]);
		vh.tv_name.setText(names[position]);
		return convertView;
	}

	class ViewHolder {
		ImageView iv_icon;
		TextView tv_name;
	}
}
