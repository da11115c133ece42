/*
 * Runs the app drawer model's load-timeout handler for the loader that owns the TimeoutTask.
 */
package com.elrilia.framework;

class ForwardTimeoutTask implements Runnable
{
	final TimeoutTask task;

	ForwardTimeoutTask(TimeoutTask timeoutTask)
	{
		this.task = timeoutTask;
	}

	public void run() 
	{
		this.task.loader.owner.mAppDrawerModel.onLoadTimeout();
	}
}
