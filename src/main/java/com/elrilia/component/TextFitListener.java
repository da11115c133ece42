/*
 * A single-method callback whose implementers receive the fitted view and both of its sizes.
 */
package com.elrilia.component;

/**
 * Told by a WidgetErrorView after it has fitted its text: the text size before and after.
 */
public interface TextFitListener {
	void onTextFitted(WidgetErrorView view, float oldSize, float newSize);
}
