/*
 * When run, animates the view's model to its bitmap over 400 ms, reading bitmap and themeChanged
 * at run time.
 */
package com.elrilia.nextlauncher.iconreplace;

class IconReplaceRefresher implements Runnable {

	final IconReplaceView view;

	IconReplaceRefresher(IconReplaceView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.modelView.transitionToIcon(view.bitmap, view.themeChanged, 400L);
	}
}
