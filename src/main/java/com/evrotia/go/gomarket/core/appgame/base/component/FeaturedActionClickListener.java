/*
 * Click handler that asks LoadManager to reload whenever its view is tapped, whichever view that
 * is.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;
import android.view.View.OnClickListener;

import com.evrotia.go.gomarket.core.appgame.base.loader.LoadManager;

class FeaturedActionClickListener implements OnClickListener {

	final FeaturedContainer container;

	FeaturedActionClickListener(FeaturedContainer container) {
		this.container = container;
	}

	@Override
	public void onClick(View view) {
		LoadManager.reload();
	}
}
