/*
 * Receives request outcomes; SwitchRequester passes a null state whenever ok is false.
 */
package com.sytadex.vos.cloud.device;

/**
 * 开关监听
 *
 */
public interface SwitchStateListener {
	
	void onSwitchResult(boolean ok, SwitchState state);
	
}
