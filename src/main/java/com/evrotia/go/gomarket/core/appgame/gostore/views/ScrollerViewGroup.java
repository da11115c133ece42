/*
 * Horizontal paging container in which every child fills one screen and sits side by side.
 * Children are measured to the container size and laid out at i * width. PagedScroller moves the
 * scroll offset in response to touches and smooth scrolls, and computeScroll keeps redrawing while
 * it reports motion. The scroller's ScrollHost events come back to this view and are passed on
 * unchanged to the host given at construction. A bar at the bottom shows the current screen.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.evrotia.go.gomarket.core.scroll.PagedScroller;
import com.evrotia.go.gomarket.core.scroll.ScrollHost;

/**
 * 横向分屏容器：每个子视图占一屏，左右拖动翻屏，底部画当前屏指示条；翻屏事件转给宿主
 */
public class ScrollerViewGroup extends ViewGroup implements ScrollHost {

	private final ScrollHost host;
	private final PagedScroller scroller;
	private final Paint indicatorPaint = new Paint();
	private int screenCount = 0;
	private boolean cycleMode = false;
	private boolean scrollEnabled = true;
	private final int touchSlop;
	private float downX;
	private boolean dragging;

	public ScrollerViewGroup(Context context, ScrollHost host) {
		super(context);
		this.host = host;
		// The scroller gets this view as its host, so its events arrive here first.
		this.scroller = new PagedScroller(context, this);
		this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Default colour of the indicator bar; setIndicatorColor replaces it.
		indicatorPaint.setColor(0xff33b5e5);
		setWillNotDraw(false);
	}

	public void addScreen(View view) {
		addView(view);
		setScreenCount(getChildCount());
	}

	public void setScreenCount(int count) {
		screenCount = count;
		// The scroller always gets at least one page, even when there are no screens.
		scroller.setPageCount(Math.max(1, count));
	}

	public int getScreenCount() {
		return screenCount;
	}

	public void setCurrentScreen(int screen) {
		if (cycleMode && screenCount > 0) {
			// Wraps both ways in cycle mode: with 3 screens, -1 gives (-1 + 3) % 3 = 2, and 5
			// gives (2 + 3) % 3 = 2.
			screen = (screen % screenCount + screenCount) % screenCount;
		}
		scroller.smoothScrollTo(screen, 0, false);
		invalidate();
	}

	public int getCurrentScreen() {
		return scroller.getTargetPage();
	}

	public void setCycleMode(boolean cycle) {
		cycleMode = cycle;
	}

	public void setIndicatorColor(int color) {
		indicatorPaint.setColor(color);
	}

	public void setScrollEnabled(boolean enabled) {
		scrollEnabled = enabled;
	}

	public void destroy() {
		scroller.stop();
		removeAllViews();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Every child is forced to exactly the container's measured size, one screen each.
		int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(w, h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			// Child i spans i*width to (i+1)*width; at width 480, child 2 covers 960 to 1440.
			getChildAt(i).layout(i * width, 0, (i + 1) * width, height);
		}
		// The target page is read before the scroller is resized, then scrolled to again, so the
		// view stays on the same page after a size change. Page 0 needs no adjustment.
		int page = getCurrentScreen();
		scroller.setSize(width, height);
		if (page > 0) {
			setCurrentScreen(page);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.update()) {
			// Redrawing calls computeScroll again, which steps the scroll animation frame by
			// frame.
			invalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!scrollEnabled) {
			return false;
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				dragging = false;
				// The down event is passed to the scroller here, because onTouchEvent won't see it
				// when a child takes the touch.
				scroller.onTouchEvent(ev, MotionEvent.ACTION_DOWN);
				break;
			case MotionEvent.ACTION_MOVE:
				if (Math.abs(ev.getX() - downX) > touchSlop) {
					dragging = true;
				}
				break;
			default:
				break;
		}
		// Touches go to the children until the finger moves more than touchSlop; from then on this
		// view takes the gesture.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!scrollEnabled) {
			return false;
		}
		// Masking removes the pointer index bits, so multi-touch events reach the scroller as
		// plain actions.
		scroller.onTouchEvent(event, event.getAction() & MotionEvent.ACTION_MASK);
		invalidate();
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (screenCount > 1) {
			int width = getWidth() / screenCount;
			// The canvas is shifted by the scroll, so adding getScrollX keeps the bar on screen,
			// and scrollX/screenCount moves it one bar width per page. With width 480 and 3
			// screens, page 2 has scrollX 960 and left 960 + 320.
			int left = getScrollX() + getScrollX() / screenCount;
			canvas.drawRect(left, getHeight() - 4, left + width, getHeight(), indicatorPaint);
		}
	}

	// ScrollHost: the scroller moves this view, the events go on to the host

	@Override
	public void onDragStart() {
		host.onDragStart();
	}

	@Override
	public void startAnimation() {
		host.startAnimation();
	}

	@Override
	public void prepareAnimation() {
		host.prepareAnimation();
	}

	@Override
	public void onScrollChanged(int newOffset, int oldOffset) {
		host.onScrollChanged(newOffset, oldOffset);
	}

	@Override
	public void onPageChanged(int newPage, int oldPage) {
		host.onPageChanged(newPage, oldPage);
	}

	@Override
	public void onPageSelected(int page) {
		host.onPageSelected(page);
	}
}
