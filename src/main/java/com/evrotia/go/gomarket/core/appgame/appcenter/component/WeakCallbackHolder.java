/*
 * Holds a callback only through a WeakReference, so the holder does not keep the callback from
 * being garbage collected.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import java.lang.ref.WeakReference;

public class WeakCallbackHolder
{
	private WeakReference reference;
	
	public WeakCallbackHolder(WeakCallback callback)
	{
		this.reference = new WeakReference(callback);
		
		// onInit is an overridable hook called from the constructor, so a subclass's own fields
		// are not yet initialized when it runs.
		onInit();
	}

	public void onInit()
	{}

}
