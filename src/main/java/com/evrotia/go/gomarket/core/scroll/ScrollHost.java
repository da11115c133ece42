package com.evrotia.go.gomarket.core.scroll;

/**
 Interface for classes interested in receiving events from
 PagedScroller in order to manage a layout.
 */
public interface ScrollHost
{
  /**
   * Relative scroll; PagedScroller keeps the host's absolute scroll equal to currentPosition.
   */
  void scrollBy(int dx, int dy);//相对滚动(dx,dy)

  void invalidate();//标记重画

  void onDragStart();//开始拖动

  void startAnimation();//开始动画

  void prepareAnimation();//准备动画

  void onScrollChanged(int newOffset, int oldOffset);//滚动位置改变

  void onPageChanged(int newPage, int oldPage);//页改变

  /**
   * Called when scrolling ends, including when the animation is already at the target.
   */
  void onPageSelected(int page);//滚动停在该页

  int getScrollX();//获取X位置

  int getScrollY();//获取Y位置
}
