/*
 * A frame layout that meets the IGoWidget3D contract without doing any work. getContentView
 * returns the frame itself, every lifecycle hook has an empty body, and both onApplyTheme and
 * onDeactivate return false. The only state it keeps is the callback handed to setWidgetCallback,
 * so the host can drive it like any other widget and nothing happens.
 */
package com.elrilia.component;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.go.gl.view.GLFrameLayout;
import com.go.gl.view.GLView;
import com.go.gowidget.core.IGoWidget3D;
import com.go.gowidget.core.WidgetCallback;

/**
 * Stands in the widget's cell when a go-widget's own 3D view could not be created (layout
 * gl_widget_error). It is its own content view and ignores the widget lifecycle; the widget
 * manager recognises it by type and retries or drops the widget.
 */
public class GLWidgetErrorView extends GLFrameLayout implements IGoWidget3D {

	private WidgetCallback callback;

	public GLWidgetErrorView(Context context) {
		super(context);
	}

	public GLWidgetErrorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public GLView getContentView() {
		// Returning this means the host shows the frame directly, with no inner content view
		// inside it.
		return this;
	}

	@Override
	public void onStart(Bundle bundle) {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onEnter() {
	}

	@Override
	public void onLeave() {
	}

	@Override
	public void onDelete() {
	}

	@Override
	public void onRemove() {
	}

	@Override
	public boolean onApplyTheme(Bundle bundle) {
		// No theme is ever applied, whatever the bundle holds.
		return false;
	}

	@Override
	public boolean onDeactivate(boolean animate, Object param) {
		// Both arguments are ignored and the answer is always false.
		return false;
	}

	@Override
	public void setWidgetCallback(WidgetCallback callback) {
		this.callback = callback;
	}
}
