/*
 * Caches the bitmap under its URL. It then sets it on the layout's item_icon child only when the
 * position is not the selected index, the same test GridImageLoadCallbackInverse uses.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoadCallback;
import com.evrotia.res.IdRes;

class GridLayoutImageCallback implements ImageLoadCallback {

	private final RelativeLayout layout;
	private final int position;
	final GridTitleBar bar;

	GridLayoutImageCallback(GridTitleBar bar, int position, RelativeLayout l) {
		this.bar = bar;
		this.position = position;
		this.layout = l;

	}

	@Override
	public void onImageLoaded(Bitmap bitmap, String url) {
		bar.bitmapCache.put(url, bitmap);
		// The found view is cast without a check, so item_icon must be an ImageView in this
		// layout.
		if (position != bar.selectedIndex) {
			((ImageView) layout.findViewById(IdRes.item_icon)).setImageBitmap(bitmap);
		}
	}
}
