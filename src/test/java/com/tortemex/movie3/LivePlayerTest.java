/*
 * Starts PlayActivity with live-channel extras and checks the name label, the stream path under
 * the backend's /common/RBT/, playback that follows the main looper's simulated clock across pause
 * and resume, and the back button.
 */
package com.tortemex.movie3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import io.vov.vitamio.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** J13: PlayActivity plays vUrl under vName, as the play check starts it for a live channel. */
public class LivePlayerTest extends AppTest {

	@Test
	public void playsTheStreamUnderItsName() throws Exception {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class);
		in.putExtra("vUrl", "live1.mp4");
		in.putExtra("vName", "校园一台");
		in.putExtra("vId", "1");
		in.putExtra("vType", "1");
		// The ActivityController is kept so the test can pause and resume this same Activity
		// later.
		ActivityController<PlayActivity> c = Robolectric.buildActivity(PlayActivity.class, in).setup();
		PlayActivity play = c.get();
		assertEquals("校园一台", ((TextView) play.findViewById(R.id.tv_play_name)).getText().toString());
		VideoView vv = (VideoView) play.findViewById(R.id.vv_play);
		assertEquals(backend.base() + "/common/RBT/live1.mp4", ReflectionHelpers.getField(vv, "path"));
		long start = vv.getCurrentPosition();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		long played = vv.getCurrentPosition();
		// Exactly 5000: the position must follow the looper's simulated clock, which idleFor moved
		// by five seconds.
		assertEquals(5000, played - start);
		c.pause();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// While paused the position stays where it was, even though five more seconds passed.
		assertEquals(played, vv.getCurrentPosition());
		c.resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// After resume it continues from the paused position, so one second adds exactly 1000.
		assertEquals(played + 1000, vv.getCurrentPosition());
		play.findViewById(R.id.btn_play_back).performClick();
		assertEquals(true, play.isFinishing());
	}
}
