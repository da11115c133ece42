/*
 * matches is true only for a non-null package name that starts with the fixed prefix; a null name
 * gives false.
 */
package com.evrotia.go.gomarket.core.appgame.base.net.app.pkg.type;

/**
 * Store items that are applied through another app instead of being installed: the screen-lock
 * themes, which the locker applies (see AppsThemeDetailHandler, message 223).
 */
public class AppTypeChecker {

	public static boolean matches(String pkgName) {
		return pkgName != null && pkgName.startsWith("com.evrotia.goscreenlock.theme");
	}
}
