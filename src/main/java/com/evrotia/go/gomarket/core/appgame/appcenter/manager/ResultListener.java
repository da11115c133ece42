/*
 * Callback receiving each new ordering that AppListManager publishes.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.manager;

public interface ResultListener {
	public void onResultReady(AppListResult result);
}
