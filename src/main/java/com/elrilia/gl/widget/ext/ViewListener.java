/*
 * A single callback that receives the view and its new state number.
 */
package com.elrilia.gl.widget.ext;

import com.go.gl.view.GLView;

/**
 * Told when a multi-state icon view changes its state.
 */
public interface ViewListener {
	void onStateChanged(GLView view, int state);
}
