/*
 * On a layout change, recomputes the background bounds first, then moves the handles, calls
 * layoutItems(false), and redraws.
 */
package com.elrilia.nextlauncher.workspace;

import com.go.gl.view.GLView;
import com.elrilia.component.LayoutListener;

class LayoutResetListener implements LayoutListener {
	final AutoLayoutLayer layer;
	
	LayoutResetListener(AutoLayoutLayer lay) {
		layer = lay;
	}

	@Override
	public void onLayoutChanged(GLView view) {
		layer.updateBackgroundBounds();
		layer.layoutHandles();
		layer.layoutTopRightHandle();
		layer.layoutItems(false);

		layer.invalidate();
	}

}
