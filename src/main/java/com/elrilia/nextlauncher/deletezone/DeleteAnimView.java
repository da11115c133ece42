/*
 * Layer inside the clip container that redraws a target view under its own alpha, so the delete
 * animation can move, scale and fade it. placeAt adds the layer to the container and sizes it to
 * the target. cleanup removes it and drops both references, so placeAt cannot be used after
 * cleanup.
 */
package com.elrilia.nextlauncher.deletezone;

import android.content.Context;
import android.widget.FrameLayout;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;
import com.go.gowidget.core.IGoWidget3D;

public class DeleteAnimView extends GLViewGroup {

	/**
	 * 0–255, set each frame by AlphaScaleAnimation and multiplied into the canvas alpha in
	 * dispatchDraw.
	 */
	private int alpha = 255;
	
	private GLView target;
	private GLViewGroup parentContainer;

	public DeleteAnimView(Context context, GLView target, GLViewGroup parentContainer) {
		super(context);
		this.target = target;
		this.parentContainer = parentContainer;
	}
	
	@Override
	protected void dispatchDraw(GLCanvas canvas) {
		// The incoming alpha is saved and restored afterwards so the multiply does not carry over
		// to whatever is drawn next.
		int alpha2 = canvas.getAlpha();
		canvas.multiplyAlpha(alpha);
		if (null != target) {
			if (target instanceof IGoWidget3D) {
				// Shifts by minus the target's position so it is drawn at this layer's origin,
				// then undoes the shift.
				canvas.translate(-target.getLeft(), -target.getTop());
				drawChild(canvas, target, getDrawingTime());
				canvas.translate(target.getLeft(), target.getTop());
			} else {
				target.draw(canvas);
			}
		}
		canvas.setAlpha(alpha2);
	}
	
	@Override
	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}
	
	@Override
	public void cleanup() {
		super.cleanup();
		parentContainer.removeView(this);
		parentContainer = null;
		target = null;
	}
	
	public void placeAt(int x, int y) {
		parentContainer.addView(this);
		// The parent params start at 0 by 0; width and height are then overwritten with the
		// target's size, and x and y with the given position.
		FrameLayout.LayoutParams parentLp = new FrameLayout.LayoutParams(0 , 0);
		DeleteZoneClipContainer.LayoutParams lp = new DeleteZoneClipContainer.LayoutParams(parentLp);
		lp.width = target.getWidth();
		lp.height = target.getHeight();
		lp.x = x;
		lp.y = y;
		setLayoutParams(lp);
	}
	
}
