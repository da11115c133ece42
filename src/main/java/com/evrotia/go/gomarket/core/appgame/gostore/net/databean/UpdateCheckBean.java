/*
 * Update-check response carrying an update timestamp and a raw hash map.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.net.databean;

import java.util.HashMap;

public class UpdateCheckBean extends BaseBean {

	/** 更新时间戳 **/
	public long mUpdateTimestamp = 0;
	
	/** 更新hash表 **/
	public HashMap mUpdateMap = null;
}
