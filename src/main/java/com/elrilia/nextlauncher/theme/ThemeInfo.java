/*
 * Plain data holder for one theme's package, activity class, label, summary, icon and version.
 */
package com.elrilia.nextlauncher.theme;

import android.graphics.drawable.Drawable;

public class ThemeInfo {
	
	
	public boolean installed;
	public String packageName;
	public String className;
	public CharSequence label;
	public String summary;
	public Drawable icon;
	
	public String version;
	
	public ThemeInfo() {
		version = null;
	}
}
