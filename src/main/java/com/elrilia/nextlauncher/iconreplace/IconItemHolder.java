/*
 * Per-row tag data: an icon's source package and resource name.
 */
package com.elrilia.nextlauncher.iconreplace;

class IconItemHolder {
	String name;
	String subtitle;
}
