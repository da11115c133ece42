/*
 * Marks its loader done and wakes the thread blocked in that loader's wait for completion.
 */
package com.elrilia.framework;

class NotifyDoneTask implements Runnable
{
	final LoaderTask loader;

	NotifyDoneTask(LoaderTask loader)
	{
		this.loader = loader;
	}

	public void run()
	{
		synchronized (this.loader)
		{
			this.loader.done = true;
			this.loader.notify();
		}
	}
}
