package com.sytadex.vos.cloud.device;

/**
 * @title: SwitchListener
 * @description: 所有包含开关的模块需要实现这个接口来接受开关更新
 */
public interface SwitchListener {
	
	/**
	 * 开关变更.
	 * @param switchId 开关id
	 * @param on 开关状态, true 打开; false 关闭;
	 */
	void onSwitchChanged(int switchId, boolean on);

}
