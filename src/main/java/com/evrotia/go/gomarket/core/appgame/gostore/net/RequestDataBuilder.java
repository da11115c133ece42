/*
 * Joins URL-encoded name=value fields with & into a UTF-8 form body. The caller's pairs come
 * first, in list order, then funid, data when params is not null, and first.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.net;

import android.content.Context;

import org.apache.http.NameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Builds the form body of a store-entrance request: the caller's pairs, then funid, the
 * (already encoded) params and whether this is the first request of the session.
 */
public class RequestDataBuilder {

	public static byte[] buildPostData(Context context, List<? extends NameValuePair> pairs, int funId,
			String params, boolean firstRequest) {
		StringBuilder body = new StringBuilder();
		if (pairs != null) {
			for (NameValuePair pair : pairs) {
				append(body, pair.getName(), pair.getValue());
			}
		}
		append(body, "funid", String.valueOf(funId));
		if (params != null) {
			append(body, "data", params);
		}
		// For example, pairs [a=1] with funid 15, no params and a first request give
		// a=1&funid=15&first=1.
		append(body, "first", firstRequest ? "1" : "0");
		try {
			return body.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			return body.toString().getBytes();
		}
	}

	private static void append(StringBuilder body, String name, String value) {
		// The & goes before every field except the first, so the body never starts or ends with
		// one.
		if (body.length() > 0) {
			body.append('&');
		}
		try {
			body.append(URLEncoder.encode(name, "UTF-8")).append('=')
					.append(URLEncoder.encode(value != null ? value : "", "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			body.append(name).append('=').append(value);
		}
	}
}
