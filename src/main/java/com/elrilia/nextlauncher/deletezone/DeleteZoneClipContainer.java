/*
 * Frame that clips its children to its own bounds only while clipping is enabled, so a child can
 * draw outside the frame while clipping is off.
 */
package com.elrilia.nextlauncher.deletezone;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.view.GLFrameLayout;

public class DeleteZoneClipContainer extends GLFrameLayout {
	/**
	 * Off at start; DeleteZone turns it off before a drop animation and ClipEnableListener turns
	 * it back on.
	 */
	private boolean clipEnabled = false;

	public DeleteZoneClipContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void dispatchDraw(GLCanvas canvas) {
		if(!clipEnabled) {
			super.dispatchDraw(canvas);
			return;
		}
		// Saving and restoring to this count keeps the clip from carrying over to later drawing.
		int count = canvas.save();
		canvas.clipRect(0, 0, getWidth(), getHeight());
		super.dispatchDraw(canvas);
		canvas.restoreToCount(count);
	}

	public void setClipEnabled(boolean enabled) {
		clipEnabled = enabled;
	}

	/**
	 * A child's place inside the container, x and y from its top left corner.
	 */
	public static class LayoutParams extends FrameLayout.LayoutParams {
		public int x;
		public int y;

		/**
		 * x and y start at 0 until set.
		 */
		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}
	}
}
