/*
 * Lists MemberProductAccountsModel payback records, each row showing the payback time, the amount
 * after ¥, and a status indicator. While the record is pending payback the indicator is a text
 * label, otherwise an image. A null list gives zero rows, and a recycled row keeps its ViewHolder
 * in the tag.
 */
package com.sc.ycb.dadijinrong.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sc.ycb.dadijinrong.model.MemberProductAccountsModel;
import com.jalrivia.dadijinrong.activity.R;

import java.util.List;

public class HuikuanDetailListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater li;
	List<MemberProductAccountsModel> list;// 回款记录对象

	public HuikuanDetailListAdapter(Context context,
			List<MemberProductAccountsModel> list) {
		super();
		this.mContext = context;
		this.li = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return list != null ? position : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = li.inflate(R.layout.item_huikuandetail, null);
			vh = new ViewHolder();
			vh.tv_date = (TextView) convertView
					.findViewById(R.id.item_huikuan_date);
			vh.tv_money = (TextView) convertView
					.findViewById(R.id.item_huikuan_investmoney);
			vh.tv_type = (TextView) convertView
					.findViewById(R.id.item_huikuan_type);
			vh.iv_type =(ImageView) convertView.findViewById(R.id.item_huikuan_img);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		MemberProductAccountsModel md = list.get(position);
		// The time string is shown exactly as the model holds it, with no date conversion.
		vh.tv_date.setText(md.getPaytime());
		vh.tv_money.setText("¥" + md.getAllgain());
		// Only an exact match with "待回款" shows the label; any other text shows the image, and a
		// null status throws NullPointerException.
		if (md.getIs_finish().equals("待回款")) {

			// INVISIBLE rather than GONE keeps the hidden indicator's space, so the row layout
			// does not shift between the two states.
			vh.tv_type.setVisibility(View.VISIBLE);
			vh.iv_type.setVisibility(View.INVISIBLE);
		}else{
			vh.tv_type.setVisibility(View.INVISIBLE);
			vh.iv_type.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	class ViewHolder {
		TextView tv_date;
		TextView tv_money;
		TextView tv_type;
		ImageView iv_type;
	}
}
