/*
 * Pages a list of MainProductModle cards, each showing pc_name, annualised, months, the remaining
 * amount, an investment-limit sentence and an animated circular progress view. instantiateItem
 * takes a view from mViewCache when one exists and otherwise inflates one, and destroyItem puts
 * removed pages back into that cache, so views cycle between pages. The animation runs on a
 * ProgressThread that posts one step every 30 ms to handler, which applies it on the thread that
 * created the adapter. Clicks on a card or its button use the position in the view tag to open
 * ProductDetailNewActivity.
 */
package com.sc.ycb.dadijinrong.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sc.ycb.dadijinrong.model.MainProductModle;
import com.sc.ycb.dadijinrong.utils.ToastUtil;
import com.sc.ycb.dadijinrong.view.zidingyi.EricProgressView;
import com.sc.ycb.dadijinrong.view.zidingyi.PagerAdapter;
import com.sc.ycb.dadijinrong.view.zidingyi.RoundProgressBar;
import com.jalrivia.dadijinrong.activity.ProductDetailNewActivity;
import com.jalrivia.dadijinrong.activity.R;

import java.util.LinkedList;
import java.util.List;

public class MyViewPagerAdapter extends PagerAdapter implements View.OnClickListener {

	private List<MainProductModle> listPros = null;
	/**
	 * Views from destroyed pages, reused first in, first out by instantiateItem.
	 */
	private LinkedList<View> mViewCache = null;
	private LayoutInflater mLayoutInflater = null;
	private Context mContext;

	public MyViewPagerAdapter(List<MainProductModle> datas, Context context) {
		listPros = datas;
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		mViewCache = new LinkedList<View>();
	}

	@Override
	public int getCount() {
		return listPros.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity works because instantiateItem returns the page view itself as the key.
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View convertView = null;
		ViewHolder viewHolder = null;
		// Fresh views get a new ViewHolder in their tag; cached views bring theirs back, including
		// the ProgressThread last started on them.
		if (mViewCache.size() == 0) {
			convertView = mLayoutInflater.inflate(
					R.layout.item_listview_newmainpage, null, false);
			viewHolder = new ViewHolder();

			viewHolder.layout = (RelativeLayout) convertView
					.findViewById(R.id.item_rl_shouye);
			viewHolder.iv_desc = (ImageView) convertView
					.findViewById(R.id.tv_desc_img);
			viewHolder.iv_jian = (ImageView) convertView
					.findViewById(R.id.mainpage_jian);
			viewHolder.tv_desc = (TextView) convertView
					.findViewById(R.id.tv_description);
			viewHolder.tv_edu = (TextView) convertView
					.findViewById(R.id.mainpage_remainamount);
			viewHolder.tv_qixian = (TextView) convertView
					.findViewById(R.id.mainpage_deadline);
			viewHolder.tv_shouyi = (TextView) convertView
					.findViewById(R.id.mainpage_shouyi);
			viewHolder.tv_title = (TextView) convertView
					.findViewById(R.id.mainpage_title);
			viewHolder.detail_button = (Button) convertView
					.findViewById(R.id.lijigoumai_button);
			viewHolder.buy_jindu = (Button) convertView
					.findViewById(R.id.jindu_button);
			viewHolder.proView = (EricProgressView) convertView
					.findViewById(R.id.eric_progress_view);
			convertView.setTag(viewHolder);
		} else {
			convertView = mViewCache.removeFirst();
			viewHolder = ((ViewHolder) convertView.getTag());
		}

		// 把进度视图的大小固定死
		int sizePx = RoundProgressBar.dip2px(mContext, 310.0F);
		// The progress view is forced to a 310 dp square on every bind, fresh or reused.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sizePx,
				sizePx);
		params.setMargins(0, 0, 0, 0);
		viewHolder.proView.setLayoutParams(params);

		MainProductModle proModel = listPros.get(position);
		viewHolder.tv_title.setText(proModel.getPc_name());
		viewHolder.tv_shouyi.setText(proModel.getAnnualised());
		viewHolder.tv_qixian.setText(proModel.getMonths());

		viewHolder.buy_jindu.setText("购买进度   " + proModel.getPercent() + "%");
		int max = 0;
		int min = 0;
		int remainM = 0;
		// The three amounts parse in order inside one try; on the first failure a toast shows, and
		// that value and the ones after it stay 0, e.g. a bad minimum leaves max parsed and both
		// min and remainM at 0.
		try {
			max = Integer.parseInt(proModel.getMaximum_amount());
			min = Integer.parseInt(proModel.getMinimum_amount());
			remainM = Integer.parseInt(proModel.getRemainamount());
		} catch (Exception e) {
			ToastUtil.showToast(mContext, "数据有误");
		}
		// Integer division by 100 and then float division by 100, e.g. 1500000 gives 15000 and
		// then 150.0, and 1234567 gives 12345 and then 123.45.
		viewHolder.tv_edu.setText(remainM / 100 / 100f + "");
		final String verText;
		// When remainM exceeds min, the cap shown is the smaller of remainM and max, e.g. min 100,
		// max 50000 and remainM 20000 cap at 20000; otherwise a positive remainM is shown as the
		// only amount left, and 0 or less gives the finished text.
		if (min < remainM) {
			if (remainM < max) {
				verText = "最低" + min + "元起,100元倍数,单笔封顶" + remainM + "元";
			} else {
				verText = "最低" + min + "元起,100元倍数,单笔封顶" + max + "元";
			}
			viewHolder.tv_desc.setText(verText);
		} else { // 剩余不足最小投资金额
			if (remainM > 0) {// 还能投
				verText = "剩余额度不足,只能投资" + remainM + "元";
			} else {
				verText = "已投完!";
			}
			viewHolder.tv_desc.setText(verText);
		}

		// The position goes in the tag because one listener, this adapter, serves every page;
		// onClick parses it back.
		viewHolder.detail_button.setTag(position);
		viewHolder.detail_button.setOnClickListener(this);
		viewHolder.layout.setTag(position);
		viewHolder.layout.setOnClickListener(this);

		// A decimal percent counts by its whole part and an empty one as 0; then clamped to 0 to 100.
		int value = TextUtils.isEmpty(proModel.getPercent()) ? 0 : (int) Double.parseDouble(proModel.getPercent());
		if (value <= 0) {
			value = 0;
		}
		if (value >= 100) {
			value = 100;
		}

		// 如果是复用的View，那么停止这个进度条。
		if (viewHolder.myThread != null && viewHolder.myThread.canRun) {
			viewHolder.myThread.canRun = false;
		}
		viewHolder.proView.setProgress(0);
		// 重新设置进度条的进度值，重新走一遍动画
		viewHolder.myThread = new ProgressThread(viewHolder.proView, value);
		viewHolder.myThread.start();

		container.addView(convertView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		return convertView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View contentView = (View) object;
		container.removeView(contentView);
		mViewCache.add(contentView);
	}

	@Override
	public void onClick(View v) {
		// The tag holds the Integer position set in instantiateItem; its text is parsed back to
		// index listPros.
		MainProductModle modle = listPros.get(Integer.parseInt(v.getTag()
				.toString()));
		System.out.println(v.getTag().toString());
		Intent intent = new Intent();
		intent.putExtra("PRODUCT_ID", modle.getPname());// 相应的产品值
		intent.putExtra("percent", modle.getPercent());
		intent.setClass(mContext, ProductDetailNewActivity.class);
		mContext.startActivity(intent);
	}

	/**
	 * Created with the no-argument constructor, so it uses the Looper of the thread that builds
	 * the adapter; msg.what carries the step and msg.obj the target view.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			EricProgressView progress = (EricProgressView) msg.obj;
			progress.setProgress(msg.what);
		}
	};

	/**
	 * 使用线程实现加载动画
	 */
	class ProgressThread extends Thread {

		EricProgressView progress;
		int progressValue = 0;
		int totalValue = 0;
		boolean canRun = true;

		public ProgressThread(EricProgressView bar, int value) {
			progress = bar;
			totalValue = value;
		}

		@Override
		public void run() {
			super.run();
			// Counts up one step per loop with a 30 ms sleep between steps, until it passes
			// totalValue or canRun is cleared, e.g. a value of 60 takes about 1.8 s.
			while (progressValue <= totalValue && canRun) {
				progressValue = progressValue + 1;
				// 用于消息机制
				Message msg = new Message();
				msg.what = progressValue;
				msg.obj = this.progress;
				handler.sendMessage(msg);

				try {
					Thread.sleep(30);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	class ViewHolder {
		RelativeLayout layout;
		ImageView iv_desc;
		ImageView iv_jian;
		TextView tv_desc;
		TextView tv_edu;
		TextView tv_qixian;
		TextView tv_shouyi;
		TextView tv_title;
		Button detail_button;
		Button buy_jindu;
		EricProgressView proView;

		ProgressThread myThread;
	}

}
