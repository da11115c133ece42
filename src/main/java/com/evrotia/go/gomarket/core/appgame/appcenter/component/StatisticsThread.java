/*
 * Thread that records one statistics event, with the entrance value read from the given context,
 * away from the caller's thread. Each start() records it once.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.content.Context;

import com.evrotia.go.gomarket.core.statistics.ClickStatistics;
import com.evrotia.go.gomarket.core.statistics.EventReporter;

class StatisticsThread extends Thread
{
	private final Context context;
	
	StatisticsThread(String tname, Context context)
	{
		super(tname);
		this.context = context;
	}
	
	@Override
	public void run()
	{
		ClickStatistics.recordEvent(context, 1, EventReporter.getEntrance(context), 4);
	}
}
