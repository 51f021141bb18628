/*
 * Lists MemberGetBonusModel red packets in one visual state per adapter, picked by the
 * constructor's type. Type 1 gives a red background and hides the flag image, while types 2 and 3
 * give a grey background with the hongbao_shiyong or hongbao_guoqi flag. Each row then shows the
 * amount after ￥, the offset percentage and three lines of text taken from the model.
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

import com.sc.ycb.dadijinrong.model.MemberGetBonusModel;
import com.jalrivia.dadijinrong.activity.R;

import java.util.List;

public class HongbaoNotUsedAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater li;
	/**
	 * Public, so callers can reach the list directly; getCount requires it to be non-null.
	 */
	public List<MemberGetBonusModel> bounsList;// 红包列表对象
	/**
	 * Fixed at construction; a value other than 1, 2 or 3 leaves the background and flag as the
	 * layout inflates them.
	 */
	private int type;

	public HongbaoNotUsedAdapter(Context context,
			List<MemberGetBonusModel> bouns, int type) {
		super();
		this.mContext = context;
		this.li = LayoutInflater.from(context);
		this.bounsList = bouns;
		this.type = type;
	}

	@Override
	public int getCount() {
		return bounsList.size();
	}

	@Override
	public Object getItem(int position) {
		return bounsList != null ? bounsList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = li.inflate(R.layout.item_hongbao_notused, null);
			vh = new ViewHolder();
			vh.leftRelative = (RelativeLayout) convertView
					.findViewById(R.id.left_myhongbao_relative);
			vh.rightRelative = (RelativeLayout) convertView
					.findViewById(R.id.right_myhongbao_relative);
			vh.tv_money = (TextView) convertView
					.findViewById(R.id.item_hongbao_money);
			vh.tv_dikou = (TextView) convertView
					.findViewById(R.id.item_hongbao_dikou);
			vh.tv_lineText1 = (TextView) convertView
					.findViewById(R.id.item_hongbao_textline1);
			vh.tv_lineText2 = (TextView) convertView
					.findViewById(R.id.item_hongbao_textline2);
			vh.tv_lineText3 = (TextView) convertView
					.findViewById(R.id.item_hongbao_textline3);
			vh.iv_type = (ImageView) convertView
					.findViewById(R.id.hongbao_flag_img);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// type never changes after construction, so a recycled row already carries the same style;
		// types 2 and 3 set only the image, and type 1 hides it on every bind.
		if (1 == type) {
			vh.leftRelative.setBackgroundResource(R.drawable.hongbao_hong);
			vh.iv_type.setVisibility(View.GONE);
		} else if (2 == type) {
			vh.leftRelative.setBackgroundResource(R.drawable.hongbao_hui);
			vh.iv_type.setImageResource(R.drawable.hongbao_shiyong);
		} else if (3 == type) {
			vh.leftRelative.setBackgroundResource(R.drawable.hongbao_hui);
			vh.iv_type.setImageResource(R.drawable.hongbao_guoqi);
		}

		MemberGetBonusModel boun = bounsList.get(position);// 获取当前位置的红包
		// Example: bt_money 20 and percent 5 show "￥20" and "抵投资金额5%".
		vh.tv_money.setText("￥" + boun.getBt_money());// 红包金额
		vh.tv_dikou.setText("抵投资金额" + boun.getPercent() + "%");// 抵消金额
		vh.tv_lineText1.setText(boun.getBonusfrom());// 文字介绍第一行
		vh.tv_lineText2.setText(boun.getBonususe());// 文字介绍第二行
		vh.tv_lineText3.setText(boun.getTxt()); // 文字介绍第三行

		return convertView;
	}

	class ViewHolder {
		RelativeLayout leftRelative;
		RelativeLayout rightRelative;
		TextView tv_money;
		TextView tv_dikou;
		TextView tv_lineText1;
		TextView tv_lineText2;
		TextView tv_lineText3;
		ImageView iv_type;
	}
}
