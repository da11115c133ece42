/*
 * Draws its bitmap four times, rotated in 90-degree steps around the view center, and invalidates
 * after every draw so it redraws continuously until hidden or cleaned up.
 */
package com.elrilia.nextlauncher.appdrawer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.go.gl.graphics.BitmapGLDrawable;
import com.go.gl.graphics.GLCanvas;
import com.go.gl.view.GLView;
import com.go.gl.widget.GLImageView;

public class NewAppEffect extends GLImageView {

	private GLView anchorView;
	private BitmapGLDrawable drawable;

	private float centerX;
	private float centerY;

	public NewAppEffect(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NewAppEffect(Context context) {
		super(context);
	}

	public void setDrawable(BitmapGLDrawable drawable) {
		// The previous bitmap is cleared before being replaced.
		if (this.drawable != null) {
			this.drawable.clear();
		}
		this.drawable = drawable;
	}

	@Override
	protected void onDraw(GLCanvas canvas) {
		// Passes rotate by 0, 90, 180 and 270 degrees; in a 100x100 view each copy is also shifted
		// by (-25, -25).
		for (int i = 0; i < 4; ++i) {
			canvas.save();
			canvas.rotate(90 * i, centerX, centerY);
			canvas.translate(-centerX / 2, -centerY / 2);
			drawable.draw(canvas);
			canvas.restore();
		}
		invalidate();
	}

	public void animateTo(GLView view, LayoutCallback callback) {
		anchorView = view;
		
		// Posting defers the layout work until after the current pass.
		this.post(new ViewLayoutRunnable(this, callback, view));
	}

	public void requestRelayout(GLView view) {
		view.requestLayout();
	}

	public void hide() {
		this.setVisibility(View.GONE);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The division is done in integers before widening, so a width of 101 gives a center of
		// 50.
		centerX = (right - left) / 2;
		centerY = (bottom - top) / 2;
	}

	@Override
	public void cleanup() {
		if (drawable != null) {
			drawable.clear();
			drawable = null;
		}
		super.cleanup();
	}

}
