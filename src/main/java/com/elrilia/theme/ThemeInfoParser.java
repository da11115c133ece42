/*
 * Resolves a theme's description text by reading a string reference from the theme package's
 * resources, falling back to the trimmed text itself.
 */
package com.elrilia.theme;

import android.content.Context;
import android.content.res.Resources;

import com.elrilia.framework.LauncherApplication;

/**
 * Turns the themeInfo text of a theme's themecfg.xml into the text shown: a reference such as
 * "@string/theme_info" is looked up in the theme package's resources, anything else is kept with
 * its surrounding white space removed.
 */
public class ThemeInfoParser {

	public String parseThemeInfo(String packageName, String info) {
		if (info == null) {
			return "";
		}
		String text = info.trim();
		if (text.startsWith("@string/") && packageName != null) {
			try {
				Context context = LauncherApplication.getInstance();
				Resources res = context.getPackageManager().getResourcesForApplication(packageName);
				// Skips the 8 characters of "@string/", so "@string/theme_info" looks up the
				// resource name theme_info.
				int id = res.getIdentifier(text.substring(8), "string", packageName);
				if (id != 0) {
					return res.getString(id);
				}
			} catch (Exception e) {
			}
		}
		// Reached for plain text, a missing package name, an unknown resource name or any failure
		// while loading the package, so a reference that cannot be resolved is shown as written.
		return text;
	}
}
