/*
 * Runs one module's update on the executor.
 */
package com.sytadex.vos.cloud.manager;

import com.sytadex.vos.cloud.module.Module;

/**
 * @title: ModuleTask
 * @description: 子模块更新任务对象
 */
class ModuleTask implements Runnable {
	
	final CloudManager manager;
	private final Module module;
	
	ModuleTask(CloudManager manager, final Module module) {
		this.manager = manager; 
		this.module = module;
	}
	
	@Override
	public void run() {
		// Caught and printed here because the Future from submit is discarded and would otherwise
		// hold the exception unseen.
		try {
			this.module.update();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
