/*
 * Shows a finished preview bitmap in its fixed ImageView without ever comparing the url, so a
 * later load on the same view overwrites an earlier one.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoadCallback;

class HorizontalScrollPreviewCallback implements ImageLoadCallback {
	final GoStoreDetailHorizontalScrollView scrollView;
	private final ImageView imageView;

	HorizontalScrollPreviewCallback(GoStoreDetailHorizontalScrollView scrollView, ImageView imageView) {
		this.scrollView = scrollView;
		this.imageView = imageView;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, String url) {
		imageView.setImageBitmap( bitmap );
	}
}
