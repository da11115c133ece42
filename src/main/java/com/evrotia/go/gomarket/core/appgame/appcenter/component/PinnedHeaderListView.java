/*
 * ListView that draws one extra header view over its rows, measured and laid out by hand instead
 * of being added as a child. Measure sizes the header, and layout pins it at the top and then asks
 * the adapter, which must implement ItemLayoutProvider, how to show it for the first visible
 * position. dispatchDraw paints it last so it covers the rows. updatePinnedHeader can also be
 * called directly between layouts.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 带悬停分组标题的列表：适配器（ItemLayoutProvider）给出首个可见项的标题状态，
 * 0 不显示，1 显示在顶部，2 被下一分组推上去。
 */
public class PinnedHeaderListView extends ListView {

	private View pinnedHeader;
	private boolean headerVisible;
	private int headerWidth;
	private int headerHeight;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setPinnedHeader(View view) {
		pinnedHeader = view;
		if (pinnedHeader != null) {
			// Fading edges are turned off once a header is set; clearing the header to null does
			// not restore them.
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	public View getPinnedHeader() {
		return pinnedHeader;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (pinnedHeader != null) {
			// The header is never a child of the list, so it is measured here with the list's own
			// specs.
			measureChild(pinnedHeader, widthMeasureSpec, heightMeasureSpec);
			headerWidth = pinnedHeader.getMeasuredWidth();
			headerHeight = pinnedHeader.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (pinnedHeader != null) {
			// Reset to the top first, because an earlier push-up may have left it shifted.
			pinnedHeader.layout(0, 0, headerWidth, headerHeight);
			updatePinnedHeader(getFirstVisiblePosition());
		}
	}

	/**
	 * 按首个可见项更新悬停标题
	 */
	public void updatePinnedHeader(int position) {
		ListAdapter adapter = getAdapter();
		// Without a header or an ItemLayoutProvider adapter nothing happens, and headerVisible
		// keeps its old value.
		if (pinnedHeader == null || !(adapter instanceof ItemLayoutProvider)) {
			return;
		}
		ItemLayoutProvider provider = (ItemLayoutProvider) adapter;
		// A state other than 0, 1 or 2 matches no case and also leaves visibility unchanged.
		switch (provider.getItemViewType2(position)) {
			case 0:
				headerVisible = false;
				break;
			case 1:
				provider.bindView(pinnedHeader, position);
				// Re-layout happens only when a push-up left the header shifted, so the common
				// case skips it.
				if (pinnedHeader.getTop() != 0) {
					pinnedHeader.layout(0, 0, headerWidth, headerHeight);
				}
				headerVisible = true;
				break;
			case 2: {
				// Push-up: when the first visible row's bottom is above the header height, the
				// header's bottom follows it. Example: header height 40 and row bottom 25 give a
				// layout from -15 to 25, hiding 15 pixels.
				View first = getChildAt(0);
				int y = headerHeight;
				if (first != null && first.getBottom() < headerHeight) {
					y = first.getBottom();
				}
				provider.bindView(pinnedHeader, position);
				pinnedHeader.layout(0, y - headerHeight, headerWidth, y);
				headerVisible = true;
				break;
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerVisible && pinnedHeader != null) {
			// Drawn after super so the header lies on top of the rows.
			drawChild(canvas, pinnedHeader, getDrawingTime());
		}
	}
}
