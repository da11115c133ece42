/*
 * Pairs a theme name with its Theme object, both starting null.
 */
package com.elrilia.nextlauncher.pref.screen;

import com.elrilia.theme.Theme;

public class ThemeRef {

	public String themeName;
	public Theme theme;

	public ThemeRef() {
		this.themeName = null;
		this.theme = null;
	}

}
