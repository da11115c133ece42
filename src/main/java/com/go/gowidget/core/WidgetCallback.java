/*
 * Showing passes the id, the widget, a source Rect and the GLView to display; hiding needs only
 * the id and the widget.
 */
package com.go.gowidget.core;

import android.graphics.Rect;

import com.go.gl.view.GLView;

/**
 * 桌面提供给3D小部件的回调：小部件请求全屏显示或退出全屏。
 */
public interface WidgetCallback {
	void onShowFullWidget(int widgetId, IGoWidget3D widget, Rect insetSrcRect, GLView glView);

	void onHideFullWidget(int widgetId, IGoWidget3D widget);
}
