/*
 * Copies a theme file into the app's private ZipTheme directory under a name derived from its
 * package. copyThemeFile builds the target name and copyFile does the byte copy, returning false
 * on any failure.
 */
package com.elrilia.theme.lock.loader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Copy file helper class 
 * 
 */
public class ThemeFileCopier {

	public static boolean copyThemeFile(String apkPath, String packageName) {
		// For "com.x.blue" the name becomes "internal_zip_theme_blue.go"; a package with no dot
		// keeps its whole name.
		String newName = "internal_zip_theme_"
				+ packageName.substring(packageName.lastIndexOf(".") + 1) + ".go";
		return copyFile(apkPath, "/data/data/com.evrotia.goscreenlock/GOLocker/ZipTheme/",
				newName);
	}

	private static boolean copyFile(final String urlPath,
			final String copyDestPath, final String desFileName) {
		boolean resultflag = true;
		FileOutputStream os = null;
		InputStream in = null;
		File destFile = new File(copyDestPath + desFileName);

		// destFile already exists, no need to copy again
		if (destFile.exists()) {
			// An existing target counts as success; its content is not compared with the source.
			return true;
		}

		File destDir = new File(copyDestPath);
		if (!destDir.exists()) {
			try {
				destDir.mkdirs();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		destFile = new File(copyDestPath + desFileName);
		try {
			if (destFile.exists()) {
				destFile.delete();
			}
			// 创建文件
			destFile.createNewFile();
			// 拷贝文件
			os = new FileOutputStream(destFile);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		byte[] buffer = new byte[8192];
		int count = 0;
		File urlFile = new File(urlPath);
		if (!urlFile.exists())
			return false;
		try {
			in = new FileInputStream(urlFile);
			while ((count = in.read(buffer)) > 0) {
				os.write(buffer, 0, count);
			}
		} catch (Exception e) {
			// On a failure the partial target is deleted below, because a later call returns early
			// whenever the target exists and would accept it.
			resultflag = false;
		} finally {
			// 关闭文件流
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// 关闭文件流
		if (os != null) {
			try {
				os.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (!resultflag) {
			try {
				destFile.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return resultflag;
	}

}
