/*
 * Opens a featured app: when the tapped view's plain tag holds a BoutiqueApp, that app is passed
 * with the container's context to the container's app listener. Views with any other tag, or no
 * tag, do nothing.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;
import android.view.View.OnClickListener;

import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;

class FeaturedAppClickListener implements OnClickListener {

	final FeaturedContainer container;

	FeaturedAppClickListener(FeaturedContainer container) {
		this.container = container;
	}

	@Override
	public void onClick(View view) {
		if (view.getTag() != null && (view.getTag() instanceof BoutiqueApp)) {
			BoutiqueApp app = (BoutiqueApp) view.getTag();
			container.appClickListener.onAppClick(container.getContext(), app);
		}
	}
}
