/*
 * Draws the themed trashcan, switching between a normal and a pressed bitmap, and sizes itself to
 * the pressed bitmap. The bitmaps are loaded at construction and again on reloadTheme, which first
 * clears the previous pair.
 */
package com.elrilia.nextlauncher.deletezone;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.go.gl.graphics.BitmapGLDrawable;
import com.go.gl.graphics.GLCanvas;
import com.go.gl.view.GLView;
import com.elrilia.nextlauncher.theme.ThemeManager;
import com.elrilia.theme.bean.ThemeBitmapSet;

public class TrashcanView extends GLView {

	private BitmapGLDrawable normalDrawable,
	highlightDrawable;
	private int drawableWidth,
	drawableHeight;
	private boolean highlighted = false;

	public TrashcanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadDrawables();
	}

	public void reloadTheme() {
		loadDrawables();
	}

	private void loadDrawables() {
		// The old drawables are cleared before being replaced on a theme reload; both are null on
		// the first load.
		if (null != normalDrawable) {
			normalDrawable.clear();
		}
		if (null != highlightDrawable) {
			highlightDrawable.clear();
		}
		ThemeBitmapSet bitmapSet = ThemeManager.getInstance()
				.screenTheme.trashcan.getTrashcan();
		normalDrawable = new BitmapGLDrawable(
				(BitmapDrawable) bitmapSet.getNormalHolder().getDrawable());
		highlightDrawable = new BitmapGLDrawable(
				(BitmapDrawable) bitmapSet.getPressedHolder().getDrawable());
		// The measured size comes only from the pressed bitmap; the normal bitmap's size is not
		// used.
		drawableWidth = highlightDrawable.getIntrinsicWidth();
		drawableHeight = highlightDrawable.getIntrinsicHeight();
	}

	@Override
	protected void onDraw(GLCanvas canvas) {
		super.onDraw(canvas);
		if (highlighted) {
			highlightDrawable.draw(canvas);
		} else {
			normalDrawable.draw(canvas);
		}
	}

	public void setHighlighted(boolean highlight) {
		highlighted = highlight;
		// Invalidating makes the new state show on the next draw.
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The parent's measure specs are overridden, so the view always measures at the pressed
		// bitmap's intrinsic size.
		setMeasuredDimension(drawableWidth, drawableHeight);
	}
}
