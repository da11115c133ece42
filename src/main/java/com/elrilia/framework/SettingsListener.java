/*
 * Adapts PreferenceObserver: the default dispatchChange forwards every change to onSettingChanged
 * and discards the boolean it returns.
 */
package com.elrilia.framework;

/**
 * A preference observer that handles each changed setting in onSettingChanged; the result says
 * whether the key was handled.
 */
public interface SettingsListener extends PreferenceObserver {
	boolean onSettingChanged(String key, Object value);

	@Override
	default void dispatchChange(String key, Object value) {
		onSettingChanged(key, value);
	}
}
