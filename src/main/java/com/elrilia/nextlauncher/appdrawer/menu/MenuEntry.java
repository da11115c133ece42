/*
 * A plain holder for one menu entry's label text, with no behavior.
 */
package com.elrilia.nextlauncher.appdrawer.menu;

public class MenuEntry {

	public String label;
}
