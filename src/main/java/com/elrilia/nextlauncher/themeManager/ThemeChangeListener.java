/*
 * Callback that ThemeListCallback fires after storing a newly loaded theme list.
 */
package com.elrilia.nextlauncher.themeManager;

public interface ThemeChangeListener
{
	void onChanged();
}
