/*
 * A subclass that adds nothing; it exposes the parent's constructor, as protected, under this
 * package.
 */
package com.elrilia.drawable;

import android.content.Context;

/**
 * The widget screens import the drawable loader from this package; it is com.elrilia.loader's.
 */
public class DrawableLoader extends com.elrilia.loader.DrawableLoader {

	protected DrawableLoader(Context context) {
		super(context);
	}
}
