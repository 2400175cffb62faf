/*
 * Shows a swipeable guide of four images with a row of indicator dots, then lets the user leave
 * for the menu screen. onCreate reads the "setting" extra and injects the annotated views. It then
 * calls initView, which builds one dot per image, registers the activity as the pager's
 * page-change listener and installs the adapter. When a page is selected, onPageSelected recolours
 * the dots and shows the button only on the last page; the button opens ActMenu and finishes. The
 * fromSetting flag, read once in onCreate, is passed into the adapter, where it decides the page
 * layouts, and also decides whether startMainActivity opens ActLogin0.
 */
package com.tortemex.movie3.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tortemex.movie3.ActMenu;
import com.tortemex.movie3.R;
import com.tortemex.movie3.util.GetFocus4Edit;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ActGuide extends Activity implements ViewPager.OnPageChangeListener {
	private static final int INDEX_IMG_NORMAL = R.color.grey; // 引导指示的图片（未选中）
	private static final int INDEX_IMG_SELECTED = R.color.grey_light; // 引导指示的图片（选中）
	
	private ImageView[] indexImages; // 引导指示的图片
	@ViewInject(R.id.index_container)
	private LinearLayout indexContainer; // 引导指示的图片的容器
	@ViewInject(R.id.vp_guide)
	private ViewPager vpGuide;  // 引导的滑动组件
	@ViewInject(R.id.act_login_btn_login)
	private Button button;    
	
	private GuidePagerAdapter pagerAdapter; // 引导滑动组件的Adapter
	
	private boolean fromSetting = false; // 是否从设置页面进来（Intent参数"setting"）
	/**
	 * Its length sets both the number of indicator dots and the adapter's page count, while
	 * onPageSelected treats index 3 as the last page, so the two only agree while there are
	 * exactly four entries.
	 */
	private int[] IMG_RES = {
			R.drawable.g1,R.drawable.g2,R.drawable.g3,R.drawable.g4,
			}; // 引导图的图片资源的ID
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before initView so the adapter is built with the flag; it is false when the extra
		// is absent.
		fromSetting = getIntent().getBooleanExtra("setting", false);
		setContentView(R.layout.act_guide);
		// Must run after setContentView and before initView, because initView and the click
		// listener below use indexContainer, vpGuide and button, which are null until injection
		// fills them.
		ViewUtils.inject(this);
		initView();
		//设置按钮点击操作
		button.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				GetFocus4Edit.jump2Act(ActGuide.this,ActMenu.class);
				finish();
			}
		});
	}
	
	/**
	 * 1.设置指示符图片 2.创建PagerAdapter 3.为引导的滑动组件设置Adapter
	 */
	private void initView() {
		indexImages = new ImageView[IMG_RES.length];
		// One LayoutParams object is shared by every dot: 10x10 raw pixels with a 5-pixel left
		// margin, so four dots take 4 x (10 + 5) = 60 pixels in a row.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
		params.leftMargin = 5;
		params.gravity = Gravity.CENTER;
		for (int i = 0; i < IMG_RES.length; i++) {
			indexImages[i] = new ImageView(this);
			indexContainer.addView(indexImages[i], params);
		}
		// Marks the first dot as selected before any page-change event has arrived.
		setSelectedIndexImage(0);
		vpGuide.setOnPageChangeListener(this);
		pagerAdapter = new GuidePagerAdapter(this, IMG_RES, fromSetting, new OnGuideViewClickListener() {
			@Override
			public void onGuideViewClick(View view) {
				if (view.getId() == R.id.act_login_btn_login) {
					startMainActivity();
				}
			}
		});
		vpGuide.setAdapter(pagerAdapter);
	}
	
	/**
	 * 
	 * @Title: setSelectedIndexImage
	 * @Description: 设置显示当前选中的图片
	 * @param position
	 * @return: void
	 */
	private void setSelectedIndexImage(int position) {
		// Walks every dot so that only the one at position gets the selected colour; a position
		// outside 0..length-1 leaves all dots in the normal colour.
		for (int i = 0; i < indexImages.length; i++) {
			indexImages[i].setBackgroundResource(i == position ? INDEX_IMG_SELECTED : INDEX_IMG_NORMAL);
		}
	}
	
	private void startMainActivity() {
		// When opened from settings it only closes, returning to whatever launched it; otherwise
		// it opens ActLogin0 before closing.
		if (!fromSetting) {
			Intent intent = new Intent(this,ActLogin0.class);
			startActivity(intent);
		}
		finish();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	//更新指示符，最后一页时显示按钮
	@Override
	public void onPageSelected(int currentPage) {
		setSelectedIndexImage(currentPage);
		// Example: swiping from page 2 to page 3 shows the button, and swiping back to page 2
		// hides it again; until a page is selected, the button keeps the visibility given by the
		// layout.
		if (currentPage == 3) {
			button.setVisibility(View.VISIBLE);
		} else {
			button.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds each guide page on demand and forwards clicks to the listener supplied by the
	 * activity; the page count and the layout choice are fixed at construction.
	 */
	class GuidePagerAdapter extends PagerAdapter implements View.OnClickListener {
	
		private Context appContext;
		private int pageCount;
		private boolean fromSettingFlag;
		private OnGuideViewClickListener listener;
		private int[] IMG_RES;
	
		public GuidePagerAdapter(Context c, int[] imgRes, boolean fromSetting,
		        OnGuideViewClickListener listener) {
			this.appContext = c;
			this.IMG_RES = imgRes;
			this.pageCount = IMG_RES.length;
			this.fromSettingFlag = fromSetting;
			this.listener = listener;
		}
	
		public void release() {
			listener = null;
		}
	
		@Override
		public int getCount() {
			return pageCount;
		}
	
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key object, so an identity
			// comparison is enough to match them.
			return view == object;
		}
	
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
	
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A new view is built every time a page is instantiated; destroyItem removes it from
			// the pager again.
			View pager = generatePagerView(position);
			container.addView(pager);
			return pager;
		}
	
		private View generatePagerView(int position) {
			View view = null;
			// In the normal flow, every page inflates the same layout and puts the image for that
			// position into its iv view.
			if (!fromSettingFlag) {
				View lastView = LayoutInflater.from(appContext).inflate(R.layout.act_guide_pagerview, null);
				ImageView iv = lastView.findViewById(R.id.iv);
				iv.setBackgroundResource(IMG_RES[position]);
				view = lastView;
			} else {
				// When opened from settings, every page except the last is a plain ImageView; the
				// last page uses the inflated layout instead.
				if (position < pageCount - 1) {
					ImageView imgView = new ImageView(appContext);
					imgView.setBackgroundResource(IMG_RES[position]);
					view = imgView;
				} else {
					View lastView = LayoutInflater.from(appContext).inflate(R.layout.act_guide_pagerview, null);
					// Hides the button's parent container rather than only the button, so the
					// whole button area disappears from the last page in settings mode.
					Button btnLogin = lastView.findViewById(R.id.act_login_btn_login);
					((View) btnLogin.getParent()).setVisibility(View.GONE);
					view = lastView;
				}
			}
			return view;
		}
	
		@Override
		public void onClick(View v) {
			// The check lets release() detach the listener so that later clicks are ignored.
			if (listener != null) {
				listener.onGuideViewClick(v);
			}
		}
	
	}

	interface OnGuideViewClickListener {
		void onGuideViewClick(View view);
	}
}
