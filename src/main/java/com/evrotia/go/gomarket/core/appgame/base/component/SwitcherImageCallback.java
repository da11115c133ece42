/*
 * Carries one ImageLoader result back to the switcher that asked for it. It packs switcher, bitmap
 * and url into a message for the adapter's ImageUpdateHandler.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.graphics.Bitmap;
import android.os.Message;
import android.widget.ImageSwitcher;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoadCallback;

import java.util.ArrayList;
import java.util.List;

class SwitcherImageCallback implements ImageLoadCallback {
	
    final BoutiqueBannerAdapter adapter; 
	
	SwitcherImageCallback(BoutiqueBannerAdapter adapter, ImageSwitcher switcher) {
        this.adapter = adapter;
		this.switcher = switcher;
	}

	private final ImageSwitcher switcher;

	// Hands the loaded bitmap to the adapter's handler instead of touching the view here
	@Override
	public void onImageLoaded(Bitmap image, String url) {
		Message msg = new Message();
		// The order switcher, bitmap, url must match the index and type checks in
		// ImageUpdateHandler, or the message is ignored.
		List data = new ArrayList();
		data.add(switcher);
		data.add(image);
		data.add(url);
		msg.obj = data;
		adapter.handler.enqueueMessage(msg);
	}

}
