/*
 * Contract for work that can be stopped through a single cancel call.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

public interface Cancellable {
	public void cancel();
}
