/*
 * Callback that judges whether a proposed preference value is accepted and reacts to a reset.
 */
package com.elrilia.nextlauncher.pref;

public interface PreferenceCallback {

	boolean isValueAccepted(Object value);

	void onReset();
}
