/*
 * Receives a request's outcome: a result object, or null on failure.
 */
package com.evrotia.go.gomarket.core.appgame.base.request;

public interface ResultCallback {
	public void onResult(Object result);
}
