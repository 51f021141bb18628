/*
 * Adds a fixed header row with a last-updated line and a footer row with a load-more label to a
 * ListView. A load starts on a footer click or when scrolling stops with the last row in view, but
 * only when load-more is enabled, no load is running and a listener is set. The caller must then
 * call stopLoadMore so that the next load can start.
 */
package com.sc.ycb.dadijinrong.view.xListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带头部和加载更多尾的列表。头部一行始终存在（条目位置从 1 开始），显示最后更新时间，
 * 下拉刷新关闭时头部不显示内容；加载更多开启时，点击尾部或滚动到底部加载下一页。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
	private IXListViewListener mListViewListener;
	private TextView mHeaderTime;
	private TextView mFooterView;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		LinearLayout header = new LinearLayout(context);
		mHeaderTime = new TextView(context);
		mHeaderTime.setGravity(Gravity.CENTER);
		mHeaderTime.setPadding(0, pad, 0, pad);
		header.addView(mHeaderTime, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		// setPullRefreshEnable hides only the text inside this header; the row itself stays in the
		// list.
		addHeaderView(header);

		LinearLayout footer = new LinearLayout(context);
		mFooterView = new TextView(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setPadding(0, pad, 0, pad);
		mFooterView.setText("查看更多");
		mFooterView.setVisibility(View.GONE);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footer.addView(mFooterView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		// The footer row is not selectable, but it still counts in getCount, which the idle-scroll
		// check relies on.
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mHeaderTime.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Also clears the loading flag and label, so a new load can start right away.
		mPullLoading = false;
		mFooterView.setText("查看更多");
		mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setText("查看更多");
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText("最后更新：" + time);
	}

	private void startLoadMore() {
		if (mEnablePullLoad && !mPullLoading && mListViewListener != null) {
			mPullLoading = true;
			mFooterView.setText("正在加载...");
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The footer holds the last position, so this fires when scrolling stops with the footer
		// row in view.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
