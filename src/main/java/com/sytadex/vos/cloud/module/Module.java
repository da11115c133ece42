/*
 * Contract each cloud module meets: an id, a periodic update, and release.
 */
package com.sytadex.vos.cloud.module;

public interface Module {
	
	int getModuleId();
	void update();
	void release();
}
