/*
 * Single visibility hook with an empty default, so implementers may ignore it.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

public interface RefreshCallback {
	public default void onVisibilityChanged(boolean visibility) {
	}
}
