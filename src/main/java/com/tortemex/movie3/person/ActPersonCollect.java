/*
 * Hosts two tabs, each running an embedded activity, switched by two radio buttons, a horizontal
 * fling, or the tab host itself. onTabChanged keeps the radio buttons checked to match the current
 * tab. dispatchTouchEvent runs every touch through the gesture detector before the child views get
 * it, so a recognized fling turns into a tab switch. The activity registers with MUSoftApplication
 * in onCreate and unregisters in onDestroy.
 */
package com.tortemex.movie3.person;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.tortemex.movie3.MUSoftApplication;
import com.tortemex.movie3.R;
import com.tortemex.movie3.util.AnimationTabHostUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ActPersonCollect extends TabActivity implements TabHost.OnTabChangeListener {
	/**
	 * Set in onCreate to the most recently created instance.
	 */
	public static ActPersonCollect instance;
	/**
	 * Each tag serves as the tab's spec tag, its indicator label and the key checked in
	 * onTabChanged.
	 */
	private static final String PERSON_COLLECT_ZB = "personCollectZb";
	private static final String PERSON_COLLECT_DB = "personCollectDb";
	@ViewInject(R.id.btn_act_person_edit)
	private Button btn_edit;// 编辑
	@ViewInject(R.id.rb_person_collect_zb)
	private RadioButton rbPersonCollectZb;
	@ViewInject(R.id.rb_person_collect_db)
	private RadioButton rbPersonCollectDb;
	@ViewInject(R.id.iv_act_person_title_backup)
	private ImageView ivBackUp;// 返回键
	private AnimationTabHostUtils mTabHostUtils;
	private TabWidget mTabWidget;
	private FrameLayout frameLayout;
	private TabHost tabHost;
	private GestureDetector gestureDetector;
	private int clickCount = 0;
	/**
	 * Target tab index computed by onFling.
	 */
	private int currentTabID = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_person_collect);
		instance = this;
		ViewUtils.inject(this);
		// The layout's tab host, the same view getTabHost returns, used through
		// AnimationTabHostUtils for animation and tab counts.
		mTabHostUtils = findViewById(android.R.id.tabhost);
		inTab();
		initView();
		mTabWidget = findViewById(android.R.id.tabs);
		tabHost.setOnTabChangedListener(this);
		// The listener is attached after the tabs are added, so the initial tab's radio state is
		// set by a direct call.
		onTabChanged(PERSON_COLLECT_ZB);
		gestureDetector = new GestureDetector(new TabHostTouch());
		new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};
		frameLayout = mTabHostUtils.getTabContentView();
		MUSoftApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		MUSoftApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/** 添加Tab标签项 */
	private void inTab() {
		tabHost = getTabHost(); // 初始化TabHost
		tabHost.addTab(tabHost.newTabSpec(PERSON_COLLECT_ZB).setIndicator(PERSON_COLLECT_ZB)
				.setContent(new Intent(this, ActPersonCollectZb.class)));
		tabHost.addTab(tabHost.newTabSpec(PERSON_COLLECT_DB).setIndicator(PERSON_COLLECT_DB)
				.setContent(new Intent(this, ActPersonCollectDb.class)));
		// Turns on the animation that AnimationTabHostUtils applies on tab switches.
		mTabHostUtils.setOpenAnimation(true);
	}

	private void initView() {
		rbPersonCollectZb.setOnClickListener(new MyClickListener());
		rbPersonCollectDb.setOnClickListener(new MyClickListener());
		ivBackUp.setOnClickListener(new MyClickListener());
		btn_edit.setOnClickListener(new MyClickListener());
	}

	public class MyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Radio clicks only switch the tab; onTabChanged then sets which button is checked.
			switch (v.getId()) {
			case R.id.iv_act_person_title_backup:
				finish();
				break;
			case R.id.rb_person_collect_zb:
				tabHost.setCurrentTabByTag(PERSON_COLLECT_ZB);
				break;
			case R.id.rb_person_collect_db:
				tabHost.setCurrentTabByTag(PERSON_COLLECT_DB);
				break;
			}
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		// 当标签变化时，这里可以对标签标题进行不同处理
		if (tabId.equals(PERSON_COLLECT_ZB)) {
			rbPersonCollectZb.setChecked(true);
			rbPersonCollectDb.setChecked(false);
		} else if (tabId.equals(PERSON_COLLECT_DB)) {
			rbPersonCollectZb.setChecked(false);
			rbPersonCollectDb.setChecked(true);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Without braces only setAction depends on the test; super.dispatchTouchEvent runs for
		// every event.
		if (gestureDetector.onTouchEvent(ev))
			// 手势已被识别时，把事件改为取消后再分发给子View
			ev.setAction(MotionEvent.ACTION_CANCEL);
		return super.dispatchTouchEvent(ev);
	}

	private class TabHostTouch extends GestureDetector.SimpleOnGestureListener {
		private static final int ON_TOUCH_DISTANCE = 80;

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// A finger moving right by 80 px or more goes to the previous tab, and moving left
			// goes to the next. Both wrap around. Example with 2 tabs: current 0, swipe right, 0 -
			// 1 = -1 wraps to 1. A shorter fling stays on the tab shown.
			currentTabID = mTabHostUtils.getCurrentTab();
			if (e1.getX() - e2.getX() <= -ON_TOUCH_DISTANCE) {
				// 切换上一标签页
				currentTabID = mTabHostUtils.getCurrentTab() - 1;
				if (currentTabID < 0) {
					currentTabID = mTabHostUtils.getTabCount() - 1;
				}
			} else if (e1.getX() - e2.getX() >= ON_TOUCH_DISTANCE) {
				// 切换下一标签页
				currentTabID = mTabHostUtils.getCurrentTab() + 1;
				if (currentTabID >= mTabHostUtils.getTabCount()) {
					currentTabID = 0;
				}
			}
			// 切换标签
			tabHost = getTabHost();
			// When the fling is shorter than 80 px, currentTabID is still the current tab, so this
			// call keeps the tab shown.
			tabHost.setCurrentTab(currentTabID);
			return false;
		}
	}
}
