/*
 * Draws a page-position thumb that sits on the left or right edge of a vertical track, with a
 * pop-up SmartMenu child drawn above it, and turns touches on the thumb into calls on an
 * IndicatorListener. Touch handling in onTouchEvent moves or clamps the thumb, reports scroll
 * percentages and selected pages, and on release either opens the menu or starts the side-settling
 * animation. Animations run frame by frame: each start method sets a flag, resets startTime to -1
 * and sets a duration, then dispatchDraw turns elapsed drawing time into a 0..1 progress that the
 * matching animate method uses to interpolate thumbX, thumbY or scale. After showing, dragging or
 * settling, a MSG_HIDE message is posted to the handler 600 ms later. showIndicator calls made
 * before the first size change are held in pendingShow and replayed once the track size is known.
 */
package com.elrilia.nextlauncher.indicator;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.go.gl.animation.InterpolatorFactory;
import com.go.gl.graphics.GLCanvas;
import com.go.gl.graphics.GLDrawable;
import com.go.gl.view.GLLinearLayout;
import com.go.gl.view.GLView;
import com.go.gl.widget.GLAdapterView;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.pref.screen.ScreenSettings;
import com.elrilia.nextlauncher.theme.mix.ThemeMixController;
import com.elrilia.util.DensityUtil;
import com.elrilia.util.SettingsUtils;

public class SmartIndicator extends GLLinearLayout implements GLAdapterView.OnItemClickListener {

	/**
	 * Vertical finger travel, in pixels, that turns a press into a drag; converted from 3 dp once,
	 * when the class loads.
	 */
	private static final int dragThreshold = DensityUtil.dipToPixel(3.0f);

	private static final int SIDE_LEFT = 0;
	private static final int SIDE_RIGHT = 1;

	private static final int MSG_HIDE = 1;

	private GLDrawable indicatorDrawable;

	/**
	 * Gesture phase; in the snapped phase the thumb follows the finger on both axes, is not
	 * clipped to the track and is not moved by page updates.
	 */
	int touchState = TOUCH_STATE_NONE;
	private static final int TOUCH_STATE_NONE = 0;
	private static final int TOUCH_STATE_DRAGGED = 1;
	private static final int TOUCH_STATE_SNAPPED = 2;
	private static final int TOUCH_STATE_FULLSCREEN = 3;

	boolean hasMoved = false;

	private boolean zoomingIn = false;

	private int trackHeight;
	private int trackWidth;
	int itemHeight;
	int itemSize;
	private int menuWidth;
	private int minThumbY;
	private int maxThumbY;

	int thumbX;
	int thumbY; // 中指示器Y坐标
	private float pageStep;
	private int pageCount;
	int currentPage;

	private int bottomInset;
	private int defaultBottomInset;

	private float touchOffsetX;
	private float touchOffsetY;
	private int currentSide = 0;

	private boolean settling = false;

	private boolean slidingIn = false;
	private boolean slidingOut = false;

	private boolean shrinking = false;
	private boolean expanding = false;
	private boolean collapsed = false;

	private float scale = 1.0f;
	private float startScale = 1.3f;
	private long startTime;
	private int duration;

	private float animStartX;
	private float animStartY;
	private float animEndX;
	private float animEndY;
	private boolean sideChanged = false;

	/**
	 * Y of a second thumb copy drawn only while overscrolling, so the thumb seems to wrap from one
	 * end of the track to the other; -1 means no copy.
	 */
	int secondaryY = -1;

	/**
	 * Set by the first onSizeChanged; until then track metrics are zero, so showIndicator only
	 * records pendingShow.
	 */
	private boolean laidOut = false;
	private boolean pendingShow = false;

	private boolean bounceEnabled = true;

	SmartMenu menu;
	boolean menuShown = false;
	private boolean outOfBounds = false;

	float downX;
	float downY;

	private ActionCallback hideCallback = null;
	/**
	 * While set, a tap does not open the menu and a finished drag does not schedule the hide
	 * message; suspendAutoHide sets it and resumeAutoHide or startCollapse clear it.
	 */
	private boolean suppressHide = false;

	private final Handler handler = new IndicatorHandler(this);

	IndicatorListener listener;

	public SmartIndicator(Context context) {
		super(context);
		initMenu();
		initDimensions(context);
		setOnLongClickListener(new IndicatorLongClickListener(this));
		setHapticFeedbackEnabled(false);
	}

	public SmartIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMenu();
		initDimensions(context);
		setOnLongClickListener(new IndicatorLongClickListener(this));
		setHapticFeedbackEnabled(false);
	}

	private void initMenu() {
		menu = new SmartMenu(this.getContext());
		addView(menu);
		menu.setVisibility(INVISIBLE);
		menu.setOnItemClickListener(this);
	}

	private void initDimensions(Context context) {
		currentSide = LauncherApplication.getPrefs().getDesktopPrefs().getSmartIndicatorLocation();

		defaultBottomInset = context.getResources().getDimensionPixelSize(R.dimen.workspace_page_bottom_padding);

		bottomInset = LauncherApplication.getPrefs().getScreenSettings().isHideDock() ? 0 : defaultBottomInset;

		if (SettingsUtils.isPadDevice(context)) {
			// One item is four thirds of the icon size, in integer pixels; a 48 px icon gives 64.
			itemSize = context.getResources().getDimensionPixelSize(R.dimen.app_icon_size_pad) * 4 / 3;
		} else {
			itemSize = context.getResources().getDimensionPixelSize(R.dimen.app_icon_size) * 4 / 3;
		}

		menuWidth = mContext.getResources().getDimensionPixelSize(R.dimen.smart_menu_width);
	}

	@Override
	protected void dispatchDraw(GLCanvas canvas) {
		// Progress example: duration 300 and 150 ms since the first frame give 0.5. All animation
		// flags share one startTime and duration, so any start method also restarts the timing of
		// an animation that is still running.
		float interpolationFactor = 0.0f;

		if (zoomingIn || settling || slidingIn || slidingOut || shrinking || expanding) {
			long t = 0;
			// startTime -1 marks a freshly started animation; its first drawn frame takes the
			// current drawing time, so progress begins at 0.
			if (startTime == -1)
				startTime = getDrawingTime();
			t = getDrawingTime() - startTime;
			float p = duration != 0 ? (float) t / duration : 1;
			p = Math.max(0.0f, Math.min(p, 1.0f));
			interpolationFactor = p;
		}

		if (zoomingIn)
			animateZoomIn(interpolationFactor);
		if (settling)
			animateSettle(interpolationFactor);
		if (slidingIn)
			animateSlideIn(interpolationFactor);
		if (slidingOut)
			animateSlideOut(interpolationFactor);
		if (shrinking)
			animateCollapse(interpolationFactor);
		if (expanding)
			animateExpand(interpolationFactor);

		// The thumb is drawn first, then the wrap-around copy, then the menu on top; the menu is
		// drawn here by hand and only while visible.
		drawIndicator(canvas, thumbY);
		if (secondaryY != -1) {
			drawIndicator(canvas, secondaryY);
		}
		if (menu != null && menu.isVisible()) {
			drawChild(canvas, menu, getDrawingTime());
		}
	}

	private void drawIndicator(GLCanvas canvas, int drawY) {
		final int saveCount = canvas.save();
		// Shifts the origin so the item is centered on (thumbX, drawY); the clip comes before the
		// scale so it is in unscaled item coordinates.
		canvas.translate(thumbX - itemSize / 2, drawY - itemHeight / 2);
		clipToTrack(canvas, drawY);
		canvas.scale(scale, scale, itemSize / 2, itemHeight / 2);
		if (indicatorDrawable != null) {
			indicatorDrawable.draw(canvas);
		}
		canvas.restoreToCount(saveCount);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// An animation already running was set up for the old size, so it is dropped and the hide
		// timer restarted; a running slide-out ends at once as invisible.
		if (shrinking || slidingIn || expanding) {
			scheduleHide();
			shrinking = false;
			slidingIn = false;
			expanding = false;
		}

		if (slidingOut) {
			slidingOut = false;
			setVisibility(GLView.INVISIBLE);
		}

		updateLayoutMetrics();

		if (!laidOut) {
			laidOut = true;
			if (pendingShow) {
				showIndicator();
			}
		}

		// Place the moving indicator so that it follows the resize size
		if (touchState == TOUCH_STATE_SNAPPED) {
			// Moves downY so that the settle target (downY + touchOffsetY) becomes the current
			// page's center on the resized track; trackHeight / pageCount is integer division.
			downY = (int) (trackHeight / this.pageCount * (this.currentPage + 0.5)) - touchOffsetY;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);

		// During a slide in or out, touches are not taken, so later events of that gesture do not
		// arrive here.
		if (slidingIn || slidingOut) {
			return false;
		}

		final int action = event.getAction();

		// While menuShown is set every event is consumed, and lifting or cancelling closes the
		// menu with its animation.
		if (menuShown) {
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				hideMenu(true);
				return true;
			} else {
				return true;
			}
		}

		if (menu.isMenuShowing()) {
			return true;
		}

		final float x = event.getX();
		final float y = event.getY();
		// Finger position plus the offset recorded at touch down, i.e. where the thumb center
		// would be if it followed the finger.
		final float maxX = x + touchOffsetX;
		final float maxY = y + touchOffsetY;

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			touchState = TOUCH_STATE_NONE;
			hasMoved = false;
			downX = x;
			downY = y;
			// The hit box is centered on the track edge (x 0 or trackWidth) rather than on thumbX,
			// so a collapsed thumb is still hit at its edge; its half sizes are itemSize/2 by
			// itemHeight/2.
			if (Math.abs(x - trackWidth * currentSide) > itemSize / 2 || Math.abs(y - thumbY) > itemHeight / 2) {
				// touch down outside the indicator
				cancelLongPress();
				return false;
			} else if (canStartDrag()) {
				touchState = TOUCH_STATE_FULLSCREEN;
				cancelLongPress();
				return true;
			} else {
				touchOffsetX = thumbX - x;
				touchOffsetY = thumbY - y;
				// Slides a collapsed thumb back out; the event is still consumed below, so the
				// following move and up events arrive.
				startExpand();
			}

			break;

		case MotionEvent.ACTION_MOVE:
			switch (touchState) {
			case TOUCH_STATE_NONE:
			case TOUCH_STATE_DRAGGED:
				// Only the first move past dragThreshold switches to dragging, and
				// onScrollFinished is sent then if the thumb center lies within the track range.
				if (touchState == TOUCH_STATE_NONE && Math.abs(y - downY) > dragThreshold) {
					touchState = TOUCH_STATE_DRAGGED;
					if (listener != null && maxY >= minThumbY && maxY <= maxThumbY) {
						listener.onScrollFinished();
					}
				}

				// hasMoved is set once the finger is more than one itemHeight from the thumb on
				// either axis.
				if (!(Math.abs(x - thumbX) > itemHeight || Math.abs(y - thumbY) > itemHeight)) {
					// shouldn't trigger onInterceptTouchEvent when users slide
					// their finger a little.
				} else {
					hasMoved = true;
				}

				// Inside the range thumbY is left as is and only a percentage is reported, e.g.
				// minThumbY 50, maxThumbY 950 and maxY 500 give 50; outside it thumbY is clamped
				// to the nearer end.
				if (maxY >= minThumbY && maxY <= maxThumbY) {
					if (listener != null) {
						if (touchState == TOUCH_STATE_DRAGGED) {
							float scrollPercentage = ((maxY - minThumbY) / (maxThumbY - minThumbY)) * 100;
							listener.onScroll(scrollPercentage);
						}
					}
				} else {
					// 下限
					thumbY = (int) (maxY < minThumbY ? minThumbY : maxY);
					// 上限
					thumbY = maxY > maxThumbY ? maxThumbY : thumbY;

				}
				break;

			case TOUCH_STATE_SNAPPED:
				thumbX = (int) maxX;
				thumbY = (int) maxY;

				break;
			case TOUCH_STATE_FULLSCREEN:
				return true;
			}
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (touchState == TOUCH_STATE_NONE || touchState == TOUCH_STATE_DRAGGED) {
				thumbY = (int) (maxY < minThumbY ? minThumbY : maxY);
				thumbY = maxY > maxThumbY ? maxThumbY : thumbY;
				if (listener != null) {
					// pageSection is half a page slot, so this rounds to the nearest page center:
					// trackHeight 1000 with 5 pages gives pageSection 100 and minThumbY 100, and
					// thumbY 420 gives (1 + 3) / 2 = page 2.
					final int pageSection = trackHeight / pageCount / 2;
					final int page = (1 + (thumbY - minThumbY) / pageSection) / 2;
					listener.onPageSelected(page);
				}
				if (touchState == TOUCH_STATE_NONE || (touchState == TOUCH_STATE_DRAGGED && !suppressHide)) {
					scheduleHide();
				}
				// A tap opens the menu only when the thumb is horizontally inside the track;
				// otherwise outOfBounds stays set and animateExpand opens the menu when the thumb
				// has slid back in.
				outOfBounds = (thumbX < 0 || thumbX > trackWidth);
				if (!outOfBounds) {
					if (touchState == TOUCH_STATE_NONE && !suppressHide) {
						showMenu();
					}
				}
			} else if (touchState == TOUCH_STATE_SNAPPED) {
				// 吸附
				startSideSwitch();
			}
			cancelLongPress();
			// Every up or cancel returns the gesture to the idle phase.
			touchState = TOUCH_STATE_NONE;
		}

		invalidate();

		return true;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
		// pageStep is the scroll position of the last page, e.g. 0.75 for 4 pages; minThumbY and
		// maxThumbY are the centers of the first and last page slots, 150 and 750 for a 900 px
		// track with 3 pages. pageCount must be positive because minThumbY divides by it.
		this.pageStep = (pageCount - 1) * 1.0f / pageCount;
		minThumbY = trackHeight / (pageCount * 2);
		maxThumbY = trackHeight - minThumbY;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
		if (touchState != TOUCH_STATE_SNAPPED) {
			// Centers the thumb in the page's slot: a 900 px track with 3 pages puts page 1 at 300
			// * 1.5 = 450.
			thumbY = (int) (trackHeight / pageCount * (currentPage + 0.5));
		}
		secondaryY = -1;
	}

	public void setPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public void setScrollPosition(float currentPage) {
		if (touchState == TOUCH_STATE_SNAPPED) {
			secondaryY = -1;
			return;
		}
		// Bounce applies only with more than one page and a position outside 0..pageStep.
		if (bounceEnabled && (currentPage < 0 || currentPage > pageStep) && pageCount > 1) {
			updateOverscroll(currentPage);
		} else {
			// Maps 0..pageStep onto minThumbY..maxThumbY, clamped: with pageStep 0.75, a position
			// of 0.375 gives p 0.5, the midpoint.
			float p = pageStep == 0 ? 0 : (currentPage / pageStep);
			p = p < 0 ? 0 : p;
			p = p > 1 ? 1 : p;
			thumbY = (int) (minThumbY + p * (maxThumbY - minThumbY));
			secondaryY = -1;
		}
	}

	private void updateOverscroll(float currentPage) {
		if (currentPage > pageStep) {
			// We're overscrolling past the last page
			final int overscroll = (int) (itemHeight * (currentPage - pageStep) / (1.0f - pageStep));
			thumbY = maxThumbY + overscroll;
			secondaryY = minThumbY - itemHeight + overscroll;
		} else if (currentPage < 0) {
			// We're overscrolling past the first page
			final int overscroll = (int) (itemHeight * currentPage / (1.0f - pageStep));
			thumbY = minThumbY + overscroll;
			secondaryY = maxThumbY + itemHeight + overscroll;
		}
	}

	/**
	 * Cuts away the part of the item beyond minThumbY or maxThumbY, so during overscroll the thumb
	 * seems to sink into the track ends.
	 */
	private void clipToTrack(GLCanvas c, int animatedY) {
		if (touchState != TOUCH_STATE_SNAPPED) {
			if (animatedY < minThumbY) {
				c.clipRect(0.0f, minThumbY - animatedY, itemSize, itemHeight);
			} else if (animatedY > maxThumbY) {
				c.clipRect(0.0f, 0.0f, itemSize, itemHeight - (animatedY - maxThumbY));
			}
		}
	}

	public void setListener(IndicatorListener listener) {
		this.listener = listener;
	}

	/**
	 * Grows the thumb from 1.0 to 1.5 times its size over 100 ms.
	 */
	final void startZoomIn() {
		startTime = -1;
		duration = 100;
		zoomingIn = true;
		invalidate();
	}

	private void animateZoomIn(float interpolationFactor) {
		if (interpolationFactor == 1) {
			zoomingIn = false;
		}

		this.scale = InterpolatorFactory.lerp(1.0f, 1.5f, interpolationFactor);
		invalidate();
	}

	private void startSideSwitch() {
		final int oldSide = currentSide;
		// The side is picked by which half of the track thumbX lies in.
		currentSide = thumbX <= trackWidth / 2 ? SIDE_LEFT : SIDE_RIGHT;
		sideChanged = oldSide != currentSide;

		if (listener != null) {
			listener.onPageSelected(currentPage);
		}

		// If the zoom is still running, settling starts from its current scale so the size does
		// not jump.
		if (zoomingIn) {
			this.startScale = scale;
			zoomingIn = false;
		} else {
			this.startScale = 1.5f;
		}

		this.animStartX = thumbX;
		this.animEndX = trackWidth * currentSide;
		this.animStartY = thumbY;
		// The settle target Y is where the thumb center was at touch down.
		this.animEndY = downY + touchOffsetY;

		startTime = -1;
		duration = 300;
		settling = true;

		invalidate();
	}

	private void animateSettle(float interpolationFactor) {
		// On the last frame the side is stored and the listener told before this frame's final
		// interpolation is applied.
		if (interpolationFactor == 1) {
			settling = false;
			onSideSwitchFinished();
		}

		scale = InterpolatorFactory.lerp(startScale, 1.0f, interpolationFactor);

		// Elastic easing may overshoot the start and end points partway through.
		thumbX = (int) InterpolatorFactory.elasticEaseInOut(animStartX, animEndX, interpolationFactor);
		thumbY = (int) InterpolatorFactory.elasticEaseInOut(animStartY, animEndY, interpolationFactor);

		invalidate();
	}

	private void onSideSwitchFinished() {
		// Stored so that initDimensions reads this side when the indicator is next built.
		LauncherApplication.getPrefs().getDesktopPrefs().setSmartIndicatorLocation(currentSide);

		if (listener != null && sideChanged) {
			listener.onPageChanged(currentSide);
		}

		sideChanged = false;
		scheduleHide();
	}

	public void showIndicator() {
		if (!laidOut) {
			pendingShow = true;
		} else {
			// Cancels any pending hide, clears every animation but slide-in, then slides to the
			// edge over 200 ms, or schedules the hide at once if already there.
			handler.removeMessages(MSG_HIDE);
			setVisibility(VISIBLE);

			scale = 1.0f;
			zoomingIn = settling = slidingOut = shrinking = collapsed = expanding = false;

			animStartX = thumbX;
			animEndX = currentSide * trackWidth;

			if (Math.abs(animEndX - animStartX) > 1.0f) {
				startTime = -1;
				duration = 200;
				slidingIn = true;
				invalidate();
			} else {
				scheduleHide();
			}
		}
	}

	private void animateSlideIn(float interpolationFactor) {
		if (interpolationFactor == 1) {
			slidingIn = false;
			scheduleHide();
		}

		thumbX = (int) InterpolatorFactory.lerp(animStartX, animEndX, interpolationFactor);

		invalidate();
	}

	public void hideIndicator() {
		handler.removeMessages(MSG_HIDE);

		// Already hidden: the thumb is placed on the edge without animation.
		if (getVisibility() == INVISIBLE) {
			scale = 1.0f;
			thumbX = currentSide * trackWidth;
		} else {
			scale = 1.0f;
			zoomingIn = settling = slidingIn = shrinking = collapsed = expanding = false;

			animStartX = thumbX;
			if (currentSide == SIDE_LEFT) {
				// Half an item past the edge puts the whole item off screen, since the item is
				// centered on thumbX.
				animEndX = -itemSize * 1.0f / 2;
			} else {
				animEndX = trackWidth + itemSize * 1.0f / 2;
			}

			if (Math.abs(animEndX - animStartX) > 1.0f) {
				startTime = -1;
				duration = 200;
				slidingOut = true;
				invalidate();
			} else {
				setVisibility(INVISIBLE);
			}
		}
	}

	private void animateSlideOut(float interpolationFactor) {
		if (interpolationFactor == 1) {
			slidingOut = false;
			setVisibility(INVISIBLE);
		}

		thumbX = (int) InterpolatorFactory.lerp(animStartX, animEndX, interpolationFactor);

		invalidate();
	}

	private void updateLayoutMetrics() {
		// The item is one ninth of the track height, e.g. 200 px for an 1800 px track with no
		// inset; setIndicatorDrawable must have been called before the first size change, as the
		// drawable's bounds are set here.
		trackHeight = getHeight() - bottomInset;
		trackWidth = getWidth();
		itemHeight = trackHeight / 9;
		indicatorDrawable.setBounds(0, 0, itemSize, itemHeight);

		// Resting thumbX depends on state: half an item beyond the edge when hidden, a quarter
		// when collapsed, otherwise on the edge.
		if (touchState != TOUCH_STATE_SNAPPED) {
			if (getVisibility() == INVISIBLE) {
				if (currentSide == SIDE_LEFT) {
					thumbX = (int) (-itemSize * 1.0f / 2);
				} else {
					thumbX = (int) (trackWidth + itemSize * 1.0f / 2);
				}
			} else if (collapsed) {
				if (currentSide == SIDE_LEFT) {
					thumbX = (int) (-itemSize * 1.0f / 4);
				} else {
					thumbX = (int) (trackWidth + itemSize * 1.0f / 4);
				}
			} else {
				thumbX = trackWidth * currentSide;
			}
		}

		// Recomputes the thumb range and page position for the new track height.
		setPageCount(pageCount);

		setCurrentPage(currentPage);

		layoutMenu();
	}

	public void setBottomInsetEnabled(boolean bottomInsetEnabled) {
		// true removes the bottom inset and false restores the default one.
		bottomInset = bottomInsetEnabled ? 0 : defaultBottomInset;
		updateLayoutMetrics();
	}

	public void suspendAutoHide() {
		startExpand();
		suppressHide = true;
	}

	public void resumeAutoHide() {
		scheduleHide();
		suppressHide = false;
	}

	private void scheduleHide() {
		// Removing earlier hide messages means only the latest call counts; the hide fires 600 ms
		// after it.
		Message msg = handler.obtainMessage(MSG_HIDE);
		handler.removeMessages(MSG_HIDE);
		handler.sendMessageDelayed(msg, 600);
	}

	final void startCollapse() {
		// Retracts the thumb to a quarter item beyond the edge over 100 ms, but only when idle,
		// visible and with no menu shown.
		if (touchState == TOUCH_STATE_NONE && getVisibility() == VISIBLE && !menuShown && !menu.isMenuShowing()) {
			animStartX = thumbX;
			if (currentSide == SIDE_LEFT) {
				animEndX = -itemSize * 1.0f / 4;
			} else {
				animEndX = trackWidth + itemSize * 1.0f / 4;
			}

			startTime = -1;
			duration = 100;
			shrinking = true;
			suppressHide = false;
			invalidate();
		}
	}

	private void startExpand() {
		handler.removeMessages(MSG_HIDE);
		// The hide timer is cancelled even when no expansion starts; collapsed is cleared at once
		// although the slide-out takes 100 ms.
		if (!slidingIn && !slidingOut && getVisibility() == VISIBLE && (shrinking || collapsed)) {
			shrinking = false;
			animStartX = thumbX;
			animEndX = trackWidth * currentSide;

			startTime = -1;
			duration = 100;
			expanding = true;
			invalidate();

			collapsed = false;
		}
	}

	private void animateCollapse(float interpolationFactor) {
		if (interpolationFactor == 1) {
			shrinking = false;
			collapsed = true;
			// One-shot action run when a collapse completes; onItemClick sets it, so it runs after
			// the next collapse finishes.
			if (hideCallback != null) {
				hideCallback.onAction();
				hideCallback = null;
			}
		}

		thumbX = (int) InterpolatorFactory.lerp(animStartX, animEndX, interpolationFactor);

		invalidate();
	}

	private void animateExpand(float interpolationFactor) {
		if (interpolationFactor == 1) {
			expanding = false;
			if (outOfBounds) {
				showMenu();
			}
		}

		thumbX = (int) InterpolatorFactory.lerp(animStartX, animEndX, interpolationFactor);

		invalidate();
	}

	public void layoutMenu() {
		menu.setMode(currentSide);
		int mleft;
		int mtop = 0;
		// The menu sits half an item in from the thumb's edge; on the right its right side is half
		// an item from the track's right end.
		if (currentSide == SmartIndicator.SIDE_LEFT) {
			mleft = itemSize / 2;
		} else {
			mleft = trackWidth - itemSize / 2 - menuWidth;
		}

		// The menu is centered on thumbY when it fits, pinned to the bottom when it would overflow
		// it, and left at 0 otherwise: trackHeight 1000 and a 400 px menu give mtop 600 for thumbY
		// 900, 300 for 500, and 0 for 100.
		if (menu.getHeight() < trackHeight) {
			if (menu.getHeight() / 2 >= trackHeight - thumbY) {
				mtop = trackHeight - menu.getHeight();
			} else if (menu.getHeight() / 2 <= thumbY) {
				mtop = thumbY - menu.getHeight() / 2;
			}
		}
		menu.setMargins(mleft, mtop, 0, bottomInset);

		menu.setBgUpHeight(thumbY);

		menu.requestLayout();
	}

	public boolean isMenuShown() {
		return menuShown;
	}

	public void showMenu() {
		outOfBounds = false;
		if (!suppressHide) {
			layoutMenu();
			// Shown later through the menu's message queue, after the current event is handled and
			// the layout requested by layoutMenu can run.
			menu.post(new MenuShowRunnable(this));
		}
	}

	public void hideMenu(boolean animate) {
		// menuShown is cleared before the hide animation, so touches are no longer blocked while
		// it plays.
		menuShown = false;
		if (animate) {
			menu.startMenuAnimation(false, new MenuHideCallback(this));
		} else {
			menu.setVisible(false);
			startCollapse();
		}
	}

	private boolean canStartDrag() {
		return false;
	}

	public void setBounceEnabled(boolean bounceEnabled) {
		this.bounceEnabled = bounceEnabled;
	}

	public void setIndicatorDrawable(GLDrawable indicatorDrawable) {
		final GLDrawable oldDrawable = this.indicatorDrawable;
		this.indicatorDrawable = indicatorDrawable;
		// Before layout itemHeight is unknown; updateLayoutMetrics sets the bounds then.
		if (laidOut) {
			this.indicatorDrawable.setBounds(0, 0, itemSize, itemHeight);
		}
		releaseDrawableReference(oldDrawable);
		if (menu != null) {
			menu.refreshTheme();
		}
	}

	public void resetMenu() {
		menu.clearAnimation();
		menu.setTopMargin(0);
		if (menu.isVisible()) {
			hideMenu(false);
		}
	}

	@Override
	public void onItemClick(GLAdapterView parent, GLView view, int position, long id) {
		// The item's tag picks which setting is toggled, and the icon is set to the opposite of
		// that setting's current state; the action itself is stored as hideCallback to run after
		// the next collapse.
		String tag = (String) view.getTag();

		if (tag.equals("com.action.ENTERMIXTHEME")) {
			menu.updateItemIcon(view, tag, !ThemeMixController.getInstance().isEnabled());
		} else {
			ScreenSettings screenSettings = LauncherApplication.getPrefs().getScreenSettings();
			menu.updateItemIcon(view, tag, !screenSettings.isStrengthEffect());
		}

		hideMenu(true);
		hideCallback = new MenuActionCallback(this, tag);
	}
}
