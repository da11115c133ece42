/*
 * Stores the switch service and module id for business modules; subclasses still implement
 * getModuleId, update, release and onSwitchChanged themselves.
 */
package com.sytadex.vos.cloud.module;

import com.sytadex.vos.cloud.device.SwitchListener;
import com.sytadex.vos.cloud.device.SwitchService;

/**
 * @title: BaseModule
 * @description: 业务模块基类
 */
public abstract class BaseModule implements Module, SwitchListener {

	protected int moduleId;
	protected SwitchService switchService;
	
	public BaseModule(SwitchService switchService, int moduleId) {
		
		this.switchService = switchService;
		this.moduleId = moduleId;
	}

}
