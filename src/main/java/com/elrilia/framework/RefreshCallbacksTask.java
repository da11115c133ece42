/*
 * Tells the registered item callback, if it still exists, that loading is in progress, when a
 * loader finds apps already loaded.
 */
package com.elrilia.framework;

class RefreshCallbacksTask implements Runnable 
{
	final LoaderTask loader;

	RefreshCallbacksTask(LoaderTask loader)
	{
		this.loader = loader;
	}

	public void run()
	{
	    ItemDataCallback cb = this.loader.owner.mCallbacks.get();
		if(cb == null){
			return;
		}
		
		cb.setLoadingState(true);
	}
}
