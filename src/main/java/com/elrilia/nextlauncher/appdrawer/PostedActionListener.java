/*
 * On any layout change, posts a new DeferredActionRunnable that wraps this listener to
 * owner.owner.handler, instead of doing the work inside the callback.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.view.GLView;
import com.elrilia.component.LayoutListener;

class PostedActionListener implements LayoutListener {

    final AnimationEndCallback owner;
   
    PostedActionListener(AnimationEndCallback owner) {
    	this.owner = owner;
    }
    
	public void onLayoutChanged(GLView view) {
		owner.owner.handler.post(new DeferredActionRunnable(this));
	}
	
}
