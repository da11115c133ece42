/*
 * Image view that draws with its own stored alpha, 255 by default, placing it in the canvas only
 * for its own onDraw.
 */
package com.elrilia.nextlauncher.appdrawer.menu;

import android.content.Context;
import android.util.AttributeSet;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.widget.GLImageView;

public class BgImageView extends GLImageView {
	private int alpha;
	
	public BgImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		alpha = 255;
	}
	
	public BgImageView(Context context) {
		super(context);
		alpha = 255;
	}
	
	protected void onDraw(GLCanvas canvas) {
		int restoreCount = canvas.getAlpha();
		canvas.setAlpha(alpha);
		super.onDraw(canvas);
		// Restoring the previous alpha keeps later drawing unaffected.
		canvas.setAlpha(restoreCount);
	}
	
	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}
}
