/*
 * Carries what one HTTP exchange needs (url, optional body, headers, timeout, retry count,
 * priority, tag and parser) and fans its outcome out to listeners. The code running it calls
 * notifyStart, then either notifyFinish with the parsed response or notifyException with an
 * ERROR_* reason. Each notify reaches the statistics listener first and the request listener
 * second, skipping a null one. Only the cancel flag is volatile, so cancel may come from another
 * thread.
 */
package com.sytadex.utils.net.request;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.LinkedHashMap;
import java.util.Map;

import com.sytadex.utils.net.RequestListener;
import com.sytadex.utils.net.operator.ResponseOperator;
import com.sytadex.utils.net.response.BasicResponse;
import com.sytadex.utils.net.response.HttpResponse;
import com.sytadex.utils.net.response.NetResponse;

/**
 * One request for an HttpAdapter: a POST of postData when it is given, otherwise a GET. The
 * adapter tries the URL (1 + retry times), then the alternative URL as often, and reports the
 * outcome to the listener and to the statistics listener.
 */
public class HttpRequest {

	/** The connection failed or timed out. */
	public static final int ERROR_CONNECT = 1;
	/** The server answered with a status other than 200. */
	public static final int ERROR_STATUS = 2;
	/** The body could not be read or parsed. */
	public static final int ERROR_PARSE = 3;
	/** The request was cancelled before it ran. */
	public static final int ERROR_CANCELLED = 4;

	private final String mUrl;
	private String mAlternativeUrl;
	private final byte[] mPostData;
	private final RequestListener mListener;
	/**
	 * Insertion-ordered; adding a name already present replaces its value but keeps its first
	 * position.
	 */
	private final Map<String, String> mHeaders = new LinkedHashMap<String, String>();
	private ResponseOperator mOperator;
	private RequestListener mStatistics;
	private int mPriority;
	private int mRetryTimes;
	/**
	 * In milliseconds, the unit setTimeout takes.
	 */
	private int mTimeout = 30000;
	private volatile boolean mCancelled;
	private Object mTag;

	/**
	 * A null url throws IllegalArgumentException and one java.net.URI cannot parse throws
	 * URISyntaxException, so every built request holds a parsable url; postData and listener may
	 * be null.
	 */
	public HttpRequest(String url, byte[] postData, RequestListener listener)
			throws IllegalArgumentException, URISyntaxException {
		if (url == null) {
			throw new IllegalArgumentException("url is null");
		}
		// Parsed only to validate; the URI object is discarded.
		new URI(url);
		mUrl = url;
		mPostData = postData;
		mListener = listener;
	}

	public HttpRequest(String url, RequestListener listener)
			throws IllegalArgumentException, URISyntaxException {
		this(url, null, listener);
	}

	public String getUrl() {
		return mUrl;
	}

	public byte[] getPostData() {
		return mPostData;
	}

	public void addHeader(String name, String value) {
		mHeaders.put(name, value);
	}

	public void addHeaders(Map<String, String> headers) {
		if (headers != null) {
			mHeaders.putAll(headers);
		}
	}

	/** Same as addHeaders; the names the store list tasks use. */
	public void setHeaders(Map<String, String> headers) {
		addHeaders(headers);
	}

	public void setHeader(Map<String, String> headers) {
		addHeaders(headers);
	}

	/**
	 * Returns the live map, not a copy: changes made through it reach this request's headers.
	 */
	public Map<String, String> getHeaders() {
		return mHeaders;
	}

	/**
	 * setResponseParser, setParser, setOperator(ResponseOperator) and setResponseHandler all write
	 * one field, so the last call wins.
	 */
	public void setResponseParser(ResponseOperator operator) {
		mOperator = operator;
	}

	public void setParser(ResponseOperator operator) {
		mOperator = operator;
	}

	public void setOperator(ResponseOperator operator) {
		mOperator = operator;
	}

	public void setResponseHandler(ResponseOperator operator) {
		mOperator = operator;
	}

	public ResponseOperator getOperator() {
		return mOperator;
	}

	/**
	 * setAlternativeUrl and setAlternateUrl write the same field, which stays null until set.
	 */
	public void setAlternativeUrl(String url) {
		mAlternativeUrl = url;
	}

	public void setAlternateUrl(String url) {
		mAlternativeUrl = url;
	}

	public String getAlternativeUrl() {
		return mAlternativeUrl;
	}

	/** Higher priorities leave the queue first. */
	public void setPriority(int priority) {
		mPriority = priority;
	}

	public int getPriority() {
		return mPriority;
	}

	public void setRetryTimes(int times) {
		mRetryTimes = times;
	}

	public int getRetryTimes() {
		return mRetryTimes;
	}

	public void setTimeout(int millis) {
		mTimeout = millis;
	}

	public int getTimeout() {
		return mTimeout;
	}

	/** A second listener told of the same outcome, for connection statistics. */
	public void setStatistics(RequestListener statistics) {
		mStatistics = statistics;
	}

	/** Same as setStatistics; the name the page loaders use. */
	public void setOperator(RequestListener statistics) {
		// This overload writes the statistics listener, not the parser. The argument's static type
		// picks the overload, so a bare null needs a cast.
		mStatistics = statistics;
	}

	/** Same as addHeaders; the name the page loaders use. */
	public void setParams(Map<String, String> params) {
		// Params go into the header map, not into the url or the body.
		addHeaders(params);
	}

	public void setTag(Object tag) {
		mTag = tag;
	}

	public Object getTag() {
		return mTag;
	}

	public void cancel() {
		mCancelled = true;
	}

	public boolean isCancelled() {
		return mCancelled;
	}

	public void notifyStart() {
		if (mStatistics != null) {
			mStatistics.onStart(this);
		}
		if (mListener != null) {
			mListener.onStart(this);
		}
	}

	public void notifyFinish(NetResponse response) {
		// Listeners need an HttpResponse. Null and HttpResponse instances pass through; any other
		// NetResponse is wrapped in a BasicResponse with the same type and object, and both
		// listeners get that same instance.
		HttpResponse result = response == null || response instanceof HttpResponse ? (HttpResponse) response
				: new BasicResponse(response.getResponseType(), response.getResponse());
		if (mStatistics != null) {
			mStatistics.onFinish(this, result);
		}
		if (mListener != null) {
			mListener.onFinish(this, result);
		}
	}

	public void notifyException(int reason) {
		if (mStatistics != null) {
			mStatistics.onException(this, reason);
		}
		if (mListener != null) {
			mListener.onException(this, reason);
		}
	}
}
