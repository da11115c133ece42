/*
 * A one-method callback that receives a setting's key and its value as an Object.
 */
package com.elrilia.framework;

/**
 * Registered with the PreferenceDataManager; told the key and new value of each changed setting.
 */
public interface PreferenceObserver {
	void dispatchChange(String key, Object value);
}
