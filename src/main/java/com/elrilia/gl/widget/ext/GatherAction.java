/*
 * Contract for starting an app gather into a folder on demand. The inherited layout callback
 * defaults to doing nothing, so implementers only supply gatherFolder.
 */
package com.elrilia.gl.widget.ext;

import android.content.Context;

import com.go.gl.view.GLView;
import com.elrilia.component.LayoutListener;

/**
 * Gathers apps into a folder when gatherFolder is called; the folder's layouts do not start it.
 */
public interface GatherAction extends LayoutListener {
	void gatherFolder(Context context);

	@Override
	default void onLayoutChanged(GLView v) {
	}
}
