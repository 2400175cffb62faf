package com.tortemex.movie3.account;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.tortemex.movie3.AppTest;
import com.tortemex.movie3.MUSoftApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends AppTest {

	@Test
	public void firstRunHandsOnToTheGuide() {
		ActLogo logo = Robolectric.buildActivity(ActLogo.class).setup().get();
		assertEquals(MUSoftApplication.class, RuntimeEnvironment.getApplication().getClass());
		Intent next = nextStarted();
		assertEquals(ActGuide.class.getName(), next.getComponent().getClassName());
		assertEquals(true, logo.isFinishing());
	}
}
