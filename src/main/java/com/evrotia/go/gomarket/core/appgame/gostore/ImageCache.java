/*
 * Serves icons by key from three tiers: a per-key BitmapHolder in memory, a PNG file named after
 * the key, and a request to the store. getBitmap returns at once from the first two tiers.
 * Otherwise it registers the caller on the holder, and only the first waiter sends a request,
 * whose results are delivered through the main-thread handler. putBitmap fills the memory tier and
 * writes the file on a new thread. clear drops all holders, then cleans old files in the
 * background.
 */
package com.evrotia.go.gomarket.core.appgame.gostore;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.base.heartbeat.DownloadQueue;
import com.evrotia.go.gomarket.core.appgame.gostore.net.BeanListResponseParser;
import com.evrotia.go.gomarket.core.appgame.gostore.net.RequestDataBuilder;
import com.evrotia.go.gomarket.core.appgame.gostore.views.ImageResultListener;
import com.evrotia.go.gomarket.core.utils.CacheDirs;
import com.sytadex.utils.net.request.HttpRequest;

import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 图标缓存：内存中以弱引用保存，磁盘上保存为 ICON_CACHE_DIR 下以key命名的PNG文件；
 * 都没有时通过商店接口（funid 6）下载，结果通过 handler 回到主线程通知等待者
 */
public class ImageCache {

	private static ImageCache sInstance = null;

	final Context context;

	/** key -> 图片持有者 */
	final HashMap<String, BitmapHolder> holders = new HashMap<String, BitmapHolder>();

	/** key -> 磁盘文件大小 */
	private final HashMap<String, Long> sizes = new HashMap<String, Long>();

	/** what 0 加载成功，1 加载失败；obj 为 BitmapHolder */
	final Handler handler;

	private ImageCache(Context context) {
		this.context = context;
		// Bound to the main looper, so listener notifications run on the UI thread whichever
		// thread sends the message.
		this.handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				BitmapHolder holder = (BitmapHolder) msg.obj;
				if (msg.what == 0) {
					// Success passes the holder's current bitmap; failure passes null with both
					// codes set to 1.
					holder.notifyListeners(0, 0, holder.getBitmap(), holder.key);
				} else {
					holder.notifyListeners(1, 1, null, holder.key);
				}
			}
		};
	}

	public static synchronized ImageCache getInstance() {
		if (sInstance == null) {
			sInstance = new ImageCache(AppContext.getContext());
		}
		return sInstance;
	}

	/** 缓存文件路径 */
	static String getFilePath(String key) {
		// The key is appended unchanged to the directory and so becomes the file name.
		return CacheDirs.ICON_CACHE_DIR + key;
	}

	/**
	 * 取得图片：先内存，再磁盘；都没有时登记监听者并从网络加载，返回null
	 */
	public Bitmap getBitmap(ImageResultListener listener, String key) {
		if (key == null) {
			return null;
		}
		BitmapHolder holder;
		// The holder is created under the lock, so concurrent callers for one key share one holder
		// and its listener list.
		synchronized (holders) {
			holder = holders.get(key);
			if (holder == null) {
				holder = new BitmapHolder(this);
				holder.key = key;
				holders.put(key, holder);
			}
		}
		Bitmap bitmap = holder.getBitmap();
		// A recycled bitmap counts as missing and is loaded again.
		if (bitmap != null && !bitmap.isRecycled()) {
			return bitmap;
		}
		File file = new File(getFilePath(key));
		if (file.exists()) {
			// Decodes on the calling thread. A failed decode falls through to the network path.
			bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			if (bitmap != null) {
				holder.setBitmap(bitmap);
				// A disk hit marks the file as recently used.
				touch(key);
				return bitmap;
			}
		}
		// Listeners already present mean a request is pending, so only the first waiter sends one
		// and later callers just join it.
		boolean loading = holder.hasListeners();
		holder.addListener(listener);
		if (!loading) {
			List<String> keys = new ArrayList<String>();
			keys.add(key);
			requestImages(keys);
		}
		// null means the bitmap arrives later through the listener.
		return null;
	}

	private void requestImages(List<String> keys) {
		// Keys are joined with '#', so [a, b] becomes "a#b".
		StringBuilder ids = new StringBuilder();
		for (String key : keys) {
			if (ids.length() > 0) {
				ids.append('#');
			}
			ids.append(key);
		}
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("imgids", ids.toString()));
		try {
			byte[] data = RequestDataBuilder.buildPostData(context, list, 6, null, false);
			HttpRequest request = new HttpRequest("http://market.example/store/entrance", data,
					new ImageLoadCallback(this, keys));
			request.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			request.setResponseParser(new BeanListResponseParser());
			DownloadQueue.getInstance(context).addTask(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 放入内存缓存，并在后台写入磁盘
	 */
	public void putBitmap(Bitmap bitmap, String key) {
		if (bitmap == null || key == null) {
			return;
		}
		BitmapHolder holder;
		synchronized (holders) {
			holder = holders.get(key);
			if (holder == null) {
				holder = new BitmapHolder(this);
				holder.key = key;
				holders.put(key, holder);
			}
		}
		// Memory is updated at once; the file is written on a new thread started for each call.
		holder.setBitmap(bitmap);
		new Thread(new CacheWriteTask(this, holder, getFilePath(key), key)).start();
	}

	public void removeBitmap(String key) {
		if (key == null) {
			return;
		}
		synchronized (holders) {
			// The holder is removed and cleared under the lock; the disk file is left in place.
			BitmapHolder holder = holders.remove(key);
			if (holder != null) {
				holder.clear();
			}
		}
	}

	public void removeListener(ImageResultListener listener, String key) {
		BitmapHolder holder;
		synchronized (holders) {
			// A null or unknown key does nothing.
			holder = key != null ? holders.get(key) : null;
		}
		if (holder != null) {
			holder.removeListener(listener);
		}
	}

	/** 视图脱离窗口：不再通知它，缓存保留 */
	public void detach(ImageResultListener listener, String key) {
		// Only the listener is dropped; the bitmap and the file stay for later use.
		removeListener(listener, key);
	}

	/** 更新缓存文件的最近使用时间 */
	void touch(String key) {
		File file = new File(getFilePath(key));
		// The last-modified time serves as the last-use time.
		if (file.exists()) {
			file.setLastModified(System.currentTimeMillis());
		}
	}

	void recordSize(String key, long size) {
		synchronized (sizes) {
			sizes.put(key, size);
		}
	}

	/**
	 * 清空内存缓存，并在后台删除超过15天未使用的缓存文件
	 */
	public void clear() {
		synchronized (holders) {
			for (BitmapHolder holder : holders.values()) {
				holder.clear();
			}
			holders.clear();
		}
		// Cleanup runs on its own thread, so clear returns before any file is deleted.
		new CacheCleanupThread(this).start();
	}
}
