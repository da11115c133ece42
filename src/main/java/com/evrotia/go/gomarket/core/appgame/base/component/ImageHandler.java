/*
 * Handler for the image activity. Message 1 shows the progress indicator. Message 2 hides it, then
 * takes the bitmap from msg.obj and its URL from the "url" bundle entry. It removes that URL from
 * the pending list, scales the bitmap for the screen, and sets it on every image view whose tag
 * equals the URL.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.evrotia.go.gomarket.core.appgame.gostore.util.GoStoreUtils;

class ImageHandler extends Handler {

	final AppDetailImageActivity activity;

	ImageHandler(AppDetailImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 1:
			activity.showProgress();
			break;
		case 2:
			activity.hideProgress();
			Bundle data = msg.getData();
			String url = data.getString("url");
			Bitmap originalBitmap = (Bitmap) msg.obj;

			// With a null bitmap, the progress is still hidden, but the URL stays pending and no
			// view changes.
			if (originalBitmap != null) {
			    if (null != activity.pendingUrls) {
			        activity.pendingUrls.remove(url);
			    }
			    
				Bitmap tempBitmap = GoStoreUtils.scaleBitmap(activity, originalBitmap);
				BitmapDrawable imgDrawable = null;
				// If building the drawable throws, imageLoaded keeps its previous value and
				// matching views receive a null drawable, which clears them.
				try {
					imgDrawable = new BitmapDrawable(tempBitmap);
					imgDrawable.setTargetDensity(activity.getResources().getDisplayMetrics());
					activity.imageLoaded = true;
				} catch (Throwable e) {
					e.printStackTrace();
				}
				
				if (null != activity.imageViews) {
				    for (ImageView imageView : activity.imageViews) {
				        // 按tag匹配对应url的图片
				        if (null != imageView && null != imageView.getTag() &&
				                imageView.getTag().equals(url)) {
				            imageView.setImageDrawable(imgDrawable);
				        }
				    }
				}
			}
			
			break;
		}
	}

}
