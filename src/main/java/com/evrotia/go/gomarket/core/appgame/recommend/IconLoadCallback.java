/*
 * Receives an icon loaded in the background and shows it only if the ImageView's tag still equals
 * that URL. A recycled tile may have been rebound to another app's icon in the meantime.
 */
package com.evrotia.go.gomarket.core.appgame.recommend;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoadCallback;

class IconLoadCallback implements ImageLoadCallback {
	final RecommendAdapter adapter;

	private final ImageView imageView;

	IconLoadCallback(RecommendAdapter adapter, ImageView imageView) {
		this.adapter = adapter;
		this.imageView = imageView;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, String imgurl) {
		Object obj = imageView.getTag();
		if (obj != null && imgurl.equals(obj)) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
