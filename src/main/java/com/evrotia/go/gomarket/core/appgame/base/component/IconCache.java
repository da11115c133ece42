/*
 * Image-load callback that sets a loaded icon on one image view through
 * AnimationHelper.setPressedImage. It pairs the bitmap with a color drawable taken from the icon
 * background color resource.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoadCallback;
import com.evrotia.go.gomarket.core.appgame.base.utils.AnimationHelper;
import com.evrotia.res.ColorIds;

class IconCache implements ImageLoadCallback {
	final AppDetailView owner;
	
	private final ImageView imageView;
	
	IconCache(AppDetailView appDetailView, ImageView view) {
		owner = appDetailView;
		imageView = view;
	}
	
	@Override
	public void onImageLoaded(Bitmap bitmap, String url) {
		// A null bitmap or a missing context leaves the view unchanged. The URL argument is not
		// checked against the view here.
		if(bitmap != null) {
			if(owner.mContext != null) {
				AnimationHelper.setPressedImage(owner.mContext, imageView, new BitmapDrawable(bitmap), new ColorDrawable(owner.mContext.getResources().getColor(ColorIds.icon_background)));
			}
		}
	}
	
}
