/*
 * Helpers for setting dialogs: reset an empty option group, build a composite icon, and copy the
 * tail or the rest of a file through NIO channels.
 */
package com.elrilia.nextlauncher.pref;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.elrilia.graphics.DrawUtils;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.preference.option.DialogContent;
import com.elrilia.nextlauncher.preference.option.StringOption;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileUtils {
	public static void resetEmptyGroup(final DialogContent content) {
		final DialogContent group = content.getGroup();
		// An empty group falls back to its option's value as the key.
		if (group != null && group.getItemCount() == 0) {
			StringOption option = group.getOption();
			option.setKey(option.getValue());
		}
	}

	public static Drawable createIconDrawable(Context context, int resId) {
		Drawable foreground = context.getResources().getDrawable(resId);
		Drawable background = context.getResources().getDrawable(R.drawable.icon);
		try {
			// The icon takes the background's intrinsic size. If createBitmap rejects that size,
			// or anything else throws, the plain background is returned instead.
			int w = background.getIntrinsicWidth();
			int h = background.getIntrinsicHeight();
			final Bitmap icon = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(icon);
			DrawUtils.drawDrawable(canvas, background, 1, 0, 0, w, h, null);
			DrawUtils.drawDrawable(canvas, foreground, 1, 0, 0, w, h, null);
			BitmapDrawable result = new BitmapDrawable(icon);
			result.setTargetDensity(context.getResources().getDisplayMetrics());
			return result;
		} catch (Throwable t) {
			return background;
		}
	}

	public static void copyTail(File src, File dest, int offerset) throws IOException {
		FileInputStream in = new FileInputStream(src);
		FileOutputStream out = new FileOutputStream(dest);
		FileChannel inChannel = in.getChannel();
		FileChannel outChannel = out.getChannel();
		try {
			// A negative offerset becomes 0, and the first transfer then copies nothing. With a
			// 100-byte source and offerset 30, the first transfer copies bytes 70 to 99. An
			// offerset larger than the file makes the position negative, which throws and is only
			// printed.
			int maxCount = (offerset < 0 ? 0 : offerset);
			inChannel.transferTo(inChannel.size() - maxCount, inChannel.size(), outChannel);
			outChannel.transferFrom(inChannel, outChannel.size(), inChannel.size());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			in.close();
			out.close();
		}
	}

	public static void copyFromOffset(File src, File dest, int start) throws IOException {
		FileInputStream in = new FileInputStream(src);
		FileOutputStream out = new FileOutputStream(dest);
		FileChannel inChannel = in.getChannel();
		FileChannel outChannel = out.getChannel();
		// A negative start becomes 0. A 100-byte file with start 40 copies 60 bytes, and the
		// output file is truncated when it is opened. Errors from close still propagate.
		int offset = (start < 0 ? 0 : start);
		try {
			inChannel.transferTo(offset, inChannel.size(), outChannel);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			in.close();
			out.close();
		}
	}
}
