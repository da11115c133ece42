package com.elrilia.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File helpers for the caches kept on the external storage.
 */
public class FileUtil2 {

	public static boolean exists(String path) {
		return path != null && new File(path).exists();
	}

	public static boolean fileExists(String path) {
		return exists(path);
	}

	public static boolean isFileExist(String path) {
		return exists(path);
	}

	public static boolean isFileExists(String path) {
		return exists(path);
	}

	/**
	 * True when the external storage is mounted for writing.
	 */
	public static boolean isWritable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Creates the file and its parent folders. An existing file is deleted first when replace is
	 * true, else kept. Returns null when the file can't be created.
	 */
	public static File createFile(String path, boolean replace) {
		File file = new File(path);
		try {
			if (file.exists()) {
				if (!replace) {
					return file;
				}
				file.delete();
			}
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			return file.createNewFile() ? file : null;
		} catch (IOException e) {
			return null;
		}
	}

	public static File createNewFile(String path, boolean replace) {
		return createFile(path, replace);
	}

	public static boolean deleteFile(String path) {
		if (path == null) {
			return false;
		}
		File file = new File(path);
		return file.exists() && file.delete();
	}

	/**
	 * Writes the bitmap to path in the given format; false when the file can't be written.
	 */
	public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
		File file = createFile(path, true);
		if (bitmap == null || file == null) {
			return false;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			return bitmap.compress(format, 100, out);
		} catch (IOException e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
