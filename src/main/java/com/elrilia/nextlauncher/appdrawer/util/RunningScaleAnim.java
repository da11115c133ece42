/*
 * Animation step that scales its target linearly between the from and to factors. When a text view
 * is attached, it also rewrites that view on every frame with a memory figure. The figure runs
 * from zero up to the used amount, or from the used amount down to zero when countDown is set.
 */
package com.elrilia.nextlauncher.appdrawer.util;

import com.go.gl.animation.Animation;
import com.go.gl.animation.Transformation3D;
import com.go.gl.widget.GLTextViewWrapper;

public class RunningScaleAnim extends Animation {
	private float fromScaleX;
	private float toScaleX;
	private float fromScaleY;
	private float toScaleY;
	private float pivotX;
	private float pivotY;

	private GLTextViewWrapper memoryText;
	private long usedMemory;
	private long totalMemory;

	private boolean countDown;

	@Override
	protected void applyTransformation(float time, Transformation3D t) {
		float sx = 1.0f;
		float sy = 1.0f;

		if (fromScaleX != 1.0f || toScaleX != 1.0f) {
			// Linear interpolation: with from 0.5 and to 1.5 at time 0.4, sx = 0.5 + 1.0 × 0.4 =
			// 0.9; a pair of 1.0 factors skips this and stays at 1.0.
			sx = fromScaleX + ((toScaleX - fromScaleX) * time);
		}

		if (fromScaleY != 1.0f || toScaleY != 1.0f) {
			sy = fromScaleY + ((toScaleY - fromScaleY) * time);
		}

		// A pivot of (0, 0) selects the pivot-less overload, so an explicit pivot at the origin
		// behaves the same as no pivot.
		if (pivotX == 0 && pivotY == 0) {
			t.setScale(sx, sy);
		} else {
			t.setScale(sx, sy, pivotX, pivotY);
		}

		if (memoryText != null) {
			if (countDown) {
				long tempUsedMemory = 0;
				// Counts down from usedMemory: with 800 at time 0.25, 800 − (int) 200 = 600.
				tempUsedMemory = usedMemory - (int) (usedMemory * time);
				memoryText.setText("内存:" + tempUsedMemory + "M/" + totalMemory
						+ "M");
			} else {
				memoryText.setText("内存:" + (int) (usedMemory * time) + "M/"
						+ totalMemory + "M");
			}

		}
	}

}
