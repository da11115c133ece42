/*
 * Sets a loaded bitmap on one ImageView only while the view's tag still equals the loaded URL and
 * the owning SpecialSubjectListView has useLocalImages set; otherwise the image is dropped.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoadCallback;

class ListIconLoadCallback implements ImageLoadCallback {
	final SpecialSubjectListView listView;
	
	private final ImageView imageView;
	
	ListIconLoadCallback(SpecialSubjectListView listView, ImageView imageView) {
		this.listView = listView;
		this.imageView = imageView;
	}
	
	@Override
	public void onImageLoaded(Bitmap image, String url) {
		Object tagObj = imageView.getTag();
		if (tagObj.equals(url)) {
			if (listView.useLocalImages) {
				imageView.setImageBitmap(image);
			}
		}
	}
}
