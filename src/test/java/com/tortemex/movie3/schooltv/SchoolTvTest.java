/*
 * Checks the school TV tab's screens, each built on its own: the paged live list, the on-demand
 * category pager and the VIP screen with its live and hot sub-screens. logIn writes only the
 * account and D_id prefs. Gestures taps the footer, drags and pulls on the lists. grid and cells
 * reach into the pager's fragments, and cells gives 0 until a fragment's grid and adapter exist,
 * so waitFor can poll on it. In the live lists, row 0 is a header, so data rows start at 1.
 */
package com.tortemex.movie3.schooltv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tortemex.movie3.AppTest;
import com.tortemex.movie3.PlayActivity;
import com.tortemex.movie3.R;
import com.tortemex.movie3.home.Gestures;
import com.tortemex.movie3.model.VideoZB;
import com.tortemex.movie3.newvideoplay.VideoPlayManger;
import com.tortemex.sdk.widget.MU_XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J10: the school TV tab's live list, on-demand categories and VIP screens (each tab child started on its own). */
public class SchoolTvTest extends AppTest {

	/**
	 * Writes no password, only the two prefs these screens read.
	 */
	private static void logIn() {
		pref("account", "student01");
		pref("D_id", "1001");
	}

	@Test
	public void liveListLoadsMoreRefreshesAndPlays() {
		logIn();
		ActShoolZb zb = Robolectric.buildActivity(ActShoolZb.class).setup().get();
		MU_XListView list = (MU_XListView) zb.findViewById(R.id.lv_schooltv_zb);
		// The first page holds 10 rows.
		waitFor(() -> Gestures.rows(list) == 10);
		Gestures.footer(list).performClick();
		// A footer tap loads the next page, which brings 3 more for 13 in all.
		waitFor(() -> Gestures.rows(list) == 13);
		// Index 13 is the last data row, because row 0 is the header.
		assertEquals("VIP高清二台", ((VideoZB) list.getAdapter().getItem(13)).getvName());
		Gestures.footer(list).performClick();
		// A further footer tap with nothing left to load gives the end-of-list toast.
		waitFor(() -> "到底了".equals(ShadowToast.getTextOfLatestToast()));

		// Dragging down 400 refreshes the list back to its first page of 10.
		Gestures.drag(list, 400);
		waitFor(() -> Gestures.rows(list) == 10);
		// row 0 is the list's header
		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent play = started();
		assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
		// Data row 2 is the second channel, which plays from live2.mp4.
		assertEquals("live2.mp4", play.getStringExtra("vUrl"));
		assertEquals("校园新闻", play.getStringExtra("vName"));
	}

	@Test
	public void categoryTabsAndPagesMoveTogether() {
		ActShoolDb db = Robolectric.buildActivity(ActShoolDb.class).setup().get();
		LinearLayout tabs = (LinearLayout) db.findViewById(R.id.mRadioGroup_content);
		ViewPager pager = (ViewPager) db.findViewById(R.id.mViewPager);
		// Waits for all four category tabs and for the pager's adapter.
		waitFor(() -> tabs.getChildCount() == 4 && pager.getAdapter() != null);
		assertEquals("纪录片", ((TextView) tabs.getChildAt(2)).getText().toString());
		assertEquals(4, pager.getAdapter().getCount());
		// The first category's grid shows 9 cells.
		waitFor(() -> cells(pager, 0) == 9);

		// A tab tap moves the pager, and only that tab ends up selected.
		tabs.getChildAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertSelected(tabs, 2);
		waitFor(() -> cells(pager, 2) == 3);
		assertEquals("古城记忆", ((VideoZB) grid(pager, 2).getAdapter().getItem(2)).getvName());

		// The reverse also holds: moving the pager selects the matching tab.
		pager.setCurrentItem(1);
		assertSelected(tabs, 1);
		waitFor(() -> cells(pager, 1) == 3);
		assertEquals("青春校园", ((VideoZB) grid(pager, 1).getAdapter().getItem(0)).getvName());
	}

	@Test
	public void categoryPagePullsUpTheNextPageAndATapPlays() {
		logIn();
		ActShoolDb db = Robolectric.buildActivity(ActShoolDb.class).setup().get();
		ViewPager pager = (ViewPager) db.findViewById(R.id.mViewPager);
		waitFor(() -> pager.getAdapter() != null && cells(pager, 0) == 9);
		GridView grid = grid(pager, 0);
		// Pulling up on the grid loads the next page, so 9 cells become 10.
		Gestures.pull(grid, (View) grid.getParent(), true);
		waitFor(() -> cells(pager, 0) == 10);
		assertEquals("春天的故事", ((VideoZB) grid.getAdapter().getItem(7)).getvName());

		grid.setSelection(0);
		// Runs the pending layout so that the grid has a child view at position 7 to click.
		shadowOf(Looper.getMainLooper()).idle();
		grid.performItemClick(grid.getChildAt(7), 7, 7);
		Intent play = started();
		// On-demand titles play through VideoPlayManger, not PlayActivity.
		assertEquals(VideoPlayManger.class.getName(), play.getComponent().getClassName());
		assertEquals("101_1.mp4", play.getStringExtra("vUrl"));
		assertEquals("101", play.getStringExtra("vId"));
	}

	@Test
	public void vipScreenOpensItsLiveAndHotScreens() throws Exception {
		logIn();
		ActShoolTVVip vip = Robolectric.buildActivity(ActShoolTVVip.class).setup().get();
		ListView live = (ListView) vip.findViewById(R.id.lv_schooltv_vip_broadcast);
		GridView hot = (GridView) vip.findViewById(R.id.gv_schooltv_vip_hotsport);
		waitFor(() -> live.getAdapter() != null && hot.getAdapter() != null);
		// The VIP screen lists 2 live channels and 4 hot titles.
		assertEquals(2, live.getAdapter().getCount());
		assertEquals(4, hot.getAdapter().getCount());
		// its dialogs are built on the school TV tab that hosts it
		shadowOf(vip).setParent(Robolectric.buildActivity(ActSchoolTV.class).setup().get());
		live.performItemClick(live.getChildAt(0), 0, 0);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// Tapping a paid channel shows the purchase-prompt title.
		assertEquals("请购买套餐", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// Clears the dialog so the next wait sees only a new one.
		ShadowAlertDialog.reset();

		// The broadcast header starts the VIP live screen and reloads the lists.
		vip.findViewById(R.id.rl_school_tv_broadcast).performClick();
		// a row tapped while the lists reload asks for the channel it shows
		live.performItemClick(live.getChildAt(0), 0, 0);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("VIP高清一台"));
		ShadowAlertDialog.reset();
		// Launches the VIP live screen that the broadcast tap started.
		ActSchoolTVVipZb zb = launch(nextStarted());
		MU_XListView list = (MU_XListView) zb.findViewById(R.id.lv_schooltv_vip_zb);
		// Needs 2 data rows and more than two child views, so that the header and both rows are
		// laid out before row 2 is clicked.
		waitFor(() -> Gestures.rows(list) == 2 && list.getChildCount() > 2);
		// the second channel's row (row 0 is the header): a paid channel
		list.performItemClick(list.getChildAt(2), 2, 2);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("VIP高清二台"));

		// The hotspot header starts the screen that lists every hot title.
		vip.findViewById(R.id.rl_school_tv_hotspot).performClick();
		ActSchoolTVVipHot all = launch(nextStarted());
		GridView grid = (GridView) all.findViewById(R.id.gv_schooltv_vip_hot_all);
		waitFor(() -> grid.getAdapter() != null);
		assertEquals(4, grid.getAdapter().getCount());
		assertEquals("星空之下", ((VideoZB) grid.getAdapter().getItem(0)).getvName());
	}

	private static GridView grid(ViewPager pager, int page) {
		// The fragment's view is null until it has been created, and grid returns null in that
		// case.
		View v = ((FragmentSchoolTVDb) ((SchoolTvDbFragmentPagerAdapter) pager.getAdapter()).getItem(page)).getView();
		return v == null ? null : (GridView) v.findViewById(R.id.school_tv_gv_recommend);
	}

	private static int cells(ViewPager pager, int page) {
		GridView g = grid(pager, page);
		return g == null || g.getAdapter() == null ? 0 : g.getAdapter().getCount();
	}

	private static void assertSelected(LinearLayout tabs, int selected) {
		for (int i = 0; i < tabs.getChildCount(); i++) {
			// Each tab must be selected exactly when its index matches, and the message names the
			// failing tab.
			assertEquals("tab " + i, i == selected, tabs.getChildAt(i).isSelected());
		}
	}
}
