/*
 * Callbacks for a view being shown, hidden or dragged, each given that view.
 */
package com.elrilia.nextlauncher.folder;

import com.go.gl.view.GLView;

public interface FolderViewEventListener {
	public void onViewShown(GLView view);
	public void onViewHidden(GLView view);
	public void onViewDragged(GLView view);
}
