/*
 * Immutable pair of a type and a parsed object. getResponse, getData and getResult all return the
 * same object, so one instance serves as every response interface of the library.
 */
package com.sytadex.utils.net.response;

/**
 * A response type and the object parsed from the body.
 */
public class BasicResponse implements Response {

	/** Type of the default answer when a request has no parser: the raw body as byte[]. */
	public static final int TYPE_BYTES = 0;

	private final int mType;
	private final Object mResponse;

	public BasicResponse(int type, Object response) {
		mType = type;
		mResponse = response;
	}

	@Override
	public int getResponseType() {
		return mType;
	}

	@Override
	public Object getResponse() {
		return mResponse;
	}

	@Override
	public Object getData() {
		return mResponse;
	}

	@Override
	public Object getResult() {
		return mResponse;
	}
}
