/*
 * Callback DownloadAdapter passes when binding section-one rows whose priority is 103; it puts the
 * loaded bitmap into that row holder's icon view.
 */
package com.evrotia.go.gomarket.core.appgame.base.downloadmanager;

import android.graphics.Bitmap;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoadCallback;

class SectionOneImageCallback implements ImageLoadCallback {

	private final ItemViewHolder holder;
	final DownloadAdapter adapter;

	SectionOneImageCallback(DownloadAdapter adapter, ItemViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, String url) {
		// if holder image view not recycled, and url tag is correct
		if (holder.iconView != null) {
			// Skips the bitmap once the view's tag no longer equals the reported url.
			if (holder.iconView.getTag().equals(url)) {
				holder.iconView.setImageBitmap(bitmap);
			}
		}
	}
}
