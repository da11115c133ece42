/*
 * Acts as the scroll listener of one PagedView and registers itself on it when constructed.
 * onAttach keeps the host and uses it as the PageDrawer only when it implements that interface.
 * drawOverlay then paints the left page and, while the scroll sits between two pages, the right
 * one. Each page is shifted to its slot along the axis set by the orientation that onSizeChanged
 * stores, and onDetach drops both references.
 */
package com.elrilia.widget.effect.page.core;

import android.graphics.Canvas;

import com.elrilia.paging.PagedHost;
import com.elrilia.paging.PagedView;
import com.elrilia.paging.ScrollListener;

/**
 * Listens to a PagedView and, while it scrolls or is dragged, draws the one or two pages in view
 * at their place along the scroll through the host's PageDrawer.
 */
public class PageFlinger implements ScrollListener {
	private static final int MAX_OVERSHOOT = 49;

	private final PagedView pagedView;
	private PagedHost host;
	private PageDrawer drawer;
	/**
	 * 0 lays pages side by side horizontally; any other value stacks them vertically.
	 */
	private int orientation;

	public PageFlinger(PagedView pagedView) {
		this.pagedView = pagedView;
		pagedView.setListener(this);
	}

	@Override
	public boolean drawOverlay(Canvas canvas) {
		final int pageSize = pagedView.getPageSize();
		// Returning false reports that nothing was drawn: this happens with no drawer (host not a
		// PageDrawer, or detached) or before a positive page size is known.
		if (drawer == null || pageSize <= 0) {
			return false;
		}
		// the page left of (or at) the scroll position, then the one right of it while between two
		drawPageAt(canvas, pagedView.getLeftPage(), pageSize);
		final int right = pagedView.getRightPage();
		if (right != pagedView.getLeftPage()) {
			drawPageAt(canvas, right, pageSize);
		}
		return true;
	}

	/**
	 * Page 2 with pageSize 480 is drawn at offset 960 along the axis, and a negative page index
	 * draws nothing. save and restoreToCount keep this shift from carrying into the next page or
	 * later drawing.
	 */
	private void drawPageAt(Canvas canvas, int page, int pageSize) {
		if (page < 0) {
			return;
		}
		final int offset = page * pageSize;
		final int saveCount = canvas.save();
		if (orientation == 0) {
			canvas.translate(offset, 0);
		} else {
			canvas.translate(0, offset);
		}
		drawer.drawPage(canvas, page);
		drawer.drawPageOverlay(canvas, pageSize, page);
		canvas.restoreToCount(saveCount);
	}

	@Override
	public void onSizeChanged(int width, int height, int orientation) {
		this.orientation = orientation;
	}

	@Override
	public void onScrollFinished() {
		if (host != null) {
			host.invalidate();
		}
	}

	@Override
	public void onAttach(PagedHost host) {
		this.host = host;
		drawer = host instanceof PageDrawer ? (PageDrawer) host : null;
	}

	@Override
	public void onDetach() {
		host = null;
		drawer = null;
	}

	@Override
	public int getMaxOvershoot() {
		return MAX_OVERSHOOT;
	}
}
