/*
 * Any click on the attached view calls AppDetailLauncher.launch with the container's context. The
 * clicked view itself is not consulted.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;

import com.evrotia.go.gomarket.core.appgame.base.launcher.AppDetailLauncher;

class OpenClickListener2 implements View.OnClickListener {

	final ExtraContainer container;

	OpenClickListener2(ExtraContainer container) {
		this.container = container;
	}

	@Override
	public void onClick(View v) {
		AppDetailLauncher.launch(container.getContext());
	}
}
