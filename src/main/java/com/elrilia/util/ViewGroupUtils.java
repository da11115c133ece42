package com.elrilia.util;

import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;

public class ViewGroupUtils {
	
	/**
	 * 移动group内子视图的顺序
	 * @param group 需要移动视图的Group
	 * @param src 源视图位置
	 * @param target 目标位置
	 * @param relayout 是否刷新group
	 */
	public static void moveChild(GLViewGroup group, int src, int target, boolean relayout) {
		if (group == null) {
			return;
		}
		
		// An out-of-range src is expected to yield null and make this a no-op.
		GLView view = group.getChildAt(src);
		if (view != null) {
			group.removeView(view);
			// Indices are taken after removal, so a target at or past the new count appends to the
			// end.
			if (target >= group.getChildCount()) {
				group.addView(view);
			} else {
				group.addView(view, target);
			}
			if (relayout) {
				// Only invalidates; no layout is requested.
				group.invalidate();
			}
		}
		
	}
}
