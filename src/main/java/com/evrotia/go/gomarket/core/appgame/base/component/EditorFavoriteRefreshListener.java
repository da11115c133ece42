/*
 * Click handler that calls LoadManager.refresh() whichever view was clicked.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;

import com.evrotia.go.gomarket.core.appgame.base.loader.LoadManager;

class EditorFavoriteRefreshListener implements View.OnClickListener {
	final EditorFavoriteContainer container;
	
	EditorFavoriteRefreshListener(EditorFavoriteContainer container) {
		this.container = container;
	}
	
	@Override
    public void onClick(View arg0)
    {
        LoadManager.refresh();
    }

}
