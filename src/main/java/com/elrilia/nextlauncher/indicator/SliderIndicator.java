/*
 * Draws a sliding bar whose length is one page's share of the track. The bar moves along x when
 * orientation is 0, or along y rotated 90 degrees otherwise. setCurrentIndex places the bar and
 * captures an anchor, and setOffset and setOffsetWithDirection then move it, setting swipeState to
 * 1 or 0 by which side of the anchor it lies. While a swipe state is set, dispatchDraw also draws
 * the second drawable at the anchor, faded by distance, alongside the moving first drawable.
 * Touches map the finger's x to a percentage while dragging and to a page index on release.
 */
package com.elrilia.nextlauncher.indicator;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.go.gl.animation.ValueAnimation;
import com.go.gl.graphics.GLCanvas;

public class SliderIndicator extends Indicator {
	private final int dimAlpha = 180;
	private final int fullAlpha = 255;
	protected final int invalidValue = -1;
	protected final int startPosition = 0;
	protected final int minCount = 1;

	/**
	 * Set in onLayout from the layout position and bar height, and reported by getHitRect in place
	 * of the view bounds.
	 */
	private Rect hitRect = new Rect();
	/**
	 * True from a move that reported a scroll until release, letting setOffsetWithDirection pull
	 * the anchor along a long drag.
	 */
	private boolean dragging;

	private Drawable firstDrawable;
	private Drawable secondDrawable;

	/**
	 * 滑动状态，-1 表示无
	 */
	protected int swipeState = invalidValue;
	/**
	 * Vertical track length override, where 0 means the view height is used.
	 */
	private int fixedSize = 0;

	protected int orientation = 0;

	private int itemSize;
	/**
	 * Position the current swipe is measured from, for both swipe state and fading.
	 */
	private int anchor;
	/**
	 * Last direction given to setOffsetWithDirection, whose value dispatchDraw also uses as a
	 * pixel shift.
	 */
	private int direction;
	private ValueAnimation fadeAnimation;

	public SliderIndicator(Context context) {
		super(context);
		initDefaults();
	}

	public SliderIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDefaults();
	}

	@Override
	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public void setFixedSize(int s) {
		fixedSize = s;
		swipeState = invalidValue;
		invalidate();
	}

	/**
	 * Track length is the width when horizontal, otherwise fixedSize if set, else the height.
	 */
	private int computeLength() {
		if (orientation == 0)
			return getWidth();
		else
			return fixedSize != 0 ? fixedSize : getHeight();
	}

	/**
	 * Starts at one page, index 0 and hidden, matching setCount's rule that a single page is
	 * invisible.
	 */
	private void initDefaults() {
		count = minCount;
		currentIndex = startPosition;
		setVisibility(INVISIBLE);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Recomputes the offset from the index because it scales with the new length.
		setCurrentIndex(currentIndex);
	}

	@Override
	public void getHitRect(Rect rect) {
		rect.set(hitRect);
	}

	public void setDrawables(Drawable firstDrawable, Drawable secondDrawable) {
		Drawable oldFirst = this.firstDrawable;
		this.firstDrawable = firstDrawable;
		releaseDrawableReference(oldFirst);
		Drawable oldSecond = this.secondDrawable;
		this.secondDrawable = secondDrawable;
		releaseDrawableReference(oldSecond);
	}

	public void setCount(int count) {
		if (this.count != count) {
			if (count == minCount) {
				// 只包括一个屏幕时候，不显示指示器图标
				setVisibility(INVISIBLE);
			} else if (this.count == minCount) {
				setVisibility(VISIBLE);
			}
			this.count = count;
			// count must be non-zero here, and both drawables must already be set since their
			// bounds are updated.
			itemSize = computeLength() / this.count;
			int h = firstDrawable.getIntrinsicHeight();
			firstDrawable.setBounds(0, 0, itemSize, h);
			secondDrawable.setBounds(0, 0, itemSize, h);
			requestLayout();
		} else if (this.count == count && count == minCount) {
			setVisibility(INVISIBLE);
		}
	}

	public int getCount() {
		return count;
	}

	public void setCurrentIndex(int currentIndex) {
		if (currentIndex >= 0) {
			this.currentIndex = currentIndex;
			// E.g. length 600, count 4, index 2 gives offset 300, and since the anchor follows, no
			// swipe state is drawn.
			offset = computeLength() * this.currentIndex / count;
			swipeState = invalidValue;
			anchor = offset;
			postInvalidate();
		}
	}

	/**
	 * Changes the index only, leaving offset, anchor and swipe state untouched.
	 */
	public void setIndexSilently(int i) {
		currentIndex = i;
	}

	public void setOffset(int offset) {
		if (getVisibility() != VISIBLE)
			return;
		if (this.offset != offset) {
			// Beyond the anchor gives 1 and at or before it gives 0, while an unchanged offset
			// changes nothing.
			if (offset > anchor) {
				swipeState = 1;
			} else if (offset <= anchor) {
				swipeState = 0;
			}
			this.offset = offset;
			postInvalidate();
		}
	}

	public void setOffsetWithDirection(int offset, int dir) {
		if (getVisibility() != VISIBLE)
			return;
		if (this.offset != offset) {
			// Direction 0 keeps setOffset's mapping, and any other direction inverts it.
			if (offset > anchor) {
				if (dir == 0)
					swipeState = 1;
				else
					swipeState = 0;
			} else if (offset <= anchor) {
				if (dir == 0)
					swipeState = 0;
				else
					swipeState = 1;
			}
			this.offset = offset;
			if (this.direction == 0 && dir != 0)
				anchor = this.offset;
			// While dragging, the anchor catches up after a whole item of travel, e.g. itemSize
			// 150, anchor 0, offset 150 moves the anchor to 150.
			if (dragging && Math.abs(offset - anchor) >= itemSize)
				anchor = this.offset;
			direction = dir;
			postInvalidate();
		} else {
			if (this.direction == 0 && dir != 0)
				anchor = this.offset;
			if (this.direction != dir) {
				if (dir >= this.direction) {
					// offset-direction >= offset holds when the old direction is at most 0, and <=
					// offset when it is at least 0. An anchor in the far half of the track gives
					// 1, and the near half gives 0.
					if (this.offset != 0) {
						if (anchor >= computeLength() / 2) {
							if (this.offset - this.direction >= this.offset) {
								swipeState = 1;
							}
						} else {
							if (this.offset - this.direction >= this.offset) {
								swipeState = 0;
							}
						}
					} else {
						if (anchor >= computeLength() / 2) {
							if (this.offset - this.direction <= this.offset) {
								swipeState = 1;
							}
						} else {
							if (this.offset - this.direction <= this.offset) {
								swipeState = 0;
							}
						}
					}
				} else {
					if (this.offset != 0) {
						if (anchor >= computeLength() / 2) {
							if (this.offset - this.direction >= this.offset) {
								swipeState = 1;
							}
						} else {
							if (this.offset - this.direction >= this.offset) {
								swipeState = 0;
							}
						}
					} else {
						if (anchor >= computeLength() / 2) {
							if (this.offset - this.direction <= this.offset) {
								swipeState = 1;
							}
						} else {
							if (this.offset - this.direction <= this.offset) {
								swipeState = 0;
							}
						}
					}
				}
				this.direction = dir;
				postInvalidate();
			}
		}
	}

	/**
	 * Clears the swipe state so the next draw shows just the bar at offset.
	 */
	public void resetState() {
		swipeState = invalidValue;
	}

	/**
	 * Call when a swipe begins so later offsets are compared with the current position.
	 */
	public void captureAnchor() {
		anchor = offset;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		itemSize = computeLength() / count;
		int h = 0;
		if (firstDrawable != null) {
			h = firstDrawable.getIntrinsicHeight();
			firstDrawable.setBounds(0, 0, itemSize, h);
		}
		if (secondDrawable != null) {
			// Both drawables take the first drawable's intrinsic height.
			h = firstDrawable.getIntrinsicHeight();
			secondDrawable.setBounds(0, 0, itemSize, h);
		}
		if (h <= 0)
			h = 0;
		// Spans the view width and bar height, placed at the view's layout position l, t.
		hitRect.set(l, t, l + getWidth(), t + h);
	}

	/**
	 * off moves along the track and dir across it, swapping x and y when vertical.
	 */
	private void translateAxis(GLCanvas canvas, int off, int dir) {
		if (orientation == 0) {
			canvas.translate(off, dir);
		} else {
			canvas.translate(dir, off);
		}
	}

	private void drawOriented(GLCanvas canvas, Drawable d) {
		canvas.save();
		int w = d.getIntrinsicHeight();
		if (orientation == 1) {
			canvas.rotate(90);
			// Shifts back by the drawable's height after the quarter turn, so the rotated image
			// lines up with the track again.
			canvas.translate(0, -w);
		}
		canvas.drawDrawable(d);
		canvas.restore();
	}

	@Override
	protected void dispatchDraw(GLCanvas canvas) {
		int alpha = -1;
		// While the fade is advancing, the canvas alpha is saved and replaced by the animated
		// value, and it is restored at the end.
		if (fadeAnimation != null && fadeAnimation.animate()) {
			alpha = canvas.getAlpha();
			canvas.setAlpha((int) fadeAnimation.getValue());
		}
		if (orientation == 1) {
			// In vertical mode, drawing is clipped to the drawable's height across the track and
			// fixedSize along it.
			canvas.clipRect(0, 0, firstDrawable.getIntrinsicHeight(), fixedSize);
		}

		if (firstDrawable != null) {
			if (swipeState != invalidValue) {
				// Opacity rises as the bar nears the anchor, e.g. itemSize 150 and distance 90
				// give 60/150*255 = 102.
				int dimLevel = (int) (((float) (itemSize - Math.abs(offset
						- anchor))
						/ itemSize * 255));
				int oldAlpha = canvas.getAlpha();
				translateAxis(canvas, anchor, 0);
				if (swipeState == 0) {

					// With a direction set, its magnitude replaces the distance: at offset 0
					// opacity falls as it grows, and elsewhere it rises, while state 1 uses the
					// opposite pairing.
					if (direction != 0) {
						if (offset == 0) {
							dimLevel = (int) (((float) (itemSize - Math
									.abs(direction)) / itemSize * 255));
						} else {
							dimLevel = (int) (((float) Math.abs(direction)
									/ itemSize * 255));
						}
					}
					canvas.multiplyAlpha(dimLevel);
					canvas.save();
					if (orientation == 0) {
						// State 0 turns the second drawable half a turn about its centre, whereas
						// state 1 draws it unrotated.
						canvas.rotate(180, itemSize / 2, secondDrawable
								.getIntrinsicHeight() / 2);
					} else {
						canvas.rotate(-180, secondDrawable.getIntrinsicHeight() / 2, itemSize / 2);
					}

					drawOriented(canvas, secondDrawable);
					canvas.restore();
				} else if (swipeState == 1) {
					if (direction != 0) {
						if (offset != 0) {
							dimLevel = (int) (((float) (itemSize - Math
							        .abs(direction)) / itemSize * 255));
						} else {
							dimLevel = (int) (((float) Math.abs(direction)
									/ itemSize * 255));
						}
					}
					canvas.multiplyAlpha(dimLevel);
					drawOriented(canvas, secondDrawable);
				}
				translateAxis(canvas, -anchor, 0);
				// Alpha is restored before the bar is drawn so only the anchor image is dimmed.
				canvas.setAlpha(oldAlpha);
				int pos = offset;
				if (swipeState == 0) {
					// A positive direction adds a bar shifted back by direction and moves the main
					// bar to length minus direction. A negative direction adds a bar
					// itemSize+direction behind and keeps the main bar at offset.
					if (direction > 0) {
						translateAxis(canvas, -direction, 0);
						drawOriented(canvas, firstDrawable);
						translateAxis(canvas, direction, 0);
						pos = computeLength();
					} else if (direction < 0) {
						translateAxis(canvas, -(itemSize + direction), 0);
						drawOriented(canvas, firstDrawable);
						translateAxis(canvas, itemSize + direction, 0);
						pos = offset;
					}
				} else if (swipeState == 1) {
					if (direction > 0) {
						translateAxis(canvas, -direction, 0);
						drawOriented(canvas, firstDrawable);
						translateAxis(canvas, direction, 0);
						pos = computeLength();
					} else if (direction < 0) {
						translateAxis(canvas, -(itemSize + direction), 0);
						drawOriented(canvas, firstDrawable);
						translateAxis(canvas, itemSize + direction, 0);
						pos = offset;
					}
				}
				// With direction 0 the main bar lands exactly at offset.
				translateAxis(canvas, pos - direction, 0);
				drawOriented(canvas, firstDrawable);
				translateAxis(canvas, -(pos - direction), 0);
			} else {
				translateAxis(canvas, offset, 0);
				drawOriented(canvas, firstDrawable);
				translateAxis(canvas, -offset, 0);
			}
		}

		if (alpha != -1) {
			canvas.setAlpha(alpha);
			// Redraws until the fade finishes, and a fade that ends at 0 hides the view.
			if (!fadeAnimation.isFinished()) {
				invalidate();
			} else {
				if (fadeAnimation.getValue() == 0) {
					setVisible(false);
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// super records the down point and latches touchDirection, which the move case depends on.
		super.onTouchEvent(event);
		if (listener != null) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchPercent = 0;
					break;
				case MotionEvent.ACTION_MOVE:
					if (touchDirection != 0) {
						float x2 = event.getRawX();
						if (startPosition <= x2 && x2 <= getWidth()) {
							// Raw screen x is scaled by the view width, e.g. x 270 on width 540
							// gives 50 percent.
							touchPercent = x2 * 100 / getWidth();
							listener.onScroll(touchPercent);
							dragging = true;
						}
					}
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					int x = (int) event.getRawX();
					if (x >= startPosition && x <= getWidth()) {
						// Maps the release x to a page, e.g. x 450, width 600, count 3 gives
						// 0.75*3 = 2.
						int indexTo = (int) (((float) x) / getWidth() * count);
						listener.onPageSelected(indexTo);
						dragging = false;
					}
					break;
			}
		}

		return true;
	}

	public void fadeOut() {
		if (fadeAnimation == null) {
			// Created on first use with full alpha as its starting value, and the same instance is
			// reused afterwards.
			fadeAnimation = new ValueAnimation(fullAlpha);
		}
		fadeAnimation.start(0, 1500);
		invalidate();
	}

	public void fadeIn() {
		if (fadeAnimation == null) {
			fadeAnimation = new ValueAnimation(0);
		}
		fadeAnimation.start(fullAlpha, 1500);
		// Made visible first so the fade-in can be drawn.
		this.setVisible(true);
		invalidate();
	}

	public void clearFadeAnimation() {
		// With no animation, dispatchDraw leaves the canvas alpha unchanged.
		fadeAnimation = null;
	}
}
