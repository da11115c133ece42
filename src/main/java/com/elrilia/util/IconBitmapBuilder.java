package com.elrilia.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Builds the bitmaps the launcher shows besides plain app icons: downloaded icons fitted to the
 * icon size (through IconBitmaps), masked thumbnails, count badges, and wallpapers decoded or
 * scaled to a target size.
 */
public class IconBitmapBuilder {

	/** A downloaded or loaded icon fitted to the launcher's icon size. */
	public static Bitmap build(Bitmap bitmap, Context context) {
		return IconBitmaps.scaleBitmapToIcon(bitmap, context);
	}

	public static Bitmap buildFromBitmap(Bitmap bitmap, Context context) {
		return build(bitmap, context);
	}

	public static Bitmap buildIconBitmap(Bitmap bitmap, Context context) {
		return build(bitmap, context);
	}

	/**
	 * Draws the picture at the mask's size, keeps only what the mask covers, then lays the cover
	 * on top.
	 */
	public static BitmapDrawable buildMasked(Context context, Drawable picture, Drawable mask, Drawable cover) {
		int w = mask.getIntrinsicWidth();
		int h = mask.getIntrinsicHeight();
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		picture.setBounds(0, 0, w, h);
		picture.draw(canvas);
		Bitmap maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		mask.setBounds(0, 0, w, h);
		mask.draw(new Canvas(maskBitmap));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawBitmap(maskBitmap, 0, 0, paint);
		maskBitmap.recycle();
		if (cover != null) {
			cover.setBounds(0, 0, w, h);
			cover.draw(canvas);
		}
		return new BitmapDrawable(context.getResources(), result);
	}

	/**
	 * A count badge: the background stretched around the text, which is drawn white and centred.
	 */
	public static Bitmap buildBadgeBitmap(Context context, Drawable background, String text, int fontSize) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextSize(fontSize);
		paint.setTextAlign(Paint.Align.CENTER);
		Rect textBounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), textBounds);
		int w = Math.max(background.getIntrinsicWidth(), textBounds.width() + fontSize);
		int h = Math.max(background.getIntrinsicHeight(), textBounds.height() + fontSize / 2);
		Bitmap badge = Bitmap.createBitmap(Math.max(w, 1), Math.max(h, 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(badge);
		background.setBounds(0, 0, w, h);
		background.draw(canvas);
		float baseline = h / 2f - (paint.descent() + paint.ascent()) / 2f;
		canvas.drawText(text, w / 2f, baseline, paint);
		return badge;
	}

	/**
	 * Decodes a picture file sampled down to about width x height.
	 */
	public static Bitmap decodeFile(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = sampleSize(options, width, height);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	public static Bitmap decodeResource(Resources res, int resId, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);
		options.inSampleSize = sampleSize(options, width, height);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	/** the largest power of two that keeps the decoded size at or above the target */
	private static int sampleSize(BitmapFactory.Options options, int width, int height) {
		int sample = 1;
		if (width > 0 && height > 0) {
			while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
				sample *= 2;
			}
		}
		return sample;
	}

	public static Drawable scaleDrawable(Drawable drawable, int width, int height, Resources res) {
		Bitmap source = drawableBitmap(drawable);
		return new BitmapDrawable(res, Bitmap.createScaledBitmap(source, width, height, true));
	}

	public static BitmapDrawable scaleBitmapDrawable(BitmapDrawable drawable, float scaleX, float scaleY, Resources res) {
		Bitmap source = drawable.getBitmap();
		int w = Math.max(1, Math.round(source.getWidth() * scaleX));
		int h = Math.max(1, Math.round(source.getHeight() * scaleY));
		return new BitmapDrawable(res, Bitmap.createScaledBitmap(source, w, h, true));
	}

	/**
	 * Cuts the centre width x height out of a larger picture.
	 */
	public static BitmapDrawable resizeBitmapDrawable(BitmapDrawable drawable, int width, int height, Resources res) {
		Bitmap source = drawable.getBitmap();
		int w = Math.min(width, source.getWidth());
		int h = Math.min(height, source.getHeight());
		int x = (source.getWidth() - w) / 2;
		int y = (source.getHeight() - h) / 2;
		return new BitmapDrawable(res, Bitmap.createBitmap(source, x, y, w, h));
	}

	private static Bitmap drawableBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		return IconBitmaps.drawableToBitmap(drawable);
	}
}
