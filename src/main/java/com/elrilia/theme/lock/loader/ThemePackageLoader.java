/*
 * Finds theme package files in the theme directory and maps package names to file names and
 * Resources, keeping both in a cache keyed by package name. resolvePackageName reads a file's
 * package name, first from cached entries and otherwise by parsing the file through the platform's
 * hidden package parser via reflection, caching what it finds. findFileNameForPackage and
 * getThemeResources scan the files from listThemeFiles, resolve each, and stop at the first whose
 * package matches. getThemeResources then builds a Resources over that file with a reflected
 * AssetManager.
 */
package com.elrilia.theme.lock.loader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 简单的主题包加载类
 */
public class ThemePackageLoader {
    
    final ThemeDirConfig config;
    /**
     * Maps package name to ThemeEntry; entries are added by resolvePackageName for each file it
     * parses and by the lookup methods, and never removed.
     */
    private HashMap cache;

    public ThemePackageLoader(ThemeDirConfig config) {
        super();
        this.config = config;
        cache = new HashMap();
    }

    public boolean hasPackage(String packageName) {
        return findFileNameForPackage(packageName) != null;
    }

    public String findFileNameForPackage(String packageName) {
        ThemeEntry entry;
        String result = null;
        // A cached entry with a file name answers at once; an entry without one, such as one made
        // by getThemeResources, is reused and filled in below.
        if (this.cache.containsKey(packageName)) {
            entry = (ThemeEntry) this.cache.get(packageName);
            if (entry.fileName != null) {
                return entry.fileName;
            }
        }else {
            entry = null;
        }

        String[] themeFiles = this.listThemeFiles();
        if (themeFiles != null) {
            String fileName;
            for (int index = 0; index < themeFiles.length; index = index + 1) {
                // BASE_DIR is joined straight to the name, so it must end with its own path
                // separator.
                fileName = ThemeDirConfig.BASE_DIR + themeFiles[index];
                // resolvePackageName may add cache entries itself and returns null on parse
                // failure, so a broken file is skipped.
                String parsePackageName = this.resolvePackageName(fileName);
                if (parsePackageName == null) {
                    continue;
                }
                if (parsePackageName.equals(packageName)) {
                    if (entry == null) {
                        entry = new ThemeEntry();
                        this.cache.put(packageName, entry);
                    }
                    // The bare name from the directory listing is stored, the same form
                    // resolvePackageName stores.
                    entry.fileName = themeFiles[index];
                    entry.packageName = packageName;
                    this.cache.put(packageName, entry);
                    return themeFiles[index];
                }
            }
            // Null when no file's package matches; when the directory is missing, the return below
            // also gives null.
            return result;
        }
        return result;
    }

    public Resources getThemeResources(Context hostContext, String packageName) {
        // A null package name returns the host's own resources.
        if (packageName == null || packageName.length() < 0) {
            return hostContext.getResources();
        }
        ThemeEntry entry;
        if (this.cache.containsKey(packageName)) {
            entry = (ThemeEntry) this.cache.get(packageName);
            // Resources already stored on the cached entry are returned without scanning.
            if (entry.resources != null) {
                return entry.resources;
            }
        }else {
            entry = new ThemeEntry();
            this.cache.put(packageName, entry);
        }

        String[] themeFiles = this.listThemeFiles();
        if (themeFiles != null) {
            for (int index = 0; index < themeFiles.length; index = index + 1) {
                String fullThemePath = ThemeDirConfig.BASE_DIR + themeFiles[index];
                String parsePackageName = this.resolvePackageName(fullThemePath);
                if (parsePackageName == null) {
                    continue;
                }
                if (!parsePackageName.equals(packageName)) {
                    continue;
                }
                // Each reflective step can throw; a failure is printed and the scan moves on to
                // the next file.
                try {
                    Class[] constructorParamTypes = new Class[1];
                    constructorParamTypes[0] = String.class;
                    Class assetMgrClazz = Class.forName("android.content.res.AssetManager");
                    // A new AssetManager is made with its no-argument constructor, then
                    // addAssetPath points it at the theme file.
                    Constructor assetMgrConstructor = assetMgrClazz.getConstructor((Class[]) null);
                    Object assetMgrInstance = assetMgrConstructor.newInstance((Object[]) null);
                    Method addAssetPath = assetMgrClazz.getDeclaredMethod("addAssetPath", String.class);
                    addAssetPath.invoke(assetMgrInstance, fullThemePath);
                    Class<Resources> resourceClazz = Resources.class;
                    Resources resources = hostContext.getResources();
                    // The Resources constructor is found by the runtime classes of the asset
                    // manager, metrics and configuration; the host's metrics and configuration are
                    // reused so theme resources resolve for the same screen and locale.
                    Constructor hackAssetResourcesConstrutor = resourceClazz.getConstructor(new Class[]{assetMgrInstance.getClass(), resources.getDisplayMetrics().getClass(), resources.getConfiguration().getClass()});
                    entry.resources = (Resources) hackAssetResourcesConstrutor.newInstance(assetMgrInstance, resources.getDisplayMetrics(), resources.getConfiguration());
                    return entry.resources;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // When nothing matches or every attempt fails, callers get the host's resources rather
        // than null.
        return hostContext.getResources();
    }

    public String resolvePackageName(String filepath) {
        // A null path returns null.
        if (filepath == null || filepath.length() < 0) {
            return null;
        }
        // The do-while first walks the cache for an entry whose file name ends the path, and
        // parses the file only when the iterator runs out. Example: with "blue.go" cached under
        // package p, "/dir/blue.go" returns p with no parsing.
        Iterator iterator = this.cache.entrySet().iterator();
        String key;
        ThemeEntry value;
        do {
            if (!iterator.hasNext()) {
                try {
                    Class[] varType = {String.class };
                    Object[] varParam = {filepath };
                    Class parserClass = Class.forName("android.content.pm.PackageParser");
                    Constructor constructor = parserClass.getConstructor(varType);
                    Object pac = constructor.newInstance(varParam);
                    DisplayMetrics metrics = new DisplayMetrics();
                    metrics.setToDefaults();
                    // The hidden parsePackage(File, String, DisplayMetrics, int) is called with
                    // flags 0, and the applicationInfo field of its result supplies the package
                    // name.
                    Method parsePackage = parserClass.getDeclaredMethod("parsePackage", File.class, String.class, DisplayMetrics.class, Integer.TYPE);
                    Object pkgParser = parsePackage.invoke(pac, new File(filepath), filepath, metrics, 0);
                    Field appInfoF = pkgParser.getClass().getDeclaredField("applicationInfo");
                    ApplicationInfo info = (ApplicationInfo) appInfoF.get(pkgParser);

                    ThemeEntry entry = new ThemeEntry();
                    // Only the bare file name after the last slash is kept, which the loop above
                    // compares against later paths.
                    entry.fileName = filepath.substring(filepath.lastIndexOf("/") + 1);
                    entry.packageName = info.packageName;
                    // This put replaces any existing entry for the same package, including one
                    // that already holds Resources.
                    cache.put(info.packageName, entry);
                    return info.packageName;

                } catch (Exception ex) {
                    // Any reflection or parse failure yields null, which callers treat as a file
                    // to skip.
                    ex.printStackTrace();
                    return null;
                }
            }
            Map.Entry entry = (Map.Entry) iterator.next();
            key = (String) entry.getKey();
            value = (ThemeEntry) entry.getValue();
        } while (value.fileName == null || !filepath.endsWith(value.fileName));
        return key;
    }

    public String[] listThemeFiles() {
        // Null when the theme directory is absent; File.list also returns null on an I/O error.
        File themeDir = new File(ThemeDirConfig.BASE_DIR);
        if (themeDir.exists()) {
            return themeDir.list(new ThemeFileFilter(this));
        }else {
            return null;
        }
    }
}
