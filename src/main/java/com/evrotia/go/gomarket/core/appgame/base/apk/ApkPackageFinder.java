/*
 * Finds which file in the themes directory holds a given package by listing files with a "go"
 * extension and reading each one's package name through the platform's hidden PackageParser class,
 * called by reflection. Parsed names are kept in a static map from package name to path, so a path
 * already seen is not parsed again. When the path is null or parsing fails in any way, a fixed
 * default package name is returned instead of null.
 */
package com.evrotia.go.gomarket.core.appgame.base.apk;

import android.content.pm.ApplicationInfo;
import android.util.DisplayMetrics;
import android.util.Log;

import com.evrotia.go.gomarket.core.utils.CacheDirs;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ApkPackageFinder {
    public static final String apkDirectory = CacheDirs.themesDir;
    private static HashMap packageCache = null;

    public static boolean containsPackage(String pkgName) {
        return findApkFileName(pkgName) != null;
    }

    public static String findApkFileName(String pkgName) {
        String[] files = listApkFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                // File names are appended straight to apkDirectory, so that directory string must
                // already end with a separator.
                String name = readPackageName(apkDirectory + files[i]);
                if (name != null && name.equals(pkgName)) {
                    return files[i];
                }
            }
            return null;
        }
        return null;
    }

    public static String readPackageName(String path) {
        if (path == null || path.length() < 0) {
            return "com.sytadex.go.launcherex";
        }
        // Reuse a package name already parsed for this path.
        if (packageCache != null) {
            // The map is keyed by package name, so finding a path means scanning every entry's
            // value; two files with the same package leave only the later path cached, and the
            // earlier one is parsed again on each call.
            Iterator it = packageCache.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry obj = (Map.Entry) it.next();
                String value = (String) obj.getValue();
                if (value != null && value.equals(path)) {
                    return (String) obj.getKey();
                }
            }
        }
        try {
            Class parserClass = Class.forName("android.content.pm.PackageParser");
            Constructor constructor = parserClass.getConstructor(new Class[]{String.class});
            Object packageParser = constructor.newInstance(new Object[]{path});
            DisplayMetrics metrics = new DisplayMetrics();
            metrics.setToDefaults();
            // Calls parsePackage(File, String, DisplayMetrics, int) with flags 0; a missing class,
            // method or field, or a parse error, lands in the catch below.
            Object pkg = parserClass.getDeclaredMethod("parsePackage",
                    new Class[]{File.class, String.class, DisplayMetrics.class, Integer.TYPE}).invoke(packageParser,
                    new Object[]{new File(path), path, metrics, Integer.valueOf(0)});
            ApplicationInfo info = (ApplicationInfo) pkg.getClass().getDeclaredField("applicationInfo").get(pkg);
            Log.d("ANDROID_LAB", "pkg:" + info.packageName + " uid=" + info.uid);
            if (packageCache == null) {
                packageCache = new HashMap();
            }
            if (info.packageName != null) {
                packageCache.put(info.packageName, path);
            }
            return info.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "com.sytadex.go.launcherex";
    }

    public static String[] listApkFiles() {
        String[] names = null;
        File f = new File(apkDirectory);
        if (!f.exists()) {
            return names;
        }
        // File.list returns null if the path is not a readable directory, which callers treat the
        // same as having no files.
        names = f.list(new ApkFileFilter());
        return names;
    }
}
