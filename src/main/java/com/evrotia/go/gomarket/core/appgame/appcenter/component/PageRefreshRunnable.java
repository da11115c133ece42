/*
 * Image-load callback for one update row that swaps the loaded bitmap into the row's image
 * switcher.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoadCallback;

/**
 * Shows an update row's icon once it is loaded, unless the row was rebound to another package or
 * already shows a real icon.
 */
class PageRefreshRunnable implements ImageLoadCallback
{
	final AppsUpdateInfoListItem item;

	PageRefreshRunnable(AppsUpdateInfoListItem item)
	{
		this.item = item;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, String url)
	{
		// Requiring url to equal the switcher's tag drops a late load for a URL the row no longer
		// shows; a null url never matches.
		if (item.imageSwitcher != null && url != null && url.equals(item.imageSwitcher.getTag()))
		{
			Drawable current = ((ImageView) item.imageSwitcher.getCurrentView()).getDrawable();
			// Only a placeholder is replaced, meaning a non-bitmap drawable or the row's default
			// bitmap; any other bitmap already shown is kept.
			if (!(current instanceof BitmapDrawable) || ((BitmapDrawable) current).getBitmap() == item.defaultBitmap)
			{
				item.imageSwitcher.setImageDrawable(new BitmapDrawable(bitmap));
			}
		}
	}
}
