package com.elrilia.util;

/**
 * Called where a bitmap allocation failed or is about to need much memory.
 */
public class MemoryHelper {

	public static void freeMemory() {
		System.gc();
	}

	/**
	 * After an OutOfMemoryError: lets the collector reclaim what it can before the caller goes on.
	 */
	public static void handleOutOfMemory() {
		freeMemory();
	}
}
