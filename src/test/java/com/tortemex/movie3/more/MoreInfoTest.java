/*
 * Covers the info tabs reached from the more screen and the news list's paging. The first test
 * follows the tab switch, then lists each tab's items and opens a row's page, whose read count the
 * backend records. The second test scrolls and drags the news list to load the next page, then
 * reloads the first page. Each tab activity is built on its own through the list helper, not
 * through the tab host. Started screens are only recorded, so nextStarted supplies each intent and
 * the test launches or checks it itself.
 */
package com.tortemex.movie3.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.tortemex.backend.Store;
import com.tortemex.movie3.AppTest;
import com.tortemex.movie3.R;
import com.tortemex.movie3.model.MoreInfo;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MoreInfoTest extends AppTest {

	/** J23: the more tab opens the info tabs; each tab lists its kind; a row opens the item's page, counting a read. */
	@Test
	public void tabsListTheirItemsAndARowOpensItsPage() throws Exception {
		ActMore more = Robolectric.buildActivity(ActMore.class).setup().get();
		more.findViewById(R.id.rl_act_more_info).performClick();
		Intent tabsIntent = nextStarted();
		assertEquals(ActMoreInfo.class.getName(), tabsIntent.getComponent().getClassName());
		// no postCreate: Robolectric's TabActivity hands getTabHost() a TabHost of its own, so
		// TabActivity.onPostCreate would select a tab on the layout's host, which holds none
		ActMoreInfo info = Robolectric.buildActivity(ActMoreInfo.class, tabsIntent).create().start().resume().visible().get();
		// News starts checked; tapping the search button must both switch the host's tab tag and
		// uncheck news.
		assertTrue(((RadioButton) info.findViewById(R.id.rb_more_news)).isChecked());
		info.findViewById(R.id.rb_more_search).performClick();
		assertEquals("moreSearch", info.getTabHost().getCurrentTabTag());
		assertFalse(((RadioButton) info.findViewById(R.id.rb_more_news)).isChecked());

		ListView news = list(ActMoreNews.class);
		// News loads ten rows per page; the other tabs hold 3 and 2 items in the backend store.
		waitFor(() -> news.getCount() == 10);
		assertEquals("校园新闻第1条", ((MoreInfo) news.getItemAtPosition(0)).getTitle());
		ListView server = list(ActMoreLivingServer.class);
		waitFor(() -> server.getCount() == 3);
		ListView search = list(ActMoreSearch.class);
		waitFor(() -> search.getCount() == 2);
		assertEquals("校车时刻表", ((MoreInfo) search.getItemAtPosition(1)).getTitle());

		// Clicks the second living-service row (view, position 1, id 1); the page it opens is a
		// WebView whose URL is only recorded, so the body is fetched directly.
		server.performItemClick(server.getChildAt(1), 1, 1);
		Intent open = nextStarted();
		assertEquals(ActMoreNewsInfo.class.getName(), open.getComponent().getClassName());
		ActMoreNewsInfo page = launch(open);
		String url = shadowOf((WebView) page.findViewById(R.id.wv)).getLastLoadedUrl();
		assertTrue(url, url.endsWith("/clientapi.php/coupons/getNewsById/id/13"));
		InputStream in = new URL(url).openStream();
		assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("图书馆借阅指南"));
		in.close();
		// After that page was loaded and fetched, the stored news row 13 shows one read.
		assertEquals(1, Store.num(backend.store().find("news", "id", 13), "readNum"));

		page.findViewById(R.id.ll_back_up).performClick();
		// Back starts ActMoreInfo as a new screen rather than only finishing this one.
		assertEquals(ActMoreInfo.class.getName(), nextStarted().getComponent().getClassName());
	}

	/** News pages: pull up adds the next page, which can be scrolled into view; pull down reloads page 1. */
	@Test
	public void newsPullsUpTheNextPageAndDownTheFirst() {
		ActMoreNews news = Robolectric.buildActivity(ActMoreNews.class).setup().get();
		View pull = news.findViewById(R.id.lv_ne);
		ListView list = (ListView) news.findViewById(R.id.listview);
		waitFor(() -> list.getCount() == 10);

		// the rows below the screen scroll into view
		View scroller = (View) list.getParent();
		// The ten rows overflow the scroll container, so it can scroll down; scrolling to a huge y
		// clamps at the bottom, where an upward drag counts as a pull up.
		assertTrue(scroller.canScrollVertically(1));
		scroller.scrollTo(0, 100000);
		drag(pull, 400, 200);
		// One second of main-looper time lets the release settle and the load start before the
		// next page, holding one item, brings the count to 11.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> list.getCount() == 11);

		scroller.scrollTo(0, 0);
		// Back at the top, a downward drag from 100 to 300 reloads page 1, so the count drops to
		// 10 again.
		drag(pull, 100, 300);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> list.getCount() == 10);
	}

	private static void drag(View v, int fromY, int toY) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten evenly spaced moves with integer division, e.g. 400 to 200 steps through 380,
			// 360, … 200, all at time t.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	private static ListView list(Class<? extends Activity> tab) {
		// Every tab screen uses the same listview id, so one helper serves all of them.
		Activity a = Robolectric.buildActivity(tab).setup().get();
		return (ListView) a.findViewById(R.id.listview);
	}
}
