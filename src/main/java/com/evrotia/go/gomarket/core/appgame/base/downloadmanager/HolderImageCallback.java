/*
 * Image-load callback for DownloadListAdapter rows that writes a loaded bitmap into the holder's
 * icon view.
 */
package com.evrotia.go.gomarket.core.appgame.base.downloadmanager;

import android.graphics.Bitmap;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoadCallback;

class HolderImageCallback implements ImageLoadCallback {

	private final DownloadItemHolder holder;
	final DownloadListAdapter manager;

	HolderImageCallback(DownloadListAdapter manager, DownloadItemHolder holder) {
		this.manager = manager;
		this.holder = holder;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, String url) {
		// if holder image view not recycled, and url tag is correct
		if (holder.iconView != null) {
			// The tag check drops a bitmap that arrives after the row was rebound to another url.
			if (holder.iconView.getTag().equals(url)) {
				holder.iconView.setImageBitmap(bitmap);
			}
		}
	}
}
