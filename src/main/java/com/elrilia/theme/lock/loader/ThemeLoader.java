/*
 * Locates a theme file by package name and loads its resources without the theme being installed.
 * findThemePath scans the private ZipTheme directory for .apk and .go files, reading each file's
 * package with getPackageName, then falls back to external storage, copying a match inside via
 * ThemeFileCopier and returning the copied path. getPackageName and loadThemeResources reach
 * PackageParser, the AssetManager constructor and addAssetPath through reflection, and return null
 * on any failure.
 */
package com.elrilia.theme.lock.loader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Theme loader class that locates theme files and loads their resources
 * 
 */
public class ThemeLoader {
	static {
		String DataPublicPath = "/data/data/com.evrotia.goscreenlock/GOLocker/ZipTheme/";
		File cp = new File(DataPublicPath + "dex/");
		if (!cp.exists()) {
			// mkdirs also creates the ZipTheme parent, which listThemeZips needs to exist before
			// it returns anything but null.
			cp.mkdirs();
		}
	}

	/** out theme root path: external storage + /GOLocker/ZipTheme/ */
	public final static String externalThemeDir = Environment
			.getExternalStorageDirectory().getPath() + "/GOLocker/ZipTheme/";

	public static String findThemePath(String themePkgName) {
		String path = null;

		// search internal theme files (apks and copied .go themes)
		String[] zips = listThemeZips();
		// A missing internal directory ends the search with null before external storage is looked
		// at.
		if (zips == null) {
			return null;
		}
		for (int i = 0; i < zips.length; i++) {
			path = "/data/data/com.evrotia.goscreenlock/GOLocker/ZipTheme/"
					+ zips[i];
			// Each candidate is parsed in full to read its package; files that fail to parse give
			// null and are skipped.
			String pkg = getPackageName(path);
			if (pkg != null && pkg.equals(themePkgName)) {
				return "/data/data/com.evrotia.goscreenlock/GOLocker/ZipTheme/"
						+ zips[i];
			}
		}

		// search theme files on external
		String[] files = listExternalThemes();
		if (files == null) {
			return null;
		}
		for (int i = 0; i < files.length; i++) {
			path = externalThemeDir + files[i];
			String pkg = getPackageName(path);
			if (pkg != null && pkg.equals(themePkgName)) {
				// If the copy fails the loop moves on to later files; a target that already exists
				// counts as copied.
				if (ThemeFileCopier.copyThemeFile(path, themePkgName)) {
					// This name must match the one copyThemeFile builds, or the returned path
					// points at a file that was never written.
					String newName = "internal_zip_theme_"
							+ themePkgName.substring(themePkgName
									.lastIndexOf(".") + 1) + ".go";
					String newPath = "/data/data/com.evrotia.goscreenlock/GOLocker/ZipTheme/"
							+ newName;
					return newPath;
				}
			}
		}

		return null;
	}

	/***
	 * Reads the package name of an apk file through reflection on
	 * PackageParser.
	 */
	public static String getPackageName(String pathStr) {
		String nameStr = null;
		// Only null is rejected here; an empty string goes on to the reflection below.
		if (pathStr == null || pathStr.length() < 0)
			return nameStr;
		Log.d("ANDROID_LAB", "apkPath: " + pathStr);
		try {
			// <1> initPackageParser
			Class<?> pkgParserCls = Class
					.forName("android.content.pm.PackageParser");
			Class<?>[] typeArgs = new Class[1];
			typeArgs[0] = java.lang.String.class;
			Constructor<?> pkgParserCt = pkgParserCls
					.getConstructor(typeArgs);
			Object[] valueArgs = new Object[1];
			valueArgs[0] = pathStr;

			Object pkgParser = pkgParserCt.newInstance(valueArgs);
			Log.d("ANDROID_LAB", "pkgParser:" + pkgParser.toString());

			// reflect parsePackage(File sourceFile, String destCodePath,
			// DisplayMetrics metrics, int flags)
			DisplayMetrics metrics = new DisplayMetrics();
			metrics.setToDefaults();
			final File sourceFile = new File(pathStr);
			// This four-argument parsePackage must exist on the running platform; otherwise
			// NoSuchMethodException lands in the catch and null is returned.
			Method pkgParser_parsePackageMtd = pkgParserCls.getDeclaredMethod(
					"parsePackage",
					new Class<?>[] { java.io.File.class, java.lang.String.class,
							DisplayMetrics.class, int.class });
			Object pkgParserPkg = pkgParser_parsePackageMtd.invoke(pkgParser,
					new Object[] { sourceFile, pathStr, metrics, 0 });

			Log.d("ANDROID_LAB", "getThemePkgFromReflect nullPoint");
			// A null parse result throws NullPointerException here, which the catch also turns
			// into null.
			Field appInfoFld = pkgParserPkg.getClass().getDeclaredField(
					"applicationInfo");
			ApplicationInfo info = (ApplicationInfo) appInfoFld
					.get(pkgParserPkg);
			Log.d("ANDROID_LAB", "pkg:" + info.packageName + " uid="
					+ info.uid);
			return info.packageName;

		} catch (Exception e) {
			e.printStackTrace();
			Log.d("ANDROID_LAB", "getThemePkgFromReflect: error");
		}
		return null;
	}

	/**
	 * load theme apk by reflect
	 */
	public static Resources loadThemeResources(Context context,
			String themeApkPath) {
		Resources r = null;
		getPackageName(themeApkPath);
		try {
			Class<?>[] typeArgs = new Class[1];
			typeArgs[0] = java.lang.String.class;
			Class<?> assetMagCls = Class
					.forName("android.content.res.AssetManager");
			Constructor<?> assetConstructor = assetMagCls
					.getConstructor((Class[]) null);
			Object assetMag = assetConstructor
					.newInstance((Object[]) null);

			Method assetMag_addAssetPathMtd = assetMagCls.getDeclaredMethod(
					"addAssetPath", typeArgs);

			assetMag_addAssetPathMtd.invoke(assetMag, themeApkPath);
			Class<Resources> resCls = Resources.class;
			// The constructor is found by the runtime classes of the app's own DisplayMetrics and
			// Configuration, and those objects are reused so theme lookups use the app's current
			// screen and locale.
			Constructor<Resources> resCt = resCls.getConstructor(
					assetMag.getClass(), context.getResources()
							.getDisplayMetrics().getClass(), context
							.getResources().getConfiguration().getClass());

			Resources res = context.getResources();
			r = resCt.newInstance(assetMag, res.getDisplayMetrics(),
					res.getConfiguration());
		} catch (Exception e) {
			r = null;
			e.printStackTrace();
		}

		return r;
	}

	public static String[] listThemeZips() {
		File f = new File(
				"/data/data/com.evrotia.goscreenlock/GOLocker/ZipTheme/");
		if (f.exists()) {
			// Apks come first in the merged array, so findThemePath checks them before .go files.
			String[] apks = f.list(new ApkFileFilter());
			String[] gos = f.list(new GoFileFilter());
			// File.list returns null on an I/O error; one null list yields the other, and both
			// null yields null.
			if (apks == null) {
				return gos;
			}
			if (gos == null) {
				return apks;
			}
			String[] all = new String[apks.length + gos.length];
			System.arraycopy(apks, 0, all, 0, apks.length);
			System.arraycopy(gos, 0, all, apks.length, gos.length);
			return all;
		}
		return null;
	}

	/**
	 * search themes from external storage
	 * 
	 * @return files
	 */
	public static String[] listExternalThemes() {
		File f = new File(externalThemeDir);
		if (f.exists()) {
			// Only .go files are listed from external storage.
			return f.list(new GoFileFilter());
		}
		return null;
	}

}
