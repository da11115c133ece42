/*
 * Downloads one byte range of a URL into a local file on its own thread. run opens the file at the
 * current position and requests the range through createConnection. It then copies the body into
 * the file and reports progress and a final status to the DownloadProgressListener under the
 * thread's tag. setPaused ends the copy loop, after which the segment reports state 2 with the
 * position it reached.
 */
package com.evrotia.go.gomarket.core.appgame.download;

import android.util.Log;

import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.gostore.net.ProxySettings;
import com.evrotia.go.gomarket.core.appgame.gostore.util.StorageState;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

/**
 * 下载按照段落，每段实际上是一个线程
 */
public class DownloadThread extends Thread {

	/**
	 * 构造方法
	 */
	public DownloadThread(DownloadProgressListener listener, String id,
			String path, long begin, long length) {
		// begin is the first byte to write, and length is stored as the exclusive end position,
		// not as a count. For example, begin 1000 and length 2000 request bytes 1000-1999.
		this.listener = listener;
		this.position = begin;
		this.endPosition = length;
		this.filePath = path;
		this.url = id;
	}

	/**
	 * 暂停标记
	 */
	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	/**
	 * 状态标记
	 */
	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * 运行
	 */
	@Override
	public void run() {
		super.run();
		InputStream in = null;
		RandomAccessFile file = null;
		HttpURLConnection conn = null;
		// State 4 is reported once before any work, so listeners see the segment start even if it
		// fails at once.
		state = 4;
		listener.onStatus(tag, createStatus(state, position, endPosition, null));

		try {
			// 没有完成
			if (position < endPosition) {
				File targetFile = new File(filePath);
				if (!targetFile.exists()) {
					targetFile.createNewFile();
				}
				file = new RandomAccessFile(targetFile, "rw");
				file.seek(position);

				conn = createConnection(url);
				if (conn == null) {
					state = 2;
					listener.onStatus(tag, createStatus(state, position,
							endPosition, null));
				} else {
					// Any 2xx code is accepted, but a plain 200 only at position 0, because a 200
					// means the whole body came back regardless of Range and is only correct when
					// written from the file start. A 206 is accepted at any position, and an error
					// content type is always rejected.
					int response = conn.getResponseCode();
					ResponseChecker checker = new ResponseChecker();
					// 正常
					if (String.valueOf(response).startsWith("2")
							&& (response != HttpURLConnection.HTTP_OK || position == 0)
							&& !checker.isErrorContentType(conn
									.getContentType())) {
						in = conn.getInputStream();
						byte[] buf = new byte[4096];
						int n = 0;

						// The loop ends on pause, on reaching endPosition, or when read returns -1
						// at end of stream. Each chunk advances position by its byte count.
						while ((!paused) && (position < endPosition)
								&& (n = in.read(buf)) > 0) {
							file.write(buf, 0, n);
							position += n;
							listener.onBytesRead(n);
							long currentTime = System.currentTimeMillis();
							// Status reports are limited to one per 2000 ms. Since lastReportTime
							// starts at 0, the first chunk reports immediately, while onBytesRead
							// fires for every chunk.
							if ((currentTime - lastReportTime) > 2000) {
								lastReportTime = currentTime;
								state = 4;
								listener.onStatus(tag, createStatus(state,
										position, endPosition, null));
							}
						}

						// 下载完成
						if (position >= endPosition) {
							state = 1;
							listener.onStatus(tag, createStatus(state,
									position, endPosition, null));
							Log.e("zhangsan", "下载完成");
						}

						// 下载暂停或中断
						else {
							state = 2;
							listener.onStatus(tag, createStatus(state,
									position, endPosition, null));
						}
					}
					// 状态码或内容类型不正确
					else {
						Exception ex = new Exception(conn.getURL().getHost());
						state = 3;
						listener.onStatus(tag, createStatus(state, position,
								endPosition, ex));
					}
				}
			}
			// 已经完成下载
			else {
				state = 1;
				listener.onStatus(tag, createStatus(state, position,
						endPosition, null));
			}

		} catch (Exception ex) {
			state = 3;
			listener.onStatus(tag, createStatus(state, position, endPosition,
					ex));
			ex.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (file != null) {
					file.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 创建连接
	 */
	private HttpURLConnection createConnection(String url) throws Exception {
		URL targetURL = new URL(url);
		HttpURLConnection conn;

		// A proxy is used only when the mode is not 1 and proxies are enabled. Proxied connections
		// get 60-second timeouts and direct ones 45 seconds.
		if (StorageState.getMode(AppContext.getContext()) != 1
				&& ProxySettings.isProxyEnabled(AppContext.getContext())) {
			Proxy p;
			// 模式为 2 时使用系统默认代理，否则使用设置的代理
			if (StorageState.getMode(AppContext.getContext()) == 2) {
				String proxyHost = android.net.Proxy.getDefaultHost();
				int proxyPort = android.net.Proxy.getDefaultPort();
				p = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost,
						proxyPort));
			} else {
				String proxyHost = ProxySettings.getProxyHost(AppContext
						.getContext());
				int proxyPort = ProxySettings.getProxyPort(AppContext.getContext());
				p = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost,
						proxyPort));
			}
			conn = (HttpURLConnection) targetURL.openConnection(p);
			conn.setConnectTimeout(60000);
			conn.setReadTimeout(60000);
			// 不设分块流模式：Range 的 GET 没有请求体，设了它 JVM 的连接会去取输出流而失败（doOutput=false）
		} else {
			conn = (HttpURLConnection) targetURL.openConnection();
			conn.setConnectTimeout(45000);
			conn.setReadTimeout(45000);
		}

		conn.setRequestProperty("User-Agent", "NetFox");
		// The Range end is inclusive, hence endPosition - 1: position 0 and endPosition 4096 give
		// bytes=0-4095.
		String sProperty = "bytes=" + position + "-" + (endPosition - 1);
		conn.setRequestProperty("Range", sProperty);
		conn.setDoInput(true);
		return conn;
	}

	/**
	 * 创建一个状态对象
	 */
	private DownloadResult createStatus(int state, long position,
			long endPosition, Exception error) {
		DownloadResult status = new DownloadResult();
		status.setStatus(this.state);
		status.setBytesDone(position);
		status.setBytesTotal(endPosition);
		status.setError(error);
		return status;
	}

	private boolean paused;
	private int state;
	private long position;
	private long endPosition;
	private String filePath;
	private String url;
	private String tag = "";
	private DownloadProgressListener listener = null;
	private long lastReportTime = 0;
}
