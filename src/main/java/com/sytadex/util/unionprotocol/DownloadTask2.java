/*
 * Runs one APK download on a worker thread and reports the result to the service's handler. The
 * constructor posts an ongoing notification at 0% under an id taken from elapsedRealtime. run then
 * picks a file in the download directory and checks that it stays inside it. It calls download,
 * which streams the response into that file and updates the same notification as bytes arrive. It
 * ends by sending the task itself to the handler with what 0 for success or 1 after an exception.
 * The service's notificationManager and strings must already be set before a task is built.
 */
package com.sytadex.util.unionprotocol;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.elrilia.nextlauncher.os.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

// 下载任务，被Thread调用
class DownloadTask2 implements Runnable {
	final UnionProtocolDownloadService service;
	int notificationId = 0;
	File targetFile = null;
	String url = null;
	String fileName = null;
	Notification notification = null;
	Intent intent = null;
	PendingIntent pendingIntent = null;

	public DownloadTask2(UnionProtocolDownloadService service, String url,
			String fileName) {
		this.service = service;
		// elapsedRealtime is cast to int so it can serve as the notification id and as a suffix
		// that tells clashing file names apart.
		notificationId = (int) SystemClock.elapsedRealtime();

		this.url = url;
		this.fileName = fileName;

		intent = new Intent();
		pendingIntent = PendingIntent
				.getActivity(service, 0, intent, 0);

		String tickerText = service.strings.getString("download_begin");
		notification = new Notification(R.drawable.advert_downloadall,
				tickerText, System.currentTimeMillis());
		notification.setLatestEventInfo(service, fileName, "0%", pendingIntent);
		notification.flags = Notification.FLAG_ONGOING_EVENT;

		service.notificationManager.notify(notificationId, notification);
	}

	@Override
	public void run() {

		// 声明一个结果
		Message dmsg = service.handler.obtainMessage();
		dmsg.obj = this; // 放入下载结果

		try {
			targetFile = new File(service.downloadDir, fileName + ".apk");
			if (targetFile.exists()) {
				// If "name.apk" already exists, the id is appended, as in "name12345678.apk", so
				// an earlier download is never overwritten.
				targetFile = new File(service.downloadDir, fileName
						+ notificationId + ".apk");
			}
			// A name such as "../x" resolves outside the directory and ends here, which the catch
			// reports as a failure.
			if (!isInsideDownloadDir(targetFile)) {
				throw new Exception("invalid file name");
			}
			targetFile.createNewFile();

			long downloadSize = download(url, targetFile);
			if (downloadSize > 0) {
				// 下载成功
				dmsg.what = 0;
				service.handler.sendMessage(dmsg);
			}
		} catch (Exception e) {
			Log.i("up.donwload", "run download Exception" + fileName);
			// 下载失败
			dmsg.what = 1;
			service.handler.sendMessage(dmsg);
		}

	}

	// 判断文件是否位于下载缓存目录中
	private boolean isInsideDownloadDir(File file) throws IOException {
		String base = new File(service.downloadDir).getCanonicalPath();
		String path = file.getCanonicalPath();
		// Adding the separator means a sibling folder whose name starts with "download" does not
		// pass the prefix test.
		return path.startsWith(base + File.separator);
	}

	// 下载URL，并保存到targetFile
	private long download(String url, File targetFile) throws Exception {
		long totalDownload = 0;
		HttpURLConnection connection = null;
		InputStream is = null;
		FileOutputStream fos = null;

		try {
			URL u = new URL(url);
			// A proxy is used only when one is enabled and the network type is not 1. That path
			// gets longer timeouts and chunked streaming.
			if (NetworkUtils.isProxyEnabled(service.getApplicationContext())
					&& (NetworkUtils.getNetworkType(service
							.getApplicationContext()) != 1)) {
				String host = NetworkUtils.getProxyHost(service.getApplicationContext());
				int port = NetworkUtils.getProxyPort(service.getApplicationContext());
				connection = (HttpURLConnection) u
						.openConnection(new Proxy(Proxy.Type.HTTP,
								new InetSocketAddress(host, port)));
				connection.setConnectTimeout(60000);
				connection.setReadTimeout(60000);
				connection.setChunkedStreamingMode(4096);
			} else {
				connection = (HttpURLConnection) u.openConnection();
				connection.setConnectTimeout(45000);
				connection.setReadTimeout(45000);
			}
			connection.setDoInput(true);

			int response = connection.getResponseCode();
			// Anything other than 200, including redirects, is thrown and reported as a failure.
			if (response != HttpURLConnection.HTTP_OK) {
				throw new Exception("fail!");
			}

			is = connection.getInputStream();
			int len = connection.getContentLength();

			// 下载进度值
			int curValue = 0;

			String downloading = service.strings.getString("downloading");

			// 缓冲区
			byte[] buff = new byte[4096];

			fos = new FileOutputStream(targetFile, false);

			while (true) {
				int n = is.read(buff);
				if (n <= 0) {
					break;
				}

				fos.write(buff, 0, n);

				totalDownload += n;
				int downValue = (int) (totalDownload * 100 / len);

				// curValue moves in steps of 5 to limit notification updates. For example, with
				// len 100000 the first 4096 bytes give downValue 4, which is greater than 0. That
				// posts 4% and sets curValue to 5. At 8192 bytes, downValue 8 is greater than 5,
				// so it posts 8% and curValue becomes 10.
				if (downValue > curValue || curValue >= 100) {
					curValue += 5;

					notification.setLatestEventInfo(service,
							downloading + " - " + fileName,
							downValue + "" + "%", pendingIntent);

					service.notificationManager.notify(notificationId,
							notification);

				}

			}
			return totalDownload;

		} catch (Exception e) {
			Log.i("up.donwload", "downloadException");

			// The exception is rethrown so that run sends the failure message.
			throw e;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
			if (is != null) {
				is.close();
			}
			if (fos != null) {
				fos.close();
			}
		}
	}
}
