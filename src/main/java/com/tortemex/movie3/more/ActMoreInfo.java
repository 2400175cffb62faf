/*
 * Hosts three child activities (news, living service and search) as tabs of one TabActivity,
 * switched by a row of radio buttons and, in the gesture listener, by horizontal flings. onCreate
 * adds the tabs, wires the click listener, then registers this activity as the tab-change
 * listener, so every switch ends in onTabChanged, which checks the radio button matching the shown
 * tab. Clicks go from a button through setCurrentTabByTag to onTabChanged. The registration with
 * the application object made in onCreate is undone in onDestroy.
 */
package com.tortemex.movie3.more;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.tortemex.movie3.MUSoftApplication;
import com.tortemex.movie3.R;
import com.tortemex.movie3.util.AnimationTabHostUtils;
import com.tortemex.sdk.util.MULog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

//更多信息
public class ActMoreInfo extends TabActivity implements
		TabHost.OnTabChangeListener {
	private static final String MORE_NEWS = "moreNews";
	private static final String MORE_SERVER = "moreServer";
	private static final String MORE_SEARCH = "moreSearch";
	/**
	 * Static reference set in onCreate to the most recently created instance, reachable from other
	 * classes.
	 */
	public static ActMoreInfo instance;
	@ViewInject(R.id.iv_act_more_title_backup)
	private ImageView ivBackUp;
	@ViewInject(R.id.rb_more_living_serve)
	private RadioButton rbMoreLivingServer;
	@ViewInject(R.id.rb_more_news)
	private RadioButton rbMoreNews;
	@ViewInject(R.id.rb_more_search)
	private RadioButton rbMoreSearch;
	private AnimationTabHostUtils mTabHostUtils;
	private TabWidget mTabWidget;
	private FrameLayout frameLayout;
	private TabHost tabHost;
	/**
	 * Index of the tab the fling handler selects, recomputed on every fling.
	 */
	private int currentTabID = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_more_info);
		instance = this;
		ViewUtils.inject(this);
		// The layout's tab host, typed as the animation helper; inTab uses it to switch off the
		// change animation, so it must be looked up before inTab runs.
		mTabHostUtils = findViewById(android.R.id.tabhost);
		// 设置点击加载方式
		inTab();
		initView();
		mTabWidget = findViewById(android.R.id.tabs);
		// The listener is registered only after the tabs exist, so the explicit call below is what
		// checks the news button for the first tab, which the tab host shows initially.
		tabHost.setOnTabChangedListener(this);
		onTabChanged(MORE_NEWS);
		frameLayout = mTabHostUtils.getTabContentView();
		MUSoftApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		MUSoftApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * 添加tab
	 */
	private void inTab() {
		tabHost = getTabHost();
		// Each tag doubles as its indicator label, and the same constants are what MyClickListener
		// and onTabChanged match on.
		tabHost.addTab(tabHost
				.newTabSpec(MORE_NEWS)
				.setIndicator(MORE_NEWS)
				.setContent(
						new Intent(ActMoreInfo.this, ActMoreNews.class)));
		tabHost.addTab(tabHost
				.newTabSpec(MORE_SERVER)
				.setIndicator(MORE_SERVER)
				.setContent(
						new Intent(ActMoreInfo.this,
								ActMoreLivingServer.class)));
		tabHost.addTab(tabHost
				.newTabSpec(MORE_SEARCH)
				.setIndicator(MORE_SEARCH)
				.setContent(
						new Intent(ActMoreInfo.this, ActMoreSearch.class)));
		// 关闭切换动画
		mTabHostUtils.setOpenAnimation(false);	
	}

	private void initView() {
		rbMoreNews.setOnClickListener(new MyClickListener());
		rbMoreLivingServer.setOnClickListener(new MyClickListener());
		rbMoreSearch.setOnClickListener(new MyClickListener());
		ivBackUp.setOnClickListener(new MyClickListener());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Each control gets its own instance, but all share this one switch keyed on view id: the back
	 * image finishes the activity, and each radio button selects the tab with the matching tag.
	 */
	public class MyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_act_more_title_backup:
				finish();
				break;
			case R.id.rb_more_news:
				tabHost.setCurrentTabByTag(MORE_NEWS);
				break;
			case R.id.rb_more_living_serve:
				tabHost.setCurrentTabByTag(MORE_SERVER);
				break;
			case R.id.rb_more_search:
				tabHost.setCurrentTabByTag(MORE_SEARCH);
			}
		}
	}

	// 手势动画
	private class TabHostTouch extends GestureDetector.SimpleOnGestureListener {
		private static final int ON_TOUCH_DISTANCE = 200;

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// 如果距离大于了200 就设置页卡显示
			// 向右滑动，切到上一页
			currentTabID = mTabHostUtils.getCurrentTab();
			// The difference is start x minus end x, so a finger moving right by 200 or more gives
			// -200 or less; e.g. on tab 0 that yields -1, which wraps to getTabCount() - 1, tab 2
			// of three.
			if (e1.getX() - e2.getX() <= -ON_TOUCH_DISTANCE) {
				MULog.d("结束et1",
						String.valueOf(e1.getX()) + String.valueOf(e2.getX()));
				// Stepping back wraps around.
				currentTabID = mTabHostUtils.getCurrentTab() - 1;
				if (currentTabID < 0) {
					currentTabID = mTabHostUtils.getTabCount() - 1;
				}
			} else if (e1.getX() - e2.getX() >= ON_TOUCH_DISTANCE) {
				// 向左滑动，切到下一页
				currentTabID = mTabHostUtils.getCurrentTab() + 1;
				// Stepping forward also wraps.
				if (currentTabID >= mTabHostUtils.getTabCount()) {
					// From the last tab, index 2 of three, a left fling gives 3, which is reset to
					// the first tab.
					currentTabID = 0;
				}
			}
			// When the movement is under 200 either way, the tab shown stays selected.
			tabHost = getTabHost();
			tabHost.setCurrentTab(currentTabID);
			// Returning false leaves the fling event unconsumed by this listener.
			return false;
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		// A tag matching none of the three constants leaves the buttons as they are.
		if (tabId.equals(MORE_NEWS)) {
			rbMoreNews.setChecked(true);
			rbMoreLivingServer.setChecked(false);
			rbMoreSearch.setChecked(false);
		} else if (tabId.equals(MORE_SERVER)) {
			rbMoreNews.setChecked(false);
			rbMoreLivingServer.setChecked(true);
			rbMoreSearch.setChecked(false);
		} else if (tabId.equals(MORE_SEARCH)) {
			rbMoreNews.setChecked(false);
			rbMoreLivingServer.setChecked(false);
			rbMoreSearch.setChecked(true);
		}
	}
}
