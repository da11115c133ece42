/*
 * Full-area overlay frame that dims what lies beneath with half-transparent black and swallows
 * every touch.
 */
package com.elrilia.nextlauncher.progressbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.view.GLFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class GLProgressBar extends GLFrameLayout {

	private int offsetX;
	
	private int offsetY;
	
	private Drawable background;
	
	private float progress = 0.0f;
	
	private boolean enabled = true;
	
	private List pendingViews = new ArrayList();
	
	public GLProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public GLProgressBar(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Alpha 127 of 255, about half opaque.
		background = new ColorDrawable(Color.argb(127, 0x000000, 0x000000, 0x000000));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oW, int oH) {
		super.onSizeChanged(w, h, oW, oH);
		// Needs the background created in onFinishInflate, so the view must be created by
		// inflation.
		background.setBounds(mLeft, mTop, mRight, mBottom);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Half the width and height, e.g. 480 by 800 gives 240 and 400.
		offsetX = (r - l) / 2;
		offsetY = (b - t) / 2;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Consuming every touch keeps it from reaching views below.
		return true;
	}
	
	@Override
	protected void dispatchDraw(GLCanvas canvas) {
		// Draws only the background; super.dispatchDraw is not called, so children are not drawn.
		canvas.drawDrawable(background);
	}
	
}
