/*
 * Supplies rows for an account transaction list, binding each model to one row with a type icon
 * and label, a title, a date and an amount. getCount guards against a null list, and getView
 * relies on that because a list view only asks for positions below the count. Rows are recycled
 * through a holder kept as the view's tag, so every bind must overwrite every field.
 */
package com.sc.ycb.dadijinrong.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sc.ycb.dadijinrong.model.MemberGetInfoDeallistModel;
import com.jalrivia.dadijinrong.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户明细适配器
 */
public class AccountMingxiAdapter extends BaseAdapter {
	/**
	 * 上下文
	 */
	Context context = null;
	/**
	 * 列表数据
	 */
	List<MemberGetInfoDeallistModel> list = new ArrayList<MemberGetInfoDeallistModel>();

	public AccountMingxiAdapter() {
		super();
	}

	public AccountMingxiAdapter(Context context,
			List<MemberGetInfoDeallistModel> list) {
		super();
		this.context = context;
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

		// The id is simply the position, so ids do not stay stable when the list changes.
		return list != null ? position : 0;
	}

	private class ViewHolder {
		ImageView p_imageType;//类型图片
		TextView p_type;//类型（充值 回款等）
		TextView ptitle;//项目名称
		TextView p_date;//时间
		TextView p_money;//金额
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated only when there is no recycled view. Its child views are looked up
		// once and kept in the holder stored as the tag, which the else branch reads back.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_zhanghumingxi, null);
			holder = new ViewHolder();
			holder.p_imageType = (ImageView) convertView
					.findViewById(R.id.imageView1);
			holder.p_type = (TextView) convertView.findViewById(R.id.tv_touzi);
			holder.ptitle = (TextView) convertView
					.findViewById(R.id.tv_pc_name);
			holder.p_date = (TextView) convertView
					.findViewById(R.id.tv_date);
			holder.p_money = (TextView) convertView
					.findViewById(R.id.tv_yingkui);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MemberGetInfoDeallistModel md = list.get(position);
		// Deal types other than "1" to "4" show no icon and no type text.
		if ("1".equals(md.getDeal_type())) {// 充值
			holder.p_imageType.setImageResource(R.drawable.mingxi_chongzhi);
			holder.p_type.setText("充值");
		}else if("2".equals(md.getDeal_type()))//投资
		{
			holder.p_imageType.setImageResource(R.drawable.mingxi_touzi);
			holder.p_type.setText("投资");
		}else if("4".equals(md.getDeal_type()))//提现
		{
			holder.p_imageType.setImageResource(R.drawable.mingxi_tixian);
			holder.p_type.setText("提现");
		}else if("3".equals(md.getDeal_type()))//回款
		{
			holder.p_imageType.setImageResource(R.drawable.mingxi_huikuan);
			holder.p_type.setText("回款");
		}else{
			holder.p_imageType.setImageDrawable(null);
			holder.p_type.setText("");
		}
		
		holder.ptitle.setText(md.getTxt());
		holder.p_date.setText(md.getDateline());
		holder.p_money.setText(md.getAmount());
		return convertView;
	}

}
