/*
 * Builds new display options on every call and passes them, with the URL and the view, to the
 * shared ImageLoader. Universal Image Loader requires that ImageLoader be initialised with a
 * configuration before this is first called.
 */
package com.calrorio.english.imageloader;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Loads an image URL into an ImageView through Universal Image Loader (memory and disk cache).
 * The default image shows while loading, for an empty URL and on failure.
 */
public class UrlImageViewHelper {

	public static void setUrlDrawable(ImageView view, String url, int defaultResId) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultResId)
				.showImageForEmptyUri(defaultResId).showImageOnFail(defaultResId).cacheInMemory(true).cacheOnDisk(true).build();
		// The call returns at once, and the image is set on the view later.
		ImageLoader.getInstance().displayImage(url, view, options);
	}
}
