/*
 * Resets the rocker's static state: clears RockerHelper and drops both the moving and restoring
 * flags, so the next activity's rocker starts idle.
 */
package com.elrilia.nextlauncher.rocker;

/**
 * Shared state of the rocker that outlives one activity: released when the launcher is destroyed,
 * so no rocker or container of the old activity is kept.
 */
public class RockerResources {

	public static void release() {
		RockerHelper.clear();
		Rocker.moving = false;
		Rocker.restoring = false;
	}
}
