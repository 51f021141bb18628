/*
 * Lists ProductRecordModel investment records, binding each record's amount, date and investor
 * mobile number into a recycled row. A null list gives zero rows, but getView needs each record's
 * mobile value to be non-null.
 */
package com.sc.ycb.dadijinrong.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sc.ycb.dadijinrong.model.ProductRecordModel;
import com.sc.ycb.dadijinrong.utils.ToastUtil;
import com.jalrivia.dadijinrong.activity.R;

import java.util.List;

//投资记录适配器
public class InvestDetailListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater li;
	List<ProductRecordModel> list;//投资记录对象
	public InvestDetailListAdapter(Context context,List<ProductRecordModel> list){
		super();
		this.mContext = context;
		this.li = LayoutInflater.from(context);
		this.list = list;
	}
	@Override
	public int getCount() {
		return list != null ?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ?list.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return list != null ?position:0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = li.inflate(R.layout.item_investdetail,null);
			vh = new ViewHolder();
			vh.tv_investPerson = (TextView)convertView.findViewById(R.id.item_investdetail_investperson);
			vh.tv_investMoney = (TextView) convertView.findViewById(R.id.item_investdetail_investmoney);
			vh.tv_investDate = (TextView) convertView.findViewById(R.id.item_investdetail_investdate);
			convertView.setTag(vh);
		}else{
			vh =(ViewHolder) convertView.getTag();
		}
		
		ProductRecordModel md = list.get(position);
		// Amount and date strings are shown as the model holds them, with no formatting.
		vh.tv_investMoney.setText(md.getTotal_invest());
		vh.tv_investDate.setText(md.getDateline());
		// 手机号中间几位用*遮挡
		if (md.getMobile().length() >= 11) {
			// Only values of 11 or more characters go through ToastUtil.replaceStringWithChar with
			// bounds 5 and 8 and '*'; a 10-character value, for example, is never passed to it.
			vh.tv_investPerson.setText(ToastUtil.replaceStringWithChar(md.getMobile(),5,8,'*'));
		}else{
			// Shorter values are shown unchanged.
			vh.tv_investPerson.setText(md.getMobile());
		}
		
		return convertView;
	}
	class ViewHolder{
		TextView tv_investPerson;//投资人
		TextView tv_investMoney;//投资金额
		TextView tv_investDate;//投资日期
	}
}
