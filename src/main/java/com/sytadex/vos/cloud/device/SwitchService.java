package com.sytadex.vos.cloud.device;

/**
 * 开关管理接口
 *
 */
public interface SwitchService {

	/**
	 * Ids outside 0 to 14 always report off.
	 */
	boolean isSwitchOn(int switchId);

	/**
	 * 订阅一组开关
	 * @param l 监听器
	 * @param whiteList 开关id白名单 
	 */
	boolean subscribe(SwitchListener l, int[] whiteList);

}
