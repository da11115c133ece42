/*
 * Finishes an asynchronous badge load for a plain ImageView. The bitmap is set only if the view's
 * tag still equals the loaded tag and image loading is still on, so a recycled view keeps its
 * newer image.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoadCallback;

class ImageViewBitmapCallback implements ImageLoadCallback {

	final BoutiqueAppAdapter2 adapter;
	private final ImageView imageView;

	ImageViewBitmapCallback(BoutiqueAppAdapter2 adapter, ImageView imageView) {
		this.adapter = adapter;
		this.imageView = imageView;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, String tag) {
		if (imageView.getTag().equals(tag) && adapter.loadImages)
			imageView.setImageBitmap(bitmap);
	}
}
