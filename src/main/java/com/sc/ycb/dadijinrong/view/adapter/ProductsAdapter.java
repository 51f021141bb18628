/*
 * Binds a list of ProductListModel rows to a ListView. It inflates lsit_view_item only when no
 * view is offered for reuse, and keeps that view's children in a ViewHolder stored as its tag.
 * Each getView call fills in the title, rate, term and remaining amount, and picks the images from
 * the product name, the hot flag and the percent. It then animates the round progress bar from 0
 * up to the clamped percent on a new ProgressThread, after telling that row's previous thread to
 * stop.
 */
package com.sc.ycb.dadijinrong.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sc.ycb.dadijinrong.model.ProductListModel;
import com.sc.ycb.dadijinrong.view.zidingyi.RoundProgressBar;
import com.jalrivia.dadijinrong.activity.R;

import java.util.ArrayList;
import java.util.List;

public class ProductsAdapter extends BaseAdapter {

    private Context mContext = null;
	
	/**
	 * Replaced by reference, not copied, when the two-argument constructor is used; the
	 * one-argument constructor keeps this empty list.
	 */
	List<ProductListModel> listPros = new ArrayList<ProductListModel>();
    
	public ProductsAdapter(Context mContext)
	{
        this.mContext = mContext;
	}
	
	public ProductsAdapter(Context mContext,List<ProductListModel> listPros)
	{
		this.mContext = mContext;
		this.listPros = listPros;
	}
	
	@Override
	public int getCount() {
		return listPros != null?listPros.size():0;
	}

	@Override
	public Object getItem(int position) {
		return listPros != null?listPros.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the id, so an id follows the slot rather than the product.
		return listPros != null? position :0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder  vh ;
        if(convertView == null)
        {
        	
		    convertView = LayoutInflater.from(mContext).inflate(R.layout.lsit_view_item,null);
	        
		    vh = new ViewHolder();
		    
	        vh.tv_qianbao_type = (TextView) convertView.findViewById(R.id.mainpage_qianbao_type);
	        vh.tv_title = (TextView) convertView.findViewById(R.id.mainpage_title);
	        vh.tv_annualised = (TextView) convertView.findViewById(R.id.mainpage_annualised);
	        vh.tv_deadline = (TextView) convertView.findViewById(R.id.mainpage_deadline);
	        vh.tv_remainamount = (TextView) convertView.findViewById(R.id.mainpage_remainamount);   
	        vh.iv_type = (ImageView) convertView.findViewById(R.id.mainpage_imgtype);
	        vh.iv_qianbao = (ImageView) convertView.findViewById(R.id.mainpage_imgqianbao);
		    vh.progress = (RoundProgressBar)convertView.findViewById(R.id.mainpage_roundProgressBar);
		    
			vh.progress.setTextSize(RoundProgressBar.sp2px(mContext,10));
			vh.progress.setRoundWidth(RoundProgressBar.sp2px(mContext,4));
			
			convertView.setTag(vh);
        }
        else
        {
        	vh = (ViewHolder) convertView.getTag();
        }      
	        
        ProductListModel md = listPros.get(position);
        // Each of five fixed product names picks its own background; any other name leaves
        // whatever background the inflated or recycled view already had.
        if(md.getPc_name().equals("月月盈")){
        	vh.iv_qianbao.setBackgroundResource(R.drawable.qb_yeuyue);
        }
        else if(md.getPc_name().equals("年富盈")){
        	vh.iv_qianbao.setBackgroundResource(R.drawable.qb_nian);
        }
        else if(md.getPc_name().equals("双季盈")){
        	vh.iv_qianbao.setBackgroundResource(R.drawable.qb_shuang);
        }
        else if(md.getPc_name().equals("季富盈")){
        	vh.iv_qianbao.setBackgroundResource(R.drawable.qb_ji);
        }
        else if(md.getPc_name().equals("月富盈")){
        	vh.iv_qianbao.setBackgroundResource(R.drawable.qb_yue);
        }
        
        
        
        vh.tv_title.setText(md.getPtitle());
        vh.tv_annualised.setText(md.getAnnualised());
        vh.tv_deadline.setText(md.getInvestlimit());
        
        String remain = md.getRemainamount();
        // Integer division by 100 and then float division by 100, so "1234567" becomes 12345 and
        // then 123.45; a string that is not an integer throws NumberFormatException.
        int re = Integer.parseInt(remain);
        vh.tv_remainamount.setText(""+re/100/100.0f);
	        
        // A null or empty percent counts as 0; otherwise the decimal is truncated, so "59.8" gives
        // 59, and the result is then clamped to 0..100.
        int value = TextUtils.isEmpty(md.getPercent()) ? 0 : (int) Double.parseDouble(md.getPercent());
        
        if(value <= 0)value = 0;
        if(value >= 100){
        	value = 100;
        	vh.iv_type.setImageResource(R.drawable.shouye_huise);
        }
        else
        {
        	if(md.getHot().equals("1")){
        		vh.iv_type.setImageResource(R.drawable.pro_hot);
        	}
        	else
        		vh.iv_type.setImageResource(R.drawable.shouye_tuijian);
        }
        // A recycled row may still be running the animation for its earlier item; clearing canRun
        // makes that thread leave its loop at its next check, so two threads do not keep stepping
        // one bar.
        if(vh.myThread!=null){
        	if(vh.myThread.canRun == true)vh.myThread.canRun = false;
        }
        
        vh.progress.setProgress(0);
        
        // Passing value-1 makes the last step land exactly on value: for 60 the thread sets 1
        // through 60, and for 0 the loop never runs and the bar stays at 0.
        vh.myThread = new ProgressThread(vh.progress,value-1);
        
        vh.myThread.start();
        
        return convertView;
	}
    

    /**
     * Caches the row's child views plus the thread currently animating its bar, so a recycled view
     * can stop that thread.
     */
    class ViewHolder{
    	TextView tv_qianbao_type;
    	TextView tv_title;
    	TextView tv_annualised;
    	TextView tv_deadline;
    	TextView tv_remainamount;
    	ImageView iv_type;
    	ImageView iv_qianbao;
    	RoundProgressBar progress;
    	ProgressThread myThread;
    }
    
    class ProgressThread extends Thread{
    	
    	int progressValue = 0;
    	int totalValue = 0;
    	
    	boolean canRun = true;
    	RoundProgressBar progress;
    	
    	public ProgressThread(RoundProgressBar _progress,int total_value)
    	{
    		this.progress = _progress;
    		this.totalValue = total_value;
    	}
		
		@Override
		public void run() {
			super.run();
			
			// Raises the bar by one every 10 ms, so 60 takes about 600 ms; once canRun turns
			// false, no further step is taken after the current sleep.
			while(progressValue <= totalValue && canRun){
				progressValue++;
				progress.setProgress(progressValue);
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
    	
    }



}
