/*
 * Delivers an asynchronously loaded app icon to the ImageSwitcher of a list row, holding the
 * adapter only to read its default placeholder bitmap.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.appmigration;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoadCallback;

/*
 * 异步更新imageSwitcher用回调
 */
class SwitcherImageCallback implements ImageLoadCallback {

	final AppMigrationAdapter adapter;
	private final ImageSwitcher switcher;

	SwitcherImageCallback(AppMigrationAdapter adapter, ImageSwitcher imageSwitcher) {
		this.adapter = adapter;
		this.switcher = imageSwitcher;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, String imgUrl) {
		// The switcher's tag holds the package name set by AppMigrationAdapter.loadImage, so the
		// icon is applied only when imgUrl equals it; a row recycled for another package is left
		// alone.
		if (switcher != null && switcher.getTag().equals(imgUrl)) {
			ImageView imageView = (ImageView) switcher.getCurrentView();
			Drawable currentDrawble = imageView.getDrawable();
			if (currentDrawble instanceof BitmapDrawable) {
				BitmapDrawable bitmapDrawble = (BitmapDrawable) currentDrawble;
				// Comparing by reference with the placeholder means an icon already on screen is
				// not replaced; setImageDrawable puts the new icon on the switcher's next view and
				// switches to it.
				if (bitmapDrawble.getBitmap() == adapter.defaultBitmap) {
					switcher.setImageDrawable(new BitmapDrawable(bitmap));
				}
			}
		}
	}
}
