/*
 * Callbacks that PagedView drives: it moves the host's content with scrollBy, reads the host's
 * scroll offset back, and reports drag, scroll, page-change and page-selection events, while the
 * host holds the current PagedView.
 */
package com.elrilia.paging;

public interface PagedHost {
    public void scrollBy(int dx, int dy);
    public void onDragStart();
    public void onScrollChanged(int scrollPos, int scrollOldPos);
    public void beginScroll();
    public void endScroll();
    public void invalidate();
    public void onPageChanged(int newPage, int oldPage);
    public void onPageSelected(int page);
    public void setPagedView(PagedView pagedView);
    public PagedView getPagedView();
    public int getScrollX();
    public int getScrollY();
}
