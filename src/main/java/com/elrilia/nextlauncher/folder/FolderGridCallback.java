/*
 * Layout listener that FolderGridHandler adds just before it starts a layout. When the grid's
 * layout changes, it sets the grid's screenBounds to null and tells the grid controller to finish
 * the layout.
 */
package com.elrilia.nextlauncher.folder;

import com.go.gl.view.GLView;
import com.elrilia.component.LayoutListener;

class FolderGridCallback implements LayoutListener {
	final FolderGridHandler handler;

	FolderGridCallback(FolderGridHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onLayoutChanged(GLView gridView) {
		handler.gridView.screenBounds = null;
		handler.gridView.gridController.finishLayout();
	}
}
