/*
 * Holds one resolved share activity: its package and class names, icon and label. All are public,
 * and the controller fills them in.
 */
package com.elrilia.nextlauncher;

import android.graphics.drawable.Drawable;

class ShareTarget {
	final ShareController owner;
	public String packageName;
	public String className;
	public Drawable icon;
	public String label;

	ShareTarget(ShareController owner) {
		this.owner = owner;
		this.packageName = "";
		this.className = "";
		this.icon = null;
		this.label = "";
	}
}
