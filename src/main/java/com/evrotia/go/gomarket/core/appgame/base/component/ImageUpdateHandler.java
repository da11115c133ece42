/*
 * Applies bitmaps loaded for the banner. It unpacks the three-item list built by
 * SwitcherImageCallback and shows the bitmap in its switcher, but only when the switcher is still
 * tagged with the url it was loaded for.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.evrotia.go.gomarket.core.utils.MessageHandler;

import java.util.List;

class ImageUpdateHandler extends MessageHandler {

	final BoutiqueBannerAdapter adapter;
	ImageUpdateHandler(BoutiqueBannerAdapter adapter) {
		this.adapter = adapter;
	} 
	
	// Expects a list of [ImageSwitcher, Bitmap, url] and shows the bitmap if the switcher still wants that url
	@Override
	public void handleMessage(Message msg) {
		if (msg == null || msg.obj == null) {
			return;
		}
		
		Object data = msg.obj;
		if (data instanceof List) {
			List list = (List)data;
			if (list.size() == 3) {
				Object d0 = list.get(0);
				Object d1 = list.get(1);
				Object d2 = list.get(2);
				if (d0 instanceof ImageSwitcher && d1 instanceof Bitmap && d2 instanceof String) {
					ImageSwitcher switcher = (ImageSwitcher)d0;
					Bitmap bm = (Bitmap)d1;
					String tag = (String)d2; 
					// A switcher recycled to another url has a new tag, so a late bitmap for its
					// old url is dropped here.
					if (switcher.getTag().equals(tag)) {
						ImageView imageView = (ImageView)switcher.getNextView();
						// Clearing the background removes the placeholder drawable that loadImage
						// may have set.
						imageView.setBackgroundDrawable(null);
						// ImageSwitcher puts the drawable on its next view and then switches to
						// it.
						switcher.setImageDrawable(new BitmapDrawable(bm));
					}
				}
			}
		}
	}

}
