/*
 * Puts an asynchronously loaded feature icon into its ImageView. It does so only while the view's
 * tag still holds the requested url, so a recycled row never shows another app's icon, and only
 * while the adapter has image loading switched on.
 */
package com.evrotia.go.gomarket.core.appgame.points;

import android.graphics.Bitmap;
import android.widget.ImageView;

class FeatureIconLoadCallback implements com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoadCallback {

	final PointsAppAdapter adapter;
	
	private final ImageView imageView;
	
	FeatureIconLoadCallback(PointsAppAdapter adapter, ImageView imageView) {
		this.adapter = adapter;
		this.imageView = imageView;
	}
	
	@Override
	public void onImageLoaded(Bitmap bitmap, String url) {
		if (imageView.getTag().equals(url) && adapter.loadImages) {
			imageView.setImageBitmap(bitmap);
		}
	}

}
