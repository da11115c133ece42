/*
 * Shows a finished download in a cell's picture switcher, provided the switcher still waits for
 * that same URL.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoadCallback;

/**
 * <br>类描述:图片加载完成后切换到ImageSwitcher
 */
class ImageSwitcherLoadCallback implements ImageLoadCallback {

	/**
	 * <br>功能简述:构造函数
	 * @param adapter
	 * @param imgSwitcher
	 */
	ImageSwitcherLoadCallback(BoutiqueGridAdapter adapter, ImageSwitcher imgSwitcher) {
		super();
		this.adapter = adapter;
		switcher = imgSwitcher;
	}

	final BoutiqueGridAdapter adapter;
	private final ImageSwitcher switcher;

	/*         (non-Javadoc)
	 * @see com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoadCallback#onLoaded(android.graphics.Bitmap, java.lang.String)
	 */
	@Override
	public void onImageLoaded(Bitmap bitmap, String url) {
		// The tag check drops results for a row rebound to another app; the background check
		// applies the bitmap only while the placeholder is still up. setImageDrawable fills the
		// next child and switches to it, so that child's background is cleared first.
		if (switcher.getTag().equals(url)) {
			if (((ImageView) switcher.getCurrentView()).getBackground() != null) {
				((ImageView) switcher.getNextView()).setBackgroundDrawable(null);
				switcher.setImageDrawable(new BitmapDrawable(bitmap));
			}
		}
	}
}
