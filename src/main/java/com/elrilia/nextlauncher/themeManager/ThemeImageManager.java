/*
 * Keeps one ImageRequest per package name, plus a pending map of requests being loaded, both
 * guarded by this object's monitor. loadThemePreviews queues ThemeLoadTask2 on a single-thread
 * executor. loadImage tries the package drawable and then the cached PNG, and downloadImage queues
 * ImageDownloadTask2 on the same executor. Every loadImage result, hit or miss, is sent to
 * imageHandler as message 930002. A request leaves pending when a local load succeeds or when its
 * download ends, whether or not the download worked.
 */
package com.elrilia.nextlauncher.themeManager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.elrilia.theme.Theme;
import com.elrilia.util.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the preview pictures of the theme manager lists. Installed themes give their main preview
 * drawable; online themes are downloaded once (ImageDownloadTask2) into the preview cache folder
 * and read from there afterwards. Results reach each ImageRequest's listener through imageHandler.
 */
public class ThemeImageManager {

	/**
	 * Cache files are PREVIEW_DIR + package + ".png"; getImageRequest and loadDrawable must build
	 * the same name.
	 */
	static final String PREVIEW_DIR = StoragePaths.THEME_DIR_PATH + "preview/";

	private static ThemeImageManager instance;

	final Context context;
	final Context networkContext;
	final Handler imageHandler;
	private final HashMap<String, ImageRequest> requests = new HashMap<String, ImageRequest>();
	/** requests waiting for a download, by package name */
	private final HashMap<String, ImageRequest> pending = new HashMap<String, ImageRequest>();
	private final HashSet<Integer> loadedTypes = new HashSet<Integer>();
	/**
	 * One worker thread, so preview loads and downloads run one at a time in submission order.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	private ThemeImageManager(Context context) {
		// Keeps the application context so that the singleton does not hold on to an activity.
		this.context = context.getApplicationContext();
		this.networkContext = this.context;
		this.imageHandler = new ImageMessageHandler(this);
	}

	public static synchronized ThemeImageManager getInstance(Context context) {
		if (instance == null) {
			instance = new ThemeImageManager(context);
		}
		return instance;
	}

	/** Whether the first previews of this list type were loaded already. */
	public boolean isLoaded(int type) {
		synchronized (loadedTypes) {
			return loadedTypes.contains(type);
		}
	}

	/** Starts loading the previews of these themes (the first rows of a list). */
	public void loadThemePreviews(List themes) {
		// The list is copied first, so changes the caller makes to it afterwards do not affect
		// this loop.
		for (Object o : new ArrayList(themes)) {
			Theme theme = (Theme) o;
			// Registers the request up front, so a view that binds this theme finds the same
			// object to listen on.
			getImageRequest(theme);
			executor.execute(new ThemeLoadTask2(this, theme));
			synchronized (loadedTypes) {
				// The type is marked as soon as its tasks are queued, not when they finish.
				loadedTypes.add(theme.getThemeType());
			}
		}
	}

	synchronized ImageRequest getImageRequest(Theme theme) {
		// A null theme or package yields null, and ItemThemeView then skips loading.
		if (theme == null || theme.getPackageName() == null) {
			return null;
		}
		ImageRequest request = requests.get(theme.getPackageName());
		// Created once per package and cached. Later calls with another Theme object for the same
		// package get the first request, including its original url.
		if (request == null) {
			request = new ImageRequest(theme);
			request.url = theme.getPicUrl();
			request.dir = PREVIEW_DIR;
			request.name = theme.getPackageName() + ".png";
			requests.put(theme.getPackageName(), request);
		}
		return request;
	}

	synchronized boolean isRequested(Theme theme) {
		return theme != null && pending.containsKey(theme.getPackageName());
	}

	/** The preview if it can be had without the network: from the theme package or the cache. */
	Drawable loadDrawable(Theme theme) {
		if (theme == null) {
			return null;
		}
		Resources res = theme.getResources(context);
		String preview = theme.getPreviewMain();
		if (res != null && preview != null) {
			// Installed themes come first: their main preview drawable wins over any cached file.
			int id = res.getIdentifier(preview, "drawable", theme.getPackageName());
			if (id != 0) {
				return res.getDrawable(id);
			}
		}
		File cached = new File(PREVIEW_DIR + theme.getPackageName() + ".png");
		// The cache file is read without network access; files written by a download are found
		// here on later loads.
		if (cached.exists()) {
			return new BitmapDrawable(context.getResources(), cached.getPath());
		}
		return null;
	}

	/** Loads one preview from the theme package or cache; null loads every pending one. */
	void loadImage(ImageRequest request) {
		// take(request) marks a single request pending, or when given null returns a snapshot of
		// all pending ones.
		for (ImageRequest r : take(request)) {
			Drawable drawable = loadDrawable(r.theme);
			r.setDrawable(drawable);
			if (drawable != null) {
				// Only a successful load clears pending. A miss stays pending, so a later
				// downloadImage(null) includes it.
				done(r);
			}
			// Also sent for misses, when the request carries a null drawable.
			imageHandler.sendMessage(imageHandler.obtainMessage(930002, r));
		}
	}

	/** Downloads one preview from its url; null downloads every pending one. */
	void downloadImage(ImageRequest request) {
		for (ImageRequest r : take(request)) {
			// Requests without a url stay pending, and nothing is downloaded for them.
			if (r.url != null) {
				final ImageRequest req = r;
				final Runnable download = new ImageDownloadTask2(this, r);
				// The entry stays pending until the download ends, so it is not queued twice.
				executor.execute(new Runnable() {
					public void run() {
						try {
							download.run();
						} finally {
							done(req);
						}
					}
				});
			}
		}
	}

	private synchronized void done(ImageRequest request) {
		pending.remove(request.theme.getPackageName());
	}

	/**
	 * Returns a new list, so callers can iterate without holding the lock while done() removes
	 * entries. A request for a package already pending replaces the earlier one.
	 */
	private synchronized List<ImageRequest> take(ImageRequest request) {
		List<ImageRequest> list = new ArrayList<ImageRequest>();
		if (request != null) {
			pending.put(request.theme.getPackageName(), request);
			list.add(request);
		} else {
			list.addAll(pending.values());
		}
		return list;
	}
}
