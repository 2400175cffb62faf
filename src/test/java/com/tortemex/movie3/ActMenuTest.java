/*
 * Checks that ActMenu starts on the home tab and that each radio button switches the TabHost to a
 * tab with the expected index and tag, whose content intent names the matching Activity.
 */
package com.tortemex.movie3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TabHost;

import com.tortemex.movie3.home.ActHome;
import com.tortemex.movie3.living.ActLiving;
import com.tortemex.movie3.more.ActMore;
import com.tortemex.movie3.person.ActPerson;
import com.tortemex.movie3.schooltv.ActSchoolTV;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J7 main shell: the five tabs and the radio buttons that switch them. */
public class ActMenuTest extends AppTest {

	@Test
	public void eachRadioButtonShowsItsTab() {
		// setup() runs the Activity through creation and resume, so the tabs exist before the
		// first check.
		ActMenu menu = Robolectric.buildActivity(ActMenu.class).setup().get();
		TabHost tabs = menu.getTabHost();
		assertTab(tabs, 0, "home", ActHome.class);
		// Clicking starts at the second tab, so click i lands on tab i + 1; the last click (home)
		// wraps to (4 + 1) % 5 = 0.
		int[] radios = { R.id.main_tab_schooltv, R.id.main_tab_person, R.id.main_tab_living, R.id.main_tab_more,
				R.id.main_tab_home };
		String[] tags = { "schoolTV", "person", "living", "more", "home" };
		Class<?>[] screens = { ActSchoolTV.class, ActPerson.class, ActLiving.class, ActMore.class, ActHome.class };
		for (int i = 0; i < radios.length; i++) {
			menu.findViewById(radios[i]).performClick();
			assertTab(tabs, (i + 1) % 5, tags[i], screens[i]);
		}
	}

	private static void assertTab(TabHost tabs, int index, String tag, Class<?> screen) {
		assertEquals(index, tabs.getCurrentTab());
		assertEquals(tag, tabs.getCurrentTabTag());
		// The tab spec's content Intent is read through the Robolectric shadows and compared by
		// class name, since the tab Activity itself is not started here.
		assertEquals(screen.getName(),
				shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent().getComponent().getClassName());
	}
}
