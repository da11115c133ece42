/*
 * Plain int constants. SWITCH_MANAGER is an alias of SWITCH; both are 1 and name the same module.
 */
package com.sytadex.vos.cloud.module;

/**
 * Ids of the modules a CloudManager holds (unique per manager).
 */
public class ModuleIds {

	public static final int CLOUD_MANAGER = 0;
	public static final int SWITCH = 1;
	public static final int SWITCH_MANAGER = SWITCH;
	public static final int ADVERT = 2;
}
