/*
 * Binds MyEnjoyModel invitation-reward records to list rows, or shows one placeholder row when the
 * list is null. Each row shows a progress bar of reward earned against the reward cap, with an
 * arrow and hint text placed along it. It also shows investment, payback time and income text, and
 * loads a thumbnail with Glide. Buttons open MyEnjoySpecificActivity or call shareUM on the
 * hosting MyEnjoyDetailsActivity, and once the row's inviteLimit time has passed the progress,
 * hint, arrow, share button and cap text are hidden.
 */
package com.sc.ycb.dadijinrong.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sc.ycb.dadijinrong.model.MyEnjoyModel;
import com.sc.ycb.dadijinrong.utils.ConstantsUrl;
import com.sc.ycb.dadijinrong.utils.DensityUtil;
import com.sc.ycb.dadijinrong.utils.MoneyUtils;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.jalrivia.dadijinrong.activity.MyEnjoyDetailsActivity;
import com.jalrivia.dadijinrong.activity.MyEnjoySpecificActivity;
import com.jalrivia.dadijinrong.activity.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EnjoyAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater li;
	/**
	 * May be null, which getCount and getView treat as the no-records state; a non-null empty list
	 * gives no rows at all.
	 */
	private List<MyEnjoyModel> list;

	public EnjoyAdapter(Context context, List<MyEnjoyModel> list) {
		super();
		this.mContext = context;
		li = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {

		if (list == null) {
			// A null list yields one row so getView can show the placeholder layout; the list is
			// never indexed in that case.
			return 1;
		}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position rather than the MyEnjoyModel, so getItem callers receive an
		// Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (list==null) {
			
			// The placeholder is inflated afresh on each call and gets no ViewHolder tag.
			convertView = li.inflate(R.layout.item_myenjoy_null, null);
		}else {
			
			// Only new rows are inflated and looked up; recycled rows reuse their tagged holder,
			// so every view property changed below has to be set again on each bind.
			if (convertView == null) {
				convertView = li.inflate(R.layout.item_myenjoy, null);
				vh = new ViewHolder();
				vh.progress_bar = (ProgressBar) convertView
						.findViewById(R.id.progress_bar);
				vh.tv_enjoy_number = (TextView) convertView
						.findViewById(R.id.tv_enjoy_number);
				vh.iv_triangle = (ImageView) convertView.findViewById(R.id.iv_triangle);
				vh.bt_enjoyxiangqing = (Button) convertView
						.findViewById(R.id.bt_enjoyxiangqing);
				vh.bt_fenxiang = (Button) convertView.findViewById(R.id.bt_fenxiang);
				vh.tv_huikuanshijian = (TextView) convertView
						.findViewById(R.id.tv_huikuanshijian);
				vh.tv_shouyijine = (TextView) convertView
						.findViewById(R.id.tv_shouyijine);
				vh.rl_1 = (RelativeLayout) convertView.findViewById(R.id.rl_1);
				vh.tv_m = (TextView) convertView.findViewById(R.id.tv_m);
				vh.tv_2 = (TextView) convertView.findViewById(R.id.tv_2);
				vh.tv_4 = (TextView) convertView.findViewById(R.id.tv_4);
				vh.tishishouyi = (TextView) convertView
						.findViewById(R.id.tishishouyi);
				vh.tv_touzhijiner = (TextView) convertView
						.findViewById(R.id.tv_touzhijiner);
				vh.im_enjoy_enjoy = (ImageView) convertView
						.findViewById(R.id.im_enjoy_enjoy);
				vh.tv_miaoshu_enjoy = (TextView) convertView
						.findViewById(R.id.tv_miaoshu_enjoy);
				convertView.setTag(vh);
				
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
		
			// 为进度条设置进度
			vh.progress_bar.setMax(100);
			// Both strings must parse as integers and the cap must be nonzero. Integer division
			// truncates: 30 earned of a 120 cap gives 3000 / 120 = 25, and 50 of 120 gives 5000 /
			// 120 = 41.
			final int percent = (Integer.parseInt(list.get(position).getGetMoney()) * 100)
					/ Integer.parseInt(list.get(
							position).getCangetMoney());
			vh.progress_bar.setProgress(percent);

			vh.tv_enjoy_number.setText(list.get(position).getPtitle());

			vh.tv_m.setText(list.get(position).getCangetMoney() + "元");
			vh.tv_2.setText(list.get(position).getInvitedNum());
			vh.tv_4.setText(list.get(position).getGetMoney());
			// The check is a string comparison, so the full-reward message needs the two values to
			// match exactly, such as "120" and "120".
			if (list.get(position).getCangetMoney()
					.equals(list.get(position).getGetMoney())) {
			
				// The hint is widened to 230dp for the longer congratulation message.
				RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams)vh.tishishouyi.getLayoutParams(); //取控件当前的布局参数
				linearParams.width = DensityUtil.dip2px(mContext, 230);// 控件的宽强制设成230dp
			
				vh.tishishouyi.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
				vh.tishishouyi.setText("恭喜您！您已成功赢取"
						+ list.get(position).getCangetMoney() + "元现金奖励.");
			} else {
			
				RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams)vh.tishishouyi.getLayoutParams(); //取控件当前的布局参数
				linearParams.width = DensityUtil.dip2px(mContext, 190);// 控件的宽强制设成190dp
				vh.tishishouyi.setText("再邀请" + list.get(position).getNinviteNum()
						+ "人，可增加收益至" + list.get(position).getNgetMoney()
						+ "元");
			}

			vh.tv_touzhijiner.setText("投资金额：￥" + MoneyUtils.addComma_no(list.get(position).getInvest()));
			vh.tv_miaoshu_enjoy.setText(list.get(position).getTitle());
			
			System.out.println();
			
			// An empty paytime clears the text a recycled view may still show; a null paytime
			// throws here.
			if (!list.get(position).getPaytime().equals("")) {
				// paytime is read as seconds and multiplied by 1000 to give the milliseconds
				// SimpleDateFormat expects; the date is rendered in black through Html.fromHtml.
				vh.tv_huikuanshijian.setText(Html.fromHtml("回款时间：<font color=\"black\">"

				+ (new SimpleDateFormat("yyyy-MM-dd").format(Long.parseLong(list.get(position).getPaytime())*1000L))+ "</font>"));
			} else {
				vh.tv_huikuanshijian.setText("");
			}
			vh.tv_shouyijine.setText(Html.fromHtml("收益金额：<font color=\"black\">"

	        		 +  list.get(position).getIncome() + "元"+ "</font>"));

			// 显示图片
			Glide.with(mContext).load(
					ConstantsUrl.INDEX_IMG_URL + list.get(position).getThumbnail()).into(vh.im_enjoy_enjoy);

			// 进入邀请详情界面
			vh.bt_enjoyxiangqing.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Listeners are replaced on every bind so a recycled row opens the record now
					// at this position, passing its iid as PNAME and its ptitle as Ptitle.
					Intent intent = new Intent();
					intent.setClass(mContext, MyEnjoySpecificActivity.class);
					intent.putExtra("PNAME", list.get(position).getIid());
					intent.putExtra("Ptitle", list.get(position).getPtitle());
					mContext.startActivity(intent);

				}
			});
			// 整个条目点击
			
			vh.rl_1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Tapping the whole row sends the same extras to the same activity as the
					// details button.
					Intent intent = new Intent();
                	intent.setClass(mContext,MyEnjoySpecificActivity.class);
                	intent.putExtra("PNAME",list.get(position).getIid());
                	intent.putExtra("Ptitle",list.get(position).getPtitle());
					mContext.startActivity(intent);
				}
			});

			// The local is not read later; Long.valueOf still throws NumberFormatException if
			// inviteLimit is not numeric.
			long invLimit = Long
					.valueOf(list.get(position).getInviteLimit());

		// The context must be a MyEnjoyDetailsActivity, or the cast throws ClassCastException when
		// share is tapped; the invite URL, picture, title and description are handed to its
		// shareUM.
		vh.bt_fenxiang.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				((MyEnjoyDetailsActivity) mContext).shareUM(list.get(position).getInviteUrl(), 
						list.get(position).getInvitePic(),
						list.get(position)
								.getInviteTitle(), list.get(position)
								.getInviteDesc());
						
			}
		});
			// 根据进度条设置箭头的x坐标,动态设置提示文字的x坐标
			float progressX = DensityUtil.dip2px(mContext, 270) * percent / 100f;
			
				// progressX maps percent onto a 270dp track, and the arrow sits 11dp to its right.
				// The hint stays at 2dp until progressX passes 145dp, then trails it by 145dp: 25%
				// gives 67.5dp, so the hint stays at 2dp, while 80% gives 216dp, so the hint moves
				// to 71dp.
				vh.iv_triangle.setX(progressX + DensityUtil.dip2px(mContext, 11));
				if (progressX > DensityUtil.dip2px(mContext, 145)) {
					vh.tishishouyi.setX(progressX - DensityUtil.dip2px(mContext, 145));
				} else {
					vh.tishishouyi.setX(DensityUtil.dip2px(mContext, 2));
				}
			
		// Both times go through the same second-precision pattern before comparing, so
		// milliseconds are dropped and a limit within the current second already counts as passed.
		try {
			 // Unlike paytime, inviteLimit is used as milliseconds with no scaling, and it is
			 // stored in the shared field inviteLimit.
			 inviteLimit =Long.parseLong(list.get(position).getInviteLimit());
			 SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
			 String d = format.format(inviteLimit);  
			 Date date = format.parse(d);  
			 String sTime = format.format(new Date()); 
			 Date date2 = format.parse(sTime); 
			// The else branch restores all five views, so a recycled row that last showed an
			// expired record does not keep them hidden.
			if(date.getTime()<=date2.getTime()){
				vh.tishishouyi.setVisibility(View.GONE);
				vh.iv_triangle.setVisibility(View.GONE);
				vh.progress_bar.setVisibility(View.GONE);
				vh.bt_fenxiang.setVisibility(View.GONE);
				vh.tv_m.setVisibility(View.GONE);
			}else {
				vh.tishishouyi.setVisibility(View.VISIBLE);
				vh.iv_triangle.setVisibility(View.VISIBLE);
				vh.progress_bar.setVisibility(View.VISIBLE);
				vh.bt_fenxiang.setVisibility(View.VISIBLE);
				vh.tv_m.setVisibility(View.VISIBLE);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		}

		return convertView;

	}

	/**
	 * Overwritten on every getView call, so it holds the limit of whichever row was bound last.
	 */
	private long inviteLimit;

	class ViewHolder {
		ProgressBar progress_bar;
		TextView tv_enjoy_number;
		ImageView iv_triangle;
		Button bt_enjoyxiangqing;
		Button bt_fenxiang;
		TextView tv_huikuanshijian;
		TextView tv_shouyijine;
		TextView tv_m;
		TextView tishishouyi;
		TextView tv_touzhijiner;
		TextView tv_2;
		TextView tv_4;
		ImageView im_enjoy_enjoy;
		TextView tv_miaoshu_enjoy;
		RelativeLayout rl_1;

	}

	final UMSocialService mController;
	{
		mController = UMServiceFactory
				.getUMSocialService("com.umeng.share");
	}

	int progressValue = 0;

}
