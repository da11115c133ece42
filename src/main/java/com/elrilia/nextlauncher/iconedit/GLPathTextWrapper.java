/*
 * Places a PathTextView, sized to fill its parent, inside the GL view tree and passes each path,
 * text and style setting straight through to it.
 */
package com.elrilia.nextlauncher.iconedit;

import android.content.Context;
import android.graphics.Paint;
import android.view.ViewGroup;

import com.go.gl.view.GLViewWrapper;

/**
 * Wraps a PathTextView so it can be placed in the GL view tree, filling its parent.
 */
public class GLPathTextWrapper extends GLViewWrapper {

	private PathTextView mTextView;

	public GLPathTextWrapper(Context context){
		super(context);
		setPersistentDrawingCache(false);
		final ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 
				ViewGroup.LayoutParams.FILL_PARENT);
		mTextView = new PathTextView(context);
		 setView(mTextView, lp);
	}
	
	/**
	 * Lays the text along a line from start to end point, bent by bendHeight, while setPath below
	 * lays it along a circular arc between two angles.
	 */
	public void setPathLayout(float startX, float startY, float endX, float endY, float bendHeight, Paint.Align align){
		mTextView.setTextPath(startX, startY, endX, endY, bendHeight, align);
	}
	
	public void setPath(float centerX, float centerY, float radius, float startAngle, float endAngle, Paint.Align align) {
		mTextView.setPath(centerX, centerY, radius, startAngle, endAngle, align);
	}

	/**
	 * The resource id is resolved to a string through this wrapper's context before it reaches the
	 * view.
	 */
	public void setPathText(int resId) {
		mTextView.setText(getContext().getString(resId));
	}

	public void setPathTextSize(int size) {
		mTextView.setTextSize(size);
	}

	public void setPathTextColor(int color) {
		mTextView.setTextColor(color);
	}

	public void setPathOffset(int offset) {
		mTextView.setOffset(offset);
	}

	public void setPathGravity(int gravity) {
		mTextView.setGravity(gravity);
	}

	/**
	 * The value comes from the view's measureText, not from the path geometry.
	 */
	public float getPathLength() {
		return mTextView.measureText();
	}

}
