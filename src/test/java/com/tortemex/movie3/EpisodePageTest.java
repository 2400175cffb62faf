package com.tortemex.movie3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** J14: ActVideoPlay shows a title's details and episodes, plays a tapped one; its info button opens ActMovieInfo. */
public class EpisodePageTest extends AppTest {

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void episodePageShowsTheTitlePlaysAnEpisodeAndOpensItsSynopsis() throws Exception {
		pref("D_id", "1001");
		Intent in = new Intent(RuntimeEnvironment.getApplication(), ActVideoPlay.class);
		in.putExtra("vUrl", "104_3.mp4");
		in.putExtra("vName", "青春校园");
		in.putExtra("vId", "104");
		final ActVideoPlay page = Robolectric.buildActivity(ActVideoPlay.class, in).setup().get();
		final GridView episodes = (GridView) page.findViewById(R.id.gv_video_choose_part);
		waitFor(() -> episodes.getAdapter() != null);
		assertEquals(3, episodes.getAdapter().getCount());
		assertEquals("3", text(page, R.id.tv_video_allnum));
		assertEquals("青春校园", text(page, R.id.tv_vname));
		assertEquals("刘洋", text(page, R.id.tv_director));
		assertEquals("播放：40", text(page, R.id.tv_clickCount));

		episodes.performItemClick(null, 1, 1);
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		PlayActivity play = launch(nextStarted());
		assertEquals("青春校园", text(play, R.id.tv_play_name));
		assertEquals(backend.base() + "/common/RBT/104_2.mp4",
				ReflectionHelpers.getField(play.findViewById(R.id.vv_play), "path"));

		page.findViewById(R.id.iv_info).performClick();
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
}
