/*
 * Receives a loaded bitmap together with the url or key it was requested under.
 */
package com.evrotia.go.gomarket.core.appgame.base.loader;

import android.graphics.Bitmap;

/**
 * 图片加载完成的回调，在主线程上调用
 */
public interface ImageLoadCallback {

	void onImageLoaded(Bitmap bitmap, String url);
}
