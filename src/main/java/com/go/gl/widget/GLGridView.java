/*
 * A GLAbsListView with a configurable column count, read from the numColumns XML attribute or set
 * with setNumColumns and reported through the getColumnCount override. The XML spacings go to the
 * inherited columnSpacing and rowSpacing.
 */
package com.go.gl.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

/**
 * 按固定列数排列的网格，对应android.widget.GridView。
 */
public class GLGridView extends GLAbsListView {
	/** 按属性id升序 */
	private static final int[] ATTRS = { android.R.attr.horizontalSpacing, android.R.attr.verticalSpacing,
			android.R.attr.numColumns };
	private int mNumColumns = 1;

	public GLGridView(Context context) {
		super(context);
	}

	public GLGridView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.gridViewStyle);
	}

	public GLGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
			// Indices 0 to 2 follow ATTRS order; missing attributes give 0 spacing and 1 column.
			columnSpacing = a.getDimensionPixelSize(0, 0);
			rowSpacing = a.getDimensionPixelSize(1, 0);
			mNumColumns = Math.max(1, a.getInt(2, 1));
			a.recycle();
		}
	}

	@Override
	int getColumnCount() {
		return mNumColumns;
	}

	public void setNumColumns(int numColumns) {
		// Zero or negative counts become 1, and a relayout applies the change.
		mNumColumns = Math.max(1, numColumns);
		requestLayout();
	}

	public int getNumColumns() {
		return mNumColumns;
	}
}
