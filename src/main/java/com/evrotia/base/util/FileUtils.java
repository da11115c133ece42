/*
 * Static helpers that check whether external storage is mounted and read or write whole files as
 * byte arrays, reporting failure as null or false instead of throwing.
 */
package com.evrotia.base.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Small file helpers of the cloud SDK.
 */
public class FileUtils {

	public static boolean isExternalMemroyAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** The file's bytes, or null when it cannot be read. */
	public static byte[] getFileByte(String fileName) {
		File file = new File(fileName);
		if (!file.isFile()) {
			return null;
		}
		// The buffer is sized from file.length() up front, and the loop keeps reading because one
		// read may return fewer bytes than asked.
		byte[] data = new byte[(int) file.length()];
		try (FileInputStream in = new FileInputStream(file)) {
			int off = 0;
			while (off < data.length) {
				int n = in.read(data, off, data.length - off);
				if (n < 0) {
					break;
				}
				off += n;
			}
			return data;
		} catch (IOException e) {
			return null;
		}
	}

	public static boolean writeFile(byte[] data, String fileName) {
		File file = new File(fileName);
		// Missing parent directories are created first; a bare file name has no parent, so the
		// step is skipped.
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(data);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
