/*
 * Lazily created singleton. loadIcon tries the saved file first and goes to the network only when
 * the file is missing or fails to decode. Downloads run as ImageLoadThread tasks on the shared
 * "recommend_icon" executor.
 */
package com.elrilia.nextlauncher.gowidget.recommend;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads recommended-item icons: from the saved file when it exists, else downloaded on the
 * "recommend_icon" executor, saved as PNG and handed to the callback (on the worker thread).
 */
public class BitmapLoader {

	private static BitmapLoader sInstance;

	public static synchronized BitmapLoader getInstance() {
		if (sInstance == null) {
			sInstance = new BitmapLoader();
		}
		return sInstance;
	}

	public void loadIcon(String savePath, String url, RecommendBitmapCallback callback) {
		// A hit from the file calls back on the caller's thread, not on the executor.
		if (savePath != null && new File(savePath).exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(savePath);
			if (bitmap != null) {
				if (callback != null) {
					callback.onBitmapLoaded(bitmap, url);
				}
				return;
			}
		}
		// With no URL and no usable file, the callback is never called.
		if (url != null && url.length() > 0) {
			RecommendExecutor.getInstance("recommend_icon").execute(new ImageLoadThread(this, url, savePath, callback));
		}
	}

	/** Downloads and decodes a bitmap; null on any failure. */
	public Bitmap loadBitmap(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// 30 seconds each for connecting and for reading.
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			// Any status other than 200 gives null without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		} finally {
			// Runs on success and failure alike, after the stream has been closed.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
