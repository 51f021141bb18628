/*
 * Binds MainProductModle rows to a ListView and also handles clicks on each row's detail button.
 * getView reuses inflated views through a tag-held ViewHolder and fills the badge letter, name,
 * rate, months and remaining amount. It picks images from the name, the hot flag and the percent,
 * then restarts the row's progress animation on a new ProgressThread. The button's tag carries the
 * row position, which onClick turns back into a product to open ProductDetailNewActivity.
 */
package com.sc.ycb.dadijinrong.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sc.ycb.dadijinrong.model.MainProductModle;
import com.sc.ycb.dadijinrong.view.zidingyi.RoundProgressBar;
import com.jalrivia.dadijinrong.activity.ProductDetailNewActivity;
import com.jalrivia.dadijinrong.activity.R;

import java.util.ArrayList;
import java.util.List;

public class ShouYeAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext = null;

	/**
	 * Held by reference, not copied, when passed to the two-argument constructor.
	 */
	List<MainProductModle> listPros = new ArrayList<MainProductModle>();
    
	public ShouYeAdapter(Context mContext)
	{
        this.mContext = mContext;
	}
	
	public ShouYeAdapter(Context mContext,List<MainProductModle> listPros)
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
		// The position serves as the id, so an id follows the slot rather than the product.
		return listPros != null? position :0;
	}

	@Override
	@SuppressWarnings("deprecation")
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder  vh ;
        if(convertView == null)
        {
        	
		    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_listview_mainpage,null);
	        
		    vh = new ViewHolder();
		    
	        vh.tv_qianbao_type = (TextView) convertView.findViewById(R.id.mainpage_qianbao_type);
	        vh.tv_title = (TextView) convertView.findViewById(R.id.mainpage_title);
	        vh.tv_annualised = (TextView) convertView.findViewById(R.id.mainpage_annualised);
	        vh.tv_deadline = (TextView) convertView.findViewById(R.id.mainpage_deadline);
	        vh.tv_remainamount = (TextView) convertView.findViewById(R.id.mainpage_remainamount);   
	        vh.iv_type = (ImageView) convertView.findViewById(R.id.mainpage_imgtype);
	        vh.iv_qianbao = (ImageView) convertView.findViewById(R.id.mainpage_imgqianbao);
		    vh.detail_button = (Button) convertView.findViewById(R.id.mainpage_detailbtn);
		    vh.progress = (RoundProgressBar)convertView.findViewById(R.id.mainpage_roundProgressBar);
		    
			vh.progress.setTextSize(RoundProgressBar.sp2px(mContext,10));
			vh.progress.setRoundWidth(RoundProgressBar.sp2px(mContext,4));
			
			convertView.setTag(vh);
        }
        else
        {
        	vh = (ViewHolder) convertView.getTag();
        }      
	        
        MainProductModle md = listPros.get(position);
        
        // The badge shows only the first character of the name; an empty name throws
        // StringIndexOutOfBoundsException.
        vh.tv_qianbao_type.setText(md.getPc_name().substring(0, 1));
        vh.tv_title.setText(md.getPc_name());
        // A name outside these five leaves the background the view already had, possibly one from
        // an earlier item.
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
       
        vh.tv_annualised.setText(md.getAnnualised());
        vh.tv_deadline.setText(md.getMonths());
        
        String remain = md.getRemainamount();
        int re = Integer.parseInt(remain);
        // Integer division by 100 and then float division by 100: "250000" becomes 2500 and then
        // 25.0; a non-integer string throws NumberFormatException.
        vh.tv_remainamount.setText(""+re/100/100.0f);

        // The position is reset on every bind because the button may belong to a recycled view;
        // onClick relies on this tag to find the product.
        vh.detail_button.setTag(position);
        vh.detail_button.setOnClickListener(this);
	        
        // A null or empty percent counts as 0; otherwise the value is truncated, so "99.9" gives
        // 99, and it is then clamped to 0..100.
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
        // Clearing canRun on the previous thread lets it stop at its next loop check, so an old
        // animation does not keep stepping this bar.
        if(vh.myThread!=null){
        	if(vh.myThread.canRun == true)vh.myThread.canRun = false;
        }
        
        vh.progress.setProgress(0);
        
        // With value-1 as the limit, the loop's last step sets exactly value: for 45 the bar goes
        // 1 through 45, and for 0 nothing runs.
        vh.myThread = new ProgressThread(vh.progress,value-1);
        
        vh.myThread.start();
        
        return convertView;
	}

	@Override
	public void onClick(View v) {
		
	  // Turns the tag set in getView back into a position and sends that product's pname as the
	  // PRODUCT_ID extra to the detail screen.
	  MainProductModle modle = listPros.get(Integer.parseInt(v.getTag().toString()));
      		
      Intent intent = new Intent();

      intent.putExtra("PRODUCT_ID", modle.getPname());

      intent.setClass(mContext, ProductDetailNewActivity.class);

      mContext.startActivity(intent);
 	
	}
    
    /**
     * Also holds the row's running ProgressThread, so the next bind of this view can stop it.
     */
    class ViewHolder{
    	TextView tv_qianbao_type;
    	TextView tv_title;
    	TextView tv_annualised;
    	TextView tv_deadline;
    	TextView tv_remainamount;
    	ImageView iv_type;
    	ImageView iv_qianbao;
    	Button detail_button;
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
			
			// One step every 30 ms here, so 60 takes about 1.8 s; once canRun turns false, no
			// further step follows the current sleep.
			while(progressValue <= totalValue && canRun){
				progressValue++;
				progress.setProgress(progressValue);
				try {
					Thread.sleep(30);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
    	
    }



}
