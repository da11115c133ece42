/*
 * Applies a loaded icon only if the ImageView's tag still equals the requested URL and the adapter
 * still shows icons, so a recycled cell keeps the icon of its current entry.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoadCallback;

class IconLoadCallback implements ImageLoadCallback {
	final GridSortAdapter adapter;
	private final ImageView imageView;

	IconLoadCallback(GridSortAdapter adapter, ImageView imageView) {
		this.adapter = adapter;
		this.imageView = imageView;
	}

	@Override
	public void onImageLoaded(Bitmap bmp, String url) {
		if (imageView.getTag().equals(url) && adapter.showIcons) {
			imageView.setImageBitmap(bmp);
		}
	}
}
