/*
 * Stand-in for Vitamio's LibsChecker. The real one checks that Vitamio's native libraries are
 * unpacked (and starts Vitamio's InitActivity otherwise); the stand-in has no native libraries,
 * so the check always passes.
 */
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {

	public static boolean checkVitamioLibs(Activity ctx) {
		return true;
	}
}
