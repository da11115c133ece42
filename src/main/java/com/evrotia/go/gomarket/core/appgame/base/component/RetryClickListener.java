/*
 * A click asks the container to load its next page, the same call the end-of-list scroll listener
 * makes.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;

/**
 * Loads the next page when clicked
 * 
 */
class RetryClickListener implements View.OnClickListener {

	final ExtraContainer container;

	RetryClickListener(ExtraContainer container) {
		this.container = container;
	}

	@Override
	public void onClick(View v) {
		container.loadNextPage();
	}
}
