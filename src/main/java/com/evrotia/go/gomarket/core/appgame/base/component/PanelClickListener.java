/*
 * Any click on the attached view calls LoadManager.retryAll. Neither the container nor the clicked
 * view affects what happens.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;

import com.evrotia.go.gomarket.core.appgame.base.loader.LoadManager;

class PanelClickListener implements View.OnClickListener {

	final ExtraContainer container;

	PanelClickListener(ExtraContainer container) {
		this.container = container;
	}

	@Override
	public void onClick(View arg0) {
		LoadManager.retryAll();
	}
}
