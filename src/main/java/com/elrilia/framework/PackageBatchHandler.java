/*
 * Receiver for batches of package names; the add, update and remove callbacks return a boolean
 * result.
 */
package com.elrilia.framework;

public interface PackageBatchHandler {
	boolean onAddPackages(String[] packages);

	boolean onUpdatePackages(String[] packages);

	boolean onRemovePackages(String[] packages);

	void onStartPackages(String[] packages);

	void onStopPackages(String[] packages);
}
