/*
 * Click handler that sends the URL it was built with to AdvertManager's handleAction when its view
 * is tapped; the owner field is only stored.
 */
package com.elrilia.nextlauncher.advert;

import android.view.View;

class AdvertClickListener implements View.OnClickListener {
	final String url;
	final AdvertWidgetFactory owner;

	AdvertClickListener(AdvertWidgetFactory owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		AdvertManager.getInstance().handleAction(this.url);
	}
}
