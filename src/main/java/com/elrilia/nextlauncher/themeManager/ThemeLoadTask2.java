/*
 * Resolves a theme's preview on a worker thread by asking the manager for a local drawable and
 * posting the outcome to the manager's image handler. A drawable that is found is posted as code
 * 930005, on the request or in a ThemeDrawableHolder. A missing one is posted as a 930001 load
 * request for the image handler to route, but only when it is not already requested and the
 * network is available.
 */
package com.elrilia.nextlauncher.themeManager;

import android.graphics.drawable.Drawable;
import android.os.Message;

import com.elrilia.theme.Theme;
import com.elrilia.util.DeviceEnvironment;

class ThemeLoadTask2 implements Runnable
{

	final ThemeImageManager manager;
	private ImageRequest request;
	private Theme theme;
	
	public ThemeLoadTask2(ThemeImageManager imageManager, Theme theme1)
	{
		theme = theme1;
		manager = imageManager;
	}
	
	public void run()
	{
		// The request is looked up once and kept, so a second run of the same task reuses it.
		if(theme != null && request == null) {
			request = manager.getImageRequest(theme);
		}
		
		Drawable d = manager.loadDrawable(theme);
		
		if(manager.imageHandler != null) {
			if (d == null && !manager.isRequested(theme)) {
				if(DeviceEnvironment.isNetworkAvailable(manager.networkContext)) {
				    Message msg = manager.imageHandler.obtainMessage();
		            msg.what = 930001;
		            if(request != null) {
		                msg.obj = request;
		                if (request.url != null) {
		                	// A request with a url is sent with arg1 1, which the image handler
		                	// routes to downloadImage.
		                	msg.arg1 = 1;
		                } else {
		                	msg.arg1 = 0;
		                }
		            } else if (theme != null) {
		                msg.obj = theme;
		                msg.arg1 = 0;
		            }
					manager.imageHandler.sendMessage(msg);
				}
			} else if (d != null) {
                Message msg = manager.imageHandler.obtainMessage();
                msg.what = 930005;
                if(request != null) {
                	request.drawable = d;
                    msg.obj = request;
                } else if (theme != null) {
                    ThemeDrawableHolder holder = new ThemeDrawableHolder();
                    holder.drawable = d;
                    holder.theme = theme;
                    msg.obj = holder;
                }
                manager.imageHandler.sendMessage(msg);
            }
		}
	}

}
