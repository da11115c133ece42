/*
 * Steps a row-major sprite sheet one frame every 100 ms on the GL thread by changing the shared
 * drawable's texture coordinates and invalidating each registered view.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.graphics.BitmapGLDrawable;
import com.go.gl.view.GLContentView;
import com.go.gl.view.GLView;

import java.util.ArrayList;

class EffectFrameAnimator implements Runnable {
	
	private int frameIndex;

	private int rows;
	
	private int columns;
	
	private BitmapGLDrawable drawable;
	
	private ArrayList views;
	
	final AppDrawerAdapter owner;
	
	public EffectFrameAnimator(AppDrawerAdapter appGridViewAdapter, int rows, int columns, BitmapGLDrawable drawable) {
		owner = appGridViewAdapter;
		frameIndex = 0;
		views = new ArrayList();
		this.rows = rows;
		this.columns = columns;
		this.drawable = drawable;
	}
	
	public void addView(GLView view) { views.add(view); }
	
	public ArrayList getViews() { return views; }
	
	public void setDrawable(BitmapGLDrawable drawable) {
		this.drawable = drawable;
	}
	
	@Override
	public void run() {
		// Wraps the index, e.g. with 3 rows and 2 columns frame 3 maps to row 1, column 1, giving
		// coordinates 0.5, 0.333 to 1.0, 0.667.
		frameIndex = frameIndex % (rows * columns);

		int currentRow = frameIndex / columns;
		int currentCol = frameIndex % columns;

		drawable.setTexCoord((float) currentCol / columns,
				(float) currentRow / rows, (float) (currentCol + 1) / columns,
				(float) (currentRow + 1) / rows);
		
		for (GLView view : (ArrayList<GLView>) views) {
			view.invalidate();
		}
		
		++frameIndex;
		
		// Reposting itself keeps the loop running indefinitely.
		GLContentView.postToGLThreadDelayed(this, 100l);
	}
}
