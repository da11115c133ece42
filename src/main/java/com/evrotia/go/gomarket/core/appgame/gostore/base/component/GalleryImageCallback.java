/*
 * Hands a finished bitmap to the gallery view only while the switcher's tag still equals the
 * loaded url, so results for a url the switcher no longer shows are dropped.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.graphics.Bitmap;
import android.widget.ImageSwitcher;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoadCallback;

class GalleryImageCallback implements ImageLoadCallback {
	final GoStoreDetailGalleryImage gallery;
	private final ImageSwitcher switcher;

	GalleryImageCallback(GoStoreDetailGalleryImage gallery, ImageSwitcher switcher) {
		this.gallery = gallery;
		this.switcher = switcher;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, String url) {
		if (switcher.getTag().equals(url)) {
			gallery.setImageBitmap(bitmap);
		}
	}
}
