/*
 * A LinearLayout row that inflates a given item layout, shows text chosen from a list by numeric
 * index, and flips between two background and text colour pairs on each ChageImage call. getText
 * reports the last index passed to setText only while the flipped state is active.
 */
package com.sc.ycb.dadijinrong.view.zidingyi;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivia.dadijinrong.activity.R;

import java.util.List;

/**
 * 自定义的按钮布局
 */
public class RadioButton extends LinearLayout {
	private int index = 0; // 表明第几次点击该按钮
	private int id = 0; // 由 index 得出的选中状态
	private TextView textView;
	private ImageView imageView;
	private RadioButton tempRadioButton;
	private int[] state = { R.drawable.x11, R.drawable.x12 };
	private int[] textColor = { Color.BLACK, Color.WHITE }; //黑字白字
	private Context context;
	String lastText; //上一次
	private List<String> chardtype; //字符串数组
	private TextView textView1;
	private String ghnum;

	public RadioButton(Context context) {
		// No item layout is given here, so nothing is inflated; the row's views come only from the
		// main constructor.
		super(context);
		this.context = context;
	}

	public RadioButton(Context context, AttributeSet attrs,
			List<String> chardtype, int item, int ivItem, String ghnum) {
		super(context, attrs);
		this.context = context;
		this.chardtype = chardtype;
		LayoutInflater.from(context).inflate(item, this, true);
		textView1 = (TextView) findViewById(ivItem);
		this.ghnum = ghnum;
		// A ghnum of exactly "0" gets the nobuy background with white text; ghnum must be non-null
		// or equals throws.
		if(ghnum.equals("0")){
			textView1.setBackgroundResource(R.drawable.nobuy); //不可购买
			textView1.setTextColor(Color.WHITE);	
		}
	}
	public void ChageImage() {
		index++;
		// Parity of the call count picks the pair: the first call gives id 1 (x12, white text),
		// the second returns to 0 (x11, black text).
		id = index % 2;
		Resources resource = getContext().getResources();
		Drawable btnDrawable = resource.getDrawable(state[id]);
		textView1.setBackgroundDrawable(btnDrawable);
		textView1.setTextColor(textColor[id]);
	}
	//设置
	public void setText(String num) {
		// num must parse as an int and be a valid index into chardtype, otherwise parsing or get
		// throws.
		int i = Integer.parseInt(num);
		textView1.setText(chardtype.get(i));
		lastText = num;
	}
	public String getText() {
		// Empty while id is 0, that is before any ChageImage call or after an even number of them.
		if (id == 0) {
			return "";
		}
		return lastText;
	}

}
