/*
 * A ListView with a pull-to-refresh header and a load-more footer, each hidden by a negative top
 * padding equal to its own measured height. Touch events drive a three-state machine that moves
 * the header's padding and calls setCurrentOption to update the arrow, text, spinner and time
 * label. Scroll callbacks record the first visible item for the touch logic and reveal the footer
 * when the list reaches its end. The owner must call finish() after either listener callback
 * completes to hide the header or footer and re-arm it.
 */
package com.sc.ycb.dadijinrong.view.xListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrivia.dadijinrong.activity.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Header states: PULL_DOWN while dragged less than its height, RELEASE_REFRESH once fully
	 * exposed, IS_REFRESHING after release until finish().
	 */
	private static final int PULL_DOWN = 1;
	private static final int RELEASE_REFRESH = 2;
	private static final int IS_REFRESHING = 3;

	private View mCustomerView;
	private LinearLayout refresh_header_root;
	private LinearLayout refresh_header;
	private ImageView refresh_arrow;
	private ProgressBar progress_bar;
	private TextView refresh_state_text;
	private TextView refresh_time_text;
	private LinearLayout refresh_footer_root;
	private int headerHeight;
	private int footerHeight;
	/**
	 * Set by onScroll; a pull only moves the header when this is 0, and starting at -1 means no
	 * pull is accepted before the first scroll callback.
	 */
	private int mFirstVisibleItem = -1;
	/**
	 * -1 means no gesture anchor yet; ACTION_UP resets it so a MOVE arriving without a DOWN
	 * re-anchors at its own position.
	 */
	private int downY = -1;
	private int CURRENTSTATE = PULL_DOWN;
	private RotateAnimation upAnimation;
	private RotateAnimation downAnimation;
	/**
	 * True while a load-more is outstanding, so further scrolls to the end do not call loadMore
	 * again until finish() clears it.
	 */
	private boolean isload = false;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initHeader();

		initFooter();

		setOnScrollListener(this);
	}

	private void initFooter() {
		View viewFooter = View.inflate(getContext(),
				R.layout.refresh_listview_footer, null);
		refresh_footer_root = (LinearLayout) viewFooter
				.findViewById(R.id.refresh_footer_root);
		// measure(0, 0) passes unspecified specs, so the height is known before any layout pass.
		refresh_footer_root.measure(0, 0);
		footerHeight = refresh_footer_root.getMeasuredHeight();
		refresh_footer_root.setPadding(0, -footerHeight, 0, 0);
		addFooterView(viewFooter);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	/**
	 * The two checks are independent: one call ends a refresh, a load-more or both, and does
	 * nothing when neither is active.
	 */
	public void finish() {
		if (CURRENTSTATE == IS_REFRESHING) {
			CURRENTSTATE = PULL_DOWN;
			progress_bar.setVisibility(View.INVISIBLE);
			refresh_arrow.setVisibility(View.VISIBLE);
			refresh_state_text.setText("下拉刷新");
			refresh_header.setPadding(0, -headerHeight, 0, 0);
		}
		if (isload) {
			isload = false;
			refresh_footer_root.setPadding(0, -footerHeight, 0, 0);
		}
	}

	private void initHeader() {
		View viewHeader = View.inflate(getContext(),
				R.layout.refresh_listview_header, null);
		refresh_header_root = (LinearLayout) viewHeader
				.findViewById(R.id.refresh_header_root);
		refresh_header = (LinearLayout) viewHeader
				.findViewById(R.id.refresh_header);
		refresh_arrow = (ImageView) viewHeader.findViewById(R.id.refresh_arrow);
		progress_bar = (ProgressBar) viewHeader
				.findViewById(R.id.progress_bar);
		refresh_state_text = (TextView) viewHeader
				.findViewById(R.id.refresh_state_text);
		refresh_time_text = (TextView) viewHeader
				.findViewById(R.id.refresh_time_text);
		// 系统会帮我们测量到View的高，宽
		refresh_header.measure(0, 0);
		headerHeight = refresh_header.getMeasuredHeight();
		refresh_header.setPadding(0, -headerHeight, 0, 0);
		addHeaderView(viewHeader);
		initRotateAnimation();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = (int) ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY == -1) {
				downY = (int) ev.getY();
			}
			int moveY = (int) ev.getY();
			// Only a downward drag with the list at its top stretches the header; anything else
			// falls through to normal list scrolling.
			if (moveY - downY > 0 && mFirstVisibleItem == 0) {
				// Padding follows drag distance from -headerHeight: with headerHeight 100 a 130 px
				// drag gives 30 and switches to RELEASE_REFRESH, dragging back to 80 px gives -20
				// and returns to PULL_DOWN; exactly 0 changes no state.
				int paddingTop = -headerHeight + (moveY - downY);
				if (paddingTop > 0 && CURRENTSTATE == PULL_DOWN) {
					CURRENTSTATE = RELEASE_REFRESH;
					setCurrentOption();
				}
				if (paddingTop < 0 && CURRENTSTATE == RELEASE_REFRESH) {
					CURRENTSTATE = PULL_DOWN;
					setCurrentOption();
				}
				refresh_header.setPadding(0, paddingTop, 0, 0);
				// Consuming the move stops the ListView from scrolling its content while the
				// header is being stretched.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			downY = -1;
			// Released before the threshold, so the header snaps back out of view.
			if (CURRENTSTATE == PULL_DOWN) {
				refresh_header.setPadding(0, -headerHeight, 0, 0);
			}
			if (CURRENTSTATE == RELEASE_REFRESH) {
				// Padding 0 shows the header at its natural height, and it stays shown until
				// finish().
				CURRENTSTATE = IS_REFRESHING;
				refresh_header.setPadding(0, 0, 0, 0);
				setCurrentOption();
				if (onRefreshListener != null) {
					onRefreshListener.pullDownRefresh();
				}
			}

			break;
		default:
			break;
		}

		// Down, up and non-pull moves still reach the ListView so clicks and flings keep working.
		return super.onTouchEvent(ev);
	}

	/**
	 * Maps CURRENTSTATE to the header's look: PULL_DOWN rotates the arrow back down,
	 * RELEASE_REFRESH rotates it up, IS_REFRESHING hides the arrow, shows the progress bar and
	 * stamps the current time.
	 */
	public void setCurrentOption() {
		switch (CURRENTSTATE) {
		case PULL_DOWN:
			refresh_state_text.setText("下拉刷新");
			refresh_arrow.startAnimation(downAnimation);
			break;
		case RELEASE_REFRESH:
			refresh_state_text.setText("释放刷新");
			refresh_arrow.startAnimation(upAnimation);
			break;
		case IS_REFRESHING:
			refresh_state_text.setText("正在刷新");
			refresh_arrow.clearAnimation();
			refresh_arrow.setVisibility(View.GONE);
			progress_bar.setVisibility(View.VISIBLE);

			refresh_time_text.setText(initTime());
			break;
		default:
			break;
		}
	}

	/**
	 * Current local time as year-month-day hours:minutes:seconds for the refresh time label.
	 */
	private String initTime() {
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(date);
	}

	/**
	 * 箭头旋转动画的初始化方法
	 */
	private void initRotateAnimation() {
		// 箭头向上转动
		upAnimation = new RotateAnimation(0f, -180f, RotateAnimation.RELATIVE_TO_SELF,
				0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		// Fill-after holds the arrow at its end angle, so the up turn leaves it at -180 and the
		// down turn continues from -180 to -360, upright again.
		upAnimation.setFillAfter(true);
		upAnimation.setDuration(500);
		// 箭头向下转动
		downAnimation = new RotateAnimation(-180f, -360f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		downAnimation.setFillAfter(true);
		downAnimation.setDuration(500);

	}

	/**
	 * 添加一个自定义的View到头部
	 */
	public void addCustomerView(View customerView) {
		// Each call adds another view; only the latest reference is kept in mCustomerView, earlier
		// views stay attached.
		mCustomerView = customerView;
		refresh_header_root.addView(mCustomerView);
	}

	// 当状态发生改变时：监听回调
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 加载更多
		if ((scrollState == SCROLL_STATE_FLING || scrollState == SCROLL_STATE_TOUCH_SCROLL)
				&& getLastVisiblePosition() == getAdapter().getCount() - 1) {
			// The wrapped adapter's count includes header and footer, so reaching its last
			// position means the footer is on screen.
			if (!isload) {
				isload = true;
				// Padding 0 reveals the footer as a loading row until finish() hides it again.
				refresh_footer_root.setPadding(0, 0, 0, 0);
				if (onRefreshListener != null) {
					onRefreshListener.loadMore();
				}
			}
		}
	}

	// 当屏幕滚动时
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.mFirstVisibleItem = firstVisibleItem;
	}

	/**
	 * Null until setOnRefreshListener is called; both call sites check for null.
	 */
	private OnRefreshListener onRefreshListener;

	/**
	 * pullDownRefresh fires on release past the threshold, loadMore when scrolling reaches the
	 * end; each must be answered with finish().
	 */
	public interface OnRefreshListener {
		public void pullDownRefresh();

		public void loadMore();
	}
}
