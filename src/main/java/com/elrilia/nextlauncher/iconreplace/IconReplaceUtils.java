/*
 * Builds destination file paths for custom icon images and the Intent that opens CropImageActivity
 * to crop a picked image into one. dockIconPath, screenIconPath and appDrawerIconPath each name a
 * new PNG under customIconDir. createCropIntent picks one of them by its what argument and sets
 * the crop size, aspect and output extras to match.
 */
package com.elrilia.nextlauncher.iconreplace;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import com.elrilia.util.StoragePaths;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.cropimage.CropImageActivity;
import com.elrilia.nextlauncher.os.R;

public class IconReplaceUtils {

	/**
	 * Root for the dock, screen and appdrawer subfolders used by the path methods below.
	 */
	public final static String customIconDir = StoragePaths.rootPath + "/NextLauncher_Data/desk/customicon";

	public static String dockIconPath() {
		String path = StoragePaths.rootPath + "/NextLauncher_Data/desk/customicon/dock/";
		// The file name is the current time in milliseconds, so two calls in the same millisecond
		// return the same path.
		path += String.valueOf(System.currentTimeMillis()) + ".png";
		return path;
	}

	public static String screenIconPath() {
		String path = StoragePaths.rootPath + "/NextLauncher_Data/desk/customicon/screen/";
		path += String.valueOf(System.currentTimeMillis()) + ".png";
		return path;
	}

	public static String appDrawerIconPath() {
		String path = StoragePaths.rootPath + "/NextLauncher_Data/desk/customicon/appdrawer/";
		path += String.valueOf(System.currentTimeMillis()) + ".png";
		return path;
	}

	/**
	 * return the local file path according to the uri like
	 * file:///aa/bbcc/cc.png --> /aa/bbcc/cc.png
	 */
	public static String toLocalPath(String uriString) {
		// Null input gives null rather than a parse failure.
		if (uriString != null) {
			return Uri.parse(uriString).getPath();
		}
		return null;
	}

	/**
	 * Returns null when context or data is null; otherwise data's Uri is the image to crop. what 1
	 * writes a screen icon, 2 a dock icon and 3 an app drawer image, and any other value takes the
	 * default branch.
	 */
	public static Intent createCropIntent(Context context, Intent data, int what) {
		if (context == null || data == null) {
			return null;
		}

		final Uri dataUri = data.getData();
		Intent intent = null;
		Uri uri = null;
		int outputY = 0;
		int outputX = 0;
		int aspectX = 1;
		int aspectY = 1;

		DisplayMetrics displayMetrics = null;
		// Screen and dock crops output a square of the platform launcher icon size in pixels,
		// truncated to int.
		outputY = outputX = (int) context.getResources().getDimension(android.R.dimen.app_icon_size);

		intent = new Intent(context, CropImageActivity.class);

		switch (what) {
			case 1:
				uri = Uri.parse("file://" + screenIconPath());
				intent.setData(dataUri);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				intent.putExtra("outputFormat", "PNG");
				intent.putExtra("scale", true);
				intent.putExtra("aspectX", aspectX);
				intent.putExtra("aspectY", aspectY);
				intent.putExtra("outputX", outputX);
				intent.putExtra("outputY", outputY);
				break;
			case 2:
				uri = Uri.parse("file://" + dockIconPath());
				intent.setData(dataUri);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				intent.putExtra("outputFormat", "PNG");
				intent.putExtra("scale", true);
				intent.putExtra("aspectX", aspectX);
				intent.putExtra("aspectY", aspectY);
				intent.putExtra("outputX", outputX);
				intent.putExtra("outputY", outputY);
				break;
			case 3:
				uri = Uri.parse("file://" + appDrawerIconPath());

				displayMetrics = context.getResources().getDisplayMetrics();
				// The app drawer crop outputs a square as large as the longer display side, e.g.
				// 1920 on a 1080 by 1920 display.
				outputX = Math.max(displayMetrics.heightPixels, displayMetrics.widthPixels);
				outputY = outputX;

				float height = LauncherApplication.getDefaultScreenHeight();
				float width = LauncherApplication.getDefaultScreenWidth();

				// Shorter over longer default screen dimension, so the ratio is at most 1; for
				// example, 1080 by 1920 gives 0.5625.
				float ratio = (height < width) ? (height / width) : (width / height);

				intent.setData(dataUri);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				intent.putExtra("outputFormat", "PNG");
				intent.putExtra("scale", true);
				intent.putExtra("aspectX", aspectX);
				intent.putExtra("aspectY", aspectY);
				intent.putExtra("outputX", outputX);
				intent.putExtra("outputY", outputY);
				// addRect, its ratio and noCropBtn are sent only for the app drawer case.
				intent.putExtra("addRect", true);
				intent.putExtra("addRectRatio", ratio);
				intent.putExtra("noCropBtn", false);
				break;
			default:
				// unknown crop type: no output target, zero width and aspect
				intent.setData(dataUri);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				intent.putExtra("outputFormat", "PNG");
				intent.putExtra("scale", true);
				intent.putExtra("aspectX", 0);
				intent.putExtra("aspectY", aspectY);
				intent.putExtra("outputX", 0);
				intent.putExtra("outputY", outputY);
				break;
		}

		// The arrow drawables for the crop handles are added in every case, the default one
		// included.
		intent.putExtra("arrowHorizontal", R.drawable.camera_crop_width);
		intent.putExtra("arrowVertical", R.drawable.camera_crop_height);

		return intent;
	}
}
