/*
 * Touch state machine over a LinearLayout. onInterceptTouchEvent watches moves and takes the
 * gesture once startPull finds a pull beyond the touch slop with the child at an edge; after that,
 * onTouchEvent moves the bars. Both bars move through one value, the header's top margin:
 * -mBarHeight hides both, 0 shows the header, and -2 × mBarHeight shows the footer. The refresh
 * flags block new pulls until the matching complete method is called.
 */
package com.tortemex.movie3.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Vertical layout around one scrolling child from XML (a ListView, GridView or ScrollView, with
 * layout_height match_parent). It adds a header above and a footer below that child, both kept out of
 * sight by a negative top margin on the header. Dragging down while the child is at its top, or up
 * while it is at its bottom, moves them in; released past their height, the header or footer shows
 * its refreshing text and the listener is called, until onHeaderRefreshComplete /
 * onFooterRefreshComplete hide it again.
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private TextView mHeaderView;
	private TextView mFooterView;
	private View mContentView;
	/** Height of the header and of the footer, in pixels. */
	private int mBarHeight;
	private int mTouchSlop;
	private int mLastY;
	/**
	 * Finger y where the pull began; offsets are measured from here, so the slop distance is not
	 * counted.
	 */
	private int mStartY;
	/**
	 * PULL_NONE until startPull picks a direction; it is reset on each down and after each
	 * release.
	 */
	private int mPullState = PULL_NONE;
	private boolean mHeaderRefreshing;
	private boolean mFooterRefreshing;
	private boolean mEnablePullTorefresh = true;
	private boolean mEnablePullLoadMoreDataStatus = true;
	private CharSequence mLastUpdated;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// 60 dp in pixels, rounded: at density 2 the bars are 120 px tall.
		mBarHeight = (int) (60 * context.getResources().getDisplayMetrics().density + 0.5f);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderView = makeBar(context);
		mFooterView = makeBar(context);
		setHeaderText("下拉刷新");
		mFooterView.setText("上拉加载更多");
	}

	private TextView makeBar(Context context) {
		TextView bar = new TextView(context);
		bar.setGravity(Gravity.CENTER);
		return bar;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Taken before the bars are added, so it is the XML child, which ends up between header
		// and footer.
		mContentView = getChildAt(0);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, mBarHeight);
		// The negative margin lifts the header out of view; the footer comes after a child that
		// fills the height, so it starts below the visible area.
		lp.topMargin = -mBarHeight;
		addView(mHeaderView, 0, lp);
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mBarHeight));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = y;
			mPullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			// Returning true takes the rest of the gesture from the child: the child gets a
			// cancel, and later events go to onTouchEvent with mPullState already set.
			return startPull(y);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = y;
			mPullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			// Covers gestures whose down no child consumed, where the pull is recognised here
			// instead of in onInterceptTouchEvent.
			if (mPullState == PULL_NONE && !startPull(y)) {
				break;
			}
			// Half the finger's travel moves the bars.
			int offset = (y - mStartY) / 2;
			if (mPullState == PULL_DOWN) {
				// Example with 120 px bars: a 300 px drag down gives offset 150, margin 30 and the
				// release prompt, as 150 >= 120; dragging back above the start clamps the offset
				// at 0.
				offset = Math.max(offset, 0);
				setHeaderTopMargin(offset - mBarHeight);
				setHeaderText(offset >= mBarHeight ? "松开刷新" : "下拉刷新");
			} else {
				// A pull-up pushes the margin below -mBarHeight, which lifts the child to reveal
				// the footer: a 260 px drag up gives offset -130, margin -250 and the release
				// prompt.
				offset = Math.min(offset, 0);
				setHeaderTopMargin(offset - mBarHeight);
				mFooterView.setText(-offset >= mBarHeight ? "松开加载" : "上拉加载更多");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Release decides from the margin reached: at 0 or more the header is fully shown, and
			// at -2 × mBarHeight or less the footer is; anything short of that snaps back.
			int top = ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
			if (mPullState == PULL_DOWN) {
				if (top >= 0) {
					headerRefreshing();
				} else {
					setHeaderTopMargin(-mBarHeight);
				}
			} else if (mPullState == PULL_UP) {
				if (top <= -2 * mBarHeight) {
					footerRefreshing();
				} else {
					setHeaderTopMargin(-mBarHeight);
				}
			}
			mPullState = PULL_NONE;
			break;
		}
		// Always claims the event, so the moves of a started gesture keep arriving here.
		return true;
	}

	/** Decides whether a vertical move of the finger to y starts a pull. */
	private boolean startPull(int y) {
		int dy = y - mLastY;
		// No new pull starts while either refresh is pending, for moves inside the touch slop, or
		// before the child is known.
		if (mHeaderRefreshing || mFooterRefreshing || Math.abs(dy) < mTouchSlop || mContentView == null) {
			return false;
		}
		if (dy > 0 && mEnablePullTorefresh && contentAtTop()) {
			mPullState = PULL_DOWN;
		} else if (dy < 0 && mEnablePullLoadMoreDataStatus && contentAtBottom()) {
			mPullState = PULL_UP;
		} else {
			return false;
		}
		mStartY = y;
		return true;
	}

	private boolean contentAtTop() {
		if (mContentView instanceof ScrollView) {
			return mContentView.getScrollY() <= 0;
		}
		AdapterView<?> list = (AdapterView<?>) mContentView;
		View first = list.getChildAt(0);
		// An empty list counts as at the top; otherwise the first item must be position 0 with its
		// top not above the padding.
		return first == null
				|| (list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop());
	}

	private boolean contentAtBottom() {
		if (mContentView instanceof ScrollView) {
			View inner = ((ScrollView) mContentView).getChildAt(0);
			// Example: inner 2000 px, view 800 px and scrollY 1200 reach 2000, so the view is at
			// its bottom.
			return inner == null || inner.getMeasuredHeight() <= mContentView.getScrollY() + mContentView.getHeight();
		}
		AdapterView<?> list = (AdapterView<?>) mContentView;
		View last = list.getChildAt(list.getChildCount() - 1);
		// An empty list counts as at the bottom too, so both pulls are allowed on it.
		return last == null || (list.getLastVisiblePosition() == list.getCount() - 1
				&& last.getBottom() <= list.getHeight() - list.getPaddingBottom());
	}

	private void headerRefreshing() {
		mHeaderRefreshing = true;
		// Pins the header fully open until onHeaderRefreshComplete; the listener is called right
		// after, on the touch thread.
		setHeaderTopMargin(0);
		setHeaderText("正在刷新...");
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerRefreshing() {
		mFooterRefreshing = true;
		// Pins the footer fully shown: this margin lifts the child by one bar height.
		setHeaderTopMargin(-2 * mBarHeight);
		mFooterView.setText("正在加载...");
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams lp = (LayoutParams) mHeaderView.getLayoutParams();
		lp.topMargin = topMargin;
		// setLayoutParams requests the new layout that actually moves the bars.
		mHeaderView.setLayoutParams(lp);
	}

	private void setHeaderText(CharSequence state) {
		// Once a last-updated text is set, it goes on a second line under the state words.
		mHeaderView.setText(mLastUpdated == null ? state : state + "\n" + mLastUpdated);
	}

	public void onHeaderRefreshComplete() {
		mHeaderRefreshing = false;
		setHeaderTopMargin(-mBarHeight);
		setHeaderText("下拉刷新");
	}

	public void onFooterRefreshComplete() {
		mFooterRefreshing = false;
		// Both complete methods reset the same header margin, since that one value positions both
		// bars.
		setHeaderTopMargin(-mBarHeight);
		mFooterView.setText("上拉加载更多");
	}

	/** Shown under the header's words as the time of the last update. */
	public void setLastUpdated(CharSequence lastUpdated) {
		mLastUpdated = "最后更新：" + lastUpdated;
		// Redraws the header at once, keeping the refreshing words while a refresh is in progress.
		setHeaderText(mHeaderRefreshing ? "正在刷新..." : "下拉刷新");
	}

	public void setEnablePullTorefresh(boolean enable) {
		// When false, startPull ignores downward pulls.
		mEnablePullTorefresh = enable;
	}

	public void setEnablePullLoadMoreDataStatus(boolean enable) {
		mEnablePullLoadMoreDataStatus = enable;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}
}
