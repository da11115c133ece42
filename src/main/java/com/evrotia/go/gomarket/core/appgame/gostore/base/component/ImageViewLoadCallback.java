/*
 * Sets a downloaded corner-tag bitmap on its ImageView once loading finishes.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoadCallback;

/**
 * <br>类描述:图片加载完成后设置到ImageView
 */
class ImageViewLoadCallback implements ImageLoadCallback {

	/**
	 * <br>功能简述:构造函数
	 * @param adapter
	 * @param imgView
	 */
	ImageViewLoadCallback(BoutiqueGridAdapter adapter, ImageView imgView) {
		super();
		this.adapter = adapter;
		imageView = imgView;
	}

	final BoutiqueGridAdapter adapter;
	private final ImageView imageView;

	/*         (non-Javadoc)
	 * @see com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoadCallback#onLoaded(android.graphics.Bitmap, java.lang.String)
	 */
	@Override
	public void onImageLoaded(Bitmap bm, String url) {
		// Applied only while the view's tag still equals this URL, so a rebound tag view keeps its
		// newer content, and only while the adapter still has images enabled.
		if (imageView.getTag().equals(url) && adapter.imageEnabled) {
			imageView.setImageBitmap(bm);
		}
	}
}
