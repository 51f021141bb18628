/*
 * Feeds a ListView with FindSafeModel rows, each showing a title and a background image. Glide
 * loads that image from ConstantsUrl.INDEX_IMG_URL followed by the row's image path. Item views
 * are reused through a ViewHolder kept in each view's tag.
 */
package com.sc.ycb.dadijinrong.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sc.ycb.dadijinrong.model.FindSafeModel;
import com.sc.ycb.dadijinrong.utils.ConstantsUrl;
import com.jalrivia.dadijinrong.activity.R;

import java.util.List;

public class SecurityAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater li;
	private List<FindSafeModel> safeList;

	public SecurityAdapter(Context mContext, List<FindSafeModel> safeList) {
		this.mContext = mContext;
		this.li = LayoutInflater.from(mContext);
		this.safeList = safeList;
	}

	@Override
	public int getCount() {
		return safeList != null ? safeList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// With no list, this returns the position itself as a boxed Integer rather than null.
		return safeList != null ? safeList.get(position) : position;
	}

	@Override
	public long getItemId(int position) {
		return safeList != null ? position : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = li.inflate(R.layout.item_anquan, null);
			holder = new ViewHolder();
			holder.rl_back = (RelativeLayout) convertView
					.findViewById(R.id.rl_back);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.iv_jiantou = (ImageView) convertView
					.findViewById(R.id.iv_jiantou);
			holder.im_background = (ImageView) convertView
					.findViewById(R.id.im_background);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getView reads safeList without a null check, so it is only reached when getCount
		// reported rows.
		holder.tv_title.setText(safeList.get(position).getTitle());
		// The row's relative image path is appended to the fixed base URL and loaded into the
		// holder's background view.
		Glide.with(mContext).load(
				ConstantsUrl.INDEX_IMG_URL + safeList.get(position).getBckimg()).into(holder.im_background);
		return convertView;
	}

	class ViewHolder {
		RelativeLayout rl_back;
		ImageView iv_jiantou;
		TextView tv_title;
		ImageView im_background;

	}
}
