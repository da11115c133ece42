/*
 * A GL frame layout that forwards touches to a DragController and positions its children itself.
 * On measure it divides its size into a cell grid. A child whose params are this class's
 * LayoutParams with useGrid set is snapped to that grid by applyGrid, and every child with those
 * params is measured to exactly their size. On layout those children sit at their left and top,
 * while other children fill the container. It also sums view offsets up the GL tree to find where
 * a view sits inside this container.
 */
package com.elrilia.nextlauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.go.gl.ICleanup;
import com.go.gl.view.GLFrameLayout;
import com.go.gl.view.GLView;
import com.go.gl.view.GLViewParent;
import com.elrilia.nextlauncher.drag.DragController;
import com.elrilia.nextlauncher.drag.DragInfo;
import com.elrilia.nextlauncher.drag.DragSource;
import com.elrilia.nextlauncher.workspace.WorkspaceMetrics;

public class TopGlContainer extends GLFrameLayout implements ICleanup, DragSource {
	DragController touchHandler;
	/**
	 * Number of columns each grid child spans, so every grid child gets the same width.
	 */
	private int defaultSpanX = 2;
	
	/**
	 * The grid defaults to 4 by 4. Only the three-argument constructor, which the two-argument one
	 * also reaches, replaces these with the workspace metrics.
	 */
	private int columnCount = 4;
	private int rowCount = 4;
	private int paddingLeft;
	private int paddingTop;
	private int paddingRight;
	private int paddingBottom;
	private int cellGapX;
	private int cellGapY;
	private int cellWidth;
	private int cellHeight;
	
	public TopGlContainer(Context context) {
		super(context);
	}

	public TopGlContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		WorkspaceMetrics metrics = WorkspaceMetrics.getInstance(context);
		columnCount = metrics.cellCountX;
		rowCount = metrics.cellCountY;
	}

	public TopGlContainer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (touchHandler != null) {
			return touchHandler.onInterceptTouchEvent(event);
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (touchHandler != null) {
			return touchHandler.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Resets loc to the origin first, so the result is the view's offset from this container
	 * alone.
	 */
	public float getLocationInContainer(GLView gv, int[] loc) {
		loc[0] = 0;
		loc[1] = 0;
		return computeLocationInContainer(gv, loc);
	}
	
	/**
	 * Adds the view's offset to whatever loc already holds, so a caller can pass a starting
	 * offset.
	 */
	public float computeLocationInContainer(GLView gv, int[] loc) {
		float[] rectf = new float[] { loc[0], loc[1] };

		// Add up the top-left corners of the views up the tree until we reach
		// the target
		rectf[0] += gv.getLeft();
		rectf[1] += gv.getTop();
		GLViewParent parent = gv.getGLParent();
		// The walk stops at this container or at the first parent that is not a GLView. Each
		// ancestor's scroll is subtracted, so scrolled content is measured where it appears on
		// screen.
		while (parent instanceof GLView && parent != this) {
			final GLView parentView = (GLView) parent;
			rectf[0] += parentView.getLeft() - parentView.getScrollX();
			rectf[1] += parentView.getTop() - parentView.getScrollY();
			parent = parentView.getGLParent();
		}
		// x wraps at the container width: with a width of 720, a summed x of 1500 becomes 60. y
		// does not wrap.
		loc[0] = Math.round(rectf[0] % getWidth());
		loc[1] = Math.round(rectf[1]);

		// The return value is always 1.
		return 1f;
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		int count = getChildCount();

		for (int i = 0; i < count; i++) {
			GLView child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				ViewGroup.LayoutParams lp = child.getLayoutParams();
				// LayoutParams here is this class's nested type, so only children that carry it
				// are placed at their own left and top.
				if (lp instanceof LayoutParams) {
					final LayoutParams flp = (LayoutParams) lp;
					child.layout(flp.left, flp.top, flp.left + flp.width, flp.top
							+ flp.height);
				} else {
					// All other children fill the whole container.
					child.layout(0, 0, right - left, bottom - top);
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
		final int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
		final int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
		
		final int count = getChildCount();
		// Calculate cell dimensions used to get child size
		final int numCellColumns = columnCount;
		final int numCellRows = rowCount;

		// Example: width 720, no padding or gaps and 4 columns give actualWidth 720 and cellWidth
		// 720 / 3 = 240, because the divisor is the column count minus one.
		final int actualWidth = (widthSize - paddingLeft - paddingRight - (cellGapX * numCellColumns));
		cellWidth = actualWidth / (numCellColumns - 1);

		final int actualHeight = (heightSize - paddingTop - paddingBottom - (cellGapY * numCellRows));
		// A single row would divide by zero, so cellHeight is set to 0 instead.
		cellHeight = (numCellRows - 1 == 0) ? 0 : actualHeight
				/ (numCellRows - 1);
		
		for (int i = 0; i < count; i++) {
			GLView child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child
				.getLayoutParams();
				if (lp instanceof LayoutParams) {
					// Snapping rewrites width and height before the measure specs below read them,
					// so the child is measured at its snapped size.
					if (((LayoutParams) lp).useGrid) {
						((LayoutParams) lp).applyGrid(defaultSpanX, cellGapX,
								cellGapY, cellWidth, cellHeight, paddingLeft,
								paddingTop);
					}
					int newWidth = View.MeasureSpec.makeMeasureSpec(lp.width,
							View.MeasureSpec.EXACTLY);
					int newHeight = View.MeasureSpec.makeMeasureSpec(lp.height,
							View.MeasureSpec.EXACTLY);
					child.measure(newWidth, newHeight);
				} else {
					child.measure(widthMeasureSpec, heightMeasureSpec);
				}
				this.setMeasuredDimension(widthSize, heightSize);
			}
		}
		// The container always takes the full offered size, whatever the measure mode.
		this.setMeasuredDimension(widthSize, heightSize);
	}

	@Override
	public void cleanup() {
		touchHandler = null;
	}

	public void setTouchHandler(DragController dragController) {
		touchHandler = dragController;
	}

	@Override
	public void onDropCompleted(Object object, Object dragInfo, boolean success,
			DragInfo info) {
	}

	/**
	 * Places a child at left and top with its own size; a grid child is first snapped to the
	 * container's cell grid by applyGrid.
	 */
	public static class LayoutParams extends FrameLayout.LayoutParams {
		public int left;
		public int top;
		public boolean useGrid;

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		/**
		 * Sizes the child to spanX cells and one row, and moves its corner to the nearest cell.
		 */
		public void applyGrid(int spanX, int gapX, int gapY, int cellWidth, int cellHeight,
				int paddingLeft, int paddingTop) {
			// Example: cellWidth 100, gap 10 and spanX 2 give width 2*100 + 10 = 210. With
			// paddingLeft 0 and left 175, 175 / 110 is 1.59, which rounds to 2, so left becomes
			// 220.
			int stepX = cellWidth + gapX;
			int stepY = cellHeight + gapY;
			width = spanX * cellWidth + (spanX - 1) * gapX;
			height = cellHeight;
			// A step of zero or less leaves the coordinate unchanged and avoids dividing by zero.
			if (stepX > 0) {
				// Offsets that round below zero are clamped to the first cell.
				left = paddingLeft + Math.max(0, Math.round((left - paddingLeft) / (float) stepX)) * stepX;
			}
			if (stepY > 0) {
				top = paddingTop + Math.max(0, Math.round((top - paddingTop) / (float) stepY)) * stepY;
			}
		}
	}
}
