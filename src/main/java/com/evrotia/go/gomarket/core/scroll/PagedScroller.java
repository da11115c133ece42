/*
 * Page-snapping scroller that drives a ScrollHost on top of ScrollAnimator's timed and spring
 * states. onTouchEvent records the down point and switches to spring-follow (state 2) once the
 * slop is passed, feeding finger deltas to adjustFinal. On release it uses the tracked velocity to
 * animate one page back, one page forward, or to the nearest page. Every new position goes through
 * onPositionChanged, which scrolls the host by the difference, recomputes currentPage and notifies
 * the host and the indicator. setSize must run first: it sets pageSize, and the chain resetLayout,
 * setPageCount, setPageRatio then recomputes maxScroll and the drag bounds.
 */
package com.evrotia.go.gomarket.core.scroll;

import android.content.Context;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import com.evrotia.go.gomarket.core.utils.DisplayUtils;
import com.evrotia.go.gomarket.core.utils.ScrollIndicator;

/**
 分页滚动控制
*/
public class PagedScroller extends ScrollAnimator
{

  protected int touchX;
  protected int touchY;
  /**
   * Last touch coordinate along the scroll axis; each event's delta is measured from it.
   */
  protected int lastTouch;
  protected int downTouch;
  protected int downX;
  protected int downY;
  /**
   * Velocity along the scroll axis at release; animateToPage uses it once and then resets it to 0.
   */
  protected int releaseVelocity;
  protected int velocityX;
  protected int velocityY;
  protected int currentPage;
  protected int targetPage;
  protected int pageCount;
  protected int pageSize;
  /**
   * Fraction of a page that may be dragged past either end, kept between 0 and 0.5.
   */
  protected float pageRatio;
  /**
   * dragMin and dragMax bound the position while dragging, including the allowed overscroll.
   */
  protected int dragMin;
  protected int dragMax;
  /**
   * Offset of the last page, pageSize * (pageCount - 1).
   */
  protected int maxScroll;
  protected int defaultDuration;
  protected int shortDuration;
  /**
   * 1 / (dragMax - dragMin), or 0 when the range is empty; used to map a position into the
   * indicator range.
   */
  protected float scaleFactor;
  protected ScrollHost host;//被scroller托管的对象
  protected int viewWidth;
  protected int viewHeight;
  protected int contentWidth;
  protected int contentHeight;
  protected int topInset;

  protected int centerOffset;//计算用
  protected Interpolator currentInterpolator;//插补器
  protected Interpolator scrollInterpolator;
  /**
   * Position before the latest change; isOutOfBounds tests this value, not currentPosition.
   */
  protected int previousOffset;
  protected int offsetAtDown;
  protected int pageAtDown;
  protected boolean overscrolled;
  protected TouchVelocityTracker velocityTracker;//计算速度
  protected int totalSize;

  protected ScrollIndicator scrollIndicator;
  protected ScrollListener listener;
  protected float inverseTotal, inverseCount;//计算用
  boolean clipPages;

  protected int maxSnapDistance;

  //为true时指示器偏移按拖动位置比例计算，否则居中
  boolean useRatio = true;

  /**
   * Divisor applied to viewHeight in updateCenter; it stays 1 here.
   */
  private float densityScale;

  public PagedScroller(Context context, ScrollHost host, TouchVelocityTracker velocityTracker)
  {
    super(context);
    this.pageRatio = 0.5F;

    this.pageCount = 1;
    this.pageSize = 1;

    this.defaultDuration = 1000;
    this.shortDuration = 500;

    this.clipPages = true;
    this.maxSnapDistance = 49;

    this.densityScale = 1F;

    // Checked only when Java assertions are enabled.
    assert(host != null);

    scrollInterpolator = OVERSHOOT_INTERPOLATOR;
    currentInterpolator = scrollInterpolator;
    this.host = host;
    // A null tracker is replaced with a new one, so velocityTracker is never null.
    this.velocityTracker = (velocityTracker == null ? new TouchVelocityTracker() : velocityTracker);
  }

  public PagedScroller(Context context, ScrollHost host) {
      this(context, host, null);
  }

  public void setSize(int width, int height) {
      // The timed animation is stopped even when the size is unchanged or invalid.
      stop();//停止动画

      if ((viewWidth != width) || (viewHeight != height)) {
          // Non-positive sizes are ignored, and the previous layout stays in place.
          if ((width <= 0) || (height <= 0)) return;

          viewWidth = width;//设置大小
          viewHeight = height;
          updateCenter();
          resetLayout();//重新设置布局
      }
  }

  /**
   * Resets the position to 0 and scrolls the host back to its origin, because old offsets are
   * measured in the old pageSize.
   */
  protected void resetLayout() {
      this.currentPosition = 0;

      if (this.orientation == 0) {
          this.pageSize = viewWidth;
          host.scrollBy(-host.getScrollX(), 0);
      } else {
          this.pageSize = viewHeight;
          host.scrollBy(0, -host.getScrollY());
      }

      if (listener != null) {
          listener.onScrolled(viewWidth, viewHeight, this.orientation);
      }
      int pageCount = this.pageCount;
      // setPageCount returns early when the count is unchanged, so -1 forces it to recompute the
      // sizes for the new pageSize.
      this.pageCount = -1;
      setPageCount(pageCount);//重新设置页面数量
  }

  public void setPageCount(int count) {
      // A count of zero or less leaves all derived values unchanged.
      if (this.pageCount == count) return;//页面数量已被初始化化了，不需要再次初始化

      stop();//停止动画

      if (count > 0) {//重置数据
          this.pageCount = count;
          this.inverseCount = (this.pageCount > 0 ? 1.0F / this.pageCount : 0.0F);
          // Example: pageSize 480 and 3 pages give maxScroll 960 and totalSize 1440.
          maxScroll = (pageSize * (this.pageCount - 1));

          this.totalSize = (pageSize * pageCount);
          this.inverseTotal = (this.totalSize > 0 ? 1.0F / this.totalSize : 0.0F);

          float pageRatio = this.pageRatio;
          // Clearing the stored ratio defeats setPageRatio's equality check, so the drag bounds
          // are rebuilt for the new maxScroll.
          this.pageRatio = -1.0F;//重置pageRatio，使得后面setPageRatio重新计算
          setPageRatio(pageRatio);//重新设置pageRatio
      }
  }

  /**
   * 设置可越界拖动的页面比例，取值被限制在0到0.5之间
   */
  public void setPageRatio(float pageRatio) {
      stop();//停止动画

      if (this.pageRatio == pageRatio) return;//已经被设置过了，不需要处理
      this.pageRatio = Math.max(0.0F, Math.min(pageRatio, 0.5F));//boundaries效果是半个屏幕

      // Example: pageSize 480, ratio 0.5, maxScroll 960 gives dragMin -240 and dragMax min(1200,
      // 1199) = 1199.
      dragMin = Math.max(-(int) (pageSize * pageRatio), -pageSize / 2);//最小滚动距离
      dragMax = Math.min(maxScroll + (int) (pageSize * pageRatio), maxScroll + pageSize / 2 - 1);//最大滚动距离
      // Keeps the range from being inverted, for example when there is only one page.
      dragMax = Math.max(dragMin, dragMax);
      scaleFactor = (dragMax > dragMin ? 1.0F / (dragMax - dragMin) : 0.0F);
      // Moves straight to the target page's offset under the new bounds.
      onPositionChanged(getTargetPage() * pageSize);//回到Size位置
  }


  @Override
  protected void onPositionChanged(int currentPosition)
  {
    // previousOffset is updated even when the position does not change.
    previousOffset = this.currentPosition;

    this.currentPosition = currentPosition;
    if (this.currentPosition != previousOffset) {
      int pageWas = currentPage;

      if (this.orientation == 0) {
          // Scrolls the host only by the difference, so the host's scroll keeps matching
          // currentPosition.
          host.scrollBy(this.currentPosition - previousOffset, 0);
      } else {
        host.scrollBy(0, this.currentPosition - previousOffset);
      }

      host.onScrollChanged(this.currentPosition, previousOffset);

      currentPage = pageForOffset(this.currentPosition);
      if (currentPage != pageWas) {
        host.onPageChanged(currentPage, pageWas);

        if (scrollIndicator != null) {
            scrollIndicator.onPageChanged(currentPage, pageWas);
            notifyIndicator();
        }
      }

    } else {
      // When the position is unchanged, only a redraw is requested.
      super.onPositionChanged(currentPosition);
    }
  }

  /**
   *设置默认延迟
   *@param duration 延迟时间ms
   */
  public void setDefaultDuration(int duration) {
    // Keeps durations at least 1 ms, because startScroll divides by the duration.
    this.defaultDuration = Math.max(1, duration);
  }

  /**
   *限定页面范围
   *@param page 页码
   *@return 限定页码 page = min(pageCount - 1,page) page = max(0,page);
   */
  protected int clampPage(int page) {
    // With a pageCount of 0 or less, this still returns 0.
    return Math.max(0, Math.min(page, this.pageCount - 1));
  }

  /**
   * 滚动到页
   * @param page should already be clamped
   */
  protected boolean scrollToPage(int page, int duration) {
	Interpolator interpolator = this.scrollInterpolator;//插补器
    //滚动位置越界
    if (currentPosition < 0 || page < 0) {
      page = 0;
      duration = shortDuration;
      interpolator = VISCOUS_INTERPOLATOR;
    } else if (currentPosition >= maxScroll || page >= this.pageCount) {
      page = this.pageCount - 1;
      duration = shortDuration;
      interpolator = VISCOUS_INTERPOLATOR;
    }

    return animateToPage(page, duration, interpolator);
  }

  /**
   *计算pos处的页面
   */
  protected int pageForOffset(int pos) {
      // Rounds to the nearest page. With pageSize 480, pos 230 gives 0 and pos 250 gives 1.
      // Integer division truncates toward zero, so pos -300 gives 0.
      return (pageSize / 2 + pos) / pageSize;
  }

  @Override
  public void stop()
  {
    // Only a timed scroll (state 1) is stopped. Rendering progress 1 lands the host on the
    // scroll's end and fires onPageSelected.
    if (state == 1) {

      super.stop();
      onProgress(1.0F);
    }
  }

  /**
   * 计算拖动距离
   * @param dragDistance 拖动距离
   */
  protected int clampDrag(int dragDistance) {

      // Halves the drag, then limits it so the resulting position stays within dragMin..dragMax.
      // Example: dragMin -240, position -200, drag -100 gives -50, limited to -40.
      int pos = dragDistance / 2;
      return Math.max(dragMin - currentPosition, Math.min(pos, dragMax - currentPosition));
  }

  /**
   * 计算指定偏移位置的便宜量
   * @param offset target offset
   */
  protected int pageOffsetFor(int offset) {
      // With useRatio, maps offset linearly from dragMin..dragMax onto 0..(contentWidth - screen
      // width), rounded. Otherwise it uses half of that span.
      int jump = useRatio ?
        (int)((contentWidth - DisplayUtils.screenWidth) * (offset - dragMin) * scaleFactor + 0.5f)
        : (contentWidth - DisplayUtils.screenWidth) / 2;
      return jump;
  }

  /**
   * @param event
   * @param action
   * @return true if the event was handled
   */
  @Override
  public boolean onTouchEvent(MotionEvent event, int action)
  {
	int pos = 0;
  	int delta = 0;

    touchX = (int) event.getX();
    touchY = (int) event.getY();

    if (this.orientation == 0) {
    	pos = touchX;
    } else {
    	pos = touchY;
    }

    // Positive when the finger moves toward smaller coordinates.
    delta = (lastTouch - pos);
    lastTouch = pos;

    switch (action) {
        case MotionEvent.ACTION_DOWN:

            // The slop applies only when the event itself is a real DOWN; for other events it is
            // 0, so any later move starts the drag.
            activeTouchSlop = 0;
            if ((event.getAction() & 0xFF) == MotionEvent.ACTION_DOWN) {
                activeTouchSlop = touchSlop;
            }

            velocityTracker.addMovement(event);

            downTouch = lastTouch;
            downX = touchX;
            downY = touchY;
            offsetAtDown = currentPosition;
            pageAtDown = currentPage;

            // Touching during a timed scroll interrupts it and marks it as a drag (state 3).
            if (state == 1) {
                state = 3; // drag
                host.onDragStart();
            }

          return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:

            velocityTracker.addMovement(event);
            final TouchVelocityTracker tracker = velocityTracker;

            // Velocity in pixels per second, limited to maxFlingVelocity.
            tracker.computeCurrentVelocity(1000, maxFlingVelocity);
            velocityX = (int) tracker.getXVelocity();
            velocityY = (int) tracker.getYVelocity();

            releaseVelocity = (orientation == 0 ? velocityX : velocityY);

            velocityTracker.clear();

            if (state == 3) { // we were dragging, not just recovering.
              startSpring();
              host.prepareAnimation();
            }

            // A fast positive fling whose finger ended at or past the down point goes to the
            // previous page. The mirror case goes to the next page. Because downTouch is reset
            // when the slop is crossed, the comparison is against that point.
            if ((releaseVelocity > minFlingVelocity) && (downTouch <= pos)) {

                //分页滚动
                scrollToPage(pageAtDown - 1, defaultDuration);

            } else if ((releaseVelocity < -minFlingVelocity) && (downTouch >= pos)) {

                //分页滚动
                scrollToPage(pageAtDown + 1, defaultDuration);
            } else {
                // A slow release still gets a velocity, so animateToPage shortens the snap with
                // computeDuration.
                releaseVelocity = minFlingVelocity;

                //分页回弹
                return scrollToPage(pageForOffset(currentPosition), defaultDuration);
            }

          return true;
        case MotionEvent.ACTION_MOVE:
            velocityTracker.addMovement(event);

            // After the slop is passed, the scroller switches to the spring state and the down
            // point moves to the current touch.
            if ((state != 2) && (Math.abs(lastTouch - downTouch) >= activeTouchSlop)) {

                //滚动重置
                downTouch = lastTouch;
                downX = touchX;
                downY = touchY;
                startSpring();
                host.prepareAnimation();
            }

            if (state == 2) {
                // Moves the spring's target by the finger delta.
                adjustFinal(delta);
            }
          return true;
      }

    return false;
  }


  @Override
  public void adjustFinal(int targetOffset) {
	int dragSize = 0;
    // Clamping, and so the halved drag resistance, applies only when the moved position would fall
    // outside 0..maxScroll.
    dragSize = (targetOffset + currentPosition);
    if (((dragSize < 0) || (dragSize >= maxScroll))) targetOffset = clampDrag(targetOffset);
    if (targetOffset != 0) {
        super.adjustFinal(targetOffset);
    }
  }

  @Override
  protected void onProgress(float progress) {

    // Position is start + distance * interpolated value; once the duration has elapsed it is
    // exactly finalPosition. overscrolled is true while an overshooting curve exceeds 1.
    float value = currentInterpolator.getInterpolation(progress);
    int moveTo = isDurationElapsed() ? finalPosition : startPosition + Math.round(distance * value);
    overscrolled = ((!isDurationElapsed()) && (value > 1.0f));
    onPositionChanged(moveTo);

    if (isFinished()) {
      // onScrollEnd is skipped when the last step ended past an edge; onPageSelected is always
      // sent.
      if (!isOutOfBounds() && listener != null) {
          listener.onScrollEnd();
      }

      host.onPageSelected(getTargetPage());
    }
  }

  @Override
  protected void onInvalidate() {
      host.invalidate();
  }

  public void smoothScrollTo(int pageIndex, int duration, boolean overshoot) {
    host.prepareAnimation();
    // A negative duration means defaultDuration; overshoot chooses OVERSHOOT_INTERPOLATOR instead
    // of the configured one.
    animateToPage(pageIndex,
      duration < 0 ? defaultDuration : duration,
      overshoot ? OVERSHOOT_INTERPOLATOR : scrollInterpolator);
  }

  protected boolean animateToPage(int page, int duration, Interpolator interpolator) {
    boolean changed = true;
    currentInterpolator = (interpolator != null ? interpolator : OVERSHOOT_INTERPOLATOR);
    // The page is clamped, so callers may pass out-of-range pages.
    targetPage = clampPage(page);
    int newOffset = targetPage * pageSize;
    int finalDelta = newOffset - currentPosition;

    // Already at the target with no overshoot: it goes idle and reports the page if it was not
    // idle. It returns false only when it was already idle.
    if ((finalDelta == 0) && (getOvershootProgress() == 0.0F) )
    {
      int wasState = state;
      if (state != 0) {
        state = 0;
        host.onPageSelected(getTargetPage());
      }
      if (wasState == 0) {
        changed = false;
      }
    }
    else
    {
      // Start the scroll
      if ((releaseVelocity != 0) && (currentInterpolator != VISCOUS_INTERPOLATOR))
      {
        duration = Math.min(duration, computeDuration(finalDelta, releaseVelocity));
        releaseVelocity = 0;
      }

      startScroll(currentPosition, finalDelta, duration);
      host.startAnimation();
    }
    return changed;
  }

  public final int getPageCount() {
      return pageCount;
  }

  public final int getCurrentPage() {
      return currentPage;
  }

  public int getTargetPage() {
      return targetPage;
  }

  /**
   * 根据插值器起始斜率和速度估算滚动时长
   */
  protected int computeDuration(int distance, int velocity) {
    // Initial slope of the interpolator (its value at 1e-6 times 1e6) times distance divided by
    // velocity, in ms. Example: slope 1, distance 480, velocity 2000 gives 240 ms.
    return (int) Math.abs(currentInterpolator.getInterpolation(1e-06f) * 1e06f * distance * 1000.0f / velocity);
  }

  public boolean isOutOfBounds()
  {
    return previousOffset < 0 || previousOffset > maxScroll ;
  }

  /**
   * Half of (topInset + contentHeight - viewHeight / densityScale), used as the indicator's
   * vertical offset.
   */
  protected void updateCenter() { centerOffset = (int) ((topInset + contentHeight - viewHeight / densityScale) / 2.0f); }

  private void notifyIndicator()
  {
    if ((scrollIndicator == null) || (!scrollIndicator.isShowing())) return;

    // Also writes the clamped page back into currentPage.
    currentPage = clampPage(currentPage);

    int scrollX = -pageOffsetFor(currentPage * pageSize);
    int scrollY = -centerOffset;

    if (orientation == 0) {
        scrollX += currentPosition;
    } else {
        scrollY += currentPosition;
    }

    scrollIndicator.setIndicatorOffset(scrollX, scrollY);
    scrollIndicator.updateScrollPosition(currentPosition, false);
  }
}
