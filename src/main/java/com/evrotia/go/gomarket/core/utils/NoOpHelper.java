/*
 * Provides an init entry point whose body does nothing.
 */
package com.evrotia.go.gomarket.core.utils;

public class NoOpHelper {
	
	public static void init() {}
	
}
