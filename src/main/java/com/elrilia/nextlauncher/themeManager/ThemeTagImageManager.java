/*
 * Process-wide cache and request queue for theme tag images. loadThemeTagImage returns a cached
 * drawable at once. Otherwise it registers the listener under the URL and, for the first request
 * of that URL while the network is available, queues an ImageDownloadTask. Later requests for the
 * same URL just join the waiting list. ImageResultHandler then fills bitmapCache and calls the
 * waiters, and cleanup empties both maps.
 */
package com.elrilia.nextlauncher.themeManager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.go.gl.ICleanup;
import com.elrilia.data.DataListener;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.gowidget.recommend.RecommendExecutor;
import com.elrilia.util.DeviceEnvironment;
import com.elrilia.util.StoragePaths;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片queue
 *
 */
public class ThemeTagImageManager implements ICleanup
{
	/**
	 * Shared executor, taken by name, on which every ImageDownloadTask runs.
	 */
	private RecommendExecutor imageLoader = RecommendExecutor.getInstance("ThemeTagImageManager");
	private static ThemeTagImageManager instance = null;
	Handler handler = null;
	/**
	 * URL to the listeners waiting for its image; read and changed only while holding this map's
	 * own monitor.
	 */
	Map pendingCallbacks = new HashMap<String, ArrayList<DataListener>>();
	/**
	 * URL to its decoded drawable; entries are added only by ImageResultHandler and removed only
	 * by cleanup.
	 */
	Map bitmapCache = new HashMap<String, Drawable>();
	
	public final static String CACHE_DIR = StoragePaths.root + "themeTag/";
	
	private void initHandler(Context context)
	{
		// The handler is bound to the looper of the thread that first calls getInstance, so
		// results are delivered there.
		handler = new ImageResultHandler(this);
	}
	
	public static final synchronized ThemeTagImageManager getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new ThemeTagImageManager();
			instance.initHandler(context);
		}
		return instance;
	}
	
	/**
	 * Returns the cached drawable or null. Null comes back when the image is not cached, when url
	 * or listener is null, or when a request for the URL is already pending. A listener is added
	 * at most once per URL.
	 */
	public Drawable loadThemeTagImage(String url, DataListener listener)
	{
		// 优先在缓存中查找
		Drawable bitmap = null;
		synchronized (bitmapCache)
		{
			if (bitmapCache.containsKey(url))
			{
				bitmap = (Drawable)bitmapCache.get(url);
				return bitmap;
			}
		}
		
		synchronized (pendingCallbacks)
		{
			if (url == null || listener == null)
				return null;
			ArrayList<DataListener> callbacks = (ArrayList<DataListener>)pendingCallbacks
					.get(url);
			if (callbacks != null)
			{
				if (!callbacks.contains(listener))
					callbacks.add(listener);
				return null;
			}
			callbacks = new ArrayList<DataListener>();
			callbacks.add(listener);
			pendingCallbacks.put(url, callbacks);
		}
		// Without a network no task is queued, but the listener stays registered under the URL.
		if (DeviceEnvironment.isNetworkAvailable(LauncherApplication
				.getInstance().getApplicationContext()))
			imageLoader.execute(new ImageDownloadTask(this, url));
		return bitmap;
	}

	
	@Override
	public void cleanup() 
	{
		synchronized (pendingCallbacks)
		{
			pendingCallbacks.clear();
		}
		synchronized (bitmapCache)
		{
			bitmapCache.clear();
		}
	}
}
