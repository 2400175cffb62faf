/*
 * Tracks a pull in onTouchEvent by adding up the finger's raw vertical movement while the list is
 * at its top. updateHeader turns that distance into hint text and extra header padding, and the
 * release decides whether to refresh. Load-more comes from a footer click or from the list's own
 * scroll listener. The mPullRefreshing and mPullLoading flags block repeat callbacks until the
 * host calls stopRefresh or stopLoadMore.
 */
package com.tortemex.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull-to-refresh and load-more. Row 0 is the header (so the adapter's rows start
 * at position 1): dragging it down past a threshold and releasing calls onRefresh. While
 * pull-load is enabled a "load more" footer ends the list; clicking it, or the user's scroll
 * stopping on it, calls onLoadMore. stopRefresh/stopLoadMore end the two states.
 */
public class MU_XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** Drag distance, in dp, past which a release refreshes. */
	private static final int PULL_THRESHOLD_DP = 60;

	/**
	 * May be null; refresh and load-more state still changes without it, but nothing is called.
	 */
	private IXListViewListener mListener;

	private TextView mHeaderText;
	private TextView mFooterView;

	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad = false;
	private boolean mPullRefreshing = false;
	private boolean mPullLoading = false;

	private String mRefreshTime;
	/**
	 * -1 means no gesture is being tracked, so the next event's Y becomes the starting point.
	 */
	private float mLastY = -1;
	/**
	 * Raw pixels dragged downward in the current gesture, never below 0; it is reset on release.
	 */
	private float mPullDistance = 0;
	/** The current gesture has pulled the header down, so it is no scroll to the bottom. */
	private boolean mPulled = false;
	/**
	 * Base vertical padding of the header and footer; for example, 10 dp at density 2.0 gives 20
	 * px.
	 */
	private int mPadding;

	public MU_XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		mPadding = (int) (10 * density);

		LinearLayout header = new LinearLayout(context);
		mHeaderText = new TextView(context);
		mHeaderText.setGravity(Gravity.CENTER);
		mHeaderText.setPadding(0, mPadding, 0, mPadding);
		header.addView(mHeaderText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// The header row holds no data and cannot be selected, and it occupies position 0.
		addHeaderView(header, null, false);

		mFooterView = new TextView(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setPadding(0, mPadding, 0, mPadding);
		mFooterView.setText("查看更多");
		mFooterView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});

		// Sets the idle hint before any drag, so the header shows text from the start.
		updateHeader();
		// The list listens to its own scrolling; a ListView keeps one scroll listener, so a caller
		// that sets another one turns off scroll-based load-more.
		super.setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// Only the text is hidden; the header row stays at position 0, so the adapter's offset
		// does not change.
		mHeaderText.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setPullLoadEnable(boolean enable) {
		// The footer is added or removed only when the setting changes, so repeated calls never
		// add it twice.
		if (enable && !mEnablePullLoad) {
			addFooterView(mFooterView, null, false);
		} else if (!enable && mEnablePullLoad) {
			removeFooterView(mFooterView);
		}
		mEnablePullLoad = enable;
	}

	public void setRefreshTime(String time) {
		mRefreshTime = time;
		updateHeader();
	}

	public void stopRefresh() {
		mPullRefreshing = false;
		updateHeader();
	}

	public void stopLoadMore() {
		mPullLoading = false;
		// Unlike stopRefresh, this only resets the text and the flag; a later scroll or click can
		// load again.
		mFooterView.setText("查看更多");
	}

	private void updateHeader() {
		String hint;
		if (mPullRefreshing) {
			hint = "正在刷新…";
		} else if (mPullDistance > pullThreshold()) {
			hint = "松开刷新";
		} else {
			hint = "下拉刷新";
		}
		if (mRefreshTime != null) {
			hint += "\n最近更新：" + mRefreshTime;
		}
		mHeaderText.setText(hint);
		// the header grows with the drag
		mHeaderText.setPadding(0, mPadding + (int) (mPullDistance / 2), 0, mPadding);
	}

	private float pullThreshold() {
		// 60 dp at density 2.0 is 120 px, so a pull must go past 120 raw pixels before releasing
		// refreshes.
		return PULL_THRESHOLD_DP * getResources().getDisplayMetrics().density;
	}

	private boolean atTop() {
		// The header must be the first visible row and must not be scrolled above the top padding;
		// an empty list counts as at the top.
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Covers a gesture whose DOWN event did not reach this view, so the first delta is 0
		// rather than measured from -1.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPulled = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mEnablePullRefresh && !mPullRefreshing
					&& (mPullDistance > 0 || (deltaY > 0 && atTop()))) {
				mPullDistance = Math.max(0, mPullDistance + deltaY);
				mPulled = true;
				updateHeader();
			}
			break;
		// CANCEL also resets the pull but never refreshes, because refresh needs ACTION_UP.
		default: // ACTION_UP, ACTION_CANCEL
			mLastY = -1;
			boolean refresh = ev.getAction() == MotionEvent.ACTION_UP
					&& mPullDistance > pullThreshold();
			// Reset before updateHeader, so the header drops back to its base padding as the
			// refresh hint appears.
			mPullDistance = 0;
			if (refresh) {
				mPullRefreshing = true;
			}
			updateHeader();
			if (refresh && mListener != null) {
				// Called after the state is set, so a stopRefresh made inside onRefresh leaves the
				// header idle.
				mListener.onRefresh();
			}
			break;
		}
		// The list always scrolls as well, even during a pull.
		return super.onTouchEvent(ev);
	}

	private void startLoadMore() {
		// Repeat clicks or scroll stops make no second onLoadMore until stopLoadMore clears the
		// flag.
		if (mEnablePullLoad && !mPullLoading) {
			mPullLoading = true;
			mFooterView.setText("正在加载…");
			if (mListener != null) {
				mListener.onLoadMore();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// a scroll by the user that stops on the last row (the footer) loads more
		if (scrollState == SCROLL_STATE_IDLE && !mPulled && getCount() > 0
				&& getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
