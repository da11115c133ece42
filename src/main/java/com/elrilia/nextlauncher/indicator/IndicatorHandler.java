/*
 * Handler that turns message code 1 into a collapse of the owning indicator; any other code only
 * reaches the base handler.
 */
package com.elrilia.nextlauncher.indicator;

import android.os.Handler;
import android.os.Message;

class IndicatorHandler extends Handler {
	final SmartIndicator indicator;

	IndicatorHandler(SmartIndicator indicator) {
		this.indicator = indicator;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			this.indicator.startCollapse();
			break;
		}
		super.handleMessage(msg);
	}
}
