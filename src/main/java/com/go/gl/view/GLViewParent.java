/*
 * Declares the calls an OpenGL view container offers its children: layout requests, a check for a
 * pending layout, opting out of touch interception, and the next parent up.
 */
package com.go.gl.view;

/**
 * 可以包含子视图的OpenGL视图的接口，对应android.view.ViewParent。
 */
public interface GLViewParent {
	void requestLayout();

	boolean isLayoutRequested();

	void requestDisallowInterceptTouchEvent(boolean disallowIntercept);

	GLViewParent getGLParent();
}
