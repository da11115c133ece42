/*
 * Fifteen switch flags with ids 0 to 14, plus the polling interval; out-of-range ids read as off
 * and are never stored.
 */
package com.sytadex.vos.cloud.device;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 开关状态
 *
 */
public final class SwitchState {
	
	public int interval;
	public boolean[] switches;
	
	public SwitchState() {
		switches = new boolean[15];
	}
	
	public void setSwitch(int switchId, boolean on) {
		if (switchId >= 0 && switchId < 15) {
			switches[switchId] = on;
		}
	}
	
	public boolean isSwitchOn(int switchId) {
		return (switchId >= 0 && switchId < 15) ? switches[switchId] : false;
	}
	
	public void parseSwitches(JSONArray switchArray) {
		
		for (int i = 0; i < switchArray.length(); i++) {
			
			JSONObject subObj = switchArray.optJSONObject(i);
			if (subObj != null) {
				
				// optInt yields 0 for a missing key, so an entry without k sets switch 0 and one
				// without v turns its switch off.
				int switchId = subObj.optInt("k");
				int switchState = subObj.optInt("v");
				
				this.setSwitch(switchId, switchState == 1);
			}
		}
	}
}
