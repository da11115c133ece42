/*
 * Immutable holder of a single flag that travels as the folder action's argument. It can only be
 * built through create.
 */
package com.elrilia.nextlauncher.folder;

/**
 * Argument of the folder action chosen in an icon's popup menu (event 6003): whether the folder
 * belongs to the app drawer (true) or to the home screen (false).
 */
public class FolderActionParam {
	public final boolean fromAppDrawer;

	private FolderActionParam(boolean fromAppDrawer) {
		this.fromAppDrawer = fromAppDrawer;
	}

	/**
	 * Each call returns a new instance.
	 */
	public static FolderActionParam create(boolean fromAppDrawer) {
		return new FolderActionParam(fromAppDrawer);
	}
}
