/*
 * Keeps the crop rectangle and turns touches into changes of it. setup must run first: it stores a
 * copy of the matrix, the image bounds and the crop, and fixes the ratio used when the aspect is
 * locked. getHit sorts a view point into edge bits or MOVE. handleMotion converts a view-pixel
 * step into image pixels and calls moveBy or growBy, which clamp the crop to the image, recompute
 * drawRect and invalidate the owning view; drawHighlight paints from drawRect.
 */
package com.elrilia.nextlauncher.cropimage;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The crop rectangle drawn over the image in CropImageActivity. cropRect is kept in image
 * coordinates; matrix maps it to the view, where drawRect is the rectangle on screen. A touch
 * near an edge grows or shrinks the rectangle, a touch inside moves it.
 */
public class HighlightView {

	/**
	 * The edge flags are separate bits, so getHit can combine them for corners; for example, left
	 * plus top gives 10. GROW_NONE and MOVE are values of their own.
	 */
	public static final int GROW_NONE = 1;
	public static final int GROW_LEFT_EDGE = 2;
	public static final int GROW_RIGHT_EDGE = 4;
	public static final int GROW_TOP_EDGE = 8;
	public static final int GROW_BOTTOM_EDGE = 16;
	public static final int MOVE = 32;

	/**
	 * Touch tolerance, in view pixels, around each edge.
	 */
	private static final float HYSTERESIS = 20f;

	protected final View view;
	protected boolean hidden;
	private boolean focused;
	protected boolean circle;
	private boolean maintainAspectRatio;
	private float initialAspectRatio;

	protected Rect drawRect;
	protected RectF cropRect;
	private RectF imageRect;
	protected Matrix matrix;

	protected final Paint focusPaint = new Paint();
	protected final Paint noFocusPaint = new Paint();
	protected final Paint outlinePaint = new Paint();

	protected Drawable resizeDrawableWidth;
	protected Drawable resizeDrawableHeight;
	protected Drawable resizeDrawableDiagonal;

	public HighlightView(View view) {
		this.view = view;
	}

	/**
	 * @param m image to view matrix
	 * @param imageRect the whole image, in image coordinates
	 * @param cropRect the initial crop, in image coordinates
	 */
	public void setup(Matrix m, Rect imageRect, RectF cropRect, boolean circle, boolean maintainAspectRatio) {
		// The matrix is copied, so later changes to the caller's matrix do not move the crop.
		// cropRect itself is kept by reference and changed in place.
		this.matrix = new Matrix(m);
		this.cropRect = cropRect;
		this.imageRect = new RectF(imageRect);
		this.circle = circle;
		// A circle always keeps its ratio.
		this.maintainAspectRatio = circle || maintainAspectRatio;
		// For example, a 600 × 337.5 crop gives a ratio of about 1.78, which growBy later uses to
		// tie the vertical step to the horizontal one.
		this.initialAspectRatio = cropRect.width() / cropRect.height();
		drawRect = computeLayout();
		focusPaint.setARGB(125, 50, 50, 50);
		noFocusPaint.setARGB(125, 50, 50, 50);
		outlinePaint.setStrokeWidth(3f);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setAntiAlias(true);
	}

	public void setResizeDrawables(Drawable width, Drawable height, Drawable diagonal) {
		resizeDrawableWidth = width;
		resizeDrawableHeight = height;
		resizeDrawableDiagonal = diagonal;
	}

	public boolean isFocused() {
		return focused;
	}

	public void setFocus(boolean f) {
		focused = f;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	/** The crop rectangle on screen. */
	protected Rect e() {
		// Unlike the drawRect field, this recomputes from the current crop and matrix on every
		// call.
		return computeLayout();
	}

	protected Rect computeLayout() {
		RectF r = new RectF(cropRect);
		matrix.mapRect(r);
		// The mapped edges are rounded to the nearest whole view pixel.
		return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
	}

	public void invalidate() {
		drawRect = computeLayout();
	}

	public void draw(Canvas canvas) {
		drawHighlight(canvas);
	}

	/** Darkens what lies outside the crop and outlines it. */
	protected void drawHighlight(Canvas canvas) {
		if (hidden) {
			return;
		}
		canvas.save();
		Path path = new Path();
		// Without focus only a black outline is drawn; with focus, everything outside the crop is
		// darkened as well.
		if (!isFocused()) {
			outlinePaint.setColor(0xFF000000);
			canvas.drawRect(drawRect, outlinePaint);
		} else {
			Rect viewDrawingRect = new Rect();
			view.getDrawingRect(viewDrawingRect);
			if (circle) {
				path.addCircle(drawRect.left + drawRect.width() / 2f, drawRect.top + drawRect.height() / 2f,
						drawRect.width() / 2f, Path.Direction.CW);
				outlinePaint.setColor(0xFFEF04D6);
			} else {
				path.addRect(new RectF(drawRect), Path.Direction.CW);
				outlinePaint.setColor(0xFFFF8A00);
			}
			// Clipping with DIFFERENCE leaves the crop itself out, so the dark fill covers only
			// the area around it.
			canvas.clipPath(path, Region.Op.DIFFERENCE);
			canvas.drawRect(viewDrawingRect, focusPaint);
			// The clip is dropped before the outline is drawn, so the outline is not clipped away
			// by its own path.
			canvas.restore();
			canvas.save();
			canvas.drawPath(path, outlinePaint);
		}
		canvas.restore();
	}

	/** Which part of the crop rectangle the point (x, y), in view coordinates, touches. */
	public int getHit(float x, float y) {
		Rect r = computeLayout();
		int retval = GROW_NONE;
		// An edge counts only when the point also lies within that edge's length plus the
		// tolerance, so a point on the edge's line but far outside the rectangle misses.
		boolean verticalCheck = (y >= r.top - HYSTERESIS) && (y < r.bottom + HYSTERESIS);
		boolean horizCheck = (x >= r.left - HYSTERESIS) && (x < r.right + HYSTERESIS);
		// retval starts at 1 and edge bits are OR-ed onto it. For example, with the rectangle's
		// left and top at 100, a touch at (110, 95) passes the left and top tests and returns 1 |
		// 2 | 8 = 11.
		if ((Math.abs(r.left - x) < HYSTERESIS) && verticalCheck) {
			retval |= GROW_LEFT_EDGE;
		}
		if ((Math.abs(r.right - x) < HYSTERESIS) && verticalCheck) {
			retval |= GROW_RIGHT_EDGE;
		}
		if ((Math.abs(r.top - y) < HYSTERESIS) && horizCheck) {
			retval |= GROW_TOP_EDGE;
		}
		if ((Math.abs(r.bottom - y) < HYSTERESIS) && horizCheck) {
			retval |= GROW_BOTTOM_EDGE;
		}
		// MOVE applies only when no edge matched and the point is inside. A point outside every
		// band stays GROW_NONE, which handleMotion ignores.
		if (retval == GROW_NONE && r.contains((int) x, (int) y)) {
			retval = MOVE;
		}
		return retval;
	}

	/** Moves or resizes by (dx, dy) view pixels, depending on the hit edge. */
	public void handleMotion(int edge, float dx, float dy) {
		Rect r = computeLayout();
		if (edge == GROW_NONE) {
			return;
		}
		if (edge == MOVE) {
			// View pixels become image pixels through the ratio of the crop's width to its
			// on-screen width. For example, a 600-pixel crop drawn 300 pixels wide turns a
			// 10-pixel drag into 20 image pixels.
			moveBy(dx * (cropRect.width() / r.width()), dy * (cropRect.height() / r.height()));
		} else {
			// A touch on only a vertical edge drops the vertical step, and a touch on only a
			// horizontal edge drops the horizontal one.
			if (((GROW_LEFT_EDGE | GROW_RIGHT_EDGE) & edge) == 0) {
				dx = 0;
			}
			if (((GROW_TOP_EDGE | GROW_BOTTOM_EDGE) & edge) == 0) {
				dy = 0;
			}
			float xDelta = dx * (cropRect.width() / r.width());
			float yDelta = dy * (cropRect.height() / r.height());
			// Dragging the left or top edge outward gives a negative step, so its sign is flipped.
			// growBy then widens both sides by the result, so a 10-pixel drag adds 20 to the
			// width.
			growBy((((edge & GROW_LEFT_EDGE) != 0) ? -1 : 1) * xDelta, (((edge & GROW_TOP_EDGE) != 0) ? -1 : 1) * yDelta);
		}
	}

	void moveBy(float dx, float dy) {
		cropRect.offset(dx, dy);
		// keep the crop inside the image
		cropRect.offset(Math.max(0, imageRect.left - cropRect.left), Math.max(0, imageRect.top - cropRect.top));
		cropRect.offset(Math.min(0, imageRect.right - cropRect.right), Math.min(0, imageRect.bottom - cropRect.bottom));
		drawRect = computeLayout();
		view.invalidate();
	}

	void growBy(float dx, float dy) {
		if (maintainAspectRatio) {
			// With a locked ratio the horizontal step wins and the vertical one is derived from
			// it; only a purely vertical step derives dx from dy.
			if (dx != 0) {
				dy = dx / initialAspectRatio;
			} else if (dy != 0) {
				dx = dy * initialAspectRatio;
			}
		}
		RectF r = new RectF(cropRect);
		// inset grows both sides, so the width grows by 2 × dx, and the cap hands out half of the
		// free room. For example, a 600-wide crop in a 1000-wide image with dx 300 is cut to dx
		// 200.
		if (dx > 0F && r.width() + 2 * dx > imageRect.width()) {
			dx = (imageRect.width() - r.width()) / 2F;
			if (maintainAspectRatio) {
				dy = dx / initialAspectRatio;
			}
		}
		if (dy > 0F && r.height() + 2 * dy > imageRect.height()) {
			dy = (imageRect.height() - r.height()) / 2F;
			if (maintainAspectRatio) {
				dx = dy * initialAspectRatio;
			}
		}
		r.inset(-dx, -dy);
		// not smaller than 25 image pixels
		float widthCap = 25F;
		if (r.width() < widthCap) {
			r.inset(-(widthCap - r.width()) / 2F, 0F);
		}
		float heightCap = maintainAspectRatio ? (widthCap / initialAspectRatio) : widthCap;
		if (r.height() < heightCap) {
			r.inset(0F, -(heightCap - r.height()) / 2F);
		}
		// Once the size is fixed, the rectangle is slid back inside the image on each axis, not
		// shrunk.
		if (r.left < imageRect.left) {
			r.offset(imageRect.left - r.left, 0F);
		} else if (r.right > imageRect.right) {
			r.offset(-(r.right - imageRect.right), 0);
		}
		if (r.top < imageRect.top) {
			r.offset(0F, imageRect.top - r.top);
		} else if (r.bottom > imageRect.bottom) {
			r.offset(0F, -(r.bottom - imageRect.bottom));
		}
		// The rectangle is changed in place, so the RectF that was given to setup sees the new
		// bounds too.
		cropRect.set(r);
		drawRect = computeLayout();
		view.invalidate();
	}

	/** The crop in image pixels. */
	protected Rect getCropBounds() {
		// The casts truncate toward zero, so fractional edges drop to whole pixels.
		return new Rect((int) cropRect.left, (int) cropRect.top, (int) cropRect.right, (int) cropRect.bottom);
	}

	public Rect getCropRect() {
		return getCropBounds();
	}
}
