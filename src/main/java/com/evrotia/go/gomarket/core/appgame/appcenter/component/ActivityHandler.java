/*
 * Turns message codes into calls on the activity it holds, on the handler's looper thread. Code 1
 * finishes the activity. Codes 11 and 12 open a downloading tab or another screen with the string
 * in msg.obj. Code 13 records statistics.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.os.Handler;
import android.os.Message;

import com.evrotia.go.gomarket.core.statistics.ClickStatistics;
import com.evrotia.go.gomarket.core.statistics.EventReporter;
import com.evrotia.go.gomarket.core.statistics.StatisticsManager;

class ActivityHandler extends Handler
{
	final AppsManagementActivity activity;
	
	ActivityHandler(AppsManagementActivity activity)
	{
		this.activity  = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 1:
				activity.finish();
				break;
			// Senders of codes 11 and 12 must put a String or null in obj; any other type makes
			// this cast throw ClassCastException.
			case 11:
				String tabInfo = (String) msg.obj;
				activity.openOnDownloading(tabInfo);
				break;
			case 12:
				String data = (String) msg.obj;
				activity.openActivity(data);
				break;
			// Code 13 always reports an event. Only when arg1 is 1 does it first record the two
			// statistics calls.
			case 13:
				if (msg.arg1 == 1)
				{
					StatisticsManager.getInstance().record(activity, 2);
					ClickStatistics.recordEvent(activity, 1, 2, 4);
				}
				EventReporter.getInstance().report(activity, 1);
				break;
		}
	}
}
