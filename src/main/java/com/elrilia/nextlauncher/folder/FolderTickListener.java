/*
 * Callback taking a long value; the folder code shown here passes a folder id.
 */
package com.elrilia.nextlauncher.folder;

public interface FolderTickListener {
	void onTick(long transitionTimeMillis);
}
