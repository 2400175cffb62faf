/*
 * Checks the collections screen of a logged-in account against the in-process backend, reading
 * both the list on screen and the account's stored collections. Each test writes the login prefs,
 * builds ActPersonMyCollect with Robolectric and waits until the list adapter holds the expected
 * names. It then drives a tap, a long tap with its confirm dialog, or the edit-and-delete flow.
 * Row 0 of every adapter here is the list's header, so data rows start at position 1.
 */
package com.tortemex.movie3.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.tortemex.backend.Store;
import com.tortemex.movie3.PlayActivity;
import com.tortemex.movie3.R;
import com.tortemex.movie3.model.VideoCollect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J18: the collections of student01 (a live channel and an on-demand title in the seed). */
public class ActPersonMyCollectTest extends PersonTest {

	/**
	 * Callers pass i + 1 so that the header at position 0 is never read as a VideoCollect.
	 */
	private static String row(ListView list, int position) {
		return ((VideoCollect) list.getAdapter().getItem(position)).getvName();
	}

	/** Waits until the list holds exactly these names (row 0 is the list's header). */
	private static void waitForRows(ListView list, String... names) {
		waitFor(() -> {
			// Polls until the adapter exists and holds one more entry than there are names; for
			// example, two names need three entries. A null adapter just means the load has not
			// finished, so the wait goes on.
			if (list.getAdapter() == null || list.getAdapter().getCount() != names.length + 1) {
				return false;
			}
			for (int i = 0; i < names.length; i++) {
				// Order counts: names[0] must be at adapter row 1, names[1] at row 2, and so on.
				if (!names[i].equals(row(list, i + 1))) {
					return false;
				}
			}
			return true;
		});
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> collections() {
		// Reads the backend on every call, so assertions made after a delete see the account's
		// current list.
		return (List<Map<String, Object>>) backend.account("student01").get("collections");
	}

	@Test
	public void listsBothTabsTapsToThePlayCheckAndDeletes() throws Exception {
		logIn("student01");
		ActPersonMyCollect screen = Robolectric.buildActivity(ActPersonMyCollect.class).setup().get();
		ListView list = screen.findViewById(R.id.lv_act_person_mycollect);
		// The first tab lists only the seeded live channel.
		waitForRows(list, "校园一台");

		// a tap asks /video/authPlay for the live channel, which plays it
		list.performItemClick(null, 1, 0);
		Intent play = started();
		assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("1", play.getStringExtra("vId"));
		// vType "1" is the same type value that the stored live collection carries.
		assertEquals("1", play.getStringExtra("vType"));
		assertEquals("校园一台", play.getStringExtra("vName"));

		((RadioButton) screen.findViewById(R.id.rb_person_collect_db)).performClick();
		waitForRows(list, "春天的故事");
		// Calls the long-click listener directly, with the view at row 1 and position 1.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 0);
		AlertDialog confirm = alert("提示");
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForToast("删除收藏成功");
		// Only the header is left once the single on-demand row is deleted.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, collections().size());
		// The surviving collection is the live one.
		assertEquals("1", collections().get(0).get("type"));
	}

	@Test
	public void theChosenRowsAreDeleted() throws Exception {
		logIn("student01");
		// Adds two on-demand entries to the store before the screen opens, so its tab lists three
		// titles.
		List<Map<String, Object>> mine = Store.sub(backend.store().account("student01"), "collections");
		mine.add(new HashMap<String, Object>(Map.of("id", 3L, "vid", "104", "type", "2")));
		mine.add(new HashMap<String, Object>(Map.of("id", 4L, "vid", "105", "type", "2")));
		ActPersonMyCollect screen = Robolectric.buildActivity(ActPersonMyCollect.class).setup().get();
		ListView list = screen.findViewById(R.id.lv_act_person_mycollect);
		waitForRows(list, "校园一台");
		((RadioButton) screen.findViewById(R.id.rb_person_collect_db)).performClick();
		waitForRows(list, "春天的故事", "青春校园", "城市之光");

		screen.findViewById(R.id.btn_act_person_edit).performClick();
		// Ticks rows 1 and 2, the first two titles, so that only the third survives the delete.
		for (int row = 1; row <= 2; row++) {
			((CheckBox) list.getAdapter().getView(row, null, list).findViewById(R.id.cb_collect)).setChecked(true);
		}
		screen.findViewById(R.id.btn_delete).performClick();
		waitForRows(list, "城市之光");
		waitFor(() -> collections().size() == 2);
		// With the first two on-demand titles gone, the store keeps the live entry at index 0 and
		// the added "105" entry at index 1.
		assertEquals("105", collections().get(1).get("vid"));
	}

	@Test
	public void theCollectScreenHasBothTabsAndTheOnDemandTabLists() throws Exception {
		logIn("student01");
		// This screen hosts both tabs and starts on the live one.
		ActPersonCollect collect = Robolectric.buildActivity(ActPersonCollect.class).setup().get();
		TabHost tabs = collect.getTabHost();
		assertEquals("personCollectZb", tabs.getCurrentTabTag());
		assertTrue(((RadioButton) collect.findViewById(R.id.rb_person_collect_zb)).isChecked());
		collect.findViewById(R.id.rb_person_collect_db).performClick();
		assertEquals("personCollectDb", tabs.getCurrentTabTag());
		assertTrue(((RadioButton) collect.findViewById(R.id.rb_person_collect_db)).isChecked());

		// the tab screens, started on their own (Robolectric's TabHost starts no child Activity)
		Robolectric.buildActivity(ActPersonCollectZb.class).setup();
		ActPersonCollectDb db = Robolectric.buildActivity(ActPersonCollectDb.class).setup().get();
		ListView list = db.findViewById(R.id.lv_collect_db);
		waitForRows(list, "春天的故事");
	}
}
