/*
 * Places children by RelativeLayout rules. onMeasure orders the children so that anchors come
 * before the views that depend on them. For each child it builds a frame (left, top, right,
 * bottom) from its anchors' frames and the parent-edge rules, then measures the child into that
 * space. Edges still missing are filled from the measured size, and the frame is stored in
 * mFrames. Once the layout's own size is known, onMeasure moves centred and right- or
 * bottom-aligned children and shifts all frames by the layout gravity. onLayout only applies the
 * stored frames.
 */
package com.go.gl.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 按子视图之间及与父视图的相对关系放置子视图的GLViewGroup，对应android.widget.RelativeLayout。
 */
public class GLRelativeLayout extends GLViewGroup {
	/**
	 * Marks a frame edge no rule has set yet; place() and childSpec() test for it.
	 */
	private static final int UNSET = Integer.MIN_VALUE;

	private int mGravity = Gravity.LEFT | Gravity.TOP;
	/** 测量时算出的子视图位置：左、上、右、下 */
	private final HashMap<GLView, int[]> mFrames = new HashMap<GLView, int[]>();

	public GLRelativeLayout(Context context) {
		super(context);
	}

	public GLRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GLRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.gravity });
			mGravity = a.getInt(0, mGravity);
			a.recycle();
		}
	}

	/**
	 * GLRelativeLayout的布局参数，规则与android的RelativeLayout.LayoutParams相同
	 */
	public static class LayoutParams extends RelativeLayout.LayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}

		public LayoutParams(ViewGroup.MarginLayoutParams source) {
			super(source);
		}
	}

	public void setGravity(int gravity) {
		if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == 0) {
			gravity |= Gravity.LEFT;
		}
		if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
			gravity |= Gravity.TOP;
		}
		if (mGravity != gravity) {
			mGravity = gravity;
			requestLayout();
		}
	}

	/** 规则，START/END按从左到右的方向并入LEFT/RIGHT */
	private static int[] rules(GLView child) {
		// The copy keeps the START/END merging out of the array that getRules returns.
		int[] r = ((RelativeLayout.LayoutParams) child.getLayoutParams()).getRules().clone();
		mergeRule(r, RelativeLayout.LEFT_OF, RelativeLayout.START_OF);
		mergeRule(r, RelativeLayout.RIGHT_OF, RelativeLayout.END_OF);
		mergeRule(r, RelativeLayout.ALIGN_LEFT, RelativeLayout.ALIGN_START);
		mergeRule(r, RelativeLayout.ALIGN_RIGHT, RelativeLayout.ALIGN_END);
		mergeRule(r, RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_START);
		mergeRule(r, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_END);
		return r;
	}

	private static void mergeRule(int[] r, int to, int from) {
		// Skips arrays too short to hold the START/END slot; an explicit LEFT or RIGHT rule takes
		// precedence over the merged one.
		if (r.length > from && r[to] == 0) {
			r[to] = r[from];
		}
	}

	/**
	 * Rules that name a sibling id, used only to order the children by dependency.
	 */
	private static final int[] ANCHOR_RULES = { RelativeLayout.LEFT_OF, RelativeLayout.RIGHT_OF, RelativeLayout.ABOVE,
			RelativeLayout.BELOW, RelativeLayout.ALIGN_BASELINE, RelativeLayout.ALIGN_LEFT, RelativeLayout.ALIGN_TOP,
			RelativeLayout.ALIGN_RIGHT, RelativeLayout.ALIGN_BOTTOM };

	/**
	 * Linear scan; with duplicate ids the first child wins, and an unknown id gives null.
	 */
	private GLView childById(int id) {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i).getId() == id) {
				return getChildAt(i);
			}
		}
		return null;
	}

	/** 规则指向的兄弟视图；GONE的视图沿它自己的同一规则往下找 */
	private GLView related(int[] r, int verb) {
		// For example, if C is right of B, B is GONE and B is right of A, then C anchors on A. The
		// walk ends with null when a GONE view has no such rule.
		int id = r[verb];
		GLView v = id != 0 ? childById(id) : null;
		while (v != null && v.getVisibility() == GONE) {
			int[] vr = rules(v);
			v = vr[verb] != 0 ? childById(vr[verb]) : null;
		}
		return v;
	}

	/** 按依赖关系排序：被依赖的视图在前 */
	private ArrayList<GLView> sortedChildren() {
		// Repeated passes move every child whose anchors are no longer pending into the result.
		// Self-references and ids matching no child are ignored. For example, with A below B and B
		// below C, the passes yield C, then B, then A. A pass that moves nothing means a cycle,
		// which throws.
		final ArrayList<GLView> result = new ArrayList<GLView>();
		final ArrayList<GLView> pending = new ArrayList<GLView>();
		for (int i = 0; i < getChildCount(); i++) {
			pending.add(getChildAt(i));
		}
		while (!pending.isEmpty()) {
			boolean progress = false;
			for (int i = 0; i < pending.size(); i++) {
				GLView child = pending.get(i);
				int[] r = rules(child);
				boolean ready = true;
				for (int verb : ANCHOR_RULES) {
					GLView anchor = r[verb] != 0 ? childById(r[verb]) : null;
					if (anchor != null && anchor != child && pending.contains(anchor)) {
						ready = false;
						break;
					}
				}
				if (ready) {
					result.add(child);
					pending.remove(i--);
					progress = true;
				}
			}
			if (!progress) {
				throw new IllegalStateException("Circular dependencies cannot exist in GLRelativeLayout");
			}
		}
		return result;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// -1 marks an unspecified axis; rules that need the parent's far edge are then skipped.
		final int myWidth = widthMode == MeasureSpec.UNSPECIFIED ? -1 : MeasureSpec.getSize(widthMeasureSpec);
		final int myHeight = heightMode == MeasureSpec.UNSPECIFIED ? -1 : MeasureSpec.getSize(heightMeasureSpec);
		// Frames are rebuilt on every measure pass; views with no frame fall back to their current
		// bounds in frame().
		mFrames.clear();
		int right = 0;
		int bottom = 0;
		final ArrayList<GLView> children = sortedChildren();
		for (GLView child : children) {
			if (child.getVisibility() == GONE) {
				continue;
			}
			final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) child.getLayoutParams();
			final int[] r = rules(child);
			final int[] f = { UNSET, UNSET, UNSET, UNSET };

			// 水平方向
			GLView anchor = related(r, RelativeLayout.LEFT_OF);
			if (anchor != null) {
				// For example, an anchor with left edge 100 and left margin 4, and a child with
				// right margin 6, give a right edge of 90.
				f[2] = frame(anchor)[0] - margins(anchor).leftMargin - lp.rightMargin;
			}
			anchor = related(r, RelativeLayout.RIGHT_OF);
			if (anchor != null) {
				f[0] = frame(anchor)[2] + margins(anchor).rightMargin + lp.leftMargin;
			}
			anchor = related(r, RelativeLayout.ALIGN_LEFT);
			if (anchor != null) {
				// Later assignments override earlier ones, so ALIGN_LEFT beats RIGHT_OF and
				// ALIGN_PARENT_LEFT beats both.
				f[0] = frame(anchor)[0] + lp.leftMargin;
			}
			anchor = related(r, RelativeLayout.ALIGN_RIGHT);
			if (anchor != null) {
				f[2] = frame(anchor)[2] - lp.rightMargin;
			}
			if (r[RelativeLayout.ALIGN_PARENT_LEFT] != 0) {
				f[0] = mPaddingLeft + lp.leftMargin;
			}
			if (r[RelativeLayout.ALIGN_PARENT_RIGHT] != 0 && myWidth >= 0) {
				f[2] = myWidth - mPaddingRight - lp.rightMargin;
			}
			// 竖直方向
			anchor = related(r, RelativeLayout.ABOVE);
			if (anchor != null) {
				f[3] = frame(anchor)[1] - margins(anchor).topMargin - lp.bottomMargin;
			}
			anchor = related(r, RelativeLayout.BELOW);
			if (anchor != null) {
				f[1] = frame(anchor)[3] + margins(anchor).bottomMargin + lp.topMargin;
			}
			anchor = related(r, RelativeLayout.ALIGN_TOP);
			// Baseline alignment is treated as top alignment and is used only when ALIGN_TOP is
			// absent.
			if (anchor == null) {
				anchor = related(r, RelativeLayout.ALIGN_BASELINE);
			}
			if (anchor != null) {
				f[1] = frame(anchor)[1] + lp.topMargin;
			}
			anchor = related(r, RelativeLayout.ALIGN_BOTTOM);
			if (anchor != null) {
				f[3] = frame(anchor)[3] - lp.bottomMargin;
			}
			if (r[RelativeLayout.ALIGN_PARENT_TOP] != 0) {
				f[1] = mPaddingTop + lp.topMargin;
			}
			if (r[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0 && myHeight >= 0) {
				f[3] = myHeight - mPaddingBottom - lp.bottomMargin;
			}

			// Both edges known means an exact size; otherwise childSpec limits the child to the
			// space left.
			child.measure(
					childSpec(f[0], f[2], lp.width, lp.leftMargin, lp.rightMargin, mPaddingLeft, mPaddingRight, myWidth),
					childSpec(f[1], f[3], lp.height, lp.topMargin, lp.bottomMargin, mPaddingTop, mPaddingBottom, myHeight));

			final boolean centerH = r[RelativeLayout.CENTER_IN_PARENT] != 0 || r[RelativeLayout.CENTER_HORIZONTAL] != 0;
			final boolean centerV = r[RelativeLayout.CENTER_IN_PARENT] != 0 || r[RelativeLayout.CENTER_VERTICAL] != 0;
			// Centring needs the layout's size; without it the child starts at padding plus margin
			// and is moved after the size is resolved.
			place(f, 0, child.getMeasuredWidth(), centerH && myWidth >= 0, myWidth, mPaddingLeft + lp.leftMargin);
			place(f, 1, child.getMeasuredHeight(), centerV && myHeight >= 0, myHeight, mPaddingTop + lp.topMargin);
			mFrames.put(child, f);
			// Extents including the end margin; used for the wrap-content size.
			right = Math.max(right, f[2] + lp.rightMargin);
			bottom = Math.max(bottom, f[3] + lp.bottomMargin);
		}

		// An exact spec is used directly; otherwise the size comes from the furthest child edge
		// plus padding.
		int width = widthMode == MeasureSpec.EXACTLY ? myWidth
				: resolveSize(Math.max(right + mPaddingRight, getSuggestedMinimumWidth()), widthMeasureSpec);
		int height = heightMode == MeasureSpec.EXACTLY ? myHeight
				: resolveSize(Math.max(bottom + mPaddingBottom, getSuggestedMinimumHeight()), heightMeasureSpec);

		// 包裹内容时，对齐父视图右/下边或居中的子视图按最终大小重新放置
		for (GLView child : children) {
			final int[] f = mFrames.get(child);
			if (f == null) {
				continue;
			}
			final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) child.getLayoutParams();
			final int[] r = rules(child);
			// When the width was not exact, centred and right-aligned children were placed against
			// a provisional width and are moved to the final one. For example, with a final width
			// of 200, a centred child 50 wide gets left 75.
			if (widthMode != MeasureSpec.EXACTLY) {
				if (r[RelativeLayout.CENTER_IN_PARENT] != 0 || r[RelativeLayout.CENTER_HORIZONTAL] != 0) {
					offset(f, 0, (width - child.getMeasuredWidth()) / 2 - f[0]);
				} else if (r[RelativeLayout.ALIGN_PARENT_RIGHT] != 0 && r[RelativeLayout.ALIGN_PARENT_LEFT] == 0) {
					offset(f, 0, width - mPaddingRight - lp.rightMargin - f[2]);
				}
			}
			if (heightMode != MeasureSpec.EXACTLY) {
				if (r[RelativeLayout.CENTER_IN_PARENT] != 0 || r[RelativeLayout.CENTER_VERTICAL] != 0) {
					offset(f, 1, (height - child.getMeasuredHeight()) / 2 - f[1]);
				} else if (r[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0 && r[RelativeLayout.ALIGN_PARENT_TOP] == 0) {
					offset(f, 1, height - mPaddingBottom - lp.bottomMargin - f[3]);
				}
			}
		}

		// 整体的gravity
		if (mGravity != (Gravity.LEFT | Gravity.TOP) && !mFrames.isEmpty()) {
			// Starts inverted, so the first non-empty frame passed to union replaces it.
			Rect bounds = new Rect(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
			for (int[] f : mFrames.values()) {
				bounds.union(f[0], f[1], f[2], f[3]);
			}
			Rect container = new Rect(mPaddingLeft, mPaddingTop, width - mPaddingRight, height - mPaddingBottom);
			Rect out = new Rect();
			// Places a box the size of all frames inside the padded area, then moves every frame
			// by the same delta.
			Gravity.apply(mGravity, bounds.width(), bounds.height(), container, out);
			for (int[] f : mFrames.values()) {
				offset(f, 0, out.left - bounds.left);
				offset(f, 1, out.top - bounds.top);
			}
		}
		setMeasuredDimension(width, height);
	}

	/**
	 * Moves both edges on one axis, keeping the size.
	 */
	private static void offset(int[] f, int axis, int d) {
		f[axis] += d;
		f[axis + 2] += d;
	}

	/** 由一端或居中算出另一端 */
	private static void place(int[] f, int axis, int size, boolean center, int mySize, int start) {
		// With no edge set, the frame starts at padding plus margin or is centred; with one edge
		// set, the other follows from the size. Centring with a start edge also resets the end.
		// For example, only right 90 and size 40 gives left 50.
		if (f[axis] == UNSET && f[axis + 2] == UNSET) {
			// For example, a layout 300 tall and a child 100 tall give 100; centring ignores
			// padding.
			f[axis] = center ? (mySize - size) / 2 : start;
			f[axis + 2] = f[axis] + size;
		} else if (f[axis] == UNSET) {
			f[axis] = f[axis + 2] - size;
		} else if (f[axis + 2] == UNSET || center) {
			f[axis + 2] = f[axis] + size;
		}
	}

	private int[] frame(GLView v) {
		int[] f = mFrames.get(v);
		// Views with no frame this pass, such as GONE ones, use their current bounds.
		return f != null ? f : new int[] { v.getLeft(), v.getTop(), v.getRight(), v.getBottom() };
	}

	private static ViewGroup.MarginLayoutParams margins(GLView v) {
		return GLFrameLayout.margins(v);
	}

	private static int childSpec(int childStart, int childEnd, int childSize, int startMargin, int endMargin,
			int startPadding, int endPadding, int mySize) {
		// Along an unspecified axis, only both edges or a fixed size give an exact spec; anything
		// else is unspecified.
		if (mySize < 0) {
			if (childStart != UNSET && childEnd != UNSET) {
				return MeasureSpec.makeMeasureSpec(Math.max(0, childEnd - childStart), MeasureSpec.EXACTLY);
			}
			return childSize >= 0
					? MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		// Missing edges default to the padded parent edges, so available space is clipped to 0 or
		// more. For example, with size 300, padding 10 and 10 and only left 50 set, wrap content
		// gets AT_MOST 240.
		int start = childStart != UNSET ? childStart : startPadding + startMargin;
		int end = childEnd != UNSET ? childEnd : mySize - endPadding - endMargin;
		int maxAvailable = Math.max(0, end - start);
		if (childStart != UNSET && childEnd != UNSET) {
			return MeasureSpec.makeMeasureSpec(maxAvailable, MeasureSpec.EXACTLY);
		}
		if (childSize >= 0) {
			return MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY);
		}
		if (childSize == ViewGroup.LayoutParams.MATCH_PARENT) {
			return MeasureSpec.makeMeasureSpec(maxAvailable, MeasureSpec.EXACTLY);
		}
		return MeasureSpec.makeMeasureSpec(maxAvailable, MeasureSpec.AT_MOST);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The bounds passed in are ignored; frames from the last onMeasure decide every position.
		for (int i = 0; i < getChildCount(); i++) {
			final GLView child = getChildAt(i);
			final int[] f = mFrames.get(child);
			if (child.getVisibility() != GONE && f != null) {
				child.layout(f[0], f[1], f[2], f[3]);
			}
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Only this class's own LayoutParams pass.
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		if (p instanceof RelativeLayout.LayoutParams) {
			// The margin constructor carries size and margins only, so each non-zero rule is
			// copied with addRule.
			LayoutParams lp = new LayoutParams((ViewGroup.MarginLayoutParams) p);
			int[] rules = ((RelativeLayout.LayoutParams) p).getRules();
			for (int i = 0; i < rules.length; i++) {
				if (rules[i] != 0) {
					lp.addRule(i, rules[i]);
				}
			}
			return lp;
		}
		if (p instanceof ViewGroup.MarginLayoutParams) {
			return new LayoutParams((ViewGroup.MarginLayoutParams) p);
		}
		// Null falls back to wrap-content params on both axes.
		return p != null ? new LayoutParams(p) : generateDefaultLayoutParams();
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}
}
