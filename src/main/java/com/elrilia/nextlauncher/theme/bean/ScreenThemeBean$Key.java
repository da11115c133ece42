package com.elrilia.nextlauncher.theme.bean;

/**
 * Declares no constants, so values() returns an empty array.
 */
public enum ScreenThemeBean$Key {
	;
}
