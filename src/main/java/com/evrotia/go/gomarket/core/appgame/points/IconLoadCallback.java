/*
 * Receives the main app icon after an asynchronous load and swaps it into the row's ImageSwitcher.
 * The result is applied only when the switcher's tag still equals the loaded url. loadIcon sets
 * that tag before loading, so results for rows rebound to another app are dropped.
 */
package com.evrotia.go.gomarket.core.appgame.points;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.evrotia.go.gomarket.core.appgame.base.component.BurningIcon;
import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoadCallback;

class IconLoadCallback implements ImageLoadCallback {
	final PointsAppAdapter adapter;
	private final ImageSwitcher switcher;
	private final Bitmap placeholder;
	private final int burnStyle;
	private final int cornerPadding;
	
	IconLoadCallback(PointsAppAdapter adapter, ImageSwitcher switcher, Bitmap placeholder, int burnStyle, int cornerPadding) {
		this.adapter = adapter;
		this.switcher = switcher;
		this.placeholder = placeholder;
		this.burnStyle = burnStyle;
		this.cornerPadding = cornerPadding;
	}
	
	@Override
	public void onImageLoaded(Bitmap bitmap, String url) {
		if (switcher.getTag().equals(url)) {
			ImageView tempIcon = (ImageView) switcher.getCurrentView();
			Drawable drawable = tempIcon.getDrawable();
			if (drawable instanceof BitmapDrawable) {
				Bitmap oldImage = ((BitmapDrawable) drawable).getBitmap();
				// The identity check swaps the icon only while the placeholder is still shown, so
				// a real icon that is already set is not replaced again.
				if (oldImage == placeholder) {
					switcher.setImageDrawable(new BitmapDrawable(bitmap));
				}
			
				ImageView view = (ImageView) switcher.getCurrentView();
				// loadIcon passes burnStyle 1 for burning apps. This branch starts the animation
				// with the adapter's shared frames and pads the view by cornerPadding.
				if (burnStyle == 1 && view instanceof BurningIcon) {
					((BurningIcon) view).setFrames(adapter.burnBitmaps);
					((BurningIcon) view).setRunning(true);
					
					view.setPadding(
							cornerPadding, 
							cornerPadding, 
							cornerPadding, 
							cornerPadding);
				}
			}
		}			
	}
}
