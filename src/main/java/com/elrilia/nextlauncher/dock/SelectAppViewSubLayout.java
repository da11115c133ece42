/*
 * Multiplies a stored alpha into the canvas while it and its children draw, then restores the
 * canvas alpha. A value of 255 skips both steps.
 */
package com.elrilia.nextlauncher.dock;

import android.content.Context;
import android.util.AttributeSet;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.view.GLLinearLayout;

public class SelectAppViewSubLayout extends GLLinearLayout

{

	public SelectAppViewSubLayout(Context context, AttributeSet set) {
		super(context, set);
	}

	private int alpha;

	@Override
	public void draw(GLCanvas canvas) {
		int old = canvas.getAlpha();
		if (alpha != 255) {
			canvas.multiplyAlpha(alpha);
		}

		super.draw(canvas);
		if (alpha != 255) {
			canvas.setAlpha(old);
		}

	}

	/**
	 * Only stores the value; the field is 0 until this is called.
	 */
	@Override
	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

}
