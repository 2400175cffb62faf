/*
 * Covers the on-demand player, launched with the same extras as after the play check. Playback
 * runs through a before-ad, the newest episode and an after-ad, then the player closes.
 * Main-looper idling in whole seconds drives the ad and episode timers. The current source is read
 * from the video view's private path field. Gesture tests fake single-move swipes to check
 * seeking, volume and brightness. Other tests remove the before-ad or the episodes, and toggle the
 * title's collection state against the backend store.
 */
package com.tortemex.movie3.newvideoplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.tortemex.movie3.AppTest;
import com.tortemex.movie3.R;

import java.time.Duration;

import com.tortemex.backend.Store;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** J12: the on-demand player, started as the play check starts it. */
public class VideoPlayMangerTest extends AppTest {

	private static void login() {
		// Stored account, password and D_id stand for a logged-in user for every request the
		// player makes.
		pref("account", "student01");
		pref("password", "123456");
		pref("D_id", "1001");
	}

	/** VideoPlayManger with the extras ActHome / FragmentSchoolTVDb give it after /video/authPlay. */
	private static VideoPlayManger start(String vid, String name, String url) {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), VideoPlayManger.class);
		in.putExtra("vUrl", url);
		in.putExtra("vName", name);
		in.putExtra("vId", vid);
		return Robolectric.buildActivity(VideoPlayManger.class, in).setup().get();
	}

	private static String path(View video) {
		// The video view keeps its source in a private field named path, so reflection reads which
		// file is playing.
		return ReflectionHelpers.getField(video, "path");
	}

	private static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private static void swipe(View v, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		// One move straight to the end point, 50 ms after the down event.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x1, y1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	@Test
	public void playsAdEpisodeAdWithSeekVolumeAndBrightnessGestures() throws Exception {
		login();
		final VideoPlayManger p = start("104", "青春校园", "104_1.mp4");
		final View video = p.findViewById(R.id.FULLvideoview);
		final String rbt = backend.base() + "/common/RBT/";
		// The before-ad plays first, from the backend's common RBT folder, while the countdown is
		// visible.
		waitFor(() -> (rbt + "ad_before.mp4").equals(path(video)));
		GridView episodes = (GridView) p.findViewById(R.id.gv_video_choose_part);
		assertEquals(3, episodes.getAdapter().getCount());
		assertEquals("青春校园", ((TextView) p.findViewById(R.id.tv_playname)).getText().toString());
		assertEquals(View.VISIBLE, p.findViewById(R.id.tv_time_ad).getVisibility());

		// the ad ends: the newest episode plays
		idle(121);
		// After 121 s the ad has ended, and the newest episode, 104_3, plays even though 104_1 was
		// passed in.
		assertEquals(rbt + "104_3.mp4", path(video));
		assertEquals(View.GONE, p.findViewById(R.id.tv_time_ad).getVisibility());
		// One more second lets playback start, so the position and duration read below are live.
		idle(1);
		io.vov.vitamio.widget.VideoView vv = (io.vov.vitamio.widget.VideoView) video;
		long at = vv.getCurrentPosition();
		float w = DensityUtil.getWidthInPx(p), h = DensityUtil.getHeightInPx(p);

		// a swipe of a tenth of the width forward seeks a tenth of the duration
		swipe(video, w / 4, h / 20, w / 4 + w / 10, h / 20);
		assertEquals(at + vv.getDuration() / 10, vv.getCurrentPosition());

		// up on the right half: louder; down on the left half: darker
		AudioManager audio = (AudioManager) p.getSystemService(Context.AUDIO_SERVICE);
		// Volume starts at 0, so any rise from the upward right-half swipe shows.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		swipe(video, w * 3 / 4, h / 2, w * 3 / 4, h / 4);
		assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 0);
		int light = LightController.getLightness(p);
		swipe(video, w / 4, h / 4, w / 4, h / 2);
		assertTrue(LightController.getLightness(p) < light);

		// the episode ends: the ad after it plays, then the player closes
		idle(121);
		waitFor(() -> (rbt + "ad_after.mp4").equals(path(video)));
		idle(121);
		assertTrue(p.isFinishing());
	}

	@Test
	public void withoutAnAdTheEpisodePlaysAtOnce() throws Exception {
		login();
		// Without a before-ad record, the newest episode is the first source set.
		backend.store().list("ads").remove(backend.store().find("ads", "place", "before"));
		View video = start("104", "青春校园", "104_1.mp4").findViewById(R.id.FULLvideoview);
		waitFor(() -> (backend.base() + "/common/RBT/104_3.mp4").equals(path(video)));
	}

	@Test
	public void aTitleWithoutEpisodesShowsItsDetails() throws Exception {
		login();
		// Emptying the title's episode list still gives an adapter, with zero items, and the
		// title's name is still shown.
		Store.sub(backend.store().find("titles", "vid", "104"), "episodes").clear();
		VideoPlayManger p = start("104", "青春校园", "104_1.mp4");
		GridView episodes = (GridView) p.findViewById(R.id.gv_video_choose_part);
		waitFor(() -> episodes.getAdapter() != null);
		assertEquals(0, episodes.getAdapter().getCount());
		assertEquals("青春校园", ((TextView) p.findViewById(R.id.tv_playname)).getText().toString());
	}

	private static boolean collected(String vid) {
		for (Object o : (java.util.List<?>) backend.account("student01").get("collections")) {
			java.util.Map<?, ?> m = (java.util.Map<?, ?>) o;
			// A collection counts only for the same vid with type "2".
			if (vid.equals(m.get("vid")) && "2".equals(m.get("type"))) return true;
		}
		return false;
	}

	@Test
	public void uncollectsAndCollectsTheTitle() throws Exception {
		login();
		VideoPlayManger p = start("101", "春天的故事", "101_1.mp4");
		final TextView label = (TextView) p.findViewById(R.id.tv_collect2);
		// Title 101 starts collected, so the label offers to cancel; one click removes it from the
		// account.
		waitFor(() -> "取消收藏".equals(label.getText().toString()));
		p.findViewById(R.id.ll_collect2).performClick();
		waitFor(() -> "收藏".equals(label.getText().toString()));
		assertEquals(false, collected("101"));

		// collected elsewhere meanwhile: the server refuses the add, and the label stays
		List<Map<String, Object>> mine = Store.sub(backend.store().account("student01"), "collections");
		// A record added straight into the store makes the server refuse the next add; once it is
		// removed, the add succeeds and the label flips back.
		mine.add(new HashMap<String, Object>(Map.of("id", 9L, "vid", "101", "type", "2")));
		assertEquals("您已收藏过该节目", toastAfterClick(p, R.id.ll_collect2));
		assertEquals("收藏", label.getText().toString());
		mine.remove(mine.size() - 1);
		p.findViewById(R.id.ll_collect2).performClick();
		waitFor(() -> "取消收藏".equals(label.getText().toString()));
		assertEquals(true, collected("101"));
	}
}
