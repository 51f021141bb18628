/* Stand-in for the handmark PullToRefresh library's PullToRefreshBase (a small working replacement, own code). */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stands in for the handmark PullToRefresh library's base view: a vertical container around the
 * refreshable view (getRefreshableView) with a caption row. Pulling down while the view is at its
 * top shows the caption; letting go far enough starts a refresh, which calls the OnRefreshListener
 * until onRefreshComplete(). setRefreshing() starts a refresh the same way without a touch.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		PULL_FROM_START
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	/** The caption's setters the callers use. */
	public class LoadingLayoutProxy {
		public void setLastUpdatedLabel(CharSequence label) {
			mLastUpdated = label;
			updateCaption();
		}
	}

	private final T mRefreshableView;
	/** Caption row shown while pulling or refreshing. */
	private final TextView mHeaderText;
	private final LoadingLayoutProxy mProxy = new LoadingLayoutProxy();
	private OnRefreshListener<T> mOnRefreshListener;
	private CharSequence mLastUpdated;
	private boolean mRefreshing;
	private boolean mPulling;
	private float mDownY;
	private float mPullDistance;
	private final int mTouchSlop;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderText = new TextView(context);
		mHeaderText.setGravity(android.view.Gravity.CENTER);
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		mHeaderText.setPadding(pad, pad, pad, pad);
		mHeaderText.setVisibility(View.GONE);
		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableView.setId(View.NO_ID);
		// built with this view's attributes: visibility stays with this container, the inner view always shows
		mRefreshableView.setVisibility(View.VISIBLE);
		addHeader(mHeaderText);
		super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Puts the caption row above the refreshable view; a list carries it as its header row. */
	protected void addHeader(View header) {
		super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** Whether the refreshable view shows its very top, so a pull down may start. */
	protected boolean isReadyForPull() {
		return !mRefreshableView.canScrollVertically(-1);
	}

	/** Children declared inside this view in XML go into the refreshable view. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		((ViewGroup) mRefreshableView).addView(child, index, params);
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final LoadingLayoutProxy getLoadingLayoutProxy() {
		return mProxy;
	}

	/** PULL_FROM_START, the only mode the callers set, is how this view always pulls. */
	public final void setMode(Mode mode) {
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	/** Starts a refresh as a finished pull does: shows the caption and calls the listener. */
	public final void setRefreshing() {
		if (mRefreshing) {
			return;
		}
		mRefreshing = true;
		mPulling = false;
		updateCaption();
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		}
	}

	public final void onRefreshComplete() {
		mRefreshing = false;
		mPulling = false;
		updateCaption();
	}

	private boolean pulledFarEnough() {
		return mPullDistance > 60 * getResources().getDisplayMetrics().density;
	}

	private void updateCaption() {
		if (!mRefreshing && !mPulling) {
			mHeaderText.setVisibility(View.GONE);
			return;
		}
		CharSequence state = mRefreshing ? "正在刷新..." : pulledFarEnough() ? "松开刷新" : "下拉刷新";
		mHeaderText.setText(mLastUpdated == null ? state : state + "\n最后更新：" + mLastUpdated);
		mHeaderText.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return handlePull(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return handlePull(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN && isReadyForPull();
	}

	/** Follows a pull down from the top; true while this view takes the touch from its child. */
	private boolean handlePull(MotionEvent ev) {
		if (mRefreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPulling = false;
			return false;
		case MotionEvent.ACTION_MOVE:
			mPullDistance = ev.getY() - mDownY;
			if (!mPulling && mPullDistance > mTouchSlop && isReadyForPull()) {
				mPulling = true;
			}
			if (mPulling) {
				updateCaption();
			}
			return mPulling;
		case MotionEvent.ACTION_UP:
			if (mPulling && pulledFarEnough()) {
				setRefreshing();
				return true;
			}
			// falls through
		case MotionEvent.ACTION_CANCEL:
			boolean wasPulling = mPulling;
			onRefreshComplete();
			return wasPulling;
		}
		return mPulling;
	}
}
