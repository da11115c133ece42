/*
 * On any layout change it posts ViewAttachRunnable; this.view names the field, because the
 * parameter of the same name is the view that laid out.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.view.GLView;
import com.elrilia.component.LayoutListener;

class ViewAttachListener implements LayoutListener {
	final AllAppsSlidingView view;
	
	ViewAttachListener(AllAppsSlidingView view) {
		this.view = view;
	}

	@Override
	public void onLayoutChanged(GLView view) {						
		this.view.post(new ViewAttachRunnable(this));
	}
}
