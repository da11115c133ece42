/*
 * Receives each loader result by request id; status Integer.MAX_VALUE means success,
 * Integer.MIN_VALUE carries the exception.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.loader;

public interface LoadListener {

    void onResult(int id, int status, Object result);
}
