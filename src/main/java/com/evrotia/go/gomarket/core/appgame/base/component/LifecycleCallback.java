/*
 * Start and stop hooks whose empty defaults let implementers override only one.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

public interface LifecycleCallback {
	public default void onStart() {
	}

	public default void onStop() {
	}
}
