/*
 * A full-screen GL frame layer for widget views. show moves the given view here from any parent it
 * has and makes the layer visible. hide makes the layer gone at once and leaves removing its views
 * to a task posted for later.
 */
package com.elrilia.nextlauncher.workspace;

import android.content.Context;
import android.util.AttributeSet;

import com.go.gl.view.GLFrameLayout;
import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;

/**
 * Shows a 3D go-widget full screen above the workspace.
 */
public class GLWidgetLayer extends GLFrameLayout {

	public GLWidgetLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void show(GLView widgetView) {
		if (widgetView != null) {
			// A view can have only one parent, so it is detached from its current group before
			// being added here.
			if (widgetView.getGLParent() instanceof GLViewGroup) {
				((GLViewGroup) widgetView.getGLParent()).removeView(widgetView);
			}
			addView(widgetView);
		}
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
		post(new RemoveViewsTask(this));
	}
}
