/* Stand-in for the handmark PullToRefresh library's PullToRefreshScrollView (a small working replacement, own code). */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Stands in for the handmark PullToRefresh library's PullToRefreshScrollView: a ScrollView that
 * pulls to refresh. The content declared inside it in XML becomes the ScrollView's child.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		return new ScrollView(context, attrs);
	}
}
