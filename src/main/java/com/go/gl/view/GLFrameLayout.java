/*
 * Stacks every non-GONE child in the same padded area and places each one by the gravity in its
 * FrameLayout.LayoutParams. onMeasure measures each child with its margins and sizes the frame to
 * the largest child plus padding. If the frame's own size was not fixed on both axes, it then
 * measures match_parent children again at that final size. onLayout uses the measured sizes from
 * that pass to place each child's box by horizontal and vertical gravity. mMatchParentChildren
 * holds data only during one onMeasure call, and margins() is also used by GLRelativeLayout.
 */
package com.go.gl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * 子视图层叠放置的GLViewGroup，对应android.widget.FrameLayout，使用FrameLayout.LayoutParams。
 */
public class GLFrameLayout extends GLViewGroup {
	/**
	 * Used when a child's gravity is -1 or its params are not FrameLayout.LayoutParams.
	 */
	private static final int DEFAULT_CHILD_GRAVITY = Gravity.TOP | Gravity.LEFT;
	/**
	 * Scratch list that is filled and emptied inside each onMeasure call, so it holds no children
	 * between passes.
	 */
	private final ArrayList<GLView> mMatchParentChildren = new ArrayList<GLView>(1);

	public GLFrameLayout(Context context) {
		super(context);
	}

	public GLFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GLFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int count = getChildCount();
		// When both specs are EXACTLY, the frame's size is known before any child is measured. In
		// that case the first pass already gives match_parent children their final size, and no
		// second pass is needed.
		final boolean measureMatchParentChildren = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY
				|| MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY;
		mMatchParentChildren.clear();
		int maxHeight = 0;
		int maxWidth = 0;
		for (int i = 0; i < count; i++) {
			final GLView child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			final ViewGroup.MarginLayoutParams lp = margins(child);
			// Each child counts with its margins, e.g. a child 100 wide with margins 8 and 4
			// counts as 112.
			maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
			if (measureMatchParentChildren && (lp.width == ViewGroup.LayoutParams.MATCH_PARENT
					|| lp.height == ViewGroup.LayoutParams.MATCH_PARENT)) {
				mMatchParentChildren.add(child);
			}
		}
		// Padding is added after taking the largest child, so a 112-wide child with 10 and 10
		// padding asks for 132 before the suggested minimum and the spec are applied.
		maxWidth = Math.max(maxWidth + mPaddingLeft + mPaddingRight, getSuggestedMinimumWidth());
		maxHeight = Math.max(maxHeight + mPaddingTop + mPaddingBottom, getSuggestedMinimumHeight());
		setMeasuredDimension(resolveSize(maxWidth, widthMeasureSpec), resolveSize(maxHeight, heightMeasureSpec));

		// match_parent的子视图按最终大小重新测量
		for (GLView child : mMatchParentChildren) {
			final ViewGroup.MarginLayoutParams lp = margins(child);
			// A match_parent axis becomes an exact size: the frame's measured size minus padding
			// and margins, never below 0. For example, 300 wide with padding 10 and 10 and margins
			// 5 and 5 gives exactly 270. Any other axis is measured from the parent spec as in the
			// first pass.
			int childWidthMeasureSpec = lp.width == ViewGroup.LayoutParams.MATCH_PARENT
					? MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredWidth() - mPaddingLeft - mPaddingRight
							- lp.leftMargin - lp.rightMargin), MeasureSpec.EXACTLY)
					: getChildMeasureSpec(widthMeasureSpec, mPaddingLeft + mPaddingRight + lp.leftMargin + lp.rightMargin, lp.width);
			int childHeightMeasureSpec = lp.height == ViewGroup.LayoutParams.MATCH_PARENT
					? MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredHeight() - mPaddingTop - mPaddingBottom
							- lp.topMargin - lp.bottomMargin), MeasureSpec.EXACTLY)
					: getChildMeasureSpec(heightMeasureSpec, mPaddingTop + mPaddingBottom + lp.topMargin + lp.bottomMargin, lp.height);
			child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
		}
		// Emptied again so the list keeps no references to children after measuring.
		mMatchParentChildren.clear();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Bounds are in the frame's own coordinates: the left and top edges are just the padding,
		// and the right and bottom edges are the size minus padding.
		final int parentLeft = mPaddingLeft;
		final int parentRight = right - left - mPaddingRight;
		final int parentTop = mPaddingTop;
		final int parentBottom = bottom - top - mPaddingBottom;
		for (int i = 0; i < getChildCount(); i++) {
			final GLView child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			final ViewGroup.MarginLayoutParams lp = margins(child);
			final int width = child.getMeasuredWidth();
			final int height = child.getMeasuredHeight();
			// Params of another type fall back to the default gravity, just as an unset gravity of
			// -1 does.
			int gravity = child.getLayoutParams() instanceof FrameLayout.LayoutParams
					? ((FrameLayout.LayoutParams) child.getLayoutParams()).gravity
					: -1;
			if (gravity == -1) {
				gravity = DEFAULT_CHILD_GRAVITY;
			}
			int childLeft;
			switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
				case Gravity.CENTER_HORIZONTAL :
					// Centres the child in the padded width, then shifts it by the margin
					// difference. For example, an inner width of 200, a child 50 wide and a left
					// margin of 10 give 0 + 75 + 10 = 85.
					childLeft = parentLeft + (parentRight - parentLeft - width) / 2 + lp.leftMargin - lp.rightMargin;
					break;
				case Gravity.RIGHT :
				case Gravity.END :
					childLeft = parentRight - width - lp.rightMargin;
					break;
				default :
					childLeft = parentLeft + lp.leftMargin;
					break;
			}
			int childTop;
			switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
				case Gravity.CENTER_VERTICAL :
					childTop = parentTop + (parentBottom - parentTop - height) / 2 + lp.topMargin - lp.bottomMargin;
					break;
				case Gravity.BOTTOM :
					childTop = parentBottom - height - lp.bottomMargin;
					break;
				default :
					childTop = parentTop + lp.topMargin;
					break;
			}
			// The child keeps its measured size even when that is larger than the padded area.
			child.layout(childLeft, childTop, childLeft + width, childTop + height);
		}
	}

	/** 子视图的边距，没有边距的LayoutParams按0处理 */
	static ViewGroup.MarginLayoutParams margins(GLView child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p instanceof ViewGroup.MarginLayoutParams) {
			return (ViewGroup.MarginLayoutParams) p;
		}
		// Builds a new object on each call, so changing its margins does not affect the child's
		// own params.
		return new ViewGroup.MarginLayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof FrameLayout.LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		// Children added without params fill the frame on both axes.
		return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		// Margins survive only when the source already has them; plain params carry width and
		// height only, and null gives the default.
		if (p instanceof ViewGroup.MarginLayoutParams) {
			return new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) p);
		}
		return p != null ? new FrameLayout.LayoutParams(p) : generateDefaultLayoutParams();
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		// Called with the child element's attributes while a layout is inflated.
		return new FrameLayout.LayoutParams(getContext(), attrs);
	}
}
