/*
 * Fades one folder-related view by writing an integer alpha on each frame. createFadeAnimation
 * fills only the fields whose type matches the target view and leaves the rest null. Alpha moves
 * linearly from fromAlpha to toAlpha over the interpolated time; callers pass values on the 0–255
 * scale.
 */
package com.elrilia.nextlauncher.folder;

import com.go.gl.animation.Animation;
import com.go.gl.animation.Transformation3D;
import com.elrilia.gl.widget.ext.GLWidgetView;
import com.elrilia.gl.widget.ext.IconView;
import com.elrilia.nextlauncher.dock.Dock;
import com.elrilia.nextlauncher.drag.DragView;

final class FolderAlphaAnimation extends Animation {
	final float fromAlpha;
	final float toAlpha;
	final IconView iconView;
	final FolderViewContainer container;
	final GLWidgetView widgetView;
	final Dock dock;
	final FolderSelectAppView selectAppView;
	final FolderBgLayout bgLayout;
	final DragView dragView;

	FolderAlphaAnimation(float from, float to, IconView iconView,
			FolderViewContainer container,GLWidgetView widgetView, Dock dock, FolderSelectAppView selectAppWiew,
			FolderBgLayout bgLayout, DragView dragView) {
		this.fromAlpha = from;
		this.toAlpha = to;
		this.iconView = iconView;
		this.container = container;
		this.widgetView = widgetView;
		this.dock = dock;
		this.selectAppView = selectAppWiew;
		this.bgLayout = bgLayout;
		this.dragView = dragView;
	}

	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation3D transformation) {
		// Truncated toward zero, so 255 to 0 at time 0.5 yields 127.
		int alpha = (int)(fromAlpha + (toAlpha - fromAlpha) * interpolatedTime);
		// Only the first non-null field in this order is written, so a view that matches several
		// types is faded in its earliest role.
		if (iconView != null) {
			iconView.setAlpha(alpha);
		} else if (container != null) {
			container.setAlpha(alpha);
		} else if (widgetView != null) {
			widgetView.setAlpha(alpha);
		} else if (dock != null) {
			dock.setAlpha(alpha);
		} else if (selectAppView != null) {
			selectAppView.setAlpha(alpha);
		} else if (bgLayout != null) {
			bgLayout.setAlpha(alpha);
		} else if (dragView != null) {
			dragView.setAlpha(alpha);
		}
	}
}
