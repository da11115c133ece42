/*
 * Listener interface with three callbacks, each passed the same go-widget view, for its
 * full-screen show, hide and close.
 */
package com.elrilia.nextlauncher.folder;

import com.go.gl.view.GLView;

/**
 * Told when a 3D go-widget of the current screen goes full screen and comes back, so the screen
 * can hide or restore what it draws over it.
 */
public interface FolderListener {
	void onWidgetShown(GLView widgetView);

	void onWidgetHidden(GLView widgetView);

	void onWidgetClosed(GLView widgetView);
}
