/*
 * Draws one Drawable stretched over the padded content area, and measures to the drawable's
 * intrinsic size plus padding. Changing the drawable requests layout only when that intrinsic size
 * changes, and can release the old drawable's GL resources through releaseDrawableReference.
 */
package com.go.gl.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View.MeasureSpec;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.view.GLView;

/**
 * 显示一个图片的GL视图，对应android.widget.ImageView。图片缩放填满内容区域。
 */
public class GLImageView extends GLView {
	private static final int[] ATTRS = { android.R.attr.src };
	private Drawable mDrawable;
	/** 为true时换图会释放旧图的GL资源 */
	private boolean mClearForUpdate = true;

	public GLImageView(Context context) {
		super(context);
	}

	public GLImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GLImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
			Drawable d = a.getDrawable(0);
			a.recycle();
			if (d != null) {
				setImageDrawable(d);
			}
		}
	}

	public void setImageDrawable(Drawable drawable) {
		// Setting the same instance again is a no-op, so it is never released from under itself.
		if (mDrawable == drawable) {
			return;
		}
		Drawable old = mDrawable;
		// The old intrinsic size is read before release. A same-sized replacement, 48x48 to 48x48,
		// only redraws, while 48x48 to 64x48, or to null, also relayouts.
		int oldWidth = old != null ? old.getIntrinsicWidth() : -1;
		int oldHeight = old != null ? old.getIntrinsicHeight() : -1;
		if (old != null && mClearForUpdate) {
			releaseDrawableReference(old);
		}
		mDrawable = drawable;
		if (drawable == null || drawable.getIntrinsicWidth() != oldWidth || drawable.getIntrinsicHeight() != oldHeight) {
			requestLayout();
		}
		invalidate();
	}

	public void setImageResource(int resId) {
		setImageDrawable(resId != 0 ? getResources().getDrawable(resId) : null);
	}

	public void setImageBitmap(Bitmap bitmap) {
		setImageDrawable(bitmap != null ? new BitmapDrawable(getResources(), bitmap) : null);
	}

	public Drawable getDrawable() {
		return mDrawable;
	}

	public void setIsClearForUpdate(boolean clear) {
		mClearForUpdate = clear;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = 0;
		int h = 0;
		if (mDrawable != null) {
			// Drawables without an intrinsic size report -1, which is clamped to 0 so that only
			// padding and the suggested minimum count.
			w = Math.max(0, mDrawable.getIntrinsicWidth());
			h = Math.max(0, mDrawable.getIntrinsicHeight());
		}
		w += getPaddingLeft() + getPaddingRight();
		h += getPaddingTop() + getPaddingBottom();
		w = Math.max(w, getSuggestedMinimumWidth());
		h = Math.max(h, getSuggestedMinimumHeight());
		// resolveSize lets an EXACTLY spec replace the wanted size and caps it under AT_MOST.
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(GLCanvas canvas) {
		if (mDrawable == null) {
			return;
		}
		// Bounds are reset on every draw, so the image tracks the current size and padding and
		// ignores its own aspect ratio.
		mDrawable.setBounds(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
		canvas.drawDrawable(mDrawable);
	}

	@Override
	public void cleanup() {
		super.cleanup();
		releaseDrawableReference(mDrawable);
	}
}
