/*
 * Draws a border mask over the folder panel after its children have been drawn. The mask is
 * bounded by the panel's padding and a chosen height, and it is shifted left by the page offset.
 * bgHeight follows the view's height until a different value is set. The mask's alpha is copied
 * from the view's alpha on every draw.
 */
package com.elrilia.nextlauncher.folder;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.graphics.GLDrawable;

/**
 * Background panel of the folder dialog: the theme's box background with a border mask drawn over
 * it, inset by the background's padding. The drawn height can be set apart from the view's height
 * (bgHeight), so the panel can grow while the dialog opens.
 */
public class FolderDialogBgLayout extends FolderBgLayout {

	private GLDrawable bgMask;
	private final Rect bgPadding = new Rect();
	private int bgHeight;
	private int pageOffset;

	public FolderDialogBgLayout(Context context) {
		super(context);
	}

	public FolderDialogBgLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBgMask(Drawable mask) {
		// The Android drawable is wrapped as a GL drawable, and invalidate makes the next draw use
		// it.
		bgMask = GLDrawable.getDrawable(mask);
		invalidate();
	}

	public void setBgPadding(Rect padding) {
		// A null padding keeps the previous insets instead of clearing them.
		if (padding != null) {
			bgPadding.set(padding);
		}
	}

	public void setBgHeight(int height) {
		bgHeight = height;
		invalidate();
	}

	/**
	 * The grid is scrolled by offset pixels from page: the border mask moves with it.
	 */
	public void setPageOffset(int offset, int page) {
		pageOffset = offset;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A height of 0 (set before the first layout) follows the view.
		if (bgHeight <= 0 || bgHeight == oldh) {
			// It also follows when it still equals the old height. For example, 300 tracking a
			// 300-high view that grows to 400 becomes 400, while a set value such as 250 is kept.
			bgHeight = h;
		}
	}

	@Override
	protected void dispatchDraw(GLCanvas canvas) {
		// Children are drawn first, so the mask lies over them.
		super.dispatchDraw(canvas);
		if (bgMask != null) {
			// bgHeight is capped at the view height, so 500 in a 400-high view draws 400. A value
			// of 0 or less uses the full height.
			int height = bgHeight > 0 ? Math.min(bgHeight, getHeight()) : getHeight();
			// The mask moves left by pageOffset. An offset of 20 with a left padding of 10 puts
			// its left edge at -10. The top and bottom stay fixed.
			bgMask.setBounds(bgPadding.left - pageOffset, bgPadding.top,
					getWidth() - bgPadding.right - pageOffset, height - bgPadding.bottom);
			bgMask.setAlpha(getAlpha());
			bgMask.draw(canvas);
		}
	}
}
