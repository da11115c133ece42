/*
 * Runs ImageDownloadTask results on the handler's thread and updates ThemeTagImageManager's shared
 * maps. On 4097 it wraps the bitmap in a drawable and stores it in bitmapCache under its URL. It
 * then calls each listener waiting on that URL with data type 80001 and action 4097. On 4098 it
 * drops the waiters without calling them. Either way the URL leaves pendingCallbacks, so a later
 * request for a failed URL can start a fresh download.
 */
package com.elrilia.nextlauncher.themeManager;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.elrilia.data.DataListener;

import java.util.ArrayList;

class ImageResultHandler extends Handler
{
	final ThemeTagImageManager manager;

	ImageResultHandler(ThemeTagImageManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 4097 :
			Bundle b = msg.getData();
			if (b != null)
			{
				BitmapDrawable bd = new BitmapDrawable((Bitmap)b.getParcelable("bitmap"));
				String url = b.getString("url");
				synchronized (manager.bitmapCache)
				{
					manager.bitmapCache.put(url, bd);
				}
				synchronized (manager.pendingCallbacks)
				{
					ArrayList<DataListener> callbacks = (ArrayList<DataListener>)manager.pendingCallbacks
							.get(url);
					if (callbacks != null && callbacks.size() > 0)
					{
						// 对于多个回调的情况，遍历回调
						for (DataListener listener : callbacks)
						{
							listener.onDataChanged(
									80001,
									4097, bd, url);
						}
						callbacks.clear();
					}
					manager.pendingCallbacks.remove(url);
				}
			}
			break;
		case 4098 :
			String imgUrl = (String)msg.obj;
			synchronized (manager.pendingCallbacks)
			{
				ArrayList<DataListener> callbacks = (ArrayList<DataListener>)manager.pendingCallbacks
						.get(imgUrl);
				if (callbacks != null && callbacks.size() > 0)
				{
					callbacks.clear();
				}
				manager.pendingCallbacks.remove(imgUrl);
			}
			break;
		}
	}
}
