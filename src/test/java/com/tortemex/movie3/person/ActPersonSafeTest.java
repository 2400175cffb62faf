/*
 * Opens two screens that only show a page and checks that neither finishes on its own and that the
 * safe screen's back image finishes it. Neither screen needs a login.
 */
package com.tortemex.movie3.person;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tortemex.movie3.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J21: the two screens that only show a page. */
public class ActPersonSafeTest extends PersonTest {

	@Test
	public void safeAndRechargeOpenAndSafeGoesBack() {
		ActPersonRecharge recharge = Robolectric.buildActivity(ActPersonRecharge.class).setup().get();
		assertFalse(recharge.isFinishing());
		ActPersonSafe safe = Robolectric.buildActivity(ActPersonSafe.class).setup().get();
		assertFalse(safe.isFinishing());
		// isFinishing turns true only after the back tap calls finish.
		safe.findViewById(R.id.iv_act_person_safe_back).performClick();
		assertTrue(safe.isFinishing());
	}
}
