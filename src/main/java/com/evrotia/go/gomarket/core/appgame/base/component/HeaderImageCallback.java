/*
 * Shows a freshly loaded header bitmap through an ImageSwitcher.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoadCallback;

class HeaderImageCallback implements ImageLoadCallback {

	final FeatureHeaderView header;

	private final ImageSwitcher imageSwitcher;

	HeaderImageCallback(FeatureHeaderView header, ImageSwitcher imageSwitcher) {
		this.header = header;
		this.imageSwitcher = imageSwitcher;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, String imgUrl) {
		// setImageDrawable fills the switcher's next view and switches to it, so that view's
		// background is cleared first.
		ImageView surfaceView = (ImageView) imageSwitcher.getNextView();
		surfaceView.setBackgroundDrawable(null);
		Drawable drawable = new BitmapDrawable(bitmap);
		imageSwitcher.setImageDrawable(drawable);
	}
}
