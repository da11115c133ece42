/*
 * Posted at the end of a load; asks the registered item callback, if it still exists, to clear its
 * items.
 */
package com.elrilia.framework;

class BindCallbacksTask implements Runnable 
{
	final LoaderTask loader;

	BindCallbacksTask(LoaderTask loader)
	{
		this.loader = loader;
	}

	public void run()
	{
	    ItemDataCallback cb =  this.loader.owner.mCallbacks.get();
		if(cb == null)
			return;
		
		cb.onClearItems();
	}
}
