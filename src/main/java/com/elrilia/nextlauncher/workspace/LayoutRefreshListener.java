/*
 * On a layout change, moves the layer's handles and redraws it; background bounds and items are
 * left as they are.
 */
package com.elrilia.nextlauncher.workspace;

import com.go.gl.view.GLView;
import com.elrilia.component.LayoutListener;

class LayoutRefreshListener implements LayoutListener {
	final AutoLayoutLayer layer;
	
	LayoutRefreshListener(AutoLayoutLayer lay) {
		layer = lay;
	}

	@Override
	public void onLayoutChanged(GLView view) {
		layer.layoutHandles();
		layer.layoutTopRightHandle();
		layer.invalidate();
	}
	
}
