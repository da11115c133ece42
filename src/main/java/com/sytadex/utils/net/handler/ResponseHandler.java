/*
 * Lets a parser be written by overriding handleResponse alone: parse, which HttpResponseParser
 * calls from operateHttpResponse, passes the same request and response straight to it, so both see
 * null for a request that is not a NetRequest.
 */
package com.sytadex.utils.net.handler;

import java.io.IOException;

import org.apache.http.HttpResponse;

import com.sytadex.utils.net.parser.HttpResponseParser;
import com.sytadex.utils.net.request.NetRequest;
import com.sytadex.utils.net.response.NetResponse;

/**
 * The parser form the recommendation requests use: handleResponse does the work of parse.
 */
public abstract class ResponseHandler extends HttpResponseParser {

	public abstract NetResponse handleResponse(NetRequest request, HttpResponse response)
			throws IllegalStateException, IOException;

	@Override
	public NetResponse parse(NetRequest request, HttpResponse response)
			throws IllegalStateException, IOException {
		return handleResponse(request, response);
	}
}
