/*
 * Arranges children one after another along the major axis (height when vertical, width otherwise)
 * and sizes them on the minor axis. onMeasure first measures children that need no weighted share
 * and resolves the layout's own major size. It then splits the leftover space among weighted
 * children and records the total run length in mTotalLength. Last, it measures cross-axis
 * match_parent children again at the final minor size. onLayout uses mTotalLength to offset the
 * whole run by gravity, so it depends on the latest measure pass. Every child must carry
 * LinearLayout.LayoutParams.
 */
package com.go.gl.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 子视图排成一行或一列的GLViewGroup，对应android.widget.LinearLayout，使用LinearLayout.LayoutParams。
 */
public class GLLinearLayout extends GLViewGroup {
	public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
	public static final int VERTICAL = LinearLayout.VERTICAL;

	private int mOrientation = HORIZONTAL;
	private int mGravity = Gravity.LEFT | Gravity.TOP;
	/**
	 * Sum of the visible children's major sizes and margins plus major padding, set by onMeasure
	 * and read by onLayout.
	 */
	private int mTotalLength;

	public GLLinearLayout(Context context) {
		super(context);
	}

	public GLLinearLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GLLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (attrs != null) {
			// TypedArray indexes follow this array, so index 0 is gravity and 1 is orientation.
			TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.gravity,
					android.R.attr.orientation });
			mGravity = a.getInt(0, mGravity);
			// Orientation falls back to horizontal when the attribute is absent.
			mOrientation = a.getInt(1, HORIZONTAL);
			a.recycle();
		}
	}

	public void setOrientation(int orientation) {
		if (mOrientation != orientation) {
			mOrientation = orientation;
			requestLayout();
		}
	}

	public int getOrientation() {
		return mOrientation;
	}

	public void setGravity(int gravity) {
		// A gravity missing an axis gets LEFT or TOP filled in, so onLayout always finds a value
		// on both axes.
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

	private static LinearLayout.LayoutParams params(GLView child) {
		// Throws ClassCastException for a child with any other params type.
		return (LinearLayout.LayoutParams) child.getLayoutParams();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final boolean vertical = mOrientation == VERTICAL;
		final int majorSpec = vertical ? heightMeasureSpec : widthMeasureSpec;
		final int minorSpec = vertical ? widthMeasureSpec : heightMeasureSpec;
		final int majorPadding = vertical ? mPaddingTop + mPaddingBottom : mPaddingLeft + mPaddingRight;
		final int minorPadding = vertical ? mPaddingLeft + mPaddingRight : mPaddingTop + mPaddingBottom;
		final int count = getChildCount();
		float totalWeight = 0;
		int total = 0;
		int maxMinor = 0;

		// 先测量没有权重的子视图
		for (int i = 0; i < count; i++) {
			final GLView child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			final LinearLayout.LayoutParams lp = params(child);
			// Weights are added up from every visible child, including those skipped just below.
			totalWeight += lp.weight;
			final int majorMargins = vertical ? lp.topMargin + lp.bottomMargin : lp.leftMargin + lp.rightMargin;
			// A weighted child with a major size of 0 under an exact major spec gets all its size
			// from its share, so this pass counts only its margins.
			if (lp.weight > 0 && MeasureSpec.getMode(majorSpec) == MeasureSpec.EXACTLY
					&& (vertical ? lp.height : lp.width) == 0) {
				total += majorMargins;
				continue;
			}
			if (vertical) {
				// The space already used is passed on only while no weighted child has been seen.
				// After that, children are measured as if the whole major space were free.
				measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, totalWeight == 0 ? total : 0);
			} else {
				measureChildWithMargins(child, widthMeasureSpec, totalWeight == 0 ? total : 0, heightMeasureSpec, 0);
			}
			total += majorMargins + (vertical ? child.getMeasuredHeight() : child.getMeasuredWidth());
			maxMinor = Math.max(maxMinor, minorSize(child, lp, vertical));
		}

		// The layout's major size is resolved before weights are applied, because the leftover
		// space depends on it.
		int majorSize = resolveSize(Math.max(total + majorPadding,
				vertical ? getSuggestedMinimumHeight() : getSuggestedMinimumWidth()), majorSpec);

		// 剩余空间按权重分配
		int delta = majorSize - majorPadding - total;
		if (totalWeight > 0) {
			float weightSum = totalWeight;
			total = 0;
			for (int i = 0; i < count; i++) {
				final GLView child = getChildAt(i);
				if (child.getVisibility() == GONE) {
					continue;
				}
				final LinearLayout.LayoutParams lp = params(child);
				final int majorMargins = vertical ? lp.topMargin + lp.bottomMargin : lp.leftMargin + lp.rightMargin;
				if (lp.weight > 0) {
					// Each share uses the space and weight still left, so rounding losses go to
					// later children. For example, 100 split by weights 1, 1, 1 gives 33, then 67
					// / 2 = 33, then 34.
					int share = (int) (lp.weight * delta / weightSum);
					weightSum -= lp.weight;
					delta -= share;
					int measured = vertical ? child.getMeasuredHeight() : child.getMeasuredWidth();
					// A size of 0 means the child gets its share alone; any other size adds the
					// share to the size measured in the first pass.
					int childMajor = Math.max(0, ((vertical ? lp.height : lp.width) == 0 ? 0 : measured) + share);
					int childMinorSpec = getChildMeasureSpec(minorSpec,
							minorPadding + (vertical ? lp.leftMargin + lp.rightMargin : lp.topMargin + lp.bottomMargin),
							vertical ? lp.width : lp.height);
					int childMajorSpec = MeasureSpec.makeMeasureSpec(childMajor, MeasureSpec.EXACTLY);
					if (vertical) {
						child.measure(childMinorSpec, childMajorSpec);
					} else {
						child.measure(childMajorSpec, childMinorSpec);
					}
					maxMinor = Math.max(maxMinor, minorSize(child, lp, vertical));
				}
				// The total is rebuilt from every visible child's final size, so mTotalLength
				// includes the weighted results.
				total += majorMargins + (vertical ? child.getMeasuredHeight() : child.getMeasuredWidth());
			}
		}
		mTotalLength = total + majorPadding;

		int minorSize = resolveSize(Math.max(maxMinor + minorPadding,
				vertical ? getSuggestedMinimumWidth() : getSuggestedMinimumHeight()), minorSpec);
		if (vertical) {
			setMeasuredDimension(minorSize, majorSize);
		} else {
			setMeasuredDimension(majorSize, minorSize);
		}

		// 交叉方向match_parent的子视图按最终大小重新测量
		if (MeasureSpec.getMode(minorSpec) != MeasureSpec.EXACTLY) {
			for (int i = 0; i < count; i++) {
				final GLView child = getChildAt(i);
				final LinearLayout.LayoutParams lp = params(child);
				if (child.getVisibility() == GONE
						|| (vertical ? lp.width : lp.height) != ViewGroup.LayoutParams.MATCH_PARENT) {
					continue;
				}
				if (vertical) {
					child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, minorSize - minorPadding - lp.leftMargin
							- lp.rightMargin), MeasureSpec.EXACTLY),
							MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));
				} else {
					child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
							MeasureSpec.makeMeasureSpec(Math.max(0, minorSize - minorPadding - lp.topMargin
									- lp.bottomMargin), MeasureSpec.EXACTLY));
				}
			}
		}
	}

	/**
	 * A child's cross-axis extent including its margins, used to find the widest or tallest child.
	 */
	private static int minorSize(GLView child, LinearLayout.LayoutParams lp, boolean vertical) {
		return vertical
				? child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin
				: child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final boolean vertical = mOrientation == VERTICAL;
		final int width = r - l;
		final int height = b - t;
		int pos;
		if (vertical) {
			switch (mGravity & Gravity.VERTICAL_GRAVITY_MASK) {
				case Gravity.BOTTOM :
					// mTotalLength already includes both paddings, so the run ends exactly at
					// height minus bottom padding.
					pos = mPaddingTop + height - mTotalLength;
					break;
				case Gravity.CENTER_VERTICAL :
					// For example, with height 300 and mTotalLength 200 with 10 and 10 padding,
					// pos is 60 and the children fill 60 to 240, leaving 60 on each side.
					pos = mPaddingTop + (height - mTotalLength) / 2;
					break;
				default :
					pos = mPaddingTop;
					break;
			}
		} else {
			switch (mGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
				case Gravity.RIGHT :
				case Gravity.END :
					pos = mPaddingLeft + width - mTotalLength;
					break;
				case Gravity.CENTER_HORIZONTAL :
					pos = mPaddingLeft + (width - mTotalLength) / 2;
					break;
				default :
					pos = mPaddingLeft;
					break;
			}
		}
		for (int i = 0; i < getChildCount(); i++) {
			final GLView child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			final LinearLayout.LayoutParams lp = params(child);
			final int cw = child.getMeasuredWidth();
			final int ch = child.getMeasuredHeight();
			// A negative child gravity means unset, so the layout's own gravity decides placement
			// on the cross axis.
			int gravity = lp.gravity >= 0 ? lp.gravity : mGravity;
			if (vertical) {
				int left;
				switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
					case Gravity.CENTER_HORIZONTAL :
						// Centres in the padded width, then shifts by the difference between the
						// left and right margins.
						left = mPaddingLeft + (width - mPaddingLeft - mPaddingRight - cw) / 2 + lp.leftMargin - lp.rightMargin;
						break;
					case Gravity.RIGHT :
					case Gravity.END :
						left = width - mPaddingRight - cw - lp.rightMargin;
						break;
					default :
						left = mPaddingLeft + lp.leftMargin;
						break;
				}
				// The position moves past the top margin, the child and the bottom margin, so each
				// child starts after the end margin of the one before it.
				pos += lp.topMargin;
				child.layout(left, pos, left + cw, pos + ch);
				pos += ch + lp.bottomMargin;
			} else {
				int top;
				switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
					case Gravity.CENTER_VERTICAL :
						top = mPaddingTop + (height - mPaddingTop - mPaddingBottom - ch) / 2 + lp.topMargin - lp.bottomMargin;
						break;
					case Gravity.BOTTOM :
						top = height - mPaddingBottom - ch - lp.bottomMargin;
						break;
					default :
						top = mPaddingTop + lp.topMargin;
						break;
				}
				pos += lp.leftMargin;
				child.layout(pos, top, pos + cw, top + ch);
				pos += cw + lp.rightMargin;
			}
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LinearLayout.LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		// In a vertical layout, children added without params fill the width.
		return mOrientation == VERTICAL
				? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
				: new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		// Margins are kept only when the source has them; null gives the default params.
		if (p instanceof ViewGroup.MarginLayoutParams) {
			return new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) p);
		}
		return p != null ? new LinearLayout.LayoutParams(p) : generateDefaultLayoutParams();
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LinearLayout.LayoutParams(getContext(), attrs);
	}
}
