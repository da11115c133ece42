/*
 * Thin AppWidgetHost subclass whose only addition is a cleanup that stops listening without
 * letting any error escape.
 */
package com.elrilia.nextlauncher;

import android.appwidget.AppWidgetHost;
import android.content.Context;

/**
 * The launcher's AppWidgetHost: it hosts the system widgets placed on the home screens.
 */
public class PointsAdapter extends AppWidgetHost {

	public PointsAdapter(Context context, int hostId) {
		super(context, hostId);
	}

	/**
	 * Stops listening; called when the launcher goes away.
	 */
	public void cleanup() {
		// Any Throwable from stopListening is caught and dropped, so a caller tearing down the
		// launcher never sees it fail.
		try {
			stopListening();
		} catch (Throwable e) {
			// the host may already be gone with the system's widget service
		}
	}
}
