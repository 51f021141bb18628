/*
 * Binds MemberGetBonusModel red packets to selection rows showing face value in yuan, the
 * percentage of the investment each offsets, and validity text, with a ViewHolder kept in each
 * row's tag.
 */
package com.sc.ycb.dadijinrong.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sc.ycb.dadijinrong.model.MemberGetBonusModel;
import com.jalrivia.dadijinrong.activity.R;

import java.util.List;

// 红包选择适配器

public class HongBaoSelectAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater li;
	List<MemberGetBonusModel> bounsList;//红包列表
	public HongBaoSelectAdapter(Context context, List<MemberGetBonusModel> bouns) {
		super();
		this.mContext = context;
		this.bounsList = bouns;
		this.li = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Needs a non-null list, since size() is called on it directly.
		return bounsList.size();
	}

	@Override
	public Object getItem(int position) {
		return bounsList != null ? bounsList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return bounsList != null ? position:0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if(convertView == null){
			convertView = li.inflate(R.layout.item_hongbaoselect, null);
			vh = new ViewHolder();
			vh.tv_money = (TextView) convertView.findViewById(R.id.item_hongbao_money);
			vh.tv_dikou = (TextView) convertView.findViewById(R.id.item_hongbao_dijine);
			vh.tv_validtime = (TextView) convertView.findViewById(R.id.item_hongbao_validtime);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		
		MemberGetBonusModel model = bounsList.get(position);
		// For bt_money 10 and percent 2 the row reads "10元" and "抵投资金额2%"; values are concatenated
		// as they are, with no number formatting.
		vh.tv_money.setText(model.getBt_money()+"元");
		vh.tv_dikou.setText("抵投资金额"+model.getPercent()+"%");
		vh.tv_validtime.setText(model.getTxt());
		return convertView;
	}
	/**
	 * Kept as the row tag so rebinding skips the three findViewById lookups.
	 */
	class ViewHolder{
		TextView tv_money;// 红包面值
		TextView tv_dikou;// 抵投资金额比例
		TextView tv_validtime;// 有效期说明
	}
}
