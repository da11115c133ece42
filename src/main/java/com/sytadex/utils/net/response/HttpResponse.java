/*
 * Widens NetResponse with two more getters, for listeners written against those names.
 */
package com.sytadex.utils.net.response;

/**
 * The response handed to a RequestListener. getData and getResult return the same object as
 * getResponse.
 */
public interface HttpResponse extends NetResponse {

	public Object getData();

	public Object getResult();
}
