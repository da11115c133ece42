/*
 * Click handler that launches the app detail screen through AppDetailLauncher with the container's
 * context, whichever view was tapped.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;
import android.view.View.OnClickListener;

import com.evrotia.go.gomarket.core.appgame.base.launcher.AppDetailLauncher;

class FeaturedNavigateClickListener implements OnClickListener {

	final FeaturedContainer container;

	FeaturedNavigateClickListener(FeaturedContainer container) {
		this.container = container;
	}

	@Override
	public void onClick(View view) {
		AppDetailLauncher.launch(container.getContext());
	}
}
