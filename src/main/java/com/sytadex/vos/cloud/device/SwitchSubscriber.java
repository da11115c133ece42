/*
 * Pairs one listener with the switch ids it follows; SwitchManager replaces switchIds in place
 * when that listener subscribes again.
 */
package com.sytadex.vos.cloud.device;

/**
 * @title: SwitchSubscriber
 */
class SwitchSubscriber {

	final SwitchManager manager;
	SwitchListener listener;
	int[] switchIds;
	
	public SwitchSubscriber(SwitchManager manager, SwitchListener listener,
			int[] switchIds) {
		this.manager = manager;
		this.listener = listener;
		this.switchIds = switchIds;
	}
}
