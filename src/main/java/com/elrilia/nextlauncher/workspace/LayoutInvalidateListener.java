/*
 * On any layout change, posts message 1 to the layer's handler after removing any pending ones, so
 * a burst of changes triggers a single close.
 */
package com.elrilia.nextlauncher.workspace;

import android.os.Message;

import com.go.gl.view.GLView;
import com.elrilia.component.LayoutListener;

class LayoutInvalidateListener implements LayoutListener {
	final AutoLayoutLayer layer;
	LayoutInvalidateListener(AutoLayoutLayer autoLayoutLayer) {
		layer = autoLayoutLayer;
	}

	@Override
	public void onLayoutChanged(GLView view) {
		Message msg = layer.handler.obtainMessage(1);
		layer.handler.removeMessages(1);
		layer.handler.sendMessage(msg);
	}
	
}
