/*
 * Dispatches image-loading messages on this handler's thread. Load requests go back to the
 * manager, and completion messages are passed to the request's own onDataChanged with its drawable
 * and name. Worker tasks post here, so those callbacks run on the looper of the thread that
 * created this handler, not on the worker.
 */
package com.elrilia.nextlauncher.themeManager;

import android.os.Handler;
import android.os.Message;

import com.elrilia.theme.Theme;

class ImageMessageHandler extends Handler {

	final ThemeImageManager manager;

	ImageMessageHandler(ThemeImageManager imageManager)
	{
		super();
		manager = imageManager;
	}

	public void handleMessage(Message msg)
	{
		switch(msg.what)
        {
        // A load request: arg1 0 routes to loadImage and any other value to downloadImage; a bare
        // Theme payload is accepted but not acted on.
        case 930001:
            if (msg.obj != null)
            {
                Object obj = msg.obj;
                if (obj instanceof Theme)
                {
                    Theme theme = (Theme)obj;
                } else
                if (msg.obj instanceof ImageRequest)
                {
                    ImageRequest loadrequest = (ImageRequest)msg.obj;
                    if (msg.arg1 == 0)
                        manager.loadImage(loadrequest);
                    else
                        manager.downloadImage(loadrequest);
                }
            }
            break;

        case 930000:
        case 930002:
            // Both codes reach the listener as 930002, with the request name as the key.
            ImageRequest request = (ImageRequest)msg.obj;
            if (request != null)
            {
                String name = request.name;
                request.onDataChanged(930002, 0, request.getDrawable(), name);
            }
            break;

        case 930003:
            ImageRequest example = (ImageRequest)msg.obj;
            if (example != null)
            {
                String s = example.name;
                example.onDataChanged(930003, 0, example.getDrawable(), s);
            }
            break;

        case 930004:
            // This code is also reported to the listener as 930002.
            ImageRequest finished = (ImageRequest)msg.obj;
            if (finished != null)
            {
                finished.onDataChanged(930002, 0, finished.getDrawable(), finished.name);
            }
            break;

        case 930005:
            if (msg.obj == null)
            {
                break;
            }
            // ThemeLoadTask2 sends a holder when it had no request for the theme. The request is
            // looked up again by theme, and the holder's drawable is stored on it before
            // notifying; if no request exists the result is dropped.
            if (msg.obj instanceof ThemeDrawableHolder)
            {
                ImageRequest reqReference1 = manager.getImageRequest(((ThemeDrawableHolder)msg.obj).theme);
                if (reqReference1 != null)
                {
                    reqReference1.setDrawable(((ThemeDrawableHolder)msg.obj).drawable);
                    reqReference1.onDataChanged(930005, 0, ((ThemeDrawableHolder)msg.obj).drawable, null);
                }
            } else if (msg.obj instanceof ImageRequest)
            {
                ImageRequest reqReference = (ImageRequest)msg.obj;
                reqReference.onDataChanged(930005, 0, reqReference.drawable, null);
            }
        default:
            break;
        }
	}
}
