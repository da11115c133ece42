/*
 * Forwards a finished image load to the activity's handler as message 2, with the bitmap in obj
 * and the source URL under the "url" key of the data bundle.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoadCallback;

class AppDetailImageCallback2 implements ImageLoadCallback {

	final AppDetailImageActivity activity;

	AppDetailImageCallback2(AppDetailImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, String url) {
		Message msg = new Message();
		msg.what = 2;
		Bundle b = new Bundle();
		b.putString("url", url);
		msg.setData(b);
		msg.obj = bitmap;
		activity.handler.sendMessage(msg);

	}
}
