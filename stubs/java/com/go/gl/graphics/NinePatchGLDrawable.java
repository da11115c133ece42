// Stand-in for the OpenGL renderer: it draws nothing and holds no GL objects.
package com.go.gl.graphics;

import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

public class NinePatchGLDrawable extends GLDrawable {
	private final NinePatchDrawable mDrawable;

	public NinePatchGLDrawable(NinePatchDrawable drawable) {
		super(true);
		mDrawable = drawable;
		if (drawable != null) {
			mIntrinsicWidth = drawable.getIntrinsicWidth();
			mIntrinsicHeight = drawable.getIntrinsicHeight();
			mOpaque = drawable.getOpacity();
		}
		register();
	}

	@Override
	public boolean getPadding(Rect padding) {
		return mDrawable != null ? mDrawable.getPadding(padding) : super.getPadding(padding);
	}

	@Override
	public void draw(GLCanvas canvas) {
	}
}
