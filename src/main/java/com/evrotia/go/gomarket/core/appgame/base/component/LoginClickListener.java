/*
 * Click handler that calls AppDetailLauncher.launch with the container's context, whichever view
 * was clicked.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;

import com.evrotia.go.gomarket.core.appgame.base.launcher.AppDetailLauncher;

class LoginClickListener implements View.OnClickListener {
    final EditorFavoriteContainer container;

	LoginClickListener(EditorFavoriteContainer container) {
		this.container = container;
	}
	
	@Override
    public void onClick(View arg0)
    {
        AppDetailLauncher.launch(container.getContext());
    }

}
