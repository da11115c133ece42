/*
 * Delivers a loaded icon to one row's ImageSwitcher only while the switcher is still tagged with
 * that URL and still shows the adapter's placeholder, so a recycled row or an icon already shown
 * is left alone.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoadCallback;

class IconLoadCallback implements ImageLoadCallback {
	private final ImageSwitcher switcher;
	
	final BoutiqueAppAdapter4 adapter;
	
	IconLoadCallback(BoutiqueAppAdapter4 adapter, ImageSwitcher switcher) {
		this.adapter = adapter;
		this.switcher = switcher;
	}
	
	@Override
	public void onImageLoaded(Bitmap image, String url) {
		Object key = switcher.getTag(); 
		if (key.equals(url)) {
			Drawable currentDrawable = ((ImageView)switcher.getCurrentView()).getDrawable();
			if (currentDrawable instanceof BitmapDrawable) {
				BitmapDrawable bd = (BitmapDrawable) currentDrawable;
				if (bd.getBitmap() == adapter.defaultBitmap) { // 当前显示图片为默认图片
					// setImageDrawable puts the image on the switcher's next view and shows it,
					// playing any animation set on the switcher.
					switcher.setImageDrawable(new BitmapDrawable(image));
				}
			}
		}
	}
}
