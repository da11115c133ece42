package com.elrilia.util;

/**
 * View ids that the launcher treats specially inside hosted widgets.
 */
public class SupportedTypes {

	/**
	 * Ids of the image views in the first version of the world clock widget, whose images must
	 * not be cleared when the widget updates. The ids are the widget package's own; that package
	 * is not part of this tree, so none are known here.
	 */
	public static final int[] imageViewIds = new int[0];
}
