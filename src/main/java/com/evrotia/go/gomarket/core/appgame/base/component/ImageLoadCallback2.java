package com.evrotia.go.gomarket.core.appgame.base.component;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoadCallback;

/**
 * Puts a loaded bitmap on the ImageView only if the view's tag still equals the loaded URL, so a
 * view reused for another URL keeps its newer image.
 */
class ImageLoadCallback2 implements ImageLoadCallback {
	final RankAdapter adapter;

	private final ImageView imageView;

	ImageLoadCallback2(RankAdapter rankAdapter, ImageView imageView) {
		adapter = rankAdapter;
		this.imageView = imageView;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, String url) {
		if (imageView.getTag().equals(url)) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
