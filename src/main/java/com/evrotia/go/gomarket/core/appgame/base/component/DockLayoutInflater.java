/*
 * Image-load callback that puts a loaded bitmap into one image view.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoadCallback;

class DockLayoutInflater implements ImageLoadCallback {
	final AppDetailView owner;
	
	private final ImageView imageView;
	
	DockLayoutInflater(AppDetailView appDetailView, ImageView view) {
		owner = appDetailView;
		imageView = view;
	}
	
	@Override
	public void onImageLoaded(Bitmap bitmap, String url) {
		// The bitmap is set only while the view's tag still equals the loaded URL, so results for
		// a URL the view no longer holds are dropped.
		if(imageView.getTag().equals(url)) {
			imageView.setImageBitmap(bitmap);
		}
	}
	
}
