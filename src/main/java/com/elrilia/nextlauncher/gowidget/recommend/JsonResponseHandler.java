/*
 * Turns an HTTP response body into a JSONObject for the network request framework. handleResponse
 * reads the entity stream as gzip data and wraps the parsed object in a BasicResponse. parseJson
 * either gunzips through readString (readBytes, then copyStream, then gunzip) or reads raw bytes.
 * It keeps the object only when result.status equals 1, and returns null for any other status or
 * on a read or parse failure. parseJson closes the input stream itself in its finally block.
 */
package com.elrilia.nextlauncher.gowidget.recommend;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

import com.sytadex.utils.net.handler.ResponseHandler;
import com.sytadex.utils.net.request.NetRequest;
import com.sytadex.utils.net.response.BasicResponse;
import com.sytadex.utils.net.response.NetResponse;

public class JsonResponseHandler extends ResponseHandler {

	@Override
	public NetResponse handleResponse(NetRequest request, HttpResponse response) throws IllegalStateException, IOException {
		// The body is always treated as gzip here, so an uncompressed body makes readString fail
		// and the response carries a null object.
		JSONObject jsonObject = parseJson(response.getEntity().getContent(), true);
		return new BasicResponse(2, jsonObject);
	}

	public static JSONObject parseJson(InputStream in, boolean useZip) {
		JSONObject jsonObject = null;
		if (in != null) {
			try {
				String json = null;
				if (useZip) {
					// readString returns null on any exception, which leaves jsonObject null
					// without trying to parse.
					json = readString(in);
				} else {
					long totalMillis = System.currentTimeMillis();
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int len;
					try {
						while ((len = in.read(buffer)) != -1) {
							baos.write(buffer, 0, len);
						}
					} catch (IOException e) {
						e.printStackTrace();
						// Returning inside the try still runs the finally below, so the stream is
						// closed on this path too.
						return null;
					}
					byte[] data = baos.toByteArray();
					long time = System.currentTimeMillis() - totalMillis;
					if (time > 0) {
						@SuppressWarnings("unused")
						long speed = data.length / time; //KB/s
					}
					// Decodes with the platform default charset, unlike the gzip path, which
					// always decodes UTF-8.
					json = new String(data);
				}
				if (json != null) {
					JSONObject temp = new JSONObject(json);
					// A missing "result" object or a non-integer "status" throws JSONException,
					// which is caught below and yields null.
					if (temp.getJSONObject("result").getInt("status") != 1) {
						return null;
					} else {
						jsonObject = temp;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return jsonObject;
	}

	/**
	 * Buffers the whole stream, gunzips it and decodes it as UTF-8; any exception, including a
	 * non-gzip header, is printed and gives null.
	 */
	public static String readString(InputStream is) {
		String text = null;
		try {
			long totalMillis = System.currentTimeMillis();
			byte[] data = readBytes(is);
			long time = System.currentTimeMillis() - totalMillis;
			@SuppressWarnings("unused")
			long speed = 0;
			if (time > 0) {
				speed = data.length / time; //KB/s
			}
			data = gunzip(data);
			text = new String(data, "utf-8");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return text;
	}

	public static byte[] readBytes(InputStream in) throws IOException {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		copyStream(in, os);
		return os.toByteArray();
	}

	/**
	 * Copies in 4096-byte chunks until read returns -1 and returns the byte total; neither stream
	 * is closed here.
	 */
	public static int copyStream(InputStream is, OutputStream os) throws IOException {
		byte[] buf = new byte[4096];
		int count = 0;
		int totalCount = 0;
		while (true) {
			count = is.read(buf);
			if (-1 == count) {
				return totalCount;
			}

			os.write(buf, 0, count);
			totalCount += count;
		}
	}

	/**
	 * GZIPInputStream reads the gzip header on construction, so bad input fails immediately; the
	 * exception is rethrown after the byte source is closed.
	 */
	public static byte[] gunzip(byte[] data) throws Exception {
		ByteArrayInputStream self = null;
		try {
			self = new ByteArrayInputStream(data);
			final GZIPInputStream gzin = new GZIPInputStream(self);
			return readBytes(gzin);
		} catch (Exception e) {
			throw e;
		} finally {
			if (self != null) {
				self.close();
			}
		}
	}
}
