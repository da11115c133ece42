/*
 * Writes each loaded bitmap into the ImageView supplied at construction and ignores the url
 * argument; only the image view is touched, not the stored scroll view.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoadCallback;

class HorizontalScrollThumbCallback implements ImageLoadCallback {
	final GoStoreDetailHorizontalScrollView scrollView;
	private final ImageView imageView;

	HorizontalScrollThumbCallback(GoStoreDetailHorizontalScrollView scrollView, ImageView imageView) {
		this.scrollView = scrollView;
		this.imageView = imageView;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, String url) {
		imageView.setImageBitmap( bitmap );
	}
}
