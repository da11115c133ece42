/*
 * Puts a loaded icon into a list item's icon switcher, but only if the switcher is still tagged
 * with the loaded URL and still shows the item's default bitmap.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoadCallback;

class BitmapLoadListener implements ImageLoadCallback
{
	final AppsNoUpdateInfoListItem item;
	
	BitmapLoadListener(AppsNoUpdateInfoListItem item)
	{
		this.item = item;
	}
	
	@Override
	public void onImageLoaded(Bitmap bitmap, String Url)
	{
		// The tag check drops results meant for a row that now shows another URL. getTag must be
		// non-null once iconSwitcher exists.
		if (item.iconSwitcher != null && item.iconSwitcher.getTag().equals(Url))
		{
			Drawable draw = ((ImageView)item.iconSwitcher.getCurrentView()).getDrawable();
			if(draw instanceof BitmapDrawable)
			{
				Bitmap defaultBit = ((BitmapDrawable)draw).getBitmap(); 
				// The reference comparison with the default bitmap stops an icon that was already
				// replaced from being overwritten.
				if (defaultBit == item.defaultBitmap)
				{
					item.iconSwitcher.setImageDrawable(new BitmapDrawable(bitmap));
				}
			}
		}
	}
}
