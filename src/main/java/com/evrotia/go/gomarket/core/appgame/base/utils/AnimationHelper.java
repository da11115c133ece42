/*
 * Builds decorated copies of bitmaps: an icon scaled onto a reflection background and masked, a
 * framed image with a fading mirrored strip under it, a pressed-only state list, and rounded
 * corners. The singleton owns one Canvas, Paint, Matrix and DST_IN mode. Its two synchronized
 * reflection methods reset these and pass them to the static drawing routines, so they are only
 * used under the instance lock.
 */
package com.evrotia.go.gomarket.core.appgame.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.evrotia.go.gomarket.core.appgame.base.loader.ReflectionProvider;
import com.evrotia.go.gomarket.core.utils.DisplayUtils;
import com.evrotia.res.DrawableIds2;

/**
 * 图片的一些特效，如倒影特效
 */
public class AnimationHelper {

	public ReflectionProvider defaultProvider;
	public ReflectionProvider scaledProvider;
	/**
	 * 实体对象
	 */
	private static volatile AnimationHelper instance = null;

	private AnimationHelper() {
		this.defaultProvider = new DefaultReflectionProvider(this);
		this.scaledProvider = new ScaledReflectionProvider(this);

		this.canvas = new Canvas();
		this.canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG));
		this.paint = new Paint();
		this.paint.setAntiAlias(true);
		this.matrix = new Matrix();
		this.dstInXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
		// Frame size and margins for createScaledReflection, converted once from dp to pixels;
		// fadeRatio sets the mirrored strip's height relative to the framed image.
		reflectionWidth = DisplayUtils.dipToPx(172.0f);
		reflectionHeight = DisplayUtils.dipToPx(112.0f);
		horizontalMargin = DisplayUtils.dipToPx(6.0f);
		topOffset = DisplayUtils.dipToPx(6.66666f);
		fadeRatio = 0.07f;
		// Both fade colors are white, with alpha 0x53 at the top of the strip and 0x06 at its
		// bottom; under DST_IN only these alphas matter.
		startColor = 0x53FFFFFF;
		endColor = 0x06FFFFFF;
		fadeAnimation = new AlphaAnimation(0, 1);
		fadeAnimation.setDuration(400);
	}

	/**
	 * Double-checked locking: the volatile field makes the unlocked check see a fully built
	 * instance, and the lock ensures only one is created.
	 */
	public static AnimationHelper getInstance() {
		if (instance == null) {
			synchronized (AnimationHelper.class) {
				if (instance == null) {
					instance = new AnimationHelper();
				}
			}
		}
		return instance;
	}

	/**
	 * 计算倒影
	 * 
	 * @param from
	 *            : 源图像对象
	 * @return Bitmap，返回绘制到倒影背景上的图像；参数无效时返回 null
	 */
	public synchronized Bitmap createReflection(Context context, Bitmap from) {
		if (context == null || from == null || from.isRecycled()) {
			return null;
		}
		// Wrapping the source first means that if drawing throws, the original bitmap is still
		// there to return.
		BitmapDrawable reflectionBitmap = new BitmapDrawable(from);
		// A mutable ARGB_8888 copy of the background is needed because Canvas.setBitmap rejects
		// immutable bitmaps, and the resource bitmap itself stays untouched.
		Bitmap bkg = ((BitmapDrawable) context.getResources().getDrawable(
				DrawableIds2.iconReflectionBg)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
		BitmapDrawable reflectionMask = (BitmapDrawable) context.getResources().getDrawable(
				DrawableIds2.iconReflectionMask);
		try {
			// The matrix and paint are shared between calls, so earlier scale, shader and xfermode
			// settings are cleared here.
			matrix.reset();
			paint.reset();
			reflectionBitmap = drawReflection(context, bkg, null, reflectionBitmap,
					reflectionMask, canvas, matrix, paint, dstInXfermode, reflectionHeightRatio);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return reflectionBitmap == null ? from : reflectionBitmap.getBitmap();
	}

	private Canvas canvas = null;
	private Paint paint = null;
	private Matrix matrix = null;
	private PorterDuffXfermode dstInXfermode;
	private int reflectionWidth;
	private int reflectionHeight;

	/**
	 * Icon size relative to the target in drawReflection: on a 100x100 target the icon is drawn
	 * 95x95, inset 2.5 px on each side.
	 */
	private final float reflectionHeightRatio = 0.95f;
	private int horizontalMargin;
	private int topOffset;
	private float fadeRatio;
	private int startColor;
	private int endColor;
	public Animation fadeAnimation;

	/**
	 * Frames the image on a background, then appends a faded mirrored strip. If framing fails, the
	 * plain source is faded instead; if the fade fails, the framed image is returned.
	 */
	public synchronized Bitmap createScaledReflection(Context context, Bitmap from) {
		Bitmap fromNew = from;

		try {
			Drawable imageBg = context.getResources().getDrawable(DrawableIds2.reflectionImageBg);
			// The image fills the frame's inner area: width minus a margin on each side, height
			// minus 1.4 margins, so a 344x224 frame with 12 px margins holds 320x207.
			Bitmap tmp = Bitmap.createScaledBitmap(from, reflectionWidth - horizontalMargin * 2,
					(int) (reflectionHeight - 1.4f * horizontalMargin), false);
			fromNew = Bitmap.createBitmap(reflectionWidth, reflectionHeight, Bitmap.Config.ARGB_8888);
			canvas.setBitmap(fromNew);
			imageBg.setBounds(0, 0, reflectionWidth, reflectionHeight);
			imageBg.draw(canvas);
			int saveCount = canvas.save();
			canvas.drawBitmap(tmp, horizontalMargin, 0.78f * topOffset, null);
			canvas.restoreToCount(saveCount);
		} catch (Throwable e) {
			e.printStackTrace();
			fromNew = from;
		}
		Bitmap result = null;
		try {
			matrix.reset();
			paint.reset();
			result = createFadedReflection(fromNew, fadeRatio, canvas, matrix, paint,
					dstInXfermode, startColor, endColor);
		} catch (Exception e) {
			e.printStackTrace();
			result = fromNew;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			result = fromNew;
		}
		return result;
	}

	/**
	 * 画倒影
	 * 
	 * @param reflectionBitmap
	 *            : 需要创建倒影的源图
	 * @param reflectionHeightRatio
	 *            : 倒影图与源图大小之比
	 * @return BitmapDrawable 指定大小的BitmapDrawable
	 */
	public static BitmapDrawable drawReflection(Context context, Bitmap fromNew,
			BitmapDrawable icon_reflection_bg, BitmapDrawable reflectionBitmap,
			BitmapDrawable reflectionMask, Canvas canvas, Matrix matrix, Paint paint,
			PorterDuffXfermode dstInXfermode, float reflectionHeightRatio) {

		// Missing drawing objects or an empty source drawable are returned as passed, with nothing
		// drawn.
		if (context == null || canvas == null || matrix == null || paint == null
				|| reflectionBitmap == null || reflectionBitmap.getBitmap() == null) {
			return reflectionBitmap;
		}
		// no target bitmap given: create an empty one with the background's size
		if (fromNew == null) {
			if (icon_reflection_bg != null && icon_reflection_bg.getBitmap() != null) {
				// A new target takes the background's size and keeps alpha unless the background
				// is opaque, in which case RGB_565 is used.
				Bitmap.Config bitmapConfig = icon_reflection_bg.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
						: Bitmap.Config.RGB_565;
				fromNew = Bitmap.createBitmap(icon_reflection_bg.getBitmap().getWidth(),
						icon_reflection_bg.getBitmap().getHeight(), bitmapConfig);
			}
			if (fromNew == null) {
				return reflectionBitmap;
			}
		}
		int from_width = fromNew.getWidth();
		int from_height = fromNew.getHeight();

		float new_width = from_width * reflectionHeightRatio;
		float new_height = from_height * reflectionHeightRatio;

		Bitmap icon = reflectionBitmap.getBitmap();

		float sx = 0f;
		float sy = 0f;
		if (icon != null) {
			int width = icon.getWidth();
			int height = icon.getHeight();
			// create reflection icon:
			sx = new_width / (float) width;
			sy = new_height / (float) height;
		}
		canvas.setBitmap(fromNew);
		int saveCount = canvas.save();
		paint.setAntiAlias(true);
		// draw reflection icon:
		matrix.setScale(sx, sy);
		// After scaling, the icon is centered: a 100 px target and a 95 px icon give a 2.5 px
		// offset.
		matrix.postTranslate((from_width - new_width) / 2.0f, (from_height - new_height) / 2.0f);
		canvas.drawBitmap(reflectionBitmap.getBitmap(), matrix, paint);

		canvas.restoreToCount(saveCount);

		if (icon_reflection_bg != null) {
			canvas.drawBitmap(icon_reflection_bg.getBitmap(), 0, 0, paint);
		}
		if (reflectionMask != null) {
			// draw alpha:
			paint.setXfermode(dstInXfermode);
			canvas.drawBitmap(reflectionMask.getBitmap(), 0, 0, paint);
		}
		return new BitmapDrawable(fromNew);
	}

	/**
	 * 计算倒影
	 * 
	 * @param from
	 * @return Bitmap，返回原图加上倒影部分的图像
	 */
	public static Bitmap createFadedReflection(Bitmap from, float reflectionHeightRatio,
			Canvas canvas, Matrix matrix, Paint paint, PorterDuffXfermode dstInXfermode,
			int startColor, int endColor) {
		// Starting from the source means any failure returns the input unchanged, such as the
		// zero-height strip that ratio 0.07 gives for an image 7 px tall or less.
		Bitmap fromNew = from;
		try {

			int fromWidth = from.getWidth();
			int fromHeight = from.getHeight();
			int reflectionHeight = (int) (fromHeight * reflectionHeightRatio + 0.5);

			// 倒影
			matrix.preScale(1, -1);
			Bitmap reflected = Bitmap.createBitmap(fromWidth, fromHeight + reflectionHeight,
					Bitmap.Config.ARGB_8888);
			canvas.setBitmap(reflected);

			canvas.drawBitmap(from, 0, 0, null);

			LinearGradient fadeShader = new LinearGradient(0, fromHeight, 0, reflected.getHeight(),
					startColor, endColor, Shader.TileMode.CLAMP);

			paint.setShader(fadeShader);
			paint.setXfermode(dstInXfermode);

			// Cuts the bottom strip and flips it in one step: a 200 px image at ratio 0.07 gives
			// (int)(14.5) = 14 rows, rows 186 to 199, drawn upside down from y = 200.
			Bitmap reflectBitmap = Bitmap.createBitmap(from, 0, fromHeight - reflectionHeight,
					fromWidth, reflectionHeight, matrix, false);

			// 渐晕效果
			int saveCount = canvas.save();
			canvas.drawBitmap(reflectBitmap, 0, fromHeight, null);
			// The gradient rectangle under DST_IN keeps the mirrored pixels but multiplies their
			// alpha by the gradient's, fading from startColor's alpha to endColor's.
			canvas.drawRect(0, fromHeight, fromWidth, reflected.getHeight(), paint);
			canvas.restoreToCount(saveCount);
			fromNew = reflected;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return fromNew;
	}

	/**
	 * 按下状态图片处理
	 * 
	 * @param button
	 * @param bg
	 *            : button 背景图片，如果不为null，则设置为背景
	 * @param image
	 *            : 按下状态图片，需要处理的图片
	 */
	public static void setPressedImage(Context context, ImageView button, Drawable bg, Drawable image) {
		if (context == null || button == null) {
			return;
		}
		if (bg != null) {
			button.setBackgroundDrawable(bg);
		}
		button.setImageDrawable(createStateDrawable(image));
	}

	private static StateListDrawable createStateDrawable(Drawable pressedImage) {
		StateListDrawable stateDrawable = new StateListDrawable();
		// The single entry needs both pressed and enabled, so the image shows only while both
		// states hold; in any other state no item matches.
		stateDrawable.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, pressedImage);
		return stateDrawable;
	}

	/**
	 * 圆角图片，圆角半径为短边的八分之一
	 */
	public Bitmap toRoundCorner(Context context, Bitmap from) {
		if (from == null) {
			return null;
		}
		Bitmap out = Bitmap.createBitmap(from.getWidth(), from.getHeight(), Bitmap.Config.ARGB_8888);
		android.graphics.Canvas canvas = new android.graphics.Canvas(out);
		android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
		android.graphics.RectF rect = new android.graphics.RectF(0, 0, from.getWidth(), from.getHeight());
		// One eighth of the shorter side: an 80x120 image gets 10 px corners.
		float radius = Math.min(from.getWidth(), from.getHeight()) / 8f;
		canvas.drawRoundRect(rect, radius, radius, paint);
		// SRC_IN keeps source pixels only where the rounded rectangle was painted, leaving the
		// corners transparent.
		paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(from, 0, 0, paint);
		return out;
	}
}
