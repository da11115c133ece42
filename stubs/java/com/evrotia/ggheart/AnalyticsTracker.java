// Stand-in for the page-view analytics tracker that LauncherApplication starts at launch (it
// reported to an analytics server, which can't be had here). It keeps its settings and sends
// nothing.
package com.evrotia.ggheart;

import android.content.Context;

public class AnalyticsTracker {

	private final Context context;
	private String pageName;
	private int dispatchPeriod;
	private String accountId;
	private boolean started;

	public AnalyticsTracker(Context context) {
		this.context = context;
	}

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	public void setDispatchPeriod(int seconds) {
		this.dispatchPeriod = seconds;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public void start() {
		started = true;
	}

	/** Nothing is queued, so there is nothing to send. */
	public void dispatch() {
	}
}
