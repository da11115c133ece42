/*
 * Callbacks for package changes: the three per-event methods return a boolean, the two storage
 * methods return nothing, and all take the affected package names.
 */
package com.elrilia.framework;

/**
 * Told by AppMonitor about installed, removed and updated packages and about apps on external
 * storage coming and going. The boolean results say whether the listener handled the change.
 */
public interface PackageStateListener {
	boolean onPackagesAdded(String[] packageNames);

	boolean onPackagesRemoved(String[] packageNames);

	boolean onPackagesUpdated(String[] packageNames);

	void onPackagesAvailable(String[] packageNames);

	void onPackagesUnavailable(String[] packageNames);
}
