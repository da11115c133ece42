/*
 * Published snapshot of one ordering; section sizes are non-zero only for grouped mode 0.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.manager;

import java.util.ArrayList;

public class AppListResult {
	/**
	 * Includes divider and header rows (appType 1) as well as apps.
	 */
	public ArrayList apps;

	public int sortMode;

	/** 已选应用分组的大小 */
	public int firstSectionSize;

	/** 未选应用分组的大小 */
	public int secondSectionSize;
	final AppListManager manager;

	public AppListResult(AppListManager appListManager) {
		manager = appListManager;
	}
}
