/*
 * Stacks its children from top to bottom. A MATCH_PARENT child spans the width inside its own
 * padding; any other child is centred horizontally and moved down by its top padding. Text
 * wrappers are clipped to their own bounds when drawn.
 */
package com.elrilia.nextlauncher.dock;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.view.GLLinearLayout;
import com.go.gl.view.GLView;
import com.go.gl.widget.GLTextViewWrapper;

public class TabTextView extends GLLinearLayout {

	public TabTextView(Context context, AttributeSet set) {
		super(context, set);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int count = getChildCount();

		// The stack starts at this view's top coordinate rather than 0, and each child's height
		// moves the next child down.
		int childleft = 0;
		for (int i = 0; i < count; i++) {
			GLView child = getChildAt(i);
			int height = child.getMeasuredHeight();
			int width = child.getMeasuredWidth();
			// Every child must carry LinearLayout.LayoutParams, or this cast fails.
			if (((LinearLayout.LayoutParams) child.getLayoutParams()).width == LinearLayout.LayoutParams.MATCH_PARENT) {
				child.layout(child.getPaddingLeft(), top, right - left - child.getPaddingRight(), top + height);
			} else {
				childleft = (right - left - width) / 2;
				top = child.getPaddingTop() + top;
				child.layout(childleft, top, childleft + width, top + height);
			}
			top += height;
		}

	}

	@Override
	protected boolean drawChild(GLCanvas canvas, GLView child, long drawingTime) {
		if (child instanceof GLTextViewWrapper) {
			canvas.clipRect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
		}
		return super.drawChild(canvas, child, drawingTime);
	}

}
