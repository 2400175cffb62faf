/*
 * Opens ActHome and its two "more" screens on backend data and waits until the replies fill their
 * adapters. It checks the hot grid's count and order and the live strip's width. On the hot screen
 * a pull up adds the next page to the same adapter and a pull down reloads page 1. On the live
 * screen the footer loads pages until 到底了 and a pull returns to page 1. A paid channel opens the
 * buy-a-package dialog.
 */
package com.tortemex.movie3.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.tortemex.backend.Call;
import com.tortemex.movie3.AppTest;
import com.tortemex.movie3.R;
import com.tortemex.movie3.model.VideoZB;
import com.tortemex.sdk.widget.MU_XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J8: the home tab's hot grid and live strip, and the two "more" screens. */
public class HomeTest extends AppTest {

	@Test
	public void homeFillsHotGridAndLiveStripAndOpensTheirMoreScreens() throws Exception {
		ActHome home = Robolectric.buildActivity(ActHome.class).setup().get();
		GridView hot = (GridView) home.findViewById(R.id.main_tv_gv_recommend);
		GridView live = (GridView) home.findViewById(R.id.gridView_home_tv_station);
		// The lists fill from network replies, so the test waits until both adapters are set.
		waitFor(() -> hot.getAdapter() != null && live.getAdapter() != null);
		assertEquals(9, hot.getAdapter().getCount());
		// the most clicked hot title first
		assertEquals("计算机基础", name(hot.getAdapter(), 0));
		assertEquals(6, live.getAdapter().getCount());
		// All six channels sit in one row of six columns.
		assertEquals(6, live.getNumColumns());
		// the strip is as wide as its six columns and their spacing
		assertTrue(live.getLayoutParams().width >= 6 * live.getColumnWidth() + 5 * live.getHorizontalSpacing());
		assertEquals("校园一台", name(live.getAdapter(), 0));

		home.findViewById(R.id.rl_main_rm_broadcast).performClick();
		assertEquals(ActHomeTVRM.class.getName(), nextStarted().getComponent().getClassName());
		home.findViewById(R.id.rl_main_tv_broadcast).performClick();
		assertEquals(ActHomeTVStationZB.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void hotScreenPullsUpTheNextPageAndDownTheFirst() {
		ActHomeTVRM rm = Robolectric.buildActivity(ActHomeTVRM.class).setup().get();
		GridView grid = (GridView) rm.findViewById(R.id.gv_act_home_tv_rm_all);
		View pull = rm.findViewById(R.id.rm_pull_refresh_view);
		// The first page holds 12 titles and the next adds 5, making 17. A third pull finds
		// nothing more.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 12);
		ListAdapter shown = grid.getAdapter();

		Gestures.pull(grid, pull, true);
		waitFor(() -> grid.getAdapter().getCount() == 17);
		assertSame("the next page is added to the grid shown", shown, grid.getAdapter());
		assertEquals("老街", name(grid.getAdapter(), 12));
		// past the last page: nothing added
		Gestures.pull(grid, pull, true);
		// The toast 暂无更多数据！ marks the end, and the count stays 17.
		waitFor(() -> "暂无更多数据！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(17, grid.getAdapter().getCount());

		Gestures.pull(grid, pull, false);
		// A pull down replaces the items with page 1, so the count is 12 again.
		waitFor(() -> grid.getAdapter().getCount() == 12);
	}

	@Test
	public void liveScreenLoadsMorePagesAndRefreshesFromTheFirst() {
		// The store is edited under its lock, since the backend may be reading it while serving.
		synchronized (backend.store()) {
			for (int i = 1; i <= 10; i++) {
				// Ten more channels join the existing ones, so the list spans three pages: 10
				// rows, then 20, then 21.
				backend.store().list("live").add(Call.map("vid", "20" + i, "vName", "频道" + i, "imgUrl", "red.png", "url", "live1.mp4", "vip", "0"));
			}
		}
		ActHomeTVStationZB zb = Robolectric.buildActivity(ActHomeTVStationZB.class).setup().get();
		MU_XListView list = (MU_XListView) zb.findViewById(R.id.lv_home_zb);
		waitFor(() -> Gestures.rows(list) == 10);
		// Position 1 is the first channel, because the list's header takes position 0.
		assertEquals("校园一台", ((TextView) list.getAdapter().getView(1, null, list)
				.findViewById(R.id.TVStationItemText)).getText().toString());

		Gestures.footer(list).performClick();
		waitFor(() -> Gestures.rows(list) == 20);
		assertEquals("校园广播", ((VideoZB) list.getAdapter().getItem(11)).getvName());
		Gestures.footer(list).performClick();
		waitFor(() -> Gestures.rows(list) == 21);
		Gestures.footer(list).performClick();
		// A third footer click finds no more rows and toasts 到底了, and the count stays 21.
		waitFor(() -> "到底了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(21, Gestures.rows(list));

		// pull down after three pages: page 1 again
		list.setSelection(0);
		// Scrolling to the top first lets the downward drag reach the refresh.
		Gestures.drag(list, 400);
		waitFor(() -> Gestures.rows(list) == 10);
		assertEquals("校园一台", ((VideoZB) list.getAdapter().getItem(1)).getvName());
	}

	@Test
	public void paidChannelOnTheLiveScreenAsksToBuyAPackage() {
		// D_id marks a logged-in user, so the tap gets as far as the package check.
		pref("D_id", "1001");
		synchronized (backend.store()) {
			// Inserted at index 0 so it becomes the first row, with paid set to 1.
			backend.store().list("live").add(0, Call.map("vid", "30", "vName", "付费台", "imgUrl", "red.png", "url", "live1.mp4", "vip", "0", "paid", "1"));
		}
		ActHomeTVStationZB zb = Robolectric.buildActivity(ActHomeTVStationZB.class).setup().get();
		MU_XListView list = (MU_XListView) zb.findViewById(R.id.lv_home_zb);
		waitFor(() -> Gestures.rows(list) == 10);
		// Position 1 is the first data row after the header.
		list.performItemClick(null, 1, 1);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("请购买套餐", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	static String name(ListAdapter adapter, int i) {
		return ((VideoZB) adapter.getItem(i)).getvName();
	}
}
