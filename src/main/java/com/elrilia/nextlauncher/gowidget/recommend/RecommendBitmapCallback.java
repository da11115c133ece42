/*
 * Receives each loaded bitmap with its URL, on the loading thread.
 */
package com.elrilia.nextlauncher.gowidget.recommend;

import android.graphics.Bitmap;

public interface RecommendBitmapCallback {

	void onBitmapLoaded(Bitmap bitmap, String url);

}
