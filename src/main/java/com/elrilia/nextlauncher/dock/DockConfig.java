/*
 * Holds one global switch, false until some code sets it.
 */
package com.elrilia.nextlauncher.dock;

public class DockConfig {
	public static boolean enabled = false;
}
