/*
 * Shows notices as rows with an image loaded by Glide, a title, a creation time and a red or blue
 * marker chosen by the notice's position field. Tapping a row opens WebActivity with a title cut
 * to seven characters and the notice's link, so each bind reattaches the click listener for the
 * row's current position.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sc.ycb.dadijinrong.model.FindNotiModel;
import com.sc.ycb.dadijinrong.utils.ConstantsUrl;
import com.jalrivia.dadijinrong.activity.R;
import com.jalrivia.dadijinrong.activity.WebActivity;

import java.util.List;

public class NoticeAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Click time reads the list again, so the notice sent is whatever sits at that index when the
     * row is tapped.
     */
    private List<FindNotiModel> list;


    public NoticeAdapter(Context mContext, List<FindNotiModel> list) {
        this.mContext = mContext;
        this.list = list;

    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the FindNotiModel.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return  position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_notice, parent, false);
            vh = new ViewHolder();
            vh.iv_title = (ImageView) convertView.findViewById(R.id.iv_title);
            vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            vh.roundButtonred = (Button) convertView.findViewById(R.id.roundButtonred);
            vh.roundButtonblue = (Button) convertView.findViewById(R.id.roundButtonblue);
            vh.rl_all = (RelativeLayout) convertView.findViewById(R.id.rl_all);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The image URL is ConstantsUrl.INDEX_IMG_URL followed by the notice's img value; Glide
        // loads it asynchronously into the recycled view.
        Glide       //图片来源
                .with(mContext)
                .load(ConstantsUrl.INDEX_IMG_URL + list.get(position).getImg())
                .into(vh.iv_title);
        vh.tv_title.setText(list.get(position).getTitle());
        vh.tv_time.setText(list.get(position).getCreate_time());

        // getPosition must not be null; "1" shows only the red marker, "2" only the blue, and any
        // other value hides both, so recycled rows never keep a stale marker.
        if (list.get(position).getPosition().equals("1")) {
            vh.roundButtonred.setVisibility(View.VISIBLE);
            vh.roundButtonblue.setVisibility(View.GONE);
        } else if (list.get(position).getPosition().equals("2")) {
            vh.roundButtonred.setVisibility(View.GONE);
            vh.roundButtonblue.setVisibility(View.VISIBLE);
        } else {
            vh.roundButtonred.setVisibility(View.GONE);
            vh.roundButtonblue.setVisibility(View.GONE);
        }
        //通告路径跳转
        vh.rl_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(mContext, WebActivity.class);
                // Titles longer than seven characters are cut to their first seven, so a
                // ten-character title sends characters 0 to 6; shorter titles go unchanged.
                if (list.get(position).getTitle().length() > 7) {
                    intent.putExtra("webtitle", list.get(position).getTitle().substring(0,7));//标题
                } else {
                    intent.putExtra("webtitle", list.get(position).getTitle());//标题
                }
                intent.putExtra("webURL", list.get(position).getImglink());//标题跳转的地址
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }
    /**
     * Caches the row's views; rl_all is the clickable area for the whole row.
     */
    class ViewHolder {
        //公告图片
        ImageView iv_title;
        //公告标题
        TextView tv_title;
        //公告标题时间
        TextView tv_time;
        //红点提示
        Button roundButtonred;
        Button roundButtonblue;
        RelativeLayout rl_all;

    }
}
