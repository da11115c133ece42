/*
 * Adapts parsers written against NetRequest and NetResponse to the ResponseOperator hook:
 * operateHttpResponse narrows the request, calls parse and widens the result to a Response.
 */
package com.sytadex.utils.net.parser;

import java.io.IOException;

import org.apache.http.HttpResponse;

import com.sytadex.utils.net.operator.ResponseOperator;
import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.request.NetRequest;
import com.sytadex.utils.net.response.BasicResponse;
import com.sytadex.utils.net.response.NetResponse;
import com.sytadex.utils.net.response.Response;

/**
 * A parser written against NetRequest. When it is set on a plain HttpRequest, parse gets null
 * for the request.
 */
public abstract class HttpResponseParser implements ResponseOperator {

	public abstract NetResponse parse(NetRequest request, HttpResponse response)
			throws IllegalStateException, IOException;

	@Override
	public Response operateHttpResponse(HttpRequest request, HttpResponse response)
			throws IllegalStateException, IOException {
		NetResponse result = parse(request instanceof NetRequest ? (NetRequest) request : null, response);
		// A Response, or null, passes through unchanged. Any other NetResponse is copied into a
		// BasicResponse with the same type and object, so type 2 with a JSONObject stays type 2
		// with that same JSONObject.
		if (result == null || result instanceof Response) {
			return (Response) result;
		}
		return new BasicResponse(result.getResponseType(), result.getResponse());
	}
}
