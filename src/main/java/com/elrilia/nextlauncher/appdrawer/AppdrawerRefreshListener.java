/*
 * Refreshes the drawer's allAppsView on every reported layout change, whatever view caused it.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.view.GLView;
import com.elrilia.component.LayoutListener;

class AppdrawerRefreshListener implements LayoutListener {

    final Appdrawer appdrawer;

    AppdrawerRefreshListener(Appdrawer appdrawer) {
    	this.appdrawer = appdrawer;
    }
    
	public void onLayoutChanged(GLView view) {
		appdrawer.allAppsView.refresh();
	}
	
}
