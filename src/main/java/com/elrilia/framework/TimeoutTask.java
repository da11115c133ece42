/*
 * Timer job fired three minutes after a load; it posts a ForwardTimeoutTask through the loader's
 * owner rather than acting on the timer thread.
 */
package com.elrilia.framework;

import java.util.TimerTask;

class TimeoutTask extends TimerTask 
{
	final LoaderTask loader;

	TimeoutTask(LoaderTask loader)
	{
		this.loader = loader;
	}

	public void run() 
	{
		this.loader.owner.postTask(new ForwardTimeoutTask(this));
	}
}
