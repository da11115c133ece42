/*
 * Supplies the starting icon cover and base for DesktopPrefs, both null.
 */
package com.elrilia.nextlauncher.pref.screen;

public final class IconDefaults {

	public final static String defaultIconCover = null;
	public final static String defaultIconBase = null;

}
