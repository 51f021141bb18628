/*
 * Expands to show every row inside a scrolling parent by measuring height under AT_MOST with
 * Integer.MAX_VALUE >> 2, the largest size that fits beside a MeasureSpec's two mode bits.
 */
package com.sc.ycb.dadijinrong.view.zidingyi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在 ScrollView 里的网格，高度撑开显示全部格子
 */
public class MyGridView extends GridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
