/*
 * Sorts a raw list of apps in place using the shared title comparator.
 */
package com.elrilia.nextlauncher.settings;

import com.elrilia.util.ComparatorUtils;

import java.util.Collections;
import java.util.List;

/**
 * Puts the installed-app list in the order the drawer uses for apps it has no stored row for, so
 * new apps are appended by title.
 */
public class AppListHelper {

	/** Sorts the apps (ShortcutInfo) by title, in place. */
	public static void arrange(List apps) {
		// Collections.sort is stable, so apps with equal titles keep their incoming order. The
		// list must be modifiable.
		Collections.sort(apps, ComparatorUtils.titleComparator);
	}
}
