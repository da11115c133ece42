/*
 * Receives an asynchronously loaded app icon for one ViewHolder. It shows the icon only if the
 * switcher is still tagged with the same package and still displays the adapter's default bitmap,
 * so a recycled row never gets another app's icon.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoadCallback;

class BitmapLoadCallback implements ImageLoadCallback {
	final ViewHolder holder;
	
	BitmapLoadCallback(ViewHolder holder) {
		this.holder = holder;
	}
	
	@Override
	public void onImageLoaded(Bitmap bitmap, String tag) {
		if (holder.iconSwitcher != null && holder.iconSwitcher.getTag().equals(tag)) {
			Drawable d = ((ImageView) holder.iconSwitcher.getCurrentView()).getDrawable();
			if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() == holder.adapter.defaultBitmap) {
				holder.iconSwitcher.setImageDrawable(new BitmapDrawable(bitmap));
			}
		}
	}

}
