/*
 * Horizontal scroller that toggles two shade images from its scroll position. updateShades
 * compares the scroll offset and the visible width with the tab row's width, and it runs after
 * setParam, after each scroll and after each layout. Until setParam supplies the content view, it
 * does nothing.
 */
package com.tortemex.movie3.schooltv;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * The scrolling category strip of ActShoolDb. It shows the left shade while tabs are hidden to the
 * left and the right shade while tabs are hidden to the right, and neither when all tabs fit.
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {
	/** The row of tabs inside this view. */
	private View content;
	private ImageView shadeLeft;
	private ImageView shadeRight;
	/**
	 * Fallback visible width, used while this view has not been laid out and getWidth() is still
	 * 0.
	 */
	private int screenWidth;

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Gives the views the shades depend on. moreColumns and column are the "more" button and the
	 * strip's container beside this view; they take part only through this view's own width.
	 */
	public void setParam(Activity activity, int screenWidth, View content,
			ImageView shadeLeft, ImageView shadeRight, View moreColumns, View column) {
		this.screenWidth = screenWidth;
		this.content = content;
		this.shadeLeft = shadeLeft;
		this.shadeRight = shadeRight;
		// Applies the shades at once, using the fallback width if this runs before the first
		// layout.
		updateShades(getScrollX());
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateShades(l);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Tabs added after setParam change the content width: check again after each layout.
		super.onLayout(changed, l, t, r, b);
		updateShades(getScrollX());
	}

	private void updateShades(int scrollX) {
		if (content == null) {
			return;
		}
		// Before the first layout the visible width is taken as the screen width.
		int visible = getWidth() > 0 ? getWidth() : screenWidth;
		int contentWidth = content.getWidth();
		// INVISIBLE rather than GONE, so a change asks for no new layout.
		shadeLeft.setVisibility(scrollX > 0 ? View.VISIBLE : View.INVISIBLE);
		// Example: content 1000 px, visible 720 px and scrollX 200 give 920 < 1000, so the right
		// shade shows, and scrollX > 0 also shows the left one.
		shadeRight.setVisibility(scrollX + visible < contentWidth ? View.VISIBLE
				: View.INVISIBLE);
	}
}
