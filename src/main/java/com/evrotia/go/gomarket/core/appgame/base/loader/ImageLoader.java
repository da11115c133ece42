/*
 * Loads the store's images in layers: first the in-memory map, keyed by url or, for installed-app
 * icons, by package name; then an image file under a given directory; then a worker thread.
 * Positioned and plain loads hand the work to PositionedBitmapLoadThread and BitmapLoadThread,
 * while loadAppIcon's thread is shown here and posts its result through the main-looper handler.
 * pause and resume gate waiting threads on pauseLock and allowLoad. setVisibleRange makes later
 * positioned loads skip rows outside first to last, until init turns loadAll back on.
 */
package com.evrotia.go.gomarket.core.appgame.base.loader;

import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用中心的图片加载：先取内存缓存，再取存储卡上的文件（目录+文件名），都没有时在线程中下载，
 * 存卡并放入缓存后，在主线程上交给回调。暂停（列表滚动时）期间的加载线程等待；
 * 带位置的加载只加载可见范围内的项。
 */
public class ImageLoader {

	private static ImageLoader sInstance;

	/**
	 * Synchronized because worker threads write it while the UI thread reads it.
	 */
	final Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());

	/**
	 * Bound to the main looper, so anything posted here, such as loadAppIcon's callback, runs on
	 * the UI thread.
	 */
	final Handler handler = new Handler(Looper.getMainLooper());

	final Object pauseLock = new Object();

	/**
	 * While false, icon threads block on pauseLock; resume sets it back to true and wakes them.
	 */
	volatile boolean allowLoad = true;

	/** 为真时不看可见范围，全部加载 */
	volatile boolean loadAll = true;

	/**
	 * The range is inclusive: after setVisibleRange(10, 20), position 15 loads and position 25 is
	 * skipped.
	 */
	volatile int firstVisible;

	volatile int lastVisible;

	public static synchronized ImageLoader getInstance() {
		if (sInstance == null) {
			sInstance = new ImageLoader();
		}
		return sInstance;
	}

	/**
	 * 开始一个新列表：恢复加载，并全部加载直到设置可见范围
	 */
	public void init() {
		// loadAll must be reset before resume so that released threads do not check a range left
		// over from the previous list.
		loadAll = true;
		resume();
	}

	/**
	 * 加载应用图标（url为图标地址）
	 * 
	 * @return 内存中已有时直接返回，否则返回null并在加载后回调
	 */
	public Bitmap loadImage(Context context, String url, boolean needCache, ImageLoadCallback callback) {
		if (url == null) {
			return null;
		}
		// On a miss a thread starts at once and null is returned; the caller gets the bitmap later
		// through the callback.
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap == null) {
			new IconLoadThread(this, context, url, needCache, callback).start();
		}
		return bitmap;
	}

	/**
	 * 加载列表第position项的图片
	 * 
	 * @param dir 存卡目录
	 * @param fileName 存卡文件名
	 * @param localNow 为真时卡上已有的图片当场读出返回
	 * @param processor 加工下载到的图片，可为null
	 */
	public Bitmap loadImage(int position, String dir, String fileName, String url, boolean needCache,
			boolean localNow, ReflectionProvider processor, ImageLoadCallback callback) {
		// Memory is always checked; the file on storage is read here only when localNow is true,
		// otherwise reading it is left to the thread.
		Bitmap bitmap = cached(dir, fileName, url, needCache, localNow);
		if (bitmap == null && url != null) {
			new PositionedBitmapLoadThread(this, position, dir, fileName, url, needCache, processor, callback).start();
		}
		return bitmap;
	}

	/**
	 * 加载列表第position项的图片，下载到的图片缩放为size见方（size不大于0时不缩放）
	 */
	public Bitmap loadBitmap(int position, String dir, String fileName, String url, boolean needCache,
			boolean localNow, final int size, ImageLoadCallback callback) {
		ReflectionProvider scaler = null;
		if (size > 0) {
			scaler = new ReflectionProvider() {
				@Override
				public Bitmap process(Context context, Bitmap from) {
					// An image already size by size is returned unchanged; for example, with size
					// 48 a 96x96 download becomes 48x48.
					if (from == null || (from.getWidth() == size && from.getHeight() == size)) {
						return from;
					}
					return Bitmap.createScaledBitmap(from, size, size, true);
				}
			};
		}
		return loadImage(position, dir, fileName, url, needCache, localNow, scaler, callback);
	}

	/**
	 * 不分位置地加载一张图片
	 */
	public Bitmap loadImage(String dir, String fileName, String url, boolean needCache, boolean localNow,
			ReflectionProvider processor, ImageLoadCallback callback) {
		Bitmap bitmap = cached(dir, fileName, url, needCache, localNow);
		if (bitmap == null && url != null) {
			new BitmapLoadThread(this, dir, fileName, url, needCache, processor, callback).start();
		}
		return bitmap;
	}

	private Bitmap cached(String dir, String fileName, String url, boolean needCache, boolean localNow) {
		Bitmap bitmap = url == null ? null : memoryCache.get(url);
		if (bitmap == null && localNow) {
			bitmap = loadLocalBitmap(dir, fileName, url, needCache);
		}
		return bitmap;
	}

	/**
	 * 从内存或存储卡取图片，不联网
	 */
	public Bitmap loadLocalBitmap(String dir, String fileName, String url, boolean needCache) {
		Bitmap bitmap = url == null ? null : memoryCache.get(url);
		// Without a directory or file name there is nothing on storage to look at, so only the
		// memory result is returned.
		if (bitmap != null || dir == null || fileName == null) {
			return bitmap;
		}
		File file = new File(dir, fileName);
		if (file.exists()) {
			bitmap = BitmapFactory.decodeFile(file.getPath());
			// A decoded file is cached only when needCache is set and there is a url to key it by.
			if (bitmap != null && needCache && url != null) {
				memoryCache.put(url, bitmap);
			}
		}
		return bitmap;
	}

	/**
	 * 下载一张图片，失败时为null
	 */
	public Bitmap downloadBitmap(String url) {
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Both timeouts are 30 seconds.
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			// Integer division keeps only 2xx codes: for example, 404 / 100 is 4, so the method
			// returns null.
			if (conn.getResponseCode() / 100 != 2) {
				return null;
			}
			in = conn.getInputStream();
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 加载已安装应用的图标（按包名），列表第position项；暂停时等待，滚出可见范围的项不加载
	 */
	public Bitmap loadAppIcon(final int position, final Context context, final String packageName,
			final boolean needCache, final ImageLoadCallback callback) {
		if (packageName == null) {
			return null;
		}
		Bitmap bitmap = memoryCache.get(packageName);
		if (bitmap == null) {
			new Thread() {
				@Override
				public void run() {
					// The wait loop re-checks allowLoad after every wake, so only resume ends it.
					synchronized (pauseLock) {
						while (!allowLoad) {
							try {
								pauseLock.wait();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
					// The range is checked after the pause ends, so a row scrolled away during the
					// pause is not loaded at all.
					if (!loadAll && (position < firstVisible || position > lastVisible)) {
						return;
					}
					final Bitmap icon = loadIconBitmap(context, packageName);
					if (icon == null) {
						return;
					}
					if (needCache) {
						// The icon is cached under its package name in the same map as url-keyed
						// images.
						memoryCache.put(packageName, icon);
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onImageLoaded(icon, packageName);
						}
					});
				}
			}.start();
		}
		return bitmap;
	}

	/**
	 * Resolves an installed app's icon; a package that is not installed gives null.
	 */
	private static Bitmap loadIconBitmap(Context context, String packageName) {
		try {
			Drawable drawable = context.getPackageManager().getApplicationIcon(packageName);
			if (drawable instanceof BitmapDrawable) {
				return ((BitmapDrawable) drawable).getBitmap();
			}
			// Drawables without an intrinsic size report -1, which is clamped to 1 so createBitmap
			// gets a valid size.
			int w = Math.max(1, drawable.getIntrinsicWidth());
			int h = Math.max(1, drawable.getIntrinsicHeight());
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, w, h);
			drawable.draw(canvas);
			return bitmap;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * 丢弃已加载完、尚未交给回调的结果（界面切换时）
	 */
	public void cancelPending() {
		// Removes every pending post on this shared main handler, not only image results.
		handler.removeCallbacksAndMessages(null);
	}

	static Drawable loadDrawable(ImageLoader loader, Context context, String url) {
		Bitmap bitmap = loader.downloadBitmap(url);
		return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
	}

	/**
	 * 暂停加载（列表滚动时）
	 */
	public void pause() {
		// Needs no lock: threads check the volatile flag before they start waiting.
		allowLoad = false;
	}

	public void resume() {
		synchronized (pauseLock) {
			allowLoad = true;
			// notifyAll wakes every waiting icon thread, each of which then re-checks allowLoad.
			pauseLock.notifyAll();
		}
	}

	/**
	 * 之后带位置的加载只加载 first 到 last 之间的项
	 */
	public void setVisibleRange(int first, int last) {
		firstVisible = first;
		lastVisible = last;
		// From here on positioned loads skip rows outside the range, until init sets loadAll
		// again.
		loadAll = false;
	}

	public void removeBitmap(String url) {
		if (url != null) {
			memoryCache.remove(url);
		}
	}

	public void clearCache() {
		memoryCache.clear();
	}

	/**
	 * 清空缓存并放开等待中的加载
	 */
	public void release() {
		// Calling resume as well means no thread stays blocked after the cache is emptied.
		clearCache();
		resume();
	}
}
