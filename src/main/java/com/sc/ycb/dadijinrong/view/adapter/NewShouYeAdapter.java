/*
 * Feeds a list of MainProductModle entries into home-page rows, each with a fixed height, a fixed
 * 310dp progress ring, product texts, an investment-limit description and a detail button. getView
 * binds a recycled or newly inflated row through its ViewHolder, then starts a ProgressThread that
 * counts the ring up from 0 to the product's percent. The thread posts each step to the shared
 * handler, which sets that value on the view. Clicking the button reads the position stored in its
 * tag and opens ProductDetailNewActivity for that product.
 */
package com.sc.ycb.dadijinrong.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sc.ycb.dadijinrong.model.MainProductModle;
import com.sc.ycb.dadijinrong.utils.ToastUtil;
import com.sc.ycb.dadijinrong.view.zidingyi.EricProgressView;
import com.sc.ycb.dadijinrong.view.zidingyi.RoundProgressBar;
import com.jalrivia.dadijinrong.activity.ProductDetailNewActivity;
import com.jalrivia.dadijinrong.activity.R;

import java.util.ArrayList;
import java.util.List;

public class NewShouYeAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext = null;
    private int itemHeight = 0; //item的高度
    /**
     * Starts empty and is replaced by the list given to the three-argument constructor; with the
     * one-argument constructor the adapter reports no rows.
     */
    List<MainProductModle> listPros = new ArrayList<MainProductModle>();

    /**
     * Created without a Looper, so it binds to the thread that constructs the adapter, and
     * ProgressThread updates reach the view on that thread. Each message carries the view in obj
     * and the progress value in what.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            EricProgressView progress = (EricProgressView) msg.obj;
            progress.setProgress(msg.what);
        }
    };

    public NewShouYeAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public NewShouYeAdapter(Context mContext, List<MainProductModle> listPros, int height) {

        this.mContext = mContext;
        this.listPros = listPros;
        this.itemHeight = height;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    @Override
    public int getCount() {
        return listPros != null ? listPros.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return listPros != null ? listPros.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return listPros != null ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_listview_newmainpage, null);
            vh = new ViewHolder();
            vh.iv_desc = (ImageView) convertView.findViewById(R.id.tv_desc_img);
            vh.iv_jian = (ImageView) convertView.findViewById(R.id.mainpage_jian);
            vh.tv_desc = (TextView) convertView.findViewById(R.id.tv_description);
            vh.tv_edu = (TextView) convertView.findViewById(R.id.mainpage_remainamount);
            vh.tv_qixian = (TextView) convertView.findViewById(R.id.mainpage_deadline);
            vh.tv_shouyi = (TextView) convertView.findViewById(R.id.mainpage_shouyi);
            vh.tv_title = (TextView) convertView.findViewById(R.id.mainpage_title);
            vh.detail_button = (Button) convertView.findViewById(R.id.lijigoumai_button);
            vh.buy_jindu = (Button) convertView.findViewById(R.id.jindu_button);
            vh.proView = (EricProgressView) convertView.findViewById(R.id.eric_progress_view);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        //计算出剩余的高度
        Activity act = (Activity) mContext;
        // The cast above requires mContext to be an Activity; any other Context fails with
        // ClassCastException on every bind.
        int screenHeight = act.getWindowManager().getDefaultDisplay().getHeight();
        int availableHeight = screenHeight - RoundProgressBar.dip2px(mContext, 285);
        RelativeLayout rl = (RelativeLayout) convertView.findViewById(R.id.item_rl_shouye);
        //固定高度
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, itemHeight);
        rl.setLayoutParams(params1);
        //进度圆环固定大小
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RoundProgressBar.dip2px(mContext, 310), RoundProgressBar.dip2px(mContext, 310));
        params.setMargins(0, 0, 0, 0);
        vh.proView.setLayoutParams(params);
        MainProductModle md = listPros.get(position);
        vh.tv_title.setText(md.getPc_name());
        vh.tv_shouyi.setText(md.getAnnualised());
        vh.tv_qixian.setText(md.getMonths());
        vh.buy_jindu.setText("购买进度   " + md.getPercent() + "%");
        int max = 0;
        int min = 0;
        int remainM = 0;
        // A failed parse keeps the values parsed before it, leaves the rest at 0, and shows a
        // toast again on every bind of that row.
        try {
            max = Integer.parseInt(md.getMaximum_amount());
            min = Integer.parseInt(md.getMinimum_amount());
            remainM = Integer.parseInt(md.getRemainamount());
        } catch (Exception e) {
            ToastUtil.showToast(mContext, "数据有误");
        }
        // remainM / 100 is integer division before the division by 100f, so 123456 gives 1234 and
        // then 12.34.
        vh.tv_edu.setText("" + remainM / 100 / 100f);

        // Below the minimum, or when nothing remains, no range is offered. Otherwise the cap is
        // the smaller of remaining and maximum: min 100, max 50000 and remaining 20000 show a cap
        // of 20000.
        if (min < remainM) {
            if (remainM < max) {
                vh.tv_desc.setText("最低" + min + "元起,100元倍数,单笔封顶" + (remainM) + "元");
            } else {
                vh.tv_desc.setText("最低" + min + "元起,100元倍数,单笔封顶" + (max) + "元");
            }
        } else {
            if (remainM > 0) {
                vh.tv_desc.setText("剩余额度不足,只能投资" + remainM + "元");
            } else {
                vh.tv_desc.setText("已投完!");
            }
        }

        // The position in the tag is how onClick finds the product, because the adapter is the one
        // listener for every row.
        vh.detail_button.setTag(position);
        vh.detail_button.setOnClickListener(this);
        // A decimal percent counts by its whole part and an empty one as 0. The value is then
        // clamped to 0..100.
        int value = TextUtils.isEmpty(md.getPercent()) ? 0 : (int) Double.parseDouble(md.getPercent());
        if (value <= 0) {
            value = 0;
        }
        if (value >= 100) {
            value = 100;
        }
        // A recycled row may still be animated by the thread of its previous product; clearing
        // canRun ends that thread's loop before a new thread starts on the same view.
        if (vh.myThread != null) {
            if (vh.myThread.canRun) {
                vh.myThread.canRun = false;
            }
        }
        // Reset so each bind animates from zero.
        vh.proView.setProgress(0);
        vh.myThread = new ProgressThread(vh.proView, value);
        vh.myThread.start();
        return convertView;
    }


    @Override
    public void onClick(View v) {
        // The tag holds the Integer set in getView, and the product's getPname value is sent as
        // PRODUCT_ID.
        int position = Integer.parseInt(v.getTag().toString());
        MainProductModle modle = listPros.get(position);
        Intent intent = new Intent();
        intent.putExtra("PRODUCT_ID", modle.getPname());
        intent.setClass(mContext, ProductDetailNewActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Caches the row's views and the thread now animating its ring, so a later bind can stop that
     * thread.
     */
    class ViewHolder {
        ImageView iv_desc;
        ImageView iv_jian;
        TextView tv_desc;
        TextView tv_edu;
        TextView tv_shouyi;
        TextView tv_qixian;
        TextView tv_title;
        Button detail_button;
        Button buy_jindu;
        EricProgressView proView;
        ProgressThread myThread;
    }

    class ProgressThread extends Thread {
        EricProgressView progress;
        int progressValue = 0;
        int totalValue;
        boolean canRun = true;

        public ProgressThread(EricProgressView bar, int value) {
            this.progress = bar;
            this.totalValue = value;
        }

        @Override
        public void run() {
            super.run();
            // Each pass increments first and then posts, pausing 30 ms, so the ring takes about 30
            // ms per percent; it stops early once canRun is cleared.
            while (progressValue <= totalValue && canRun) {
                progressValue++;
                Message msg = new Message();
                msg.what = progressValue;
                msg.obj = progress;
                handler.sendMessage(msg);
                try {
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
