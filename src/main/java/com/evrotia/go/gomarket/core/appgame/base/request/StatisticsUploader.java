/*
 * Buffers statistics strings in a named preferences store and later uploads them as one
 * gzip-compressed HTTP POST. saveData appends each string under a numeric key; uploadInBackground,
 * on a low-priority thread, joins all stored values with newlines, compresses them, posts them,
 * and clears the store only when the post threw no exception. saveData and clearData synchronize
 * on the same instance.
 */
package com.evrotia.go.gomarket.core.appgame.base.request;

import android.content.Context;

import com.evrotia.go.gomarket.core.utils.SharedPrefs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class StatisticsUploader {

	private String prefsName = "";

	public StatisticsUploader(String prefsName) {
		this.prefsName = prefsName;
	}

	public StatisticsUploader() {
		this("netlog_statistics_data");
	}

	/**
	 * 保存统计信息
	 * 
	 * @param context
	 * @param data
	 */
	public synchronized void saveData(Context context, String data) {
		SharedPrefs prefs = new SharedPrefs(context, prefsName,
				Context.MODE_PRIVATE);
		// Keys run 1, 2, 3 and so on; a store without key "1" starts at 1, otherwise the next key
		// is the entry count plus one, so 3 stored entries give key 4.
		String indexString = prefs.getString("1", "");
		int index = "".equals(indexString) ? 1 : prefs.getAll().size() + 1;
		prefs.putString(String.valueOf(index), data);
		prefs.commit();
	}

	/**
	 * 触发上传，在后台子线程里执行
	 * 
	 * @param context
	 * @param url
	 */
	public void uploadInBackground(final Context context, final String url) {
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {

				// An empty store yields an empty string, which gzip turns into null, so nothing is
				// posted or cleared.
				String data = readAllEntries(context);
				byte[] postDatas = gzip(data);

				// Any execute that returns counts as success whatever the HTTP status, so the
				// store is cleared after any answer from the server.
				if (postDatas != null && postDatas.length > 0
						&& postData(postDatas, url)) {
					// 如果数据发送成功,需要清空本地统计记录
					clearData(context);
				}

			}
		});

		thread.setPriority(Thread.MIN_PRIORITY);

		thread.start();

	}

	/**
	 * 统计数据，读数据，简单实现
	 * 
	 * @param context
	 * @return
	 */
	private String readAllEntries(final Context context) {

		SharedPrefs prefs = new SharedPrefs(context, prefsName,
				Context.MODE_PRIVATE);

		// Values are appended in the map's key iteration order, each followed by a newline, so
		// entries A and B give "A\nB\n".
		Map<?, ?> map = prefs.getAll();

		StringBuffer content = new StringBuffer();

		if (map != null) {
			Set<?> keySet = map.keySet();
			Iterator<?> iter = keySet.iterator();

			while (iter.hasNext()) {
				Object key = iter.next();
				Object value = map.get(key);
				content.append(value).append("\n");
			}
		}

		return content.toString();
	}

	/**
	 * 清理数据
	 * 
	 * @param context
	 */
	final synchronized void clearData(final Context context) {

		SharedPrefs prefs = new SharedPrefs(context, prefsName,
				Context.MODE_PRIVATE);

		prefs.clearAll();

	}

	/**
	 * Returns true once execute returns without an exception; the response status and body are not
	 * examined.
	 */
	private boolean postData(byte[] gzipData, String url) {

		boolean result = false;

		try {
			HttpEntity entity = new ByteArrayEntity(gzipData);
			HttpPost httpPost = new HttpPost(url);
			httpPost.setEntity(entity);

			DefaultHttpClient client = new DefaultHttpClient();
			client.execute(httpPost);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private byte[] gzip(String srcData) {

		// Null or empty input returns null, which the caller reads as nothing to send.
		if (srcData == null || "".equals(srcData)) {
			return null;
		}

		ByteArrayOutputStream out = null;
		GZIPOutputStream gzipOut = null;

		try {
			out = new ByteArrayOutputStream();
			gzipOut = new GZIPOutputStream(out);
			// The text is encoded as UTF-8 before compression.
			gzipOut.write(srcData.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {

			// Closing the gzip stream writes its trailer into out, so toByteArray must come after
			// this block to get a complete gzip stream.
			try {
				if (null != gzipOut) {
					gzipOut.flush();
					gzipOut.close();
				}
				if (null != out) {
					out.flush();
					out.close();
				}
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		}

		byte[] result = null;

		// If the write failed, the bytes already in out are still returned rather than null.
		if (null != out) {
			result = out.toByteArray();
		}

		return result;
	}

}
