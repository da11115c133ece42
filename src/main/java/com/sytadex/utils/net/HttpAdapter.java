/*
 * Every request passes through execute. The primary URL and then the alternative URL are tried,
 * each up to getRetryTimes() + 1 times, and the first 200 answer that parses ends the request with
 * notifyFinish. Otherwise notifyException gets the last error seen, or ERROR_CANCELLED once the
 * request is cancelled. Waiting requests are ordered by QueuedRequest.compareTo, with a sequence
 * counter shared by all adapters breaking ties.
 */
package com.sytadex.utils.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import android.content.Context;

import com.sytadex.utils.net.config.NetConfig;
import com.sytadex.utils.net.log.NetLog;
import com.sytadex.utils.net.operator.ResponseOperator;
import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.response.BasicResponse;
import com.sytadex.utils.net.response.NetResponse;

/**
 * Queue of HttpRequests run one at a time on a worker thread, highest priority first, then in
 * the order added. Each request is sent with HttpURLConnection (so the JVM proxy settings apply);
 * a 200 answer goes to the request's parser as an org.apache.http.HttpResponse, and the parsed
 * response to its listener.
 */
public class HttpAdapter {

	/**
	 * Static, so sequence numbers rise across every adapter; only their order matters.
	 */
	private static final AtomicLong SEQUENCE = new AtomicLong();

	protected final Context mContext;
	private final ThreadPoolExecutor mExecutor;

	public HttpAdapter(Context context) {
		mContext = context;
		// At most one thread. With allowCoreThreadTimeOut it exits after 30 s idle, and a new one
		// starts with the next task. It is a daemon, so it does not keep the process alive.
		mExecutor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS,
				new PriorityBlockingQueue<Runnable>(), new ThreadFactory() {
					@Override
					public Thread newThread(Runnable r) {
						Thread t = new Thread(r, "http-adapter");
						t.setDaemon(true);
						return t;
					}
				});
		mExecutor.allowCoreThreadTimeOut(true);
	}

	public void addTask(HttpRequest request) {
		if (request != null) {
			// When no thread is busy the new request starts at once; priority ordering applies
			// only among requests already waiting.
			mExecutor.execute(new QueuedRequest(request));
		}
	}

	public void cancelTask(HttpRequest request) {
		if (request != null) {
			// Only flags the request. A waiting one reports ERROR_CANCELLED when it reaches the
			// worker, and a running one stops before its next attempt.
			request.cancel();
		}
	}

	/** Runs a request on the calling thread. */
	public void execute(HttpRequest request) {
		if (request.isCancelled()) {
			request.notifyException(HttpRequest.ERROR_CANCELLED);
			return;
		}
		request.notifyStart();
		// Stays ERROR_CONNECT when both URLs are null or no attempt runs, as with negative retry
		// times.
		int error = HttpRequest.ERROR_CONNECT;
		String[] urls = { request.getUrl(), request.getAlternativeUrl() };
		for (String url : urls) {
			if (url == null) {
				continue;
			}
			// With 2 retries and both URLs set, up to 6 attempts run. A non-200 code or a parse
			// failure records the error and tries again. The finally block disconnects on every
			// path, including the successful return.
			for (int i = 0; i <= request.getRetryTimes() && !request.isCancelled(); i++) {
				HttpURLConnection conn = null;
				try {
					conn = open(request, url);
					int code = conn.getResponseCode();
					NetLog.d(url + " -> " + code);
					if (code != HttpURLConnection.HTTP_OK) {
						error = HttpRequest.ERROR_STATUS;
						continue;
					}
					NetResponse response;
					try {
						response = parse(request, conn);
					} catch (Exception e) {
						NetLog.d(url + " parse failed: " + e);
						error = HttpRequest.ERROR_PARSE;
						continue;
					}
					request.notifyFinish(response);
					return;
				} catch (IOException e) {
					NetLog.d(url + " failed: " + e);
					error = HttpRequest.ERROR_CONNECT;
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}
		// A cancel that stopped the loop takes precedence over the last error.
		request.notifyException(request.isCancelled() ? HttpRequest.ERROR_CANCELLED : error);
	}

	private HttpURLConnection open(HttpRequest request, String url) throws IOException {
		URL u = new URL(url);
		HttpURLConnection conn;
		// The system default host is checked only when NetConfig is enabled; otherwise the
		// connection opens without an explicit proxy.
		String apnHost = NetConfig.isEnabled() ? android.net.Proxy.getDefaultHost() : null;
		if (apnHost != null) {
			conn = (HttpURLConnection) u.openConnection(new Proxy(Proxy.Type.HTTP,
					new InetSocketAddress(apnHost, android.net.Proxy.getDefaultPort())));
		} else {
			conn = (HttpURLConnection) u.openConnection();
		}
		conn.setConnectTimeout(request.getTimeout());
		conn.setReadTimeout(request.getTimeout());
		for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
			conn.setRequestProperty(header.getKey(), header.getValue());
		}
		byte[] post = request.getPostData();
		if (post != null) {
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			// Fixed-length mode sets Content-Length and streams the body without buffering it; the
			// body is fully sent here, before execute reads the response code.
			conn.setFixedLengthStreamingMode(post.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(post);
			} finally {
				out.close();
			}
		}
		return conn;
	}

	private NetResponse parse(HttpRequest request, HttpURLConnection conn) throws IOException {
		// The whole body is held in memory; without an operator it is returned as raw bytes.
		byte[] body = readAll(conn.getInputStream());
		ResponseOperator operator = request.getOperator();
		if (operator == null) {
			return new BasicResponse(BasicResponse.TYPE_BYTES, body);
		}
		BasicHttpResponse response = new BasicHttpResponse(new BasicStatusLine(HttpVersion.HTTP_1_1,
				conn.getResponseCode(), conn.getResponseMessage()));
		for (Map.Entry<String, java.util.List<String>> field : conn.getHeaderFields().entrySet()) {
			// HttpURLConnection lists the status line under a null key, which is skipped; a header
			// with several values becomes several headers.
			if (field.getKey() != null) {
				for (String value : field.getValue()) {
					response.addHeader(field.getKey(), value);
				}
			}
		}
		ByteArrayEntity entity = new ByteArrayEntity(body);
		entity.setContentType(conn.getContentType());
		entity.setContentEncoding(conn.getContentEncoding());
		response.setEntity(entity);
		return operator.operateHttpResponse(request, response);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		// Closes the stream whether reading succeeds or throws.
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	private final class QueuedRequest implements Runnable, Comparable<QueuedRequest> {
		final HttpRequest request;
		final long sequence = SEQUENCE.incrementAndGet();

		QueuedRequest(HttpRequest request) {
			this.request = request;
		}

		@Override
		public void run() {
			// A RuntimeException is logged here instead of propagating into the executor.
			try {
				execute(request);
			} catch (RuntimeException e) {
				NetLog.d("request failed: " + e);
			}
		}

		@Override
		public int compareTo(QueuedRequest other) {
			if (request.getPriority() != other.request.getPriority()) {
				// Higher priority sorts first: this at 5 against other at 3 gives -1. Equal
				// priorities fall back to the sequence number, earlier first.
				return other.request.getPriority() > request.getPriority() ? 1 : -1;
			}
			return sequence < other.sequence ? -1 : (sequence == other.sequence ? 0 : 1);
		}
	}
}
