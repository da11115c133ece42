/*
 * Declares a single no-argument refresh callback for implementers to act on.
 */
package com.elrilia.nextlauncher.folder;

public interface Refreshable {

	void refresh();
}
