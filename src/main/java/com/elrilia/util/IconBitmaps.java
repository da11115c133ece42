/*
 * Builds square icon bitmaps of a fixed size from drawables or bitmaps, centring the source and
 * scaling it to fit while keeping its aspect ratio; it also converts drawables to bitmaps, encodes
 * PNG and reads a short version string from a raw resource. The icon side length comes from
 * initIconMetrics, which createIconBitmap calls once on first use and scaleBitmapToIcon calls on
 * every call. Both icon builders draw through one shared static Canvas and shared rectangles, and
 * they hold the canvas lock while doing so, so concurrent callers do not overwrite each other's
 * target bitmap or rectangles.
 */
package com.elrilia.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.util.DisplayMetrics;

import com.go.gl.graphics.Shared;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.os.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 用于对图标图片做运算
 */
public final class IconBitmaps {
	/**
	 * -1 marks the size as not yet read; createIconBitmap tests only iconWidth for it, because
	 * iconHeight is always set equal to iconWidth.
	 */
	private static int iconWidth = -1;
	private static int iconHeight = -1;
	//blur效果
	private static final Paint blurPaint = new Paint();
	//设置点击时的颜色
	private static final Paint pressPaint = new Paint();	
	//设置focus时的颜色
	private static final Paint focusPaint = new Paint();
	//设置禁用时，图标所要显示颜色
	private static final Paint disabledPaint = new Paint();
	/**
	 * Scratch objects reused by both icon methods; touch them only while synchronized on canvas.
	 */
	private static final Rect srcRect = new Rect();
	private static final Canvas canvas = new Canvas();
	private static final Rect dstRect = new Rect();
	private static final Paint bitmapPaint = new Paint();
	//红、绿、蓝三种颜色
	static int[] colors;
	static int colorIndex;
	
	static {
		// Every draw through the shared canvas has dithering cleared and bitmap filtering set, so
		// scaled icons are smoothed.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG));
		colors = new int[]{0xFFFF0000, 0xFF00FF00, 0xFF0000FF};
		colorIndex = 0;
	}

	/**
	 * 根据一个图片Drawable创建一个图标Bitmap。
	 * @param iconSource 图片来源
	 * @param context 上下文
	 * @return 图标Bitmap
	 */
	public static Bitmap createIconBitmap(Drawable iconSource, Context context) {
		Bitmap bitmap = null;
		if (iconSource != null && context != null) {
			// The lock covers the lazy size setup as well as the drawing, so two first callers
			// cannot both see -1 and race on the metrics.
			synchronized (canvas) {
				if (iconWidth == -1) {
					initIconMetrics(context);
				}

				int width = iconWidth;
				int height = iconHeight;

				if (iconSource instanceof PaintDrawable) {
					//if its paint, set new height and width and invalidate
					PaintDrawable painter = (PaintDrawable) iconSource;
					painter.setIntrinsicWidth(width);
					painter.setIntrinsicHeight(height);
				} else if (iconSource instanceof BitmapDrawable) {
					//if the source is a bitmapdrawable, set density
					BitmapDrawable bd = (BitmapDrawable) iconSource;
					// A bitmap with no density would report its raw pixel size; giving it the
					// display density makes its intrinsic size match screen pixels.
					if (bd.getBitmap().getDensity() == Bitmap.DENSITY_NONE) {
						bd.setTargetDensity(context.getResources().getDisplayMetrics());
					}
				}

				// Read after the adjustments above, so a PaintDrawable now reports exactly the
				// icon size and fills it. A size of zero or below, such as -1 for a drawable with
				// no intrinsic size, skips all scaling, and the drawable is stretched over the
				// whole icon.
				int sourceWidth = iconSource.getIntrinsicWidth();
				int sourceHeight = iconSource.getIntrinsicHeight();

				if (sourceWidth > 0 && sourceHeight > 0) {
					if (width >= sourceWidth && height >= sourceHeight) {
						// 图片小于图标尺寸时按比例放大
						if (sourceWidth < width && sourceHeight < height) {
							// Upscaling fills one side and scales the other by the same factor.
							// Example: icon 64x64, source 32x16 gives ratios 0.5 and 0.25, so
							// height becomes 16/0.5 = 32 and the result is 64x32.
							final float widthRatio = (float) sourceWidth / width;
							final float heightRatio = (float) sourceHeight / height;
							if (heightRatio > widthRatio) {
								width = (int) (sourceWidth / heightRatio);
							} else {
								height = (int) (sourceHeight / widthRatio);
							}
						}
					} else {
						// Scale the icon proportionally to the icon dimensions
						final float ratio = sourceWidth / (float) sourceHeight;
						// Downscaling fixes the longer side at the icon size. Example: source
						// 128x64 with ratio 2 gives height 64/2 = 32. A square source keeps the
						// full 64x64.
						if (sourceWidth > sourceHeight) {
							height = (int) (width / ratio);
						} else if (sourceHeight > sourceWidth) {
							width = (int) (height * ratio);
						}
					}
				}

				final Canvas canvas = IconBitmaps.canvas;

				try {
					// The bitmap is always the full icon size; the scaled width and height only
					// set the centred draw area inside it.
					bitmap = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);
					canvas.setBitmap(bitmap);
				} catch (OutOfMemoryError e) {
					MemoryHelper.handleOutOfMemory();
					// Returning here leaves the synchronized block, so the lock is released; the
					// caller gets null.
					return null;
				}

				//rect if source bounds
				srcRect.set(iconSource.getBounds());

				// Example: content 64x32 in a 64x64 icon gives left 0 and top 16.
				int left = (iconWidth - width) / 2;
				int top = (iconHeight - height) / 2;
				iconSource.setBounds(left, top, width + left, height + top);

				iconSource.draw(canvas);
				
				//restore source bounds
				iconSource.setBounds(srcRect);
			}
		}
		return bitmap;
	}

	/**
	 * Initializes the static constants for the class.
	 * 
	 * @param context
	 *            The application context.
	 */
	private static void initIconMetrics(Context context) {
		final Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float density = metrics.density;
		if (!DensityUtil.isPad)
		{
			// getDimension returns pixels for the current display; the fraction is truncated.
			iconWidth = (int) resources.getDimension(R.dimen.app_icon_size);
		}
		else
		{
			iconWidth = (int) resources.getDimension(R.dimen.app_icon_size_pad);
		}
		
		//icon的尺寸必须为2的次幂
		if (!Shared.isPowerOf2(iconWidth)) {
			iconWidth = Shared.nextPowerOf2(iconWidth);
		}

		// Height copies width, so every icon is square.
		iconHeight = iconWidth;

		// The blur radius is 5 density units; at density 2 that is 10 pixels.
		blurPaint.setMaskFilter(new BlurMaskFilter(5 * density, BlurMaskFilter.Blur.NORMAL));
		pressPaint.setColor(0xFFFFC300);		
		focusPaint.setColor(0xFFFF8E00);

		ColorMatrix cm = new ColorMatrix();
		// Saturation 0.2 keeps a fifth of the colour; alpha 0x88 then draws disabled icons about
		// half transparent.
		cm.setSaturation(0.2f);
		disabledPaint.setColorFilter(new ColorMatrixColorFilter(cm));
		disabledPaint.setAlpha(0x88);
	}

	/**
	 * 将一个Drawable转换成一个Bitmap.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable)
	{
		Bitmap bitmap = null;
		if (drawable != null)
		{
			int width = drawable.getIntrinsicWidth();
			int height = drawable.getIntrinsicHeight();

			if (height > 0 && width > 0)
			{
				try
				{
					// Opaque drawables get RGB_565, which uses half the memory of ARGB_8888; any
					// other opacity keeps an alpha channel.
					bitmap = Bitmap.createBitmap(width, height,
							drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
									: Bitmap.Config.RGB_565);
				}
				catch (OutOfMemoryError e)
				{
					MemoryHelper.handleOutOfMemory();
					// bitmap is still null here, so an out-of-memory failure returns null, as does
					// a drawable without a positive intrinsic size.
					return bitmap;
				}

				Canvas canvas = new Canvas(bitmap);

				drawable.setBounds(0, 0, width, height);
				drawable.draw(canvas);
			}
		}
		
		return bitmap;
	}
	
	/**
	 * 对图标图片根据系统限制的大小进行缩放
	 * @param bitmap  系统原始图标图片
	 * @param context 上下文
	 * @return 缩放后的图标图片
	 */
	public static Bitmap scaleBitmapToIcon(Bitmap bitmap, Context context) {
		// Metrics are re-read on every call, so the result follows the current resources and
		// device type.
		initIconMetrics(context);
		Bitmap icon = bitmap;
		int newWidth = iconWidth;
		int newHeight = iconHeight;

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int left = 0;
		int top = 0;

		//检查图标大小是否合法
		if (newWidth <= 0 || newHeight <= 0) {
			// With no usable icon size the input bitmap is returned unchanged.
			return icon;
		}

		//检查是否需要缩小尺寸
		if (newWidth < width || newHeight < height) {
			// Example: bitmap 128x96 with a 64 icon gives ratio 1.33, so newHeight is 48 and top
			// is (64-48)/2 = 8.
			final float ratio = width / (float) height;
			if (width > height) {
				newHeight = (int) (newWidth / ratio);
			} else if (height > width) {
				newWidth = (int) (newHeight * ratio);
			}

			//新生成一个icon Bitmap
			Bitmap.Config config = null;

			// When the scaled image does not cover the whole icon, the margins must be
			// transparent, so a config with alpha is forced; a full-size result can keep the
			// source config.
			if (newWidth != iconWidth || newHeight != iconHeight) {
				config = Bitmap.Config.ARGB_8888;
			} else {
				config = bitmap.getConfig();
			}

			// getConfig can return null for a config it cannot name, so this falls back to
			// ARGB_8888.
			if (config == null) {
				config = Bitmap.Config.ARGB_8888;
			}

			try {
				Bitmap scaled = Bitmap.createBitmap(iconWidth, iconHeight, config);
				synchronized (canvas) {
					Canvas canvas = IconBitmaps.canvas;
					Paint paint = bitmapPaint;
					
					canvas.setBitmap(scaled);
					paint.setDither(false);
					paint.setFilterBitmap(true);
					
					left = (iconWidth - newWidth) / 2;
					top = (iconHeight - newHeight) / 2;
					dstRect.set(left, top, left + newWidth, top + newHeight);
					srcRect.set(0, 0, width, height);
					canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
					icon = scaled;
				}
			} catch (OutOfMemoryError e) {
				MemoryHelper.handleOutOfMemory();
				// On out of memory the method returns null; any other Throwable is only printed,
				// and icon stays the original bitmap.
				icon = null;
			} catch (Throwable t) {
				t.printStackTrace();
			}
		} else if (width < newWidth || height < newHeight) {
			//图片小于图标尺寸时按比例放大
			try {
				Bitmap scaled = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);
				// The smaller factor keeps the whole image inside the icon. Example: 32x16 into 64
				// gives min(2, 4) = 2, which draws 64x32 at top 16.
				final float scale = Math.min(newWidth / (float) width, newHeight / (float) height);
				int scaledWidth = (int) (width * scale);
				int scaledHeight = (int) (scale * height);
				synchronized (canvas) {
					left = (iconWidth - scaledWidth) / 2;
					top = (iconHeight - scaledHeight) / 2;
					dstRect.set(left, top, left + scaledWidth, top + scaledHeight);
					srcRect.set(0, 0, width, height);
					Canvas canvas = IconBitmaps.canvas;
					Paint paint = bitmapPaint;
					
					canvas.setBitmap(scaled);
					paint.setDither(false);
					paint.setFilterBitmap(true);
					canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
					icon = scaled;
				}
			} catch (OutOfMemoryError e) {
				MemoryHelper.handleOutOfMemory();
				icon = null;
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}

		// A bitmap that already has the icon size is returned as the same object.
		return icon;
	}

	public static byte[] bitmapToPng(Bitmap bitmap)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		// PNG is lossless, so the quality value of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		
		return baos.toByteArray();
	}
	
	public static String getSvnVersion()
	{
		InputStream rawSvnVer = null;
		// This default is returned whenever reading fails.
		String svnVer = "1";
		try
		{
			//创建一个长度为64的byte数组
			byte[] buffer = new byte[64];
			rawSvnVer = LauncherApplication.getInstance().getResources().openRawResource(R.raw.svn);
			
			// InputStream.read(byte[]) 从输入流中读取一些字节存储到数组中,只读一次,
			// 返回的是实际读到的字节数。
			
			int read = rawSvnVer.read(buffer);
			// Only one read of at most 64 bytes is done, so longer content is cut. If the resource
			// is empty, read returns -1, new byte[-1] throws, and the catch below leaves the
			// default.
			byte[] realArray = new byte[read];
			for (int i = 0; i < read; i++) {
				realArray[i] = buffer[i];
			}
			// Decoded with the platform default charset; trim drops any trailing newline.
			svnVer = new String(realArray);
			svnVer = svnVer.trim();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		catch (Error e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (rawSvnVer != null) {
				try {
					rawSvnVer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return svnVer;
	}
}
