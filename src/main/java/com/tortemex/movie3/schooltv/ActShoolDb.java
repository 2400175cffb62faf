/*
 * Builds a category tab bar and a matching ViewPager of fragments from a category list fetched
 * from the server. initColumnData fills dbClassify from the response and then calls initTabColumn
 * and initFragment, which both read that list. Tapping a tab moves the pager, and a page change
 * calls selectTab, which highlights the tab and scrolls it toward the centre. The back key must be
 * pressed twice within two seconds to finish and end the process.
 */
package com.tortemex.movie3.schooltv;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortemex.movie3.R;
import com.tortemex.movie3.constant.BaseTools;
import com.tortemex.movie3.constant.ConstantUrl;
import com.tortemex.movie3.util.ViewUtilsForBaby;
import com.tortemex.sdk.util.MULog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点播页面
 * 
 */
public class ActShoolDb extends FragmentActivity {

	LinearLayout ll_more_columns;
	LinearLayout mRadioGroup_content;
	RelativeLayout rl_column;
	private ColumnHorizontalScrollView mColumnHorizontalScrollView;

	private ViewPager mViewPager;
	/**
	 * Category entries appended by initColumnData in server order; both the tab bar and the
	 * fragment list are built from it.
	 */
	public ArrayList<DbClassify> dbClassify = new ArrayList<DbClassify>();
	public ImageView shade_left;
	public ImageView shade_right;

	/**
	 * Index of the highlighted tab; initTabColumn gives that tab 50dp, and selectTab updates the
	 * index.
	 */
	private int columnSelectIndex = 0;
	private int mScreenWidth = 0;
	/**
	 * For a 1000 px screen: 1000 / 8 = 125, then × 2 = 250 px per tab.
	 */
	private int mItemWidth = 0; // 每个栏目项的宽度（等分宽度为四分之一）
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	/**
	 * Time of the last back press that showed the exit toast; 0 until the first press.
	 */
	private long exitTime = 0;

	private Integer movietype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_school_db);
		// 获得窗口宽度 并计算出每个栏目项的宽度
		mScreenWidth = BaseTools.getWindowsWidth(this);
		// Integer division keeps two eighths of the width, so about four tabs fit per screen.
		mItemWidth = mScreenWidth / 8 * 2;
		initView();

	}

	private void initView() {
		mColumnHorizontalScrollView = findViewById(R.id.mColumnHorizontalScrollView);
		mRadioGroup_content = findViewById(R.id.mRadioGroup_content);
		ll_more_columns = findViewById(R.id.ll_more_columns);
		rl_column = findViewById(R.id.rl_column);
		mViewPager = findViewById(R.id.mViewPager);
		shade_left = findViewById(R.id.shade_left);
		shade_right = findViewById(R.id.shade_right);
		setChangeView();
	}

	private void setChangeView() {
		initColumnData();
	}

	private void initColumnData() { // 联网获取点播数据栏目信息
		HttpUtils http = new HttpUtils();
		// The POST carries no parameters; the callback builds the tabs and pages only after the
		// reply arrives, so both stay empty until then.
		http.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE
				+ ConstantUrl.DB_CATEGORY, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				MULog.d("initColumnData", "分类请求服务器失败~");
				Toast.makeText(ActShoolDb.this,
						arg0.getExceptionCode() + ":" + arg1,
						Toast.LENGTH_SHORT).show();

			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String responseString = arg0.result;
				MULog.d("分类Result", responseString);
				try {
					JSONObject js = new JSONObject(responseString);
					MULog.d("分类Result", js + "");
					String state = js.getJSONObject("json").getString("state");
					// Any state other than "0" is treated as success. State "0" shows the server's
					// msg and builds nothing.
					if (!"0".equals(state)) {
						JSONArray ja = js.getJSONObject("json")
								.getJSONObject("data").getJSONArray("list");
						for (int i = 0; i < ja.length(); i++) {
							JSONObject jo = ja.getJSONObject(i);
							String id = jo.getString("categoryId");
							String categoryName = jo.getString("categoryName");
							String categoryUrl = jo.getString("categoryUrl");
							DbClassify classify = new DbClassify(id,
									categoryName, categoryUrl);
							dbClassify.add(classify);
						}
						MULog.d("dbClassFiy", dbClassify + "");
						// The tabs and the fragments are both built from dbClassify in the same
						// order, so tab i always maps to ViewPager page i.
						initTabColumn();
						initFragment();

					} else {
						MULog.d("initColumnData", "state为0");
						Toast.makeText(ActShoolDb.this,
								js.getJSONObject("json").getString("msg"),
								Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 初始化column栏目项
	 */
	private void initTabColumn() {

		// Clearing first means a rebuild replaces the tabs instead of adding more.
		mRadioGroup_content.removeAllViews();
		int count = dbClassify.size();
		// The scroll view receives the screen width and the shade and column views before the tabs
		// are added.
		mColumnHorizontalScrollView.setParam(this, mScreenWidth,
				mRadioGroup_content, shade_left, shade_right, ll_more_columns,
				rl_column);
		for (int i = 0; i < count; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth,
					ViewUtilsForBaby.dip2px(this, 40));
			params.gravity = Gravity.TOP;

			TextView localTextView = new TextView(this);

			localTextView.setTextAppearance(this,
					R.style.top_category_scroll_view_item_text);
			localTextView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			localTextView.setPadding(5, ViewUtilsForBaby.dip2px(this, 5), 5, 0);
			// 按位置轮换四种背景
			if (i % 4 == 0) {
				localTextView.setBackgroundResource(R.drawable.back_05_5);
			} else if (i % 4 == 1) {
				localTextView.setBackgroundResource(R.drawable.back_05_6);
			} else if (i % 4 == 2) {
				localTextView.setBackgroundResource(R.drawable.back_05_7);
			} else if (i % 4 == 3) {
				localTextView.setBackgroundResource(R.drawable.back_05_8);
			}

			localTextView.setId(i);
			localTextView.setText(dbClassify.get(i).getCategoryName());
			localTextView.setTextColor(getResources().getColorStateList(
					R.color.white));

			// Only the selected tab has its height raised to 50dp. The others keep the 40dp from
			// params, which addView applies.
			if (columnSelectIndex == i) {
				localTextView.setSelected(true);
				params.height = ViewUtilsForBaby.dip2px(this, 50);
				localTextView.setLayoutParams(params);

			}

			localTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The child index, not the view id, goes to setCurrentItem. Tabs are added at
					// index i, so the two match.
					for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
						View localView = mRadioGroup_content.getChildAt(i);
						if (localView != v) {
							localView.setSelected(false);
							LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) localView
									.getLayoutParams();
							lp.gravity = Gravity.TOP;
							lp.height = ViewUtilsForBaby.dip2px(
									ActShoolDb.this, 40);
							localView.setLayoutParams(lp);
						} else {
							// The tapped tab keeps its current height here. When the page actually
							// changes, onPageSelected calls selectTab, which raises it to 50dp.
							localView.setSelected(true);
							mViewPager.setCurrentItem(i);
							LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) localView
									.getLayoutParams();
							lp.gravity = Gravity.TOP;

							localView.setLayoutParams(lp);
						}
					}
				}
			});
			mRadioGroup_content.addView(localTextView, i, params);
		}
	}

	/**
	 * 初始化Fragment
	 */
	private void initFragment() {
		int count = dbClassify.size();
		// The loop is 1-based, so curFragmentPos runs from 1 to count while categoryId comes from
		// entry i - 1. For example, the first fragment gets position 1 and dbClassify.get(0).
		for (int i = 1; i <= count; i++) {
			Bundle data = new Bundle();
			data.putString("categoryId", dbClassify.get(i - 1).getId());
			MULog.d("putID", dbClassify.get(i - 1).getId());
			data.putInt("curFragmentPos", i);

			FragmentSchoolTVDb dbFragment = new FragmentSchoolTVDb();
			dbFragment.setArguments(data);
			fragments.add(dbFragment);
		}
		SchoolTvDbFragmentPagerAdapter mAdapter = new SchoolTvDbFragmentPagerAdapter(
				getSupportFragmentManager(), fragments);
		mViewPager.setAdapter(mAdapter);
		// Pager swipes reach selectTab through this listener, which keeps the tab bar in step with
		// the page.
		mViewPager.setOnPageChangeListener(pageListener);
	}

	/**
	 * ViewPager切换监听方法
	 */
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			mViewPager.setCurrentItem(position);
			selectTab(position);
		}
	};

	protected void selectTab(int tab_position) {
		columnSelectIndex = tab_position;
		// Every pass scrolls to the same tab, so the loop has the effect of a single scroll.
		// The scroll view clamps a negative scrollX to 0.
		for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
			View checkView = mRadioGroup_content.getChildAt(tab_position);
			int width = checkView.getMeasuredWidth();
			int left = checkView.getLeft();
			// Puts the tab's centre at the screen's centre. With 270 px tabs on a 1080 px screen,
			// tab 2 has left 540, giving 540 + 135 - 540 = 135.
			int scrollX = left + width / 2 - mScreenWidth / 2;
			// 滚动到中间位置
			mColumnHorizontalScrollView.smoothScrollTo(scrollX, 0);

		}

		// 判断是否选中
		for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
			View checkView = mRadioGroup_content.getChildAt(j);
			boolean isCheck;
			// The selected tab grows to 50dp and all others return to 40dp, the same heights
			// initTabColumn uses.
			if (j == tab_position) {
				isCheck = true;
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) checkView.getLayoutParams();
				lp.gravity = Gravity.TOP;
				lp.height = ViewUtilsForBaby.dip2px(this, 50);
				checkView.setLayoutParams(lp);
			} else {
				isCheck = false;
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) checkView.getLayoutParams();
				lp.gravity = Gravity.TOP;
				lp.height = ViewUtilsForBaby.dip2px(this, 40);
				checkView.setLayoutParams(lp);
			}
			checkView.setSelected(isCheck);
		}
	}

	/**
	 * 再次点击退出程序
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// exitTime starts at 0, so the first press is always more than 2000 ms later and shows
			// the toast. A second press within 2000 ms exits.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				// After finish, System.exit ends the whole process rather than just this screen.
				System.exit(0);
			}
			// Consuming the key stops the default back handling, so the first press only shows the
			// toast.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
