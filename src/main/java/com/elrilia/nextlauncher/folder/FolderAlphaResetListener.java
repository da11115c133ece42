/*
 * Restores full opacity (255) when a fade ends, so a view faded out by FolderAlphaAnimation is
 * opaque again afterwards. It checks the same fields in the same order as that animation, except
 * the DragView, which keeps its last alpha.
 */
package com.elrilia.nextlauncher.folder;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;
import com.elrilia.gl.widget.ext.GLWidgetView;
import com.elrilia.gl.widget.ext.IconView;
import com.elrilia.nextlauncher.dock.Dock;

final class FolderAlphaResetListener extends AnimationListenerAdapter {
	final IconView iconView;
	final FolderViewContainer container;
	final GLWidgetView widgetView;
	final Dock dock;
	final FolderSelectAppView selectAppView;
	final FolderBgLayout bgLayout;

	FolderAlphaResetListener(IconView iconView, FolderViewContainer container, GLWidgetView widgetView,
			Dock dock,
			FolderSelectAppView selectAppView, FolderBgLayout bgLayout) {
		this.iconView = iconView;
		this.container = container;
		this.widgetView = widgetView;
		this.dock = dock;
		this.selectAppView = selectAppView;
		this.bgLayout = bgLayout;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The first non-null field wins, the same choice the animation made.
		if (iconView != null) {
			iconView.setAlpha(255);
		} else if (container != null) {
			container.setAlpha(255);
		} else if (widgetView != null) {
			widgetView.setAlpha(255);
		} else if (dock != null) {
			dock.setAlpha(255);
		} else if (selectAppView != null) {
			selectAppView.setAlpha(255);
		} else if (bgLayout != null) {
			bgLayout.setAlpha(255);
		}
	}
}
