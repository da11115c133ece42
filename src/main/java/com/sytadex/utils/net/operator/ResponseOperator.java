/*
 * Defines the one hook a request's parser implements: it gets the request and the raw Apache
 * response, and may throw IOException or IllegalStateException while reading the body.
 */
package com.sytadex.utils.net.operator;

import java.io.IOException;

import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.response.Response;

/**
 * Turns the HTTP answer of a request (status 200) into a Response. Every parser form of this
 * library (HttpResponseParser, ResponseHandler) is one of these.
 */
public interface ResponseOperator {

	public Response operateHttpResponse(HttpRequest request, org.apache.http.HttpResponse response)
			throws IllegalStateException, IOException;
}
