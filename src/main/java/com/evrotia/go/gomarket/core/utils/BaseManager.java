/*
 * Base for managers; it keeps the given context and the shared LocalDataStore singleton for
 * subclasses.
 */
package com.evrotia.go.gomarket.core.utils;

import android.content.Context;

public class BaseManager {

	protected LocalDataStore dataStore = null;
	protected Context context;

	public BaseManager(Context context) {
		this.context = context;
		dataStore = LocalDataStore.getInstance(context);
	}

}
