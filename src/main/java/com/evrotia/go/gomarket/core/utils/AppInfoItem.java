/*
 * Plain mutable holder of a package name, code, status and version string.
 */
package com.evrotia.go.gomarket.core.utils;

public final class AppInfoItem {
	public String packageName = null;
	public int code = 0;
	public int status = 0;
	public String version = "1.0";

}
