/*
 * Declares a single callback that receives the GLView whose layout changed.
 */
package com.elrilia.component;

import com.go.gl.view.GLView;

public interface LayoutListener {
	public void onLayoutChanged(GLView v);
}
