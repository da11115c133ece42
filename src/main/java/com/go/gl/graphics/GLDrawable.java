/*
 * Adapts Android drawables into objects that draw on a GLCanvas and carry a reference count.
 * getDrawable passes GL drawables through unchanged, wraps bitmap, nine-patch and colour drawables
 * in matching subclasses, and renders any other drawable into a bitmap first. Each owner calls
 * register once and clear once, and the texture listener is removed when the count falls back to
 * zero. The texture, bitmap and shader hooks here do nothing, so subclasses override the ones they
 * need.
 */
package com.go.gl.graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

/**
 * 可以在GLCanvas上绘制的Drawable。占用纹理等资源，用完后需调用{@link #clear()}。
 */
public abstract class GLDrawable extends Drawable implements TextureListener {
	/**
	 * Stay 0 unless a subclass sets them; getIntrinsicWidth and getIntrinsicHeight report them as
	 * they are.
	 */
	protected int mIntrinsicWidth;
	protected int mIntrinsicHeight;
	/**
	 * Reported by getOpacity, so a subclass that knows it is opaque sets this.
	 */
	protected int mOpaque = PixelFormat.TRANSLUCENT;
	/** 引用计数，clear到0时释放资源 */
	protected int mReferenceCount;
	/**
	 * Fixed at construction: when false, register only counts and never adds a texture listener.
	 */
	private final boolean mRegisterable;

	protected GLDrawable(boolean registerable) {
		mRegisterable = registerable;
	}

	/**
	 * 由系统Drawable得到对应的GLDrawable
	 */
	public static GLDrawable getDrawable(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		// The same instance is returned, not a copy, so every caller shares its reference count.
		if (drawable instanceof GLDrawable) {
			return (GLDrawable) drawable;
		}
		if (drawable instanceof BitmapDrawable) {
			return new BitmapGLDrawable((BitmapDrawable) drawable);
		}
		if (drawable instanceof NinePatchDrawable) {
			return new NinePatchGLDrawable((NinePatchDrawable) drawable);
		}
		if (drawable instanceof ColorDrawable) {
			return new ColorGLDrawable(((ColorDrawable) drawable).getColor());
		}
		// 其他Drawable先绘制到Bitmap上
		int w = Math.max(1, drawable.getIntrinsicWidth());
		// A drawable with no intrinsic size reports -1, so both dimensions are raised to at least
		// 1 because createBitmap needs positive sizes.
		int h = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// This changes the bounds of the drawable that was passed in, not of a copy.
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return new BitmapGLDrawable(new BitmapDrawable(null, bitmap));
	}

	public static GLDrawable getDrawable(Resources res, int id) {
		// Goes through getDrawable(Drawable), so a resource resolves to the same wrapper types and
		// the same fallback.
		return getDrawable(res.getDrawable(id));
	}

	public abstract void draw(GLCanvas canvas);

	/**
	 * 不带透明度、颜色滤镜等效果绘制
	 */
	public void drawWithoutEffect(GLCanvas canvas) {
		draw(canvas);
	}

	/** GLDrawable不能画到android的Canvas上 */
	@Override
	public void draw(Canvas canvas) {
	}

	/**
	 * Only the call that moves the count from 0 to 1 adds the texture listener. For example, three
	 * register calls add it once and leave the count at 3.
	 */
	public void register() {
		mReferenceCount++;
		if (mRegisterable && mReferenceCount == 1) {
			TextureManager.getInstance().registerTextureListener(this);
		}
	}

	public void unregister() {
		TextureManager.getInstance().unRegisterTextureListener(this);
	}

	/**
	 * 减少一次引用，引用为0时释放资源
	 */
	public void clear() {
		// The > 0 test keeps an extra clear from driving the count below zero. Only the call that
		// brings it to exactly 0 unregisters.
		if (mReferenceCount > 0 && 0 == --mReferenceCount) {
			unregister();
		}
	}

	public void yield() {
	}

	@Override
	public void onTextureInvalidate() {
	}

	public void setTexture(Texture texture) {
	}

	public Bitmap getBitmap() {
		return null;
	}

	public void setShaderWrapper(GLShaderWrapper shaderWrapper) {
	}

	public GLShaderWrapper getShaderWrapper() {
		return null;
	}

	@Override
	public int getIntrinsicWidth() {
		return mIntrinsicWidth;
	}

	@Override
	public int getIntrinsicHeight() {
		return mIntrinsicHeight;
	}

	@Override
	public int getOpacity() {
		return mOpaque;
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public void setColorFilter(int color, PorterDuff.Mode mode) {
	}
}
