/*
 * Lists a user's past investments, with each row showing a project title, a description, the
 * invested, income and returned amounts, a thumbnail, and a button that opens a detail screen. A
 * null list is treated as no data and yields one placeholder row instead. The list is only set in
 * the constructor, so an adapter renders either all placeholder rows or all regular rows, and a
 * recycled view never crosses between the two layouts.
 */
package com.sc.ycb.dadijinrong.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sc.ycb.dadijinrong.model.MyEnjoyModel;
import com.sc.ycb.dadijinrong.utils.ConstantsUrl;
import com.sc.ycb.dadijinrong.utils.MoneyUtils;
import com.jalrivia.dadijinrong.activity.MyEnjoySpecificActivity;
import com.jalrivia.dadijinrong.activity.R;

import java.util.List;

public class Enjou_oldAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater li;
	private List<MyEnjoyModel> list = null;

	public Enjou_oldAdapter(Context context, List<MyEnjoyModel> list) {
		mContext = context;
		li = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list gives a count of one so the placeholder row appears, while an empty but
		// non-null list gives zero rows and no placeholder.
		return list == null ? 1 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (list == null) {
			// The placeholder is inflated fresh on every call and carries no holder tag.
			convertView = li.inflate(R.layout.item_myenjoy_old_null, null);
		} else {
			ViewHolder vh;
			if (convertView == null) {
				convertView = li.inflate(R.layout.item_myenjoy_old, null);
				vh = new ViewHolder();
				vh.bt_enjoyxiangqing = (Button) convertView
						.findViewById(R.id.bt_enjoyxiangqing);
				vh.tv_enjoy_number = (TextView) convertView
						.findViewById(R.id.tv_enjoy_number);
				vh.tv_miaoshu_enjoy = (TextView) convertView
						.findViewById(R.id.tv_miaoshu_enjoy);
				vh.tv_touzhijiner = (TextView) convertView
						.findViewById(R.id.tv_touzhijiner);
				vh.shouyijiner = (TextView) convertView
						.findViewById(R.id.shouyijiner);
				vh.tv_yihuikuan = (TextView) convertView
						.findViewById(R.id.tv_yihuikuan);
				
				vh.im_enjoy_enjoy=(ImageView)convertView.findViewById(R.id.im_enjoy_enjoy);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			vh.tv_enjoy_number.setText(list.get(position).getPtitle());
			vh.tv_miaoshu_enjoy.setText(list.get(position).getTitle());
			// Each amount is passed through MoneyUtils.addComma and prefixed with its label and
			// the yuan sign.
			vh.tv_touzhijiner.setText("投资金额：" + "￥"
					+ MoneyUtils.addComma(list.get(position).getInvest()));
			vh.shouyijiner.setText("收益金额：" + "￥"
					+ MoneyUtils.addComma(list.get(position).getIncome()));
			vh.tv_yihuikuan.setText("已回款：" + "￥"
					+ MoneyUtils.addComma(list.get(position).getReturned()));
			
			Glide
					.with(mContext)
					.load(ConstantsUrl.INDEX_IMG_URL
							+ list.get(position).getThumbnail())
					.into(vh.im_enjoy_enjoy);
			
			// A new listener is set on every bind and replaces the one from the row's previous
			// use, so a recycled button always acts on the current final position.
			vh.bt_enjoyxiangqing.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(mContext, MyEnjoySpecificActivity.class);
					// The item's getIid value is sent under the key "PNAME", and the project title
					// under "Ptitle".
					intent.putExtra("PNAME", list.get(position).getIid());
					intent.putExtra("Ptitle", list.get(position).getPtitle());
					mContext.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	class ViewHolder {
		Button bt_enjoyxiangqing;
		TextView tv_enjoy_number;
		TextView tv_miaoshu_enjoy;
		TextView tv_touzhijiner;
		TextView shouyijiner;
		TextView tv_yihuikuan;
		ImageView im_enjoy_enjoy;
	}
}
