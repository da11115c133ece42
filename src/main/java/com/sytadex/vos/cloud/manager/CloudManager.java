/*
 * Coordinates the cloud modules, keeping at most one per id. Each update hands every module to a
 * one-thread executor as a ModuleTask, so modules update one after another off the calling thread.
 * The manager is itself a Module. release stops the alarm, releases and drops all modules, then
 * stops the executor.
 */
package com.sytadex.vos.cloud.manager;

import android.content.Context;

import com.sytadex.vos.cloud.module.Module;
import com.sytadex.vos.cloud.module.ModuleIds;
import com.evrotia.base.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 云平台业务层
 *
 */
public class CloudManager extends CloudAlarm implements Module {
	
	private List modules = new ArrayList();
	TaskExecutor executor = new TaskExecutor();
	
	public CloudManager(Context context) {
		super(context);
	}
	
	public synchronized void addModule(Module module) {
		if (module == null) return;
		
		// A second module with an existing id is dropped; in debug builds the line below throws
		// ArithmeticException out of addModule.
		if (this.findModule(module.getModuleId()) != null) {
			if (Logger.DEBUG) {
				Logger.info("vosdev", "addModule<>module redefination!!<>moduleId:" + module.getModuleId()); 
				// crash on purpose so duplicate module ids are noticed in debug builds
				int i = 3 / 0 + 1;
			}
			return;
		}
		
		modules.add(module);
	}
	
	public synchronized Module findModule(int moduleId) {
		for (Iterator it = modules.iterator(); it.hasNext();) {
			Module module = (Module)it.next();
			if (moduleId == module.getModuleId()) {
				return module;
			}
		}
		
		return null;
	}
	
	private void runModule(Module module) {
		if (module == null) return;
		
		executor.execute(new ModuleTask(this, module));
	}
	
	@Override
	protected void onAlarm() {
		
		this.update();
	}

	/* (non-Javadoc)
	 * @see com.sytadex.vos.cloud.module.Module#getModuleId()
	 */
	@Override
	public int getModuleId() {
		return ModuleIds.CLOUD_MANAGER;
	}

	/* (non-Javadoc)
	 * @see com.sytadex.vos.cloud.module.Module#update()
	 */
	@Override
	public synchronized void update() {
		Logger.debug("vosdev", "CloudManager::onAlarm==========start===========");		
		// The lock covers only submitting the tasks; the module updates run later on the executor
		// thread, outside this lock.
		for (Iterator it = modules.iterator(); it.hasNext();) {
			Module module = (Module)it.next();
			this.runModule(module);
		}
	}

	/* (non-Javadoc)
	 * @see com.sytadex.vos.cloud.module.Module#release()
	 */
	@Override
	public synchronized void release() {
		// release content
		this.unregister();
		for (Iterator it = modules.iterator(); it.hasNext();) {
			Module module = (Module)it.next();
			module.release();
		}
		
		modules.clear();
		// shutdownNow tries to interrupt a running update; a later execute builds a new
		// single-thread pool.
		executor.shutdown();
	}

}
