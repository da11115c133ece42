/*
 * When run, resets a copied view to its untransformed look: an icon's transition progress goes to
 * 0 and a folder container's tilt goes to 0.
 */
package com.elrilia.nextlauncher.workspace;

import com.go.gl.view.GLView;
import com.elrilia.gl.widget.ext.IconView;
import com.elrilia.nextlauncher.folder.FolderViewContainer;

/**
 * Posted for each copy the auto layout frame shows: once attached, the copy starts from its
 * untransformed state.
 */
class loader implements Runnable {
	final AutoLayoutLayer layer;
	final GLView view;

	loader(AutoLayoutLayer layer, GLView view) {
		this.layer = layer;
		this.view = view;
	}

	@Override
	public void run() {
		// Only these two view types have a transform to reset here; any other view is left as it
		// is.
		if (view instanceof IconView) {
			((IconView) view).setTransitionProgress(0.0f);
		} else if (view instanceof FolderViewContainer) {
			((FolderViewContainer) view).setTilt(0.0f); // a folder is turned back flat by its tilt
		}
	}
}
