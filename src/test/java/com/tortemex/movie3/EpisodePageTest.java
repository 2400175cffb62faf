/*
 * Drives ActVideoPlay for title 104 against the backend. The first test waits for the episode grid
 * to fill, plays an episode through PlayActivity and opens ActMovieInfo. The second changes the
 * account's collections directly in the server store between the screen's check and the user's
 * tap, and asserts that the refusal appears as a toast while the button label keeps what the last
 * check showed.
 */
package com.tortemex.movie3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;


import com.tortemex.backend.Store;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** J14: ActVideoPlay shows a title's details and episodes, plays a tapped one; its info button opens ActMovieInfo. */
public class EpisodePageTest extends AppTest {

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The episode page of 青春校园 (vid 104), as the home screens open it. */
	private static Intent episodePage() {
		// These three extras are what the page is opened with; vId 104 selects the title on the
		// server.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), ActVideoPlay.class);
		in.putExtra("vUrl", "104_3.mp4");
		in.putExtra("vName", "青春校园");
		in.putExtra("vId", "104");
		return in;
	}

	@Test
	public void episodePageShowsTheTitlePlaysAnEpisodeAndOpensItsSynopsis() throws Exception {
		// D_id is written before the Activity is built, so the page reads it from the start.
		pref("D_id", "1001");
		Intent in = episodePage();
		final ActVideoPlay page = Robolectric.buildActivity(ActVideoPlay.class, in).setup().get();
		final GridView episodes = (GridView) page.findViewById(R.id.gv_video_choose_part);
		// The adapter is set only after the reply arrives, so its presence marks that the data has
		// loaded.
		waitFor(() -> episodes.getAdapter() != null);
		assertEquals(3, episodes.getAdapter().getCount());
		assertEquals("3", text(page, R.id.tv_video_allnum));
		assertEquals("青春校园", text(page, R.id.tv_vname));
		assertEquals("刘洋", text(page, R.id.tv_director));
		assertEquals("播放：40", text(page, R.id.tv_clickCount));

		// Position 1 is the second episode, which is why the played path ends in 104_2.mp4.
		episodes.performItemClick(null, 1, 1);
		// peek does not remove the Intent, so nextStarted() inside launch can still take it.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		PlayActivity play = launch(nextStarted());
		assertEquals("青春校园", text(play, R.id.tv_play_name));
		assertEquals(backend.base() + "/common/RBT/104_2.mp4",
				ReflectionHelpers.getField(play.findViewById(R.id.vv_play), "path"));

		page.findViewById(R.id.iv_info).performClick();
		// No wait is needed: the info screen is started directly on the click, without a request.
		Intent next = nextStarted();
		assertEquals(ActMovieInfo.class.getName(), next.getComponent().getClassName());
		ActMovieInfo info = launch(next);
		assertEquals("青春校园", text(info, R.id.tv_vname));
		assertEquals("杨帆，周婷", text(info, R.id.tv_staring));
		assertEquals("美国", text(info, R.id.tv_area));
		assertEquals("《青春校园》简介：一部关于成长与梦想的作品。", text(info, R.id.tv_content));
		info.findViewById(R.id.iv_act_movie_info_back).performClick();
		assertEquals(true, info.isFinishing());
	}

	@Test
	public void collectShowsWhatTheServerHolds() throws Exception {
		pref("D_id", "1001");
		Intent in = episodePage();
		ActivityController<ActVideoPlay> controller;
		TextView collect;
		synchronized (backend.store()) { // no reply comes before the text is cleared
			controller = Robolectric.buildActivity(ActVideoPlay.class, in).setup();
			collect = (TextView) controller.get().findViewById(R.id.tv_collect);
			// Cleared so that the wait below finishes only on the text the reply sets.
			collect.setText("");
		}
		ActVideoPlay page = controller.get();
		// This is the account's list inside the server store, so changing it alters what the
		// server answers, with nothing on the screen changing.
		List<Map<String, Object>> mine = Store.sub(backend.store().account("student01"), "collections");
		waitFor(() -> collect.getText().length() > 0);
		assertEquals("收藏", collect.getText().toString());

		// collected elsewhere meanwhile: the server refuses the add, and the screen stays as it was
		mine.add(new HashMap<String, Object>(Map.of("id", 3L, "vid", "104", "type", "2")));
		// The label stays at the first reply's value, because the refused add does not change it.
		assertEquals("您已收藏过该节目", toastAfterClick(page, R.id.ll_collect));
		assertEquals("收藏", collect.getText().toString());

		// back on the screen, the check reads the whole list of two
		synchronized (backend.store()) {
			// Cleared again so the wait sees the new check's text and not the old label.
			collect.setText("");
			// Leaving the screen and coming back makes the page ask the server again.
			controller.pause().stop().restart().start().resume();
		}
		waitFor(() -> collect.getText().length() > 0);
		assertEquals("取消收藏", collect.getText().toString());

		// removed elsewhere meanwhile: the server refuses the removal, and the screen stays
		mine.remove(2);
		assertEquals("该收藏不存在", toastAfterClick(page, R.id.ll_collect));
		assertEquals("取消收藏", collect.getText().toString());
	}
}
