/*
 * Finishes an asynchronous icon load for a switcher. If the switcher's tag still matches, it swaps
 * in the new bitmap only when the current child still shows the bitmap given at construction. It
 * then starts the burning frames with padding when requested.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoadCallback;

class SwitcherBitmapCallback implements ImageLoadCallback {

	final BoutiqueAppAdapter2 adapter;

	private final ImageSwitcher switcher;
	private final Bitmap originalBitmap;
	/**
	 * Despite its name, this field holds the fourth constructor argument. The adapter passes the
	 * effect value there, so the check below means effect 1.
	 */
	private final int position;
	private final int padding;

	SwitcherBitmapCallback(BoutiqueAppAdapter2 adapter, ImageSwitcher switcher, Bitmap bitmap,
			int position, int padding) {
		this.adapter = adapter;
		this.switcher = switcher;
		originalBitmap = bitmap;
		this.position = position;
		this.padding = padding;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, String tag) {
		// A switcher that was rebound to another URL has a different tag, so a late bitmap for the
		// old URL is dropped here.
		if (switcher.getTag().equals(tag)) {
			ImageView currentView = (ImageView) switcher.getCurrentView();
			Drawable drawable = currentView.getDrawable();
			if (drawable instanceof BitmapDrawable) {
				if (((BitmapDrawable) drawable).getBitmap() == originalBitmap) {
					switcher.setImageDrawable(new BitmapDrawable(bitmap));
				}

				// The current view is read again because the switcher shows the new drawable on
				// its other child.
				currentView = (ImageView) switcher.getCurrentView();
				if (position == 1 && currentView instanceof BurningIcon) {
					((BurningIcon) currentView).setFrames(adapter.burningBitmaps);
					((BurningIcon) currentView).setRunning(true);
					currentView.setPadding(padding, padding, padding, padding);
				}
			}
		}
	}
}
