/*
 * Runs each task on one of two pool threads, queueing the rest. download checks the status, sizes
 * and positions the file, then copies 8 KB blocks, advancing startPos and reading the task's state
 * after each one. Every listener call is made on that pool thread, and the listener must not be
 * null.
 */
package com.sytadex.vos.downloader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs DownloadTasks on a small pool: a GET with a Range header from the task's startPos, written
 * into the file at that offset (a server that ignores Range, answering 200, restarts the file).
 */
public class DownloadHelper {

	private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);

	public void execute(final DownloadTask task) {
		// Resetting state lets a paused or cancelled task be passed in again; a paused one resumes
		// from its startPos.
		task.state = 0;
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				download(task);
			}
		});
	}

	static void download(DownloadTask task) {
		DownloadListener listener = task.callback;
		HttpURLConnection conn = null;
		InputStream in = null;
		RandomAccessFile out = null;
		try {
			conn = (HttpURLConnection) new URL(task.url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			if (task.startPos > 0) {
				conn.setRequestProperty("Range", "bytes=" + task.startPos + "-");
			}
			int code = conn.getResponseCode();
			// A 200 sends the whole file, so the offset drops to 0 and the file is rewritten; a
			// 206 keeps the offset; any other status gives ERROR_HTTP before the file is touched.
			if (code == HttpURLConnection.HTTP_OK) {
				task.startPos = 0;
			} else if (code != HttpURLConnection.HTTP_PARTIAL) {
				listener.onError(task, DownloadTask.ERROR_HTTP);
				return;
			}
			long length = conn.getContentLength();
			// Counts the bytes already on disk: startPos 1000 and a length of 4000 give 5000. An
			// unknown length keeps -1, and then no progress is sent.
			task.totalSize = length < 0 ? -1 : task.startPos + length;
			File file = new File(task.filePath);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			try {
				out = new RandomAccessFile(file, "rw");
				// Truncating to startPos drops any bytes past the resume point.
				out.setLength(task.startPos);
				out.seek(task.startPos);
			} catch (IOException e) {
				listener.onError(task, DownloadTask.ERROR_FILE);
				return;
			}
			listener.onStart(task);
			in = conn.getInputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				task.startPos += n;
				if (task.totalSize > 0) {
					// After 500 more bytes in that example, 1500 * 100 / 5000 gives 30.
					listener.onProgress(task, task.startPos * 100f / task.totalSize);
				}
				// Checked only after a block is written, so up to 8192 more bytes may land after
				// pause or cancel; a paused file stays on disk for resuming.
				if (task.state == 1) {
					listener.onPause(task, task.startPos);
					return;
				}
				if (task.state == 2) {
					// Closed before the delete and set to null, so the finally block does not
					// close it again.
					out.close();
					out = null;
					file.delete();
					listener.onCancel(task);
					return;
				}
			}
			listener.onFinish(task);
		} catch (IOException e) {
			// Any IOException, including a failed write or a malformed url, is reported as
			// ERROR_NETWORK.
			listener.onError(task, DownloadTask.ERROR_NETWORK);
		} finally {
			close(in);
			close(out);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// nothing to do
			}
		}
	}
}
