/*
 * Binds a list of HongbaoModel red packets to selectable rows, each showing amount, name, usage
 * condition, scope, expiry and a look that depends on whether the packet is usable. Rows are
 * recycled through a ViewHolder, so every bind sets all texts and both backgrounds again.
 */
package com.sc.ycb.dadijinrong.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sc.ycb.dadijinrong.model.HongbaoModel;
import com.jalrivia.dadijinrong.activity.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 红包选择适配器
 */
public class New_HongBbaoSelectAdapter extends BaseAdapter {
    /**
     * Kept as the caller's list, not a copy; getView reads it by position.
     */
    List<HongbaoModel> bounsList;
    private LayoutInflater li;

    public New_HongBbaoSelectAdapter(Context context,
                                     ArrayList<HongbaoModel> bouns) {

        this.bounsList = bouns;
        // Built once from the constructor's Context and reused for every inflate.
        li = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return bounsList == null ? 0 : bounsList.size();
    }

    @Override
    public Object getItem(int position) {
        return bounsList != null ? bounsList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return bounsList != null ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            // Inflated without a parent, so the root's layout parameters from XML are not applied
            // against the list.
            convertView = li.inflate(R.layout.item_new_hongbaoselect, null);
            vh = new ViewHolder();
            vh.tv_hongbao_m = (TextView) convertView.findViewById(R.id.tv_hongbao_m);
            vh.tx_xinshouname = (TextView) convertView.findViewById(R.id.tx_xinshouname);
            vh.tx_shiyongtiaojian = (TextView) convertView.findViewById(R.id.tx_shiyongtiaojian);
            vh.tx_shiyongyu = (TextView) convertView.findViewById(R.id.tx_shiyongyu);
            vh.tx_youxiaoqi = (TextView) convertView.findViewById(R.id.tx_youxiaoqi);
            vh.rl_one = (RelativeLayout) convertView.findViewById(R.id.rl_one);
            vh.rl_all = (RelativeLayout) convertView.findViewById(R.id.rl_all);
            vh.rl_two = (RelativeLayout) convertView.findViewById(R.id.rl_two);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        HongbaoModel hongbaoModel = bounsList.get(position);
        vh.tv_hongbao_m.setText(hongbaoModel.getBt_money());//红包显示的金额
        vh.tx_xinshouname.setText(hongbaoModel.getBt_name()); //红包的具体名称
        vh.tx_shiyongtiaojian.setText("使用条件：   " + hongbaoModel.getCondition()); //使用条件
        vh.tx_shiyongyu.setText("适用于：" + hongbaoModel.getScope());//适用于
        // getBt_type must not be null. Type "2" never expires; any other type formats expiretime
        // as seconds since the epoch.
        if (hongbaoModel.getBt_type().equals("2")) {
            vh.tx_youxiaoqi.setText("有效期至 永久");
        } else {
            try {
                String expire = hongbaoModel.getExpiretime();
                // Seconds are scaled to milliseconds for SimpleDateFormat, so 1000000000 seconds
                // becomes 1000000000000 ms. Formatting, parsing and formatting again yields the
                // same pattern text.
                Long timeLong = Long.parseLong(expire) * 1000;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String time = sdf.format(timeLong);
                Date d1 = sdf.parse(time);
                vh.tx_youxiaoqi.setText("有效期至 " + sdf.format(d1));//有效期
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }


        // getIsUseable must not be null; any value but "1" gives the greyed backgrounds and a
        // muted name color.
        if (hongbaoModel.getIsUseable().equals("1")) {//1可用
            vh.rl_one.setBackgroundResource(R.drawable.item_hongbao_y);
            vh.rl_two.setBackgroundResource(R.drawable.item_new_hongbao);
            vh.tx_xinshouname.setTextColor(Color.parseColor("#373737"));
        } else {
            vh.rl_one.setBackgroundResource(R.drawable.item_hongbao_n);
            vh.rl_two.setBackgroundResource(R.drawable.item_new_hongbao_noc);
            vh.tx_xinshouname.setTextColor(Color.parseColor("#989685"));
        }
        return convertView;
    }


    /**
     * Holds the row's views so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView tv_hongbao_m;
        TextView tx_xinshouname;
        TextView tx_shiyongtiaojian;
        TextView tx_shiyongyu;
        TextView tx_youxiaoqi;
        RelativeLayout rl_one;
        RelativeLayout rl_all;
        RelativeLayout rl_two;
    }
}
