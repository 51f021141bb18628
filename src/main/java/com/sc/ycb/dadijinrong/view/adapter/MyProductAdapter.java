/*
 * Binds product rows for an Android list in one of two modes: current 2 shows pending-payment
 * entries from dailist with a pay button, and any other value shows member products from prolist
 * with the button hidden. getCount and getItem read prolist when it is set and otherwise dailist,
 * while getView picks its list by current alone, so the constructor used must match the mode. Rows
 * are inflated once and reused through a ViewHolder kept in the view tag. The pay button opens
 * New_LiJiTouZiActivity with the tapped entry's fields as extras.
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

import com.sc.ycb.dadijinrong.model.DaiZhiFuModel;
import com.sc.ycb.dadijinrong.model.MemberProductModel;
import com.jalrivia.dadijinrong.activity.New_LiJiTouZiActivity;
import com.jalrivia.dadijinrong.activity.R;

import java.math.BigDecimal;
import java.util.List;

public class MyProductAdapter extends BaseAdapter {
	/**
	 * Only 2 switches getView to dailist; 0 and 1 differ just in the label set at the end of
	 * getView, and other values read prolist without setting that label.
	 */
	private int current;//0:预期产品，1:实际产品,2:待支付产品
	List<MemberProductModel> prolist;
	Context context = null;
	List<DaiZhiFuModel> dailist;
	public MyProductAdapter() {

	}
	public MyProductAdapter(Context context, List<MemberProductModel> prolist,
			int current) {
		this.context = context;
		this.prolist = prolist;
		this.current = current;
	}
	/* 待支付用的 */
	public MyProductAdapter(Context context, List<DaiZhiFuModel> dailist,
			int current, String acctId) {
		this.context = context;
		this.dailist = dailist;
		this.current = current;
	}
	@Override
	public int getCount() {
		// The no-argument constructor sets neither list, which gives zero rows.
		return prolist != null ? prolist.size() : (dailist != null ? dailist
				.size() : 0);
	}

	@Override
	public Object getItem(int index) {
		return prolist != null ? prolist.get(index) : (dailist != null ? dailist
				.get(index) : null);
	}

	@Override
	public long getItemId(int index) {
		return prolist != null ? index : (dailist != null ? index : 0);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh row inflates the layout and caches each child view in a ViewHolder on the tag; a
		// recycled row reuses that holder, so any view not set below keeps the previous row's
		// value.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_myproduct_huikuan, null);
			holder = new ViewHolder();
			holder.bt_gopay = (Button) convertView.findViewById(R.id.bt_gopay);
			holder.iv_qianbao = (ImageView) convertView
					.findViewById(R.id.mainpage_imgqianbao);
			holder.tv_1 = (TextView) convertView.findViewById(R.id.myproduct_qianbao_type);
			holder.tv_2 = (TextView) convertView.findViewById(R.id.myproduct_title);
			holder.tv_3 = (TextView) convertView.findViewById(R.id.myproduct_tv1);
			holder.tv_4 = (TextView) convertView.findViewById(R.id.myproduct_tv2);
			holder.tv_5 = (TextView) convertView.findViewById(R.id.myproduct_tv3);
			holder.tv_shiji_yuqi = (TextView) convertView
					.findViewById(R.id.tv_shiji_yuqi);
			holder.tv_myproduct_tv3_name = (TextView) convertView
					.findViewById(R.id.tv_myproduct_tv3_name);
			holder.tv_touzi_name = (TextView) convertView
					.findViewById(R.id.tv_touzi_name);
			holder.tv_decs = (TextView) convertView 
					.findViewById(R.id.tv_decs);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (current == 2) {// 待支付
			final DaiZhiFuModel daiModel = dailist.get(position);
			// These headings are set only for pending rows; the mode is fixed per adapter, so
			// every row of one adapter gets the same labels.
			holder.tv_touzi_name.setText("预期收益（元）");
			holder.tv_shiji_yuqi.setText("投资类型");
			holder.tv_myproduct_tv3_name.setText("预投金额（元）");
			holder.bt_gopay.setVisibility(View.VISIBLE);
			holder.tv_2.setText(daiModel.getPname());
			// Shows income minus the amount, for example income "10500" and monetary "10000" give
			// "500.0", and "10050.55" and "10000.00" give "50.55" (the difference is exact in
			// BigDecimal). Both strings must be numbers, or this throws NumberFormatException.
			holder.tv_3.setText(String.valueOf(new BigDecimal(daiModel
					.getIncome())
					.subtract(new BigDecimal(daiModel.getMonetary())).doubleValue()));
			holder.tv_4.setText(daiModel.getPeriodNumber() + "个月");
			holder.tv_5.setText(daiModel.getMonetary());

			// Matches the exact name against eight products; a name matching none leaves the icon
			// the reused row already had.
			if (daiModel.getPname().equals("月月盈")) {
				holder.iv_qianbao.setBackgroundResource(R.drawable.qb_yueyue_y);
			} else if (daiModel.getPname().equals("年富盈")) {
				holder.iv_qianbao.setBackgroundResource(R.drawable.qb_nian_y);
			} else if (daiModel.getPname().equals("双季盈")) {
				holder.iv_qianbao.setBackgroundResource(R.drawable.qb_shuang_y);
			} else if (daiModel.getPname().equals("季富盈")) {
				holder.iv_qianbao.setBackgroundResource(R.drawable.qb_ji_y);
			} else if (daiModel.getPname().equals("月富盈")) {
				holder.iv_qianbao.setBackgroundResource(R.drawable.qb_yue_y);
			} else if (daiModel.getPname().equals("鼎富金")) {
				holder.iv_qianbao.setBackgroundResource(R.drawable.qb_ding_y);
			}else if (daiModel.getPname().equals("稳定盈")) {
				holder.iv_qianbao.setBackgroundResource(R.drawable.pro_lend);
			}else if (daiModel.getPname().equals("月定盈")) {
				holder.iv_qianbao.setBackgroundResource(R.drawable.pro_month);
			}

		}// end if
		else {
			final MemberProductModel memberModel = prolist.get(position);
			// Clears the description so a recycled row does not show the previous row's text.
			if (memberModel.getDesc()!=null&&!memberModel.getDesc().equals("")) {
				holder.tv_decs.setText(memberModel.getDesc());
			} else {
				holder.tv_decs.setText("");
			}
			String pc_name = null;
			// Type "new" takes the name from pname and any other type from pc_name; both the type
			// and the chosen name must be non-null for these equals calls.
			if (memberModel.getType().equals("new")) {
				pc_name = memberModel.getPname();
			} else {
				pc_name = memberModel.getPc_name();

			}
			// Six names match here; any other name leaves the icon unchanged.
			if (pc_name.equals("月月盈")) {
				holder.iv_qianbao.setBackgroundResource(R.drawable.qb_yueyue_y);
			} else if (pc_name.equals("年富盈")) {
				holder.iv_qianbao.setBackgroundResource(R.drawable.qb_nian_y);
			} else if (pc_name.equals("双季盈")) {
				holder.iv_qianbao.setBackgroundResource(R.drawable.qb_shuang_y);
			} else if (pc_name.equals("季富盈") ) {
				holder.iv_qianbao.setBackgroundResource(R.drawable.qb_ji_y);
			} else if (pc_name.equals("月富盈")) {
				holder.iv_qianbao.setBackgroundResource(R.drawable.qb_yue_y);
			} else if (pc_name.equals("鼎富金")) {
				holder.iv_qianbao.setBackgroundResource(R.drawable.qb_ding_y);
			}
			
			
			// An empty type joins pc_name and ptitle with a space, e.g. "A" and "B" give "A B";
			// any other type, including "new", shows pname alone.
			if (memberModel.getType().equals("")) {
				holder.tv_2.setText(memberModel.getPc_name() + " "
						+ memberModel.getPtitle());
			} else {
				holder.tv_2.setText(memberModel.getPname());
			}
			holder.tv_3.setText(memberModel.getTotal_invest());
			holder.tv_4.setText(memberModel.getGain());
			holder.tv_5.setText(memberModel.getPaytime());
			holder.bt_gopay.setVisibility(View.GONE);
		}
		// Mode 2 matches neither case, so the label set in the pending branch stays.
		if (current == 0) {// 预期收益
			holder.tv_shiji_yuqi.setText("预期收益");
		} else if (current == 1) {// 实际收益
			holder.tv_shiji_yuqi.setText("实际收益");
		}
		
		// Each bind attaches a fresh listener that captures position and reads dailist only when
		// clicked, so the extras come from the entry at that position at click time.
		holder.bt_gopay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,New_LiJiTouZiActivity.class);
				//传一些需要的参数
				intent.putExtra("amount", dailist.get(position).getMonetary());
				intent.putExtra("balance", dailist.get(position).getBalance());
				intent.putExtra("i_id", dailist.get(position).getI_id());
				intent.putExtra("m_id", dailist.get(position).getM_id());
				intent.putExtra("nums", dailist.get(position).getNums());
				intent.putExtra("starttime", dailist.get(position).getStarttime());
				intent.putExtra("endtime", dailist.get(position).getEndtime());
				intent.putExtra("paymentMethod", dailist.get(position).getPaymentMethod());
				intent.putExtra("periodNumber", dailist.get(position).getPeriodNumber());
				// The key ppc_id carries the entry's pid.
				intent.putExtra("ppc_id", dailist.get(position).getPid());
				intent.putExtra("pname", dailist.get(position).getPname());
				intent.putExtra("customer_id", dailist.get(position).getCustomer_id());
				intent.putExtra("dzqzUrl", dailist.get(position).getDzqzUrl());
				intent.putExtra("agreementUrl", dailist.get(position).getAgreementUrl());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		ImageView iv_qianbao;
		TextView tv_1;
		TextView tv_2;
		TextView tv_3;
		TextView tv_4;
		TextView tv_5;
		TextView tv_shiji_yuqi;
		TextView tv_touzi_name;
		TextView tv_myproduct_tv3_name;
		TextView tv_decs;
		Button bt_gopay;
	}
}
