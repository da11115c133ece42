/*
 * Sets a loaded icon on a ranking row's ImageView only if the view's tag still equals the URL that
 * was loaded.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoadCallback;

/**
 * 排行榜一行的图标加载完成：行视图仍在显示这个地址时才换上图标
 */
class RankIconCallback implements ImageLoadCallback {

	final RankAdapter adapter;

	private final ImageView imageView;

	RankIconCallback(RankAdapter adapter, ImageView imageView) {
		this.adapter = adapter;
		this.imageView = imageView;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, String url) {
		// A recycled row carries a newer URL tag, so a bitmap that arrives late is dropped.
		if (url != null && url.equals(imageView.getTag())) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
