/*
 * Reports whether an entry named su (in any case, and not a directory) is listed in /system/xbin.
 * If not, it checks /system/sbin, /system/bin and the relative paths su and sh. A location that
 * cannot be listed returns null and counts as no match.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import java.io.File;
import java.io.FileFilter;

/*
 * looks for an "su" file in the system binary folders
 */

public class RootChecker {
	private static boolean rooted = false;

	public static boolean isRooted() {
		boolean rooted = false;
		FileFilter filter = new SuBinaryFilter();
		File xbinDir = new File("/system/xbin");
		File[] cand = xbinDir.listFiles(filter);
		if (cand != null && cand.length > 0) {
			rooted = true;
		}
		// The other locations are checked only when /system/xbin had no match. Inside this block
		// every location is scanned, even after a hit.
		if (!rooted) {
			File sbinDir = new File("/system/sbin");
			cand = sbinDir.listFiles(filter);
			if (cand != null && cand.length > 0) {
				rooted = true;
			}
			File binDir = new File("/system/bin");
			cand = binDir.listFiles(filter);
			if (cand != null && cand.length > 0) {
				rooted = true;
			}
			File root = new File("su");
			cand = root.listFiles(filter);
			if (cand != null && cand.length > 0) {
				rooted = true;
			}
			File shell = new File("sh");
			cand = shell.listFiles(filter);
			if (cand != null && cand.length > 0) {
				rooted = true;
			}
		}
		return rooted;
	}
}
