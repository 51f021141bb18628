/*
 * Binds ChuJiModle products to list rows showing the name, the formatted available amount, the
 * minimum investment, the term in months, a product icon and interest badge picked by name, and a
 * recommended mark. Rows are recycled through ViewHolder2, so every bind resets each image and
 * visibility rather than leaving a previous product's state.
 */
package com.sc.ycb.dadijinrong.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sc.ycb.dadijinrong.model.ChuJiModle;
import com.sc.ycb.dadijinrong.utils.MoneyUtils;
import com.jalrivia.dadijinrong.activity.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 产品列表的数据适配器
 */

public class New_ProductsAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept as given; getView reads it by position for every field.
     */
    private List<ChuJiModle> list;


    public New_ProductsAdapter(Context mContext, List<ChuJiModle> list) {
        this.mContext = mContext;
        this.list = list;

    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the ChuJiModle; callers that want the product must
        // index the list.
        return position;
    }

    @Override
    public long getItemId(int position) {

        // Both branches yield the position, so a null list makes no difference here.
        return list != null ? position : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder2 = null;
        if (convertView == null) {
            // Passing the parent with attachToRoot false lets the row's XML layout parameters
            // apply without adding the row to the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_new_products, parent, false);
            holder2 = new ViewHolder2();
            holder2.iv_new_products_icon = (ImageView) convertView.findViewById(R.id.iv_new_products_icon);
            holder2.iv_tuijian = (ImageView) convertView.findViewById(R.id.iv_tuijian);
            holder2.iv_interest = (ImageView) convertView.findViewById(R.id.iv_interest);
            holder2.iv_yue = (TextView) convertView.findViewById(R.id.iv_yue);
            holder2.tv_new_products_name = (TextView) convertView.findViewById(R.id.tv_new_products_name);
            holder2.tv_ketou = (TextView) convertView.findViewById(R.id.tv_ketou);
            holder2.tv_qitou = (TextView) convertView.findViewById(R.id.tv_qitou);
            convertView.setTag(holder2);
        } else {
            holder2 = (ViewHolder2) convertView.getTag();
        }
        holder2.tv_new_products_name.setText(list.get(position).getPname());
        // getAllamount must be numeric or parseDouble throws. The pattern "##0.00" keeps two
        // decimals and at least one integer digit: 1234.5 becomes "1234.50" and 0.5 becomes
        // "0.50".
        double buymoney = Double.parseDouble(list.get(position).getAllamount());
        DecimalFormat fnum = new DecimalFormat("##0.00");
        String dd = fnum.format(buymoney);
        // The two-decimal text goes through MoneyUtils.addComma_no before display.
        holder2.tv_ketou.setText("可投金额:  " + MoneyUtils.addComma_no(dd) + "元");
        holder2.tv_qitou.setText("起投金额:  " + list.get(position).getMininvest() + "元");
        holder2.iv_yue.setText(list.get(position).getInvestlimit() + "个月");
        // An icon is set only for these four product names; any other name shows none.
        if (list.get(position).getPname().equals("月月盈")) {
            holder2.iv_new_products_icon.setImageResource(R.drawable.new_products_yy);
        } else if (list.get(position).getPname().equals("双季盈")) {
            holder2.iv_new_products_icon.setImageResource(R.drawable.new_products_sj);
        } else if (list.get(position).getPname().equals("季富盈")) {
            holder2.iv_new_products_icon.setImageResource(R.drawable.new_products_jf);
        } else if (list.get(position).getPname().equals("月富盈")) {
            holder2.iv_new_products_icon.setImageResource(R.drawable.new_products_yf);
        } else {
            // Clearing the image matters because a recycled row would otherwise keep the previous
            // product's icon.
            holder2.iv_new_products_icon.setImageDrawable(null);
        }
        // The interest badge follows the same four names, and unknown names show none.
        if (list.get(position).getPname().equals("月月盈")) {
            holder2.iv_interest.setImageResource(R.drawable.new_products_jiu);
        } else if (list.get(position).getPname().equals("双季盈")) {
            holder2.iv_interest.setImageResource(R.drawable.new_products_ba);
        } else if (list.get(position).getPname().equals("季富盈")) {
            holder2.iv_interest.setImageResource(R.drawable.new_products_qi);
        } else if (list.get(position).getPname().equals("月富盈")) {
            holder2.iv_interest.setImageResource(R.drawable.new_products_liu);
        } else {
            holder2.iv_interest.setImageDrawable(null);
        }
        // getIs_wel must not be null; only "y" shows the recommended mark, and both branches set
        // visibility so recycled rows never carry it over.
        if (list.get(position).getIs_wel().equals("y")) {
            holder2.iv_tuijian.setVisibility(View.VISIBLE);
        } else {
            holder2.iv_tuijian.setVisibility(View.GONE);
        }
        return convertView;
    }


    /**
     * Caches one row's views; iv_yue is a TextView despite its prefix and shows the term.
     */
    class ViewHolder2 {
        ImageView iv_new_products_icon;
        ImageView iv_tuijian;
        ImageView iv_interest;
        TextView tv_new_products_name;
        TextView tv_ketou;
        TextView tv_qitou;
        TextView iv_yue;

    }


}
