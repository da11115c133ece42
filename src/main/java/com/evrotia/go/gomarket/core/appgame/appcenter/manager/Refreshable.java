/*
 * Single callback for objects that can redraw or reload themselves.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.manager;

public interface Refreshable {
	void refresh();
}
