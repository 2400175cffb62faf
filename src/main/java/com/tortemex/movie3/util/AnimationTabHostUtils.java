/*
 * TabHost that counts tabs as they are added. After setOpenAnimation(true), each switch to a
 * different tab plays a 300 ms translate on the newly shown tab content.
 */
package com.tortemex.movie3.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TabHost;

/**
 * A TabHost (declared in XML with @android:id/tabhost) that slides the tab content when the
 * open animation is on: a higher index comes in from the right, a lower one from the left.
 */
public class AnimationTabHostUtils extends TabHost {

	private static final long DURATION = 300;

	private boolean openAnimation;

	/**
	 * Counts calls to addTab; nothing in this class lowers it.
	 */
	private int tabCount;

	public AnimationTabHostUtils(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOpenAnimation(boolean open) {
		openAnimation = open;
	}

	@Override
	public void addTab(TabSpec tabSpec) {
		super.addTab(tabSpec);
		tabCount++;
	}

	/** Number of tabs added. */
	public int getTabCount() {
		return tabCount;
	}

	@Override
	public void setCurrentTab(int index) {
		// Read before super.setCurrentTab changes it; it is -1 before any tab is current.
		int old = getCurrentTab();
		super.setCurrentTab(index);
		// The view is looked up only for an animation (a host whose tabs are not all set up yet has none).
		View view = openAnimation && old >= 0 && old != index ? getCurrentView() : null;
		if (view != null) {
			// The old tab's view is hidden by TabHost; the new one slides in from the side it lies on.
			view.startAnimation(slide(index > old ? 1 : -1, 0));
		}
	}

	/** Horizontal slide between two positions given in view widths. */
	private Animation slide(float fromX, float toX) {
		// RELATIVE_TO_SELF makes 1 mean one full view width, so slide(1, 0) starts the view just
		// off the right edge and ends it in place.
		Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX,
				Animation.RELATIVE_TO_SELF, toX, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0);
		a.setDuration(DURATION);
		return a;
	}
}
