/*
 * Places its children side by side in four equal columns at full height, and cleans itself up when
 * it is detached from the window.
 */
package com.elrilia.nextlauncher.dock;

import android.content.Context;
import android.util.AttributeSet;

import com.go.gl.view.GLLinearLayout;

public class DockEditTabLayout extends GLLinearLayout {

	public DockEditTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// children share the width in four equal columns
		final int required = (r - l) / 4;
		for(int i = 0, childCount = getChildCount(); i < childCount; i++) {
			// For a width of 480 each column is 120, so child 2 spans 240 to 360.
			int childLeft = required * i;
			getChildAt(i).layout(childLeft, 0, childLeft + required, b - t);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		cleanup();
	}
}
