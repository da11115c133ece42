/*
 * Base of HttpResponse and Response, so any of them can be passed where a NetResponse is expected.
 */
package com.sytadex.utils.net.response;

/**
 * A parsed server answer: a type chosen by the parser that made it (for example 2 for a JSON
 * object or a bean list) and the parsed object.
 */
public interface NetResponse {

	public int getResponseType();

	public Object getResponse();
}
