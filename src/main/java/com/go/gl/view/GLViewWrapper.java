package com.go.gl.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.go.gl.graphics.GLCanvas;

/**
 * 把一个android视图放进OpenGL视图树：测量和布局转给被包装的视图，它的内容作为绘图缓存显示。
 */
public class GLViewWrapper extends GLView {
	protected View mView;
	private boolean mPersistentDrawingCache = true;

	public GLViewWrapper(Context context) {
		super(context);
	}

	public GLViewWrapper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GLViewWrapper(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setView(View view, ViewGroup.LayoutParams params) {
		mView = view;
		if (view != null && params != null) {
			view.setLayoutParams(params);
		}
		requestLayout();
		invalidate();
	}

	public View getView() {
		return mView;
	}

	/**
	 * 是否一直保留被包装视图的绘图缓存
	 */
	public void setPersistentDrawingCache(boolean persistent) {
		mPersistentDrawingCache = persistent;
	}

	/**
	 * 被包装的视图内容变了，需要重新绘制
	 */
	public void invalidateView() {
		if (mView != null) {
			mView.invalidate();
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mView == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		ViewGroup.LayoutParams lp = mView.getLayoutParams();
		int w = lp != null ? lp.width : ViewGroup.LayoutParams.WRAP_CONTENT;
		int h = lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
		mView.measure(ViewGroup.getChildMeasureSpec(widthMeasureSpec, mPaddingLeft + mPaddingRight, w),
				ViewGroup.getChildMeasureSpec(heightMeasureSpec, mPaddingTop + mPaddingBottom, h));
		setMeasuredDimension(resolveSize(mView.getMeasuredWidth() + mPaddingLeft + mPaddingRight, widthMeasureSpec),
				resolveSize(mView.getMeasuredHeight() + mPaddingTop + mPaddingBottom, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (mView != null) {
			mView.layout(mPaddingLeft, mPaddingTop, mPaddingLeft + mView.getMeasuredWidth(),
					mPaddingTop + mView.getMeasuredHeight());
		}
	}

	/**
	 * 被包装视图的内容（内容变了才重建的绘图缓存）作为图片画在内边距之内
	 */
	@Override
	protected void onDraw(GLCanvas canvas) {
		if (mView == null) {
			return;
		}
		mView.buildDrawingCache();
		Bitmap cache = mView.getDrawingCache();
		if (cache != null) {
			BitmapDrawable drawable = new BitmapDrawable(getResources(), cache);
			drawable.setBounds(mPaddingLeft, mPaddingTop, mPaddingLeft + cache.getWidth(), mPaddingTop + cache.getHeight());
			canvas.drawDrawable(drawable);
		}
	}

	/**
	 * 触摸事件（减去内边距）也交给被包装的视图
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = super.onTouchEvent(event);
		if (mView != null) {
			MotionEvent e = MotionEvent.obtain(event);
			e.offsetLocation(-mPaddingLeft, -mPaddingTop);
			handled = mView.dispatchTouchEvent(e) || handled;
			e.recycle();
		}
		return handled;
	}

	@Override
	public void cleanup() {
		if (mView != null && !mPersistentDrawingCache) {
			mView.destroyDrawingCache();
		}
		super.cleanup();
	}
}
