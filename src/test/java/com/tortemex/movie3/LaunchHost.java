/*
 * Runs the app from ActLogo the way a device would, without the AppTest base. It advances the main
 * looper in steps until the app starts another Activity, then launches that Activity with its
 * Intent. It follows at most four screens and saves a drawn PNG of each one as it goes.
 */
package com.tortemex.movie3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.tortemex.movie3.account.ActLogo;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The host's part of the start: launches the launcher Activity through the manifest's Application, runs the main
 * looper for a while, starts the Activities the app asks for, and writes a PNG of each screen shown under target/.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchHost {

	@Test
	public void launch() throws Exception {
		// No Backend is started here, so the URLs are pointed at whatever the `backend` setting
		// already holds.
		AppTest.pointConstantUrl();
		Activity shown = Robolectric.buildActivity(ActLogo.class).setup().get();
		// The loop stops after four screens or once a screen starts no other Activity within its
		// wait.
		for (int screen = 0; shown != null && screen < 4; screen++) {
			snapshot(shown, "target/screen-" + screen + "-" + shown.getClass().getSimpleName() + ".png");
			Intent next = null;
			// Up to five seconds of wall time per screen, each pass moving the looper 500 ms of
			// simulated time, so delayed posts such as timers fire.
			for (long end = System.currentTimeMillis() + 5000; next == null && System.currentTimeMillis() < end; ) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
				next = AppTest.nextStarted();
				SystemClock.sleep(20);
			}
			shown = next == null ? null : AppTest.launch(next);
		}
	}

	private static void snapshot(Activity activity, String file) throws Exception {
		View root = activity.getWindow().getDecorView();
		// A window that has not been laid out reports size 0, so 480 by 800 is used instead.
		int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// With NATIVE graphics mode the draw produces real pixels, so the image shows the screen.
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument does not matter. The target/ directory must
			// already exist, or the FileOutputStream throws.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + file);
	}
}
