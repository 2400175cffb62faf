/*
 * Process-wide registry of live activities, created lazily on the first getInstance(); screens add
 * and remove themselves, and exit() finishes whatever is still registered.
 */
package com.tortemex.movie3.constant;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps the open screens so that exit() can finish them all.
 */
public class ExitApplication {

	private static ExitApplication instance;

	/**
	 * A LinkedHashSet keeps registration order for exit() and ignores a second add of the same
	 * activity.
	 */
	private Set<Activity> activities = new LinkedHashSet<Activity>();

	private ExitApplication() {
	}

	public static ExitApplication getInstance() {
		if (instance == null) {
			instance = new ExitApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** Finishes every registered activity. */
	public void exit() {
		// Iterates a copy, so a finish() that leads to removeActivity cannot change the set during
		// the loop.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}
}
