/*
 * Shows a list of banks, each row with an optional recommended badge, a name, content text, a star
 * rating and a logo loaded over the network. Views are reused through a holder kept as the row's
 * tag, and every field is rewritten on each bind.
 */
package com.sc.ycb.dadijinrong.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sc.ycb.dadijinrong.model.Bank_InformationModel;
import com.sc.ycb.dadijinrong.utils.ConstantsUrl;
import com.jalrivia.dadijinrong.activity.R;

import java.util.ArrayList;
import java.util.List;

public class BangDingAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater li;// 得到一个LayoutInfalter对象用来导入我们自定义的布局
	private List<Bank_InformationModel> list = new ArrayList<Bank_InformationModel>();

	public BangDingAdapter(Context context,
			ArrayList<Bank_InformationModel> list) {
		mContext = context;
		li = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the bank model.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = li.inflate(R.layout.item_bangding_yinhang, null);
			vh = new ViewHolder();
			vh.iv_tuijian = (ImageView) convertView
					.findViewById(R.id.iv_tuijian);
			vh.iv_yinhangT = (ImageView) convertView
					.findViewById(R.id.iv_yinhangT);

			vh.tv_yinhangName = (TextView) convertView
					.findViewById(R.id.tv_yinhangName);

			vh.tv_eduxianzi = (TextView) convertView
					.findViewById(R.id.tv_eduxianzi);
			vh.rb_xingxing = (RatingBar) convertView
					.findViewById(R.id.rb_xingxing);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Only an istop value of exactly "1" shows the badge, and istop must not be null here. The
		// GONE branch matters because a recycled row may still be showing the badge.
		if (list.get(position).getIstop().equals("1")) {
			vh.iv_tuijian.setVisibility(View.VISIBLE);
		} else {
			vh.iv_tuijian.setVisibility(View.GONE);
		}
		vh.tv_yinhangName.setText(list.get(position).getBankname());
		vh.tv_eduxianzi.setText(list.get(position).getContent());
		// The level string is parsed as a float, so "3.5" gives three and a half stars and a
		// non-numeric value throws NumberFormatException.
		vh.rb_xingxing.setRating(Float.parseFloat(list.get(position).getLevel()));
		
		// The logo URL is the image base prefix joined to the bank's logo path. Glide ties the
		// load to this view, so it replaces any earlier request made for the recycled row.
		Glide
				.with(mContext)
				.load(ConstantsUrl.INDEX_IMG_URL
						+ list.get(position).getBanklogo())
				.into(vh.iv_yinhangT);
		return convertView;
	}

	private class ViewHolder {

		ImageView iv_tuijian;
		ImageView iv_yinhangT;
		TextView tv_yinhangName;
		TextView tv_eduxianzi;
		RatingBar rb_xingxing;
	}
}
