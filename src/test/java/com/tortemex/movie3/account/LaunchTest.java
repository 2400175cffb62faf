/*
 * Covers the first screens. ActLogo chooses between the guide, a saved-account login after a
 * delay, and the welcome screen. ActGuide pages through four slides with one dot per page, and
 * ActLogin0 offers login or guest entry. Tests steer ActLogo by writing prefs before building it
 * and advance the main looper past its delay. One test points ConstantUrl.BASE at a port where
 * nothing listens and restores it afterwards.
 */
package com.tortemex.movie3.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.tortemex.movie3.ActMenu;
import com.tortemex.movie3.MUSoftApplication;
import com.tortemex.movie3.R;
import com.tortemex.movie3.constant.ConstantUrl;

import java.net.ServerSocket;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J1 launch (ActLogo), J2 guide (ActGuide), J3 welcome (ActLogin0). */
public class LaunchTest extends AccountScreens {

	@Test
	public void firstRunHandsOnToTheGuide() {
		ActLogo logo = Robolectric.buildActivity(ActLogo.class).setup().get();
		// Also checks that the application is MUSoftApplication and that its static instance is
		// the one Robolectric created.
		assertEquals(MUSoftApplication.class, RuntimeEnvironment.getApplication().getClass());
		assertSame(RuntimeEnvironment.getApplication(), MUSoftApplication.getInstance());
		// On a first run the guide starts at once, without idling the looper, and IS_FIRST is
		// written as 1 so later launches skip it.
		Intent next = nextStarted();
		assertEquals(ActGuide.class.getName(), next.getComponent().getClassName());
		assertEquals(true, logo.isFinishing());
		assertEquals("1", pref("IS_FIRST"));
	}

	@Test
	public void savedAccountLogsInAfterTheDelay() {
		pref("IS_FIRST", "1");
		pref("account", "student01");
		pref("password", "123456");
		ActLogo logo = Robolectric.buildActivity(ActLogo.class).setup().get();
		// With a saved account nothing starts at once, and three simulated seconds carry the login
		// past the delay.
		assertNull(nextStarted());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(ActMenu.class.getName(), target(started()));
		assertEquals("1001", pref("D_id"));
		assertTrue(logo.isFinishing());
	}

	@Test
	public void withoutSavedAccountGoesToWelcome() {
		pref("IS_FIRST", "1");
		Robolectric.buildActivity(ActLogo.class).setup();
		assertEquals(ActLogin0.class.getName(), target(started()));
	}

	@Test
	public void refusedSavedLoginGoesToWelcome() {
		pref("IS_FIRST", "1");
		pref("account", "student01");
		// A password the backend refuses leads to the welcome screen, and no D_id is stored.
		pref("password", "stale");
		Robolectric.buildActivity(ActLogo.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(ActLogin0.class.getName(), target(started()));
		assertNull(pref("D_id"));
	}

	@Test
	public void savedLoginWithTheServerDownGoesToWelcome() throws Exception {
		pref("IS_FIRST", "1");
		pref("account", "student01");
		pref("password", "123456");
		String base = ConstantUrl.BASE;
		// Port 0 asks the OS for a free port. Closing it at once leaves an address with nothing
		// listening, so the saved login fails to connect.
		ServerSocket free = new ServerSocket(0);
		ConstantUrl.BASE = "http://127.0.0.1:" + free.getLocalPort() + "/clientapi.php";
		free.close();
		try {
			Robolectric.buildActivity(ActLogo.class).setup();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			assertEquals(ActLogin0.class.getName(), target(started()));
		} finally {
			// BASE is static and shared by every later test, so it is restored even when an
			// assertion fails.
			ConstantUrl.BASE = base;
		}
	}

	@Test
	public void guideShowsFourPagesAndTheLastOneEntersTheMenu() {
		ActGuide guide = Robolectric.buildActivity(ActGuide.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
		ViewGroup dots = (ViewGroup) guide.findViewById(R.id.index_container);
		// the button beside the dots (each page also holds a hidden one with that id)
		View button = ((View) dots.getParent()).findViewById(R.id.act_login_btn_login);
		// Four pages and four dots. Dot 0 starts selected and the enter button stays hidden until
		// the last page.
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(4, dots.getChildCount());
		assertSelectedDot(dots, 0);
		assertEquals(View.GONE, button.getVisibility());

		// setCurrentItem notifies the page listener directly, so the dots and the button change
		// without idling.
		pager.setCurrentItem(3);
		assertSelectedDot(dots, 3);
		assertEquals(View.VISIBLE, button.getVisibility());
		pager.setCurrentItem(2);
		assertEquals(View.GONE, button.getVisibility());

		pager.setCurrentItem(3);
		// From the last page the button goes straight to the menu, skipping login, and closes the
		// guide.
		button.performClick();
		assertEquals(ActMenu.class.getName(), target(nextStarted()));
		assertTrue(guide.isFinishing());
	}

	private static void assertSelectedDot(ViewGroup dots, int selected) {
		// The selected dot's background is grey_light and the others are grey. Every dot
		// background must be a ColorDrawable or the cast fails.
		int on = app().getResources().getColor(R.color.grey_light), off = app().getResources().getColor(R.color.grey);

		for (int i = 0; i < dots.getChildCount(); i++) {
			assertEquals("dot " + i, i == selected ? on : off, ((ColorDrawable) dots.getChildAt(i).getBackground()).getColor());
		}
	}

	@Test
	public void welcomeLogsInOrEntersAsGuest() {
		ActLogin0 welcome = Robolectric.buildActivity(ActLogin0.class).setup().get();
		// act_login_btn_login opens the login screen, while act_login_btn_reg is the guest entry
		// straight to the menu. Both close the welcome screen.
		welcome.findViewById(R.id.act_login_btn_login).performClick();
		assertEquals(ActLogin.class.getName(), target(nextStarted()));
		assertTrue(welcome.isFinishing());

		ActLogin0 guest = Robolectric.buildActivity(ActLogin0.class).setup().get();
		guest.findViewById(R.id.act_login_btn_reg).performClick();
		assertEquals(ActMenu.class.getName(), target(nextStarted()));
		assertTrue(guest.isFinishing());
	}
}
