/*
 * Lifecycle contract of a 3D widget: it hands over its GLView content, receives start, stop,
 * enter, leave, delete, remove and theme calls, and is given a WidgetCallback for full-screen
 * requests.
 */
package com.go.gowidget.core;

import android.os.Bundle;

import com.go.gl.view.GLView;

/**
 * 3D小部件的接口：桌面通过它管理小部件的生命周期。
 */
public interface IGoWidget3D {
	GLView getContentView();

	void onStart(Bundle bundle);

	void onStop();

	void onEnter();

	void onLeave();

	void onDelete();

	void onRemove();

	boolean onApplyTheme(Bundle bundle);

	/**
	 * @return true when the widget handled leaving full screen itself
	 */
	boolean onDeactivate(boolean animate, Object param);

	void setWidgetCallback(WidgetCallback callback);
}
