/*
 * Lazily created singleton that records the "entry" and "network" click events through the
 * application context from AppContext.
 */
package com.evrotia.go.gomarket.core.appgame.base.loader;

import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.statistics.ClickStatistics;

/**
 * Records store actions that have no view context at hand (a list shown, the network changed)
 * into the click statistics, through the application context.
 */
public class ActionRecorder {

	private static ActionRecorder sInstance;

	public static synchronized ActionRecorder getInstance() {
		if (sInstance == null) {
			sInstance = new ActionRecorder();
		}
		return sInstance;
	}

	public void recordEntry() {
		// Uses the application context, so it works from places with no view or activity at hand.
		ClickStatistics.recordEvent(AppContext.getContext(), "entry");
	}

	public void onNetworkChanged() {
		ClickStatistics.recordEvent(AppContext.getContext(), "network");
	}
}
