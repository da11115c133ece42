/*
 * Receives a loaded theme list together with the theme type it belongs to.
 */
package com.elrilia.nextlauncher.themeManager;

import java.util.ArrayList;

public interface ThemeLoadCallback
{
	public void onThemesLoaded(ArrayList themes, int currentAction);
}
