// Stand-in for the OpenGL renderer: it draws nothing and holds no GL objects.
package com.go.gl.graphics.ext;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.graphics.GLDrawable;

public class BlurGLDrawable extends GLDrawable {
	private final GLDrawable mSource;

	public BlurGLDrawable(GLDrawable source, boolean holdSource) {
		super(true);
		mSource = source;
		if (source != null) {
			mIntrinsicWidth = source.getIntrinsicWidth();
			mIntrinsicHeight = source.getIntrinsicHeight();
			setBounds(source.getBounds());
		}
		register();
	}

	public void setBlurStep(int horizontal, int vertical) {
	}

	public void setSourceGLDrawableYieldOnFilterDone() {
	}

	public static int getDesiredBlurStep(float radius) {
		return Math.max(1, (int) radius);
	}

	@Override
	public void draw(GLCanvas canvas) {
	}
}
