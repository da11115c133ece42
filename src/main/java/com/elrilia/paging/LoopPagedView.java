/*
 * Sets the circular flag at construction, makes page clamping wrap by modulo and passes scroll
 * deltas through unchanged.
 */
package com.elrilia.paging;

import android.content.Context;

/**
 * A paged view whose pages wrap around: a page before the first is the last, one after the last
 * is the first, and dragging past either end meets no resistance.
 */
public class LoopPagedView extends PagedView {

	public LoopPagedView(Context context, PagedHost host) {
		super(context, host);
		circular = true;
	}

	@Override
	protected int clampPage(int targetPage) {
		// With 5 pages, -1 becomes (-1 + 5) % 5 = 4 and 7 becomes (2 + 5) % 5 = 2; adding
		// pageCount before the second modulo keeps negative targets in range, and with no pages
		// the result is 0.
		return pageCount > 0 ? ((targetPage % pageCount) + pageCount) % pageCount : 0;
	}

	@Override
	protected int clampScroll(int delta) {
		return delta;
	}
}
