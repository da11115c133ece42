/*
 * Stateless static helpers, each converting one value. The parsing and loading methods return 0 or
 * null instead of throwing on missing or bad input.
 */
package com.elrilia.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.net.URISyntaxException;

/**
 * Small conversions shared by the data and drawing code: rounding, angles, the 0/1 columns of the
 * settings tables, colours, intents and stored icons.
 */
public class AngleUtil {

	public static int round(float value) {
		// Rounds half up: 2.5 gives 3 and -2.5 gives -2.
		return Math.round(value);
	}

	public static int roundToInt(float value) {
		return Math.round(value);
	}

	public static int roundDouble(double value) {
		// Math.round on a double returns a long, and the cast drops bits beyond the int range.
		return (int) Math.round(value);
	}

	/**
	 * Brings an angle in degrees into [0, 360).
	 */
	public static float normalizeAngle(float angle) {
		// Java's % keeps the sign of the angle, so -90 stays -90 and is then shifted to 270, while
		// 725 becomes 5.
		angle = angle % 360f;
		return angle < 0 ? angle + 360f : angle;
	}

	public static int toInt(boolean value) {
		return value ? 1 : 0;
	}

	public static boolean toBoolean(int value) {
		return value != 0;
	}

	/**
	 * The value stored for icon auto alignment when the user has not chosen one.
	 */
	public static int getDefaultIconAlignment(boolean alignment) {
		return toInt(alignment);
	}

	/**
	 * Reads "#RRGGBB", "#AARRGGBB" or a decimal number; 0 when the text is neither.
	 */
	public static int parseColor(String text) {
		if (text == null) {
			return 0;
		}
		text = text.trim();
		try {
			if (text.startsWith("#")) {
				return Color.parseColor(text);
			}
			// A decimal is read as a long and then cast, so 4294901760 becomes the int 0xFFFF0000,
			// an opaque red.
			return (int) Long.parseLong(text);
		} catch (IllegalArgumentException e) {
			// NumberFormatException is an IllegalArgumentException, so bad decimals end up here as
			// well as unknown colour strings.
			return 0;
		}
	}

	public static Intent toIntent(String uri) {
		if (uri == null) {
			return null;
		}
		try {
			// With flags 0 the text is parsed as an intent URI; malformed text gives null.
			return Intent.parseUri(uri, 0);
		} catch (URISyntaxException e) {
			return null;
		}
	}

	/**
	 * Decodes an icon file; null when the path is empty or the file is not an image.
	 */
	public static Bitmap loadBitmap(Context context, String path) {
		if (path == null || path.length() == 0) {
			return null;
		}
		try {
			return BitmapFactory.decodeFile(path);
		} catch (OutOfMemoryError e) {
			// An out-of-memory error while decoding is caught, MemoryHelper is told, and the
			// result is null.
			MemoryHelper.handleOutOfMemory();
			return null;
		}
	}

	/**
	 * Decodes an icon named by another package's resources; null when the package or the resource
	 * is gone.
	 */
	public static Bitmap loadBitmap(Context context, Intent.ShortcutIconResource iconResource) {
		if (iconResource == null) {
			return null;
		}
		try {
			PackageManager pm = context.getPackageManager();
			Resources res = pm.getResourcesForApplication(iconResource.packageName);
			// With null type and package, resourceName must be the full package:type/entry name.
			int id = res.getIdentifier(iconResource.resourceName, null, null);
			return id == 0 ? null : BitmapFactory.decodeResource(res, id);
		} catch (Exception e) {
			return null;
		} catch (OutOfMemoryError e) {
			MemoryHelper.handleOutOfMemory();
			return null;
		}
	}

	/**
	 * Decodes an icon stored as image bytes in the database.
	 */
	public static Bitmap loadIcon(Context context, byte[] data) {
		if (data == null || data.length == 0) {
			return null;
		}
		try {
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (OutOfMemoryError e) {
			MemoryHelper.handleOutOfMemory();
			return null;
		}
	}
}
