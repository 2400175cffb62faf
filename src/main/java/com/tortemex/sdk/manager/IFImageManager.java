/*
 * Sets up the Universal Image Loader singleton with its default configuration, which must happen
 * before that loader displays any image.
 */
package com.tortemex.sdk.manager;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class IFImageManager {

	/**
	 * Initialises the ImageLoader singleton with the default configuration.
	 */
	public void initDefault(Context context) {
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
	}
}
