/*
 * Checks the on-demand search screen. open() builds it and keeps its text field, suggestion list
 * and result list. Typing shows type-ahead suggestions, and tapping one fills in the text, hides
 * the suggestions, shows the results and leads on to the play check. The search button lists
 * matches, and a query with no match shows a toast and hides the results.
 */
package com.tortemex.movie3.schooltv;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tortemex.movie3.AppTest;
import com.tortemex.movie3.R;
import com.tortemex.movie3.model.SearchVideo;
import com.tortemex.movie3.newvideoplay.VideoPlayManger;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J11: ActSchoolTVDbSearch's type-ahead, results and the play check of a result. */
public class SearchTest extends AppTest {

	/**
	 * Set by open(), which each test calls first.
	 */
	private ActSchoolTVDbSearch search;
	private TextView text;
	private ListView suggestions;
	private ListView results;

	private void open() {
		search = Robolectric.buildActivity(ActSchoolTVDbSearch.class).setup().get();
		text = (TextView) search.findViewById(R.id.actv_search);
		suggestions = (ListView) search.findViewById(R.id.lv_search_list);
		results = (ListView) search.findViewById(R.id.lv_search2_list);
	}

	@Test
	public void typingSuggestsTitlesAndAResultGoesToThePlayCheck() {
		// The play step at the end of this test needs D_id; the second test never plays and omits
		// it.
		pref("D_id", "1001");
		open();
		// Setting the text starts the type-ahead, which offers two titles for this prefix.
		text.setText("大");
		waitFor(() -> suggestions.getAdapter() != null && suggestions.getChildCount() == 2);
		// Suggestion items are maps keyed by "title".
		assertEquals("大河上下", ((Map<?, ?>) suggestions.getAdapter().getItem(0)).get("title"));
		assertEquals("大学英语", ((Map<?, ?>) suggestions.getAdapter().getItem(1)).get("title"));

		suggestions.performItemClick(suggestions.getChildAt(0), 0, 0);
		assertEquals("大河上下", text.getText().toString());
		assertEquals(View.GONE, suggestions.getVisibility());
		assertEquals(View.VISIBLE, results.getVisibility());
		// Choosing the suggestion runs a search that returns a single result, vid 108.
		waitFor(() -> results.getAdapter() != null && results.getChildCount() == 1);
		assertEquals("108", ((SearchVideo) results.getAdapter().getItem(0)).getVid());

		results.performItemClick(results.getChildAt(0), 0, 0);
		Intent play = started();
		assertEquals(VideoPlayManger.class.getName(), play.getComponent().getClassName());
		assertEquals("108_1.mp4", play.getStringExtra("vUrl"));
		assertEquals("大河上下", play.getStringExtra("vName"));
	}

	@Test
	public void searchButtonListsMatchesAndHidesTheListWhenNoneMatch() {
		open();
		text.setText("大");
		search.findViewById(R.id.btn_search).performClick();
		// The button searches with the typed prefix and gets the same two matches; the second
		// one's curSet is "3".
		waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 2);
		assertEquals("3", ((SearchVideo) results.getAdapter().getItem(1)).getCurSet());

		text.setText("没有这个节目");
		search.findViewById(R.id.btn_search).performClick();
		waitFor(() -> "暂无数据！".equals(ShadowToast.getTextOfLatestToast()));
		// With no match, the results list is hidden as well as the toast being shown.
		assertEquals(View.GONE, results.getVisibility());
	}
}
