/*
 * Holds one static flag that all the dock edit panel's buttons share. It starts cleared, and the
 * private constructor means no instances are made.
 */
package com.elrilia.nextlauncher.dock;

/**
 * Set while a clicked button of the dock edit panel waits for its 3D model to finish the press
 * animation, so a second click cannot start another action meanwhile.
 */
final class ClickGuard {
	static boolean active = false;

	private ClickGuard() {
	}
}
