/*
 * Layout listener that, on any layout change, passes the drawer and its current folderExpanded and
 * buttonLayout values to the shared ListPositionAnimator; the changed view is ignored.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.view.GLView;
import com.elrilia.component.LayoutListener;
import com.elrilia.nextlauncher.appdrawer.animation.ListPositionAnimator;

class AppdrawerLayoutListener implements LayoutListener {
    
    final Appdrawer appdrawer;

    AppdrawerLayoutListener(Appdrawer appdrawer) {
    	this.appdrawer = appdrawer;
    }
	
	public void onLayoutChanged(GLView view) {

		ListPositionAnimator.getInstance().animateLayout(appdrawer, 
			    appdrawer.folderExpanded, appdrawer.buttonLayout);

	}
}
