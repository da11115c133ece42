/*
 * Sets a downloaded bitmap on one gallery image view.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.graphics.Bitmap;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoadCallback;

class DetailImageLoadListener implements ImageLoadCallback {
	final AppDetailView owner;
	private final GoStoreDetailGalleryImage image;

	DetailImageLoadListener(AppDetailView view, GoStoreDetailGalleryImage image) {
		owner = view;
		this.image = image;
	}

	@Override
	public void onImageLoaded(Bitmap bmp, String imageUrl) {
		// Only the first non-null bitmap is applied; later callbacks leave an image that already
		// has one untouched, and imageUrl is not checked.
		if (image.getBitmap() == null && bmp != null) {
			image.setImageBitmap(bmp);
			image.setBitmap(bmp);
		}
	}
}
