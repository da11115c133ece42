/*
 * Turns touch input into a paged scroll position and pushes every position change to a PagedHost
 * by scrollBy, then onScrollChanged, then onPageChanged when the nearest page changes. Layout runs
 * setSize, applyLayout, setPageCount and setDragRatio in turn, each resetting the field the next
 * one compares so that page size, scroll range and over-drag limits are recomputed before snapping
 * to the target page. On release a target page is chosen from fling velocity or the nearest page,
 * and scrollToPage and startScroll animate there; onAnimate applies interpolated positions, then
 * notifies the listener and host at the end. It also draws a background drawable offset with the
 * scroll, and can swap the host between plain and looping instances while copying state.
 */
package com.elrilia.paging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

import com.go.gl.graphics.BitmapGLDrawable;
import com.go.gl.graphics.GLDrawable;

public class PagedView extends ScrollContainer {
    /**
     * Upper bound for dragRatio; the pixel limits in setDragRatio are separately capped at half a
     * page.
     */
    protected static final float MAX_DRAG_RATIO = 0.5f;

    protected PagedHost host;
    protected ScrollListener listener;

    /** View states */
    protected int viewWidth, viewHeight; // View dimension
    protected boolean recyclable = true;
    protected int touchX, touchY; // Latest touch position

    /** Page states */
    protected int pageSize = 1; // Size of each page, width or height
    /**
     * Count of pages.
     */
    protected int pageCount = 1;
    /**
     * Scroll position at which the last page starts, pageSize * (pageCount - 1); with 720-pixel
     * pages and 4 pages it is 2160.
     */
    protected int lastPageScroll;
    /**
     * Page nearest to currentScroll, recomputed by wrapPageIndex on every position change and set
     * directly by setTargetPage.
     */
    protected int currentPage;

    /** Scroll states */
    protected int scrollMin, scrollMax, scrollRange;
    /**
     * scrollMin and scrollMax bound dragging past either end, and scrollScale = 1 / (scrollMax -
     * scrollMin) lets computeDrawableX turn a position into a fraction of that span;
     * scrollFraction is the position in pages.
     */
    protected float scrollRangeInverse, scrollFraction, scrollScale;

    protected int settleDuration = 1000; // Time to settle between pages
    protected int boundaryDuration = 500; // Time to move between the boundary and the origin
    /**
     * Set by onAnimate while an overshooting interpolator returns more than 1 before the animation
     * ends.
     */
    protected boolean overScrolled;

    protected int targetPage; // Target page (decided by user interaction)
    protected int downPage; // Page about to scroll from
    protected int downPos, downX, downY, downScroll;
    protected int lastPos; // Previous touch position

    protected float dragRatio = 0.5f; // Fraction of a page that can be dragged beyond the first/last page.
    /** 1 / pageCount */
    protected float pageFraction;

    /**
     * Private and assigned only here, so updateDrawableOffset divides the view height by 1.
     */
    private float scale = 1.0f;

    // Drawable
    protected boolean paused;
    protected Drawable drawable;
    /**
     * Reset whenever the drawable is replaced; if it is found recycled at draw time, both it and
     * the drawable are dropped.
     */
    protected Bitmap cachedBitmap;
    protected Paint bitmapPaint;
    protected PorterDuffColorFilter colorFilter;
    protected int drawableWidth, drawableHeight, drawableOffsetY;
    protected int drawableMarginTop;
    boolean scaleToFit = true;

    protected int velocity, velocityX, velocityY;
    protected VelocityTracker2 velocityTracker;

    protected Interpolator interpolator, scrollInterpolator;

    // Customized over-scroll effect
    protected int maxOvershoot = 49, overshootAmount;
    /**
     * maxOvershoot (0 to 49) caps the overshoot amount, and overshootAmount holds the last amount
     * whose interpolator was applied, so updateOvershoot only rebuilds it on change.
     */
    boolean overshootEnabled = true;

    protected boolean circular;

    // Scroll position before the last change
    protected int prevScroll;

    public PagedView(Context context, PagedHost host) {
        this(context, host, null);
    }

    /**
     * The host must be non-null: the assert fires only with assertions enabled, and later calls
     * dereference host. A passed velocity tracker is kept as is, so copyState can hand one tracker
     * to a new instance.
     */
    public PagedView(Context context, PagedHost host, VelocityTracker2 velocityTracker) {
        super(context);
        assert (host != null);

        // scrollInterpolator is the configured curve for normal settles; interpolator is the one
        // the running animation uses, which startScroll may switch to BOUNDARY_INTERPOLATOR.
        scrollInterpolator = DEFAULT_INTERPOLATOR;
        interpolator = scrollInterpolator;

        this.host = host;
        this.velocityTracker = (velocityTracker == null) ? new VelocityTracker2() : velocityTracker;
    }

    /**
     * Finishes any running animation first so it lands before the geometry changes; non-positive
     * sizes are ignored, and an unchanged size skips relayout.
     */
    public void setSize(int width, int height) {
        finishScroll();

        if (viewWidth != width || viewHeight != height) {
            if (width > 0 && height > 0) {
                viewWidth = width;
                viewHeight = height;

                // Depends on viewHeight, so it must follow the assignments above.
                updateDrawableOffset();
                applyLayout();
            }
        }
    }

    protected void applyLayout() {
        // Apply size changes
        currentScroll = 0;
        // Page size follows the paging orientation: horizontal/vertical
        if (orientation == 0) { // horizontal
            pageSize = viewWidth;
            // Scrolls the host back by its own offset on the paging axis so the host matches
            // currentScroll, which was just reset to 0.
            host.scrollBy(-host.getScrollX(), 0);
        } else {
            pageSize = viewHeight;
            host.scrollBy(0, -host.getScrollY());
        }

        if (listener != null) {
            listener.onSizeChanged(viewWidth, viewHeight, orientation);
        }

        // setPageCount returns early when the count is unchanged, so pageCount is set to -1 first
        // to force the range to be recomputed for the new page size.
        int pageCount = this.pageCount;
        this.pageCount = -1;
        setPageCount(pageCount);
    }

    /** Set the total page count */
    public void setPageCount(int count) {
        // A count of zero or less is ignored and the old count stays. Example: pageSize 720 and
        // count 4 give lastPageScroll 2160 and scrollRange 2880; targetPage is clamped into the
        // new range.
        if (pageCount != count) {
            finishScroll();
            if (count > 0) {
                // Set page count
                pageCount = count;
                pageFraction = pageCount > 0 ? 1.f / (float) pageCount : 0;
                targetPage = clampPage(targetPage);
                // Calculate scroll range
                lastPageScroll = pageSize * (pageCount - 1);
                scrollRange = pageSize * pageCount;
                scrollRangeInverse = scrollRange > 0 ? 1.f / (float) scrollRange : 0;
                // calculate dragRatio region
                float ratio = dragRatio;
                // setDragRatio skips equal ratios, so -1 forces the drag limits to follow the new
                // lastPageScroll.
                dragRatio = -1.f;
                setDragRatio(ratio);
            }
        }
    }

    /**
     * The stored ratio is clamped to 0..0.5, and each limit is capped at half a page. Example:
     * pageSize 720, lastPageScroll 2160, ratio 0.5 give scrollMin max(-360, -360) = -360 and
     * scrollMax min(2520, 2519) = 2519, so scrollScale is 1/2879.
     */
    public void setDragRatio(float ratio) {
        finishScroll();

        if (this.dragRatio != ratio) {
            this.dragRatio = Math.max(0, Math.min(ratio, MAX_DRAG_RATIO));
            scrollMin = Math.max(-(int) (pageSize * ratio), -pageSize / 2);
            scrollMax = Math.min(lastPageScroll + (int) (pageSize * ratio), lastPageScroll + pageSize / 2 - 1);
            // Keeps the span non-negative; an empty span gives scrollScale 0 rather than a
            // division by zero.
            scrollMax = Math.max(scrollMin, scrollMax);
            scrollScale = scrollMax > scrollMin ? 1.f / (float) (scrollMax - scrollMin) : 0;

            // Snaps to the target page so the position is consistent with the new limits.
            setScrollPosition(getTargetPage() * pageSize);
        }
    }

    /**
     * The host is moved by the difference from the previous position, not to an absolute one, so
     * currentScroll and the host's offset must stay in step. Example: pageSize 720 and scroll 1100
     * give nearest page (1100 + 360) / 720 = 2. prevScroll is updated even when the position is
     * unchanged, in which case handling passes to the base class.
     */
    @Override
    protected void setScrollPosition(int scroll) {
        scrollFraction = scroll / (float) pageSize;

        prevScroll = currentScroll;
        currentScroll = scroll;

        if (currentScroll != prevScroll) {
            if (orientation == 0) { // horizontal
                host.scrollBy(currentScroll - prevScroll, 0);
            } else {
                host.scrollBy(0, currentScroll - prevScroll);
            }

            host.onScrollChanged(currentScroll, prevScroll);
            // Detect page selection change
            int prevPage = currentPage;
            currentPage = wrapPageIndex(currentScroll);
            if (currentPage != prevPage) {
                host.onPageChanged(currentPage, prevPage);
            }
        } else {
            super.setScrollPosition(scroll);
        }
    }

    /**
     * Null falls back to DEFAULT_INTERPOLATOR; both fields are set, so the change affects the
     * running animation and later settles.
     */
    public void setInterpolator(Interpolator i) {
        this.interpolator = (i != null) ? i : DEFAULT_INTERPOLATOR;
        scrollInterpolator = interpolator;
    }

    public final Interpolator getScrollInterpolator() {
        return scrollInterpolator;
    }

    public void setSettleDuration(int duration) {
        // At least 1 ms.
        settleDuration = Math.max(1, duration);
    }

    /**
     * Set a callback to get notified when the page scroll state is changed.
     */
    public void setListener(ScrollListener listener) {
        // The old listener is detached only when a different one replaces it; the new one gets
        // onAttach each time, even if it is the same object.
        final ScrollListener old = this.listener;
        this.listener = listener;

        if (old != this.listener && old != null) {
            old.onDetach();
        }

        if (this.listener != null) {
            this.listener.onAttach(host);
        }
    }

    public final int getViewWidth() {
        return viewWidth;
    }

    public final int getViewHeight() {
        return viewHeight;
    }

    public final int getPageSize() {
        return pageSize;
    }

    /**
     * Get the target page during scrolling.
     */
    public int getTargetPage() {
        return targetPage;
    }

    /**
     * The page is stored as given, without clampPage. For page 0 at scroll 0, setScrollPosition
     * would see no movement and leave currentPage alone, so the page is set directly and
     * onPageChanged fired if it changed.
     */
    public void setTargetPage(int targetPage) {
        finishScroll();
        this.targetPage = targetPage;

        if (this.targetPage == 0 && currentScroll == 0) {
            int prevPage = currentPage;
            currentPage = 0;
            if (currentPage != prevPage) {
                host.onPageChanged(currentPage, prevPage);
            }
        } else {
            setScrollPosition(targetPage * pageSize);
        }
    }

    /**
     * Get the distance between the current page's position and the scroll position.
     */
    public final int getPageOffset() {
        // Positive when the scroll is short of the current page's start. Example: page 2, pageSize
        // 720, scroll 1300 gives 1440 - 1300 = 140.
        return currentPage * pageSize - currentScroll;
    }

    protected int clampPage(int targetPage) {
        // With one page every input gives 0.
        return Math.max(0, Math.min(targetPage, pageCount - 1));
    }

    /**
     * If already past the first page's start (negative scroll) and heading to page 0 or below, or
     * at or past the last page and heading there or beyond, the target snaps to that end page with
     * boundaryDuration and BOUNDARY_INTERPOLATOR; otherwise the caller's duration and
     * scrollInterpolator apply.
     */
    protected boolean scrollToPage(int target, int duration) {
        Interpolator interpolator = scrollInterpolator;

        if (currentScroll < 0 && target <= 0) {
            target = 0;
            duration = boundaryDuration;
            interpolator = BOUNDARY_INTERPOLATOR;
        } else if (currentScroll >= lastPageScroll && target >= pageCount - 1) {
            target = pageCount - 1;
            duration = boundaryDuration;
            interpolator = BOUNDARY_INTERPOLATOR;
        }

        return startScroll(target, duration, interpolator);
    }

    /**
     * The target is clamped and stored before measuring the pixel distance. With nothing to move
     * and no pending offset, a non-idle state is reset to idle and onPageSelected is reported;
     * false is returned only if the state was already idle. Otherwise the animation runs between
     * beginScroll and endScroll.
     */
    protected boolean startScroll(int targetPage, int duration, Interpolator interpolator) {
        this.interpolator = (interpolator != null) ? interpolator : DEFAULT_INTERPOLATOR;

        targetPage = clampPage(targetPage);
        this.targetPage = targetPage;

        int delta = targetPage * pageSize - currentScroll;
        boolean suc = true;
        if (delta == 0 && getPendingOffset() == 0.f) {
            int touchState = scrollState;
            if (scrollState != 0) {
                scrollState = 0;
                host.onPageSelected(getTargetPage());
            }
            if (touchState == 0) {
                suc = false;
            }
        } else {
            host.beginScroll();
            int duration2 = duration;
            // A pending fling velocity can only shorten the duration, and is ignored for boundary
            // rebounds.
            if (velocity != 0 && this.interpolator != BOUNDARY_INTERPOLATOR) {
                duration = Math.min(duration, computeScrollDuration(delta, velocity));
                duration2 = duration;
            }

            int scrollPosition = currentScroll;
            startAnimation(scrollPosition, delta, duration2);
            host.endScroll();
            // Cleared so a fling velocity shapes only this one settle.
            velocity = 0;
        }

        return suc;
    }

    protected int wrapPageIndex(int scroll) {
        int scrollPos = scroll;
        // Adding half a page rounds to the nearest page, and Java integer division truncates
        // toward zero. Example: pageSize 720, 4 pages, scroll 2700 gives page 4, wrapped by the
        // modulo to 0; scroll -1100 gives page -1, wrapped to 3.
        int page = (scrollPos + pageSize / 2) / pageSize;
        int index = (page + pageCount) % pageCount;
        int newIndex = index;
        while (newIndex < 0) {
            newIndex = (newIndex + pageCount) % pageCount;
        }
        return newIndex;
    }

    public boolean isCircular() {
        return circular;
    }

    /**
     * The caller passes the action separately from the event. delta is positive when the touch
     * moves toward smaller coordinates; lastPos is updated before the switch, so ACTION_DOWN
     * records the current position as downPos.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event, int action) {
        boolean processed = false;

        touchX = (int) event.getX();
        touchY = (int) event.getY();

        int pos = (orientation == 0) ? touchX : touchY;
        int delta = lastPos - pos;
        lastPos = pos;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Full touch slop applies only when the event itself is an ACTION_DOWN; if the
                // caller reports a down for another kind of event, the slop is 0 and dragging can
                // begin at once.
                effectiveTouchSlop = (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN ? touchSlop : 0;

                velocityTracker.addMovement(event);

                downPos = lastPos;
                downX = touchX;
                downY = touchY;
                downScroll = currentScroll;

                // Remember the page the touch started from
                downPage = currentPage;

                // A touch during an animation (state 1) moves to state 3 and tells the host; the
                // following release then starts dragging before choosing a page.
                if (scrollState == 1) { // scrolling
                    scrollState = 3;
                    host.onDragStart();
                }
                processed = true;
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                velocityTracker.addMovement(event);
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                velocityX = (int) velocityTracker.getXVelocity();
                velocityY = (int) velocityTracker.getYVelocity();

                velocity = (orientation == 0) ? velocityX : velocityY;
                velocityTracker.clear();

                if (scrollState == 3) {
                    startDragging();
                    host.beginScroll();
                }

                // A fast positive velocity with the touch not behind its start aims for the page
                // before the one where the touch began; a fast negative one aims for the next
                // page. downPage - 1 may be -1, which startScroll clamps.
                if (velocity > minFlingVelocity && downPos <= pos) {
                    scrollToPage(downPage - 1, settleDuration);
                } else if (velocity < -minFlingVelocity && downPos >= pos) {
                    scrollToPage(downPage + 1, settleDuration);
                } else {
                    // A slow release settles to the nearest page, with velocity set to
                    // minFlingVelocity so startScroll may shorten the duration; this branch
                    // returns scrollToPage's result directly.
                    velocity = minFlingVelocity;
                    int page = wrapPageIndex(currentScroll);
                    return scrollToPage(page, settleDuration);
                }

                processed = true;
                break;

            case MotionEvent.ACTION_MOVE:
                velocityTracker.addMovement(event);
                int dist = Math.abs(lastPos - downPos);
                int scrollDelta = 0;
                // Once the distance from the down point reaches the slop, the down point moves to
                // the current touch and dragging starts; this event adds no delta, so the content
                // does not jump by the slop distance.
                if (scrollState != 2 && dist >= effectiveTouchSlop) {
                    downPos = lastPos;
                    downX = touchX;
                    downY = touchY;

                    startDragging();
                    host.beginScroll();
                } else {
                    scrollDelta = delta;
                }

                if (scrollState == 2) { // dragging
                    onScrollDelta(scrollDelta);
                }
                processed = true;
                break;
        }

        return processed;
    }

    /**
     * Movement that would end before 0 or at or after the last page is clamped by clampScroll; a
     * clamped delta of 0 only redraws.
     */
    @Override
    public void onScrollDelta(int delta) {
        if (currentScroll + delta < 0 || currentScroll + delta >= lastPageScroll) {
            delta = clampScroll(delta);
        }
        if (delta == 0) {
            invalidateView();
        } else {
            super.onScrollDelta(delta);
        }
    }

    @Override
    protected void invalidateView() {
        host.invalidate();
    }

    /**
     * Past the ends a drag moves half as far and stays within scrollMin..scrollMax. Example:
     * scroll -100, delta -60, scrollMin -360 gives max(-260, -30) = -30; at scroll -360 the same
     * delta gives 0.
     */
    protected int clampScroll(int delta) {
        final int min = scrollMin;
        final int max = scrollMax;

        int pos = Math.max(min - currentScroll, Math.min(delta / 2, max - currentScroll));
        return pos;
    }

    @Override
    public boolean onDraw(Canvas canvas) {
        computeScroll();
        // Returns true when there are no pages or the listener's overlay reports drawing; with no
        // listener and at least one page it returns false.
        return pageCount < 1 || listener != null && listener.drawOverlay(canvas);
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Once finished, the position is pinned to animEnd so rounding cannot leave it off target.
     * Example: animStart 0, animDelta 720, interpolated t 1.05 gives 756 and sets overScrolled.
     */
    @Override
    protected void onAnimate(float t) {
        t = interpolator.getInterpolation(t);

        int pos = isAnimationFinished() ? animEnd : animStart + Math.round(animDelta * t);
        overScrolled = !isAnimationFinished() && t > 1f;
        setScrollPosition(pos);

        if (checkAnimationEnd()) {
            // isOutOfBounds reads prevScroll, which is the position before this final step, so
            // onScrollFinished is skipped when that step came from beyond either end;
            // onPageSelected is reported either way.
            if (!isOutOfBounds() && listener != null) {
                listener.onScrollFinished();
            }

            host.onPageSelected(getTargetPage());
        }
    }

    @Override
    public void finishScroll() {
        // Only acts while animating (state 1); onAnimate(1f) then moves the position to the final
        // target.
        if (scrollState == 1) { // scrolling
            super.finishScroll();
            onAnimate(1f);
        }
    }

    /**
     * Whether scroll position is beyond the boundary
     * (before first page or after last page).
     */
    public boolean isOutOfBounds() {
        // Checks prevScroll, the position before the latest change, not currentScroll.
        return prevScroll < 0 || prevScroll > lastPageScroll;
    }

    /**
     * Set the background drawable drawn while scrolling.
     *
     * @param dr
     * @param recyle Recycle the old drawable if it is being replaced.
     */
    public void setDrawable(Drawable dr, boolean recyle) {
        // The old drawable is cleared only when recycling is requested, it differs from the new
        // one, and it is a GLDrawable. A BitmapDrawable is wrapped in a BitmapGLDrawable; a null
        // drawable keeps the old cached dimensions.
        if (recyle && drawable != null && drawable != dr) {
            if (drawable instanceof GLDrawable) {
                ((GLDrawable) drawable).clear();
            }
        }

        drawable = (dr instanceof BitmapDrawable) ? new BitmapGLDrawable((BitmapDrawable) dr) : dr;
        cachedBitmap = null;

        // Cache the intrinsic dimension
        if (drawable != null) {
            drawableWidth = drawable.getIntrinsicWidth();
            drawableHeight = drawable.getIntrinsicHeight();
            // Bounds sit at the origin; the draw methods place it by translating the canvas.
            drawable.setBounds(0, 0, drawableWidth, drawableHeight);
            updateDrawableOffset();
        }
    }

    /**
     * Set the background drawable. The old drawable is auto-recycled.
     *
     * @param dr
     */
    public void setDrawableAutoRecycle(Drawable dr) {
        setDrawable(dr, true);
    }

    /**
     * Set whether the background moves along with the scroll position;
     * otherwise it stays centered.
     *
     * @param fit
     */
    public void setScaleToFit(Boolean fit) {
        this.scaleToFit = fit;
    }

    protected void updateDrawableOffset() {
        // Centres the drawable vertically, margin included. Example: margin 0, drawable height
        // 1000, view height 800 gives 100, so it is drawn at y = -100.
        drawableOffsetY = (int) ((drawableMarginTop + drawableHeight - viewHeight / scale) / 2f);
    }

    protected int computeDrawableX(int pos) {
        if (scaleToFit) {
            // Maps the position across scrollMin..scrollMax onto 0..(drawableWidth - viewWidth),
            // rounded. Example: drawable 1440, view 720, scrollMin -360, scrollScale 1/2879, pos
            // 1080 gives 720 * 1440 / 2879 = 360.1, so 360; without scaleToFit it is (1440 - 720)
            // / 2 = 360.
            return (int) ((drawableWidth - viewWidth) * (pos - scrollMin) * scrollScale + 0.5f);
        } else {
            return (drawableWidth - viewWidth) / 2;
        }
    }

    /**
     * Draw the background drawable.
     *
     * @param canvas
     * @param pos
     * @return True if canvas is drawn with the background.
     */
    public boolean drawDrawable(Canvas canvas, int pos) {
        boolean processed = false;
        if (!paused && drawable != null) {
            pos = -computeDrawableX(pos);
            int posY = -drawableOffsetY;
            if (orientation == 0) { // horizontal
                // Adds currentScroll on the paging axis, the same amount the host was moved by
                // through scrollBy.
                pos += currentScroll;
            } else {
                posY += currentScroll;
            }

            // Draw the cached bitmap if any
            if (cachedBitmap != null && cachedBitmap.isRecycled()) {
                cachedBitmap = null;
                drawable = null;
            } else {
                if (cachedBitmap != null) {
                    canvas.drawBitmap(cachedBitmap, pos, posY, bitmapPaint);
                } else {
                    canvas.translate(pos, posY);
                    // The filter is set only for this draw and removed afterwards, and the
                    // translation is undone so the canvas is returned as it was received.
                    if (colorFilter != null) {
                        drawable.setColorFilter(colorFilter);
                    }
                    drawable.draw(canvas);
                    if (colorFilter != null) {
                        drawable.setColorFilter(null);
                    }
                    canvas.translate(-pos, -posY);
                }
                processed = true;
            }
        }
        return processed;
    }

    /**
     * Draw the background drawable, according to the specified page index.
     *
     * @param canvas
     * @param pageIndex
     * @return True if canvas is drawn with the background.
     */
    public boolean drawPageAt(Canvas canvas, int pageIndex) {
        // Like drawDrawable, but for a fixed page: the page is clamped and turned into its scroll
        // position, and no currentScroll offset is added; pageIndex is reused as the x offset.
        boolean processed = false;
        if (!paused && drawable != null) {
            pageIndex = clampPage(pageIndex) * pageSize;
            pageIndex = -computeDrawableX(pageIndex);
            int pageY = -drawableOffsetY;

            // Draw the cached bitmap if any
            if (cachedBitmap != null && cachedBitmap.isRecycled()) {
                cachedBitmap = null;
                drawable = null;
            } else {
                if (cachedBitmap != null) {
                    canvas.drawBitmap(cachedBitmap, pageIndex, pageY, bitmapPaint);
                } else {
                    canvas.translate(pageIndex, pageY);
                    if (colorFilter != null) {
                        drawable.setColorFilter(colorFilter);
                    }
                    drawable.draw(canvas);
                    if (colorFilter != null) {
                        drawable.setColorFilter(null);
                    }
                    canvas.translate(-pageIndex, -pageY);
                }
                processed = true;
            }
        }
        return processed;
    }

    public void updateOvershoot(int scrollPos) {
        // Acts when overshoot is enabled or the amount equals maxOvershoot; only when enabled and
        // at the maximum may the listener lower it. The result is capped at maxOvershoot, and only
        // a change swaps the interpolator.
        if (overshootEnabled || scrollPos == maxOvershoot) {
            if (overshootEnabled && scrollPos == maxOvershoot && listener != null) {
                scrollPos = Math.min(scrollPos, listener.getMaxOvershoot());
            }
            scrollPos = Math.min(scrollPos, maxOvershoot);
            if (overshootAmount != scrollPos) {
                overshootAmount = scrollPos;
                if (scrollPos <= 0) {
                    // Through setInterpolator this also replaces scrollInterpolator, so later
                    // settles use the new curve.
                    setInterpolator(DEFAULT_INTERPOLATOR);
                } else { // Compute tension
                    float tension = getOvershootTension(scrollPos);
                    setInterpolator(new OvershootInterpolator(tension));
                }
            }
        }
    }

    public void setMaxOvershoot(int overshoot) {
        final int AMOUNT_MAX = 49;

        // Clamped to 0..49 and applied immediately.
        maxOvershoot = Math.max(0, Math.min(overshoot, AMOUNT_MAX));
        updateOvershoot(maxOvershoot);
    }

    public int getPageProgress() {
        // The scroll is clamped to 0..lastPageScroll and scaled by 1/pageCount, so the result is
        // in pixels, not a page index. Example: pageSize 720, 4 pages, scroll 2160 gives 540.
        return (int) (Math.max(0, Math.min(currentScroll, lastPageScroll)) * pageFraction + 0.5f);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Empty here; setLoopEnabled calls it on the instance being replaced.
     */
    void release() {
    }

    public int getLeftPage() {
        int off = getPageOffset();
        int pos = currentPage;
        // A positive offset means the scroll is short of the current page, so the page before it
        // is on the left; out-of-range results become -1, as on page 0.
        if (off > 0) {
            pos--;
        }
        pos = (pos < 0 || pos >= pageCount) ? -1 : pos;
        return pos;
    }

    public int getRightPage() {
        int pos = -1;
        int off = getPageOffset();
        // Only when between pages: a negative offset picks the next page, a positive one the
        // current page; -1 when resting on a page or out of range.
        if (off != 0) {
            int pos2 = currentPage;
            if (off < 0) {
                pos2++;
            }
            pos = (pos2 < 0 || pos2 >= pageCount) ? -1 : pos2;
        }
        return pos;
    }

    protected int computeScrollDuration(int distance, int velocity) {
        // Estimates the interpolator's starting slope by sampling it at 0.000001 and scaling by
        // 1000000, then computes slope * distance * 1000 / |velocity|. Example: slope 1, distance
        // 720, velocity 2400 gives 300.
        float acceleratedVel = interpolator.getInterpolation(0.000001f) * 1000000f;
        return (int) Math.abs(acceleratedVel * distance * 1000f / velocity);
    }

    public float getScale() {
        return this.scale;
    }

    public static void setLoopEnabled(PagedHost host, boolean loopEnabled) {
        if (host != null) {
            PagedView currentPV = host.getPagedView();
            // A new instance is made only when the host has none or its looping setting differs;
            // it is installed on the host before state is copied, and then the old one is
            // released.
            if (currentPV == null || currentPV.isCircular() != loopEnabled) {
                PagedView newPV = loopEnabled ? new LoopPagedView(null, host) : new PagedView(null, host);
                host.setPagedView(newPV);
                if (currentPV != null) {
                    copyState(currentPV, newPV);
                    currentPV.release();
                }
            }
        }
    }

    private static void copyState(PagedView from, PagedView to) {
        // These fields are set directly first, so the setters below (setSize leading to
        // setPageCount and setDragRatio) use the copied page count, orientation, drag ratio and
        // target page; the velocity tracker object is shared between both instances.
        to.targetPage = from.getTargetPage();
        to.drawableMarginTop = from.drawableMarginTop;
        to.dragRatio = from.dragRatio;
        to.pageCount = from.pageCount;
        to.orientation = from.orientation;
        to.touchSlop = from.touchSlop;
        to.minFlingVelocity = from.minFlingVelocity;
        to.maxFlingVelocity = from.maxFlingVelocity;
        to.velocityTracker = from.velocityTracker;
        to.recyclable = from.recyclable;
        to.paused = from.paused;
        to.setSize(from.viewWidth, from.viewHeight);
        to.setInterpolator(from.getScrollInterpolator());
        to.setSettleDuration(from.settleDuration);
        to.setListener(from.listener);
        to.setSharedState(from.sharedState);
        to.setDrawableAutoRecycle(from.drawable);
        to.setPaused(from.paused);
        to.setMaxOvershoot(from.maxOvershoot);
        to.setScaleToFit(from.scaleToFit);
    }

    private static float getOvershootTension(int scrollPos) {
        final int AMOUNT_MAX = 49;
        final float[] OVERSHOOT_TENSION = new float[] { 0.0f, 1.1652954f,
                1.7015402f, 2.1642938f, 2.5923889f, 3.0f, 3.3940518f, 3.7784798f, 4.155745f, 4.5274878f,
                4.8948593f };

        // Clamped to 0..49 so index reaches at most 9 and index + 1 stays within the 11 entries;
        // between entries spaced 5 apart the value is linear. Example: 12 gives index 2 and takes
        // 0.4 of the step from entry 2 to entry 3.
        scrollPos = Math.max(0, Math.min(scrollPos, AMOUNT_MAX));

        // Simple linear interpolation
        int index = scrollPos / 5;
        float offset = OVERSHOOT_TENSION[index];
        return offset + (OVERSHOOT_TENSION[index + 1] - OVERSHOOT_TENSION[index]) * (scrollPos / 5.0f - index);
    }
}
