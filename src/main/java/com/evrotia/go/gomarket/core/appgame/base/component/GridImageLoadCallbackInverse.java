/*
 * Caches the bitmap under its URL as GridImageLoadCallback does, but sets it on the ImageView only
 * when its position is not the selected index.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoadCallback;

class GridImageLoadCallbackInverse implements ImageLoadCallback {
	private final int position;
	private final ImageView imageView;
	final GridTitleBar bar;

	GridImageLoadCallbackInverse(GridTitleBar bar, int position, ImageView iv) {
		this.bar = bar;
		this.position = position;
		this.imageView = iv;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, String url) {
		bar.bitmapCache.put(url, bitmap);
		if (position != bar.selectedIndex) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
