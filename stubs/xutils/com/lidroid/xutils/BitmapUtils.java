// Stand-in for xUtils 2's BitmapUtils: display() hands the image URL on to universal-image-loader, whose
// ImageLoader the application configures (memory and disk caches included) at start.
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Ignores the context, whereas xUtils derives its disk cache from it.
 */
public class BitmapUtils {

	public BitmapUtils(Context context) {
	}

	/** Loads the image at {@code uri} into {@code container}, off the main thread. */
	public void display(ImageView container, String uri) {
		ImageLoader.getInstance().displayImage(uri, container);
	}
}
