/*
 * Forwards a tapped list app and its position to AppDetailNavigator.openBoutiqueApp using the
 * container's context. Taps that deliver a null app are ignored.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;

class AppClickListener2 implements OnAppClickListener {

	final ExtraContainer container;

	AppClickListener2(ExtraContainer container) {
		this.container = container;
	}

	@Override
	public void onAppClick(BoutiqueApp app, int position) {
		if (app != null) {
			AppDetailNavigator.openBoutiqueApp(container.getContext(), app, 2,
					position, true);
		}
	}
}
