/*
 * Small file helpers that treat null paths as failure. saveBitmap and saveToFile both go through
 * save, which creates parent directories, opens the file, passes the stream to a Writer and always
 * closes it. Every failure is reported as false.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 存储卡上的文件：是否可写、存在、是否APK，删除，以及保存图片或数据
 */
public class ApkFileChecker {

	/**
	 * 存储卡已挂载可写
	 */
	public static boolean canSave() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean fileExists(String path) {
		return path != null && new File(path).exists();
	}

	public static boolean isApkFile(String path) {
		// The suffix test ignores case, so "a.APK" also counts.
		return path != null && path.toLowerCase().endsWith(".apk");
	}

	public static boolean deleteFile(String path) {
		return path != null && new File(path).delete();
	}

	/**
	 * 按格式压缩保存，必要时建目录
	 */
	public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
		// Quality 100 is passed; lossless formats such as PNG ignore it.
		return bitmap != null && save(path, out -> bitmap.compress(format, 100, out));
	}

	public static boolean saveToFile(byte[] data, String path) {
		return data != null && save(path, out -> {
			out.write(data);
			return true;
		});
	}

	/** 把内容写进文件 */
	private interface Writer {
		boolean write(FileOutputStream out) throws IOException;
	}

	/**
	 * 建好目录后打开文件交给 writer 写，最后关闭
	 */
	private static boolean save(String path, Writer writer) {
		if (path == null) {
			return false;
		}
		FileOutputStream out = null;
		try {
			File file = new File(path);
			// A bare file name has no parent, so no directory is made. The mkdirs result is
			// ignored, and a missing directory then fails when the stream is opened.
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			out = new FileOutputStream(file);
			// The writer's own result is returned, e.g. false when compress fails.
			return writer.write(out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// Closing runs on success and failure; a close error is only logged and does not
			// change the value already chosen.
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
