/*
 * Builds a map from package name to theme by scanning installed packages whose names start with
 * the theme prefix, then theme files in two directories. getThemeBean reuses the map once it is
 * filled, while getThemeNames rebuilds it on every call. Because the map is a TreeMap, entries
 * come out sorted by package name.
 */
package com.elrilia.theme.lock.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;

import com.elrilia.theme.lock.bean.LockThemeBean;
import com.elrilia.theme.lock.loader.ThemeInfoFactory;
import com.elrilia.theme.lock.loader.ThemeLoader;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 锁屏主题的列表: 已安装的锁屏主题包(包名以 com.evrotia.goscreenlock.theme 开头),
 * 以及锁屏程序目录和外部存储里的主题文件(.go/.apk).
 */
public class LockThemeManager {

	public static final String THEME_PACKAGE_PREFIX = "com.evrotia.goscreenlock.theme";

	private static LockThemeManager instance;
	private final Context context;
	/** 包名 -> 主题 */
	private final Map<String, LockThemeBean> themes = new TreeMap<String, LockThemeBean>();

	private LockThemeManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized LockThemeManager getInstance(Context context) {
		if (instance == null) {
			instance = new LockThemeManager(context);
		}
		return instance;
	}

	/** 重新查找所有锁屏主题 */
	public synchronized Map<String, LockThemeBean> reload() {
		// Starts from empty so themes removed since the last scan drop out.
		themes.clear();
		List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
		for (PackageInfo info : packages) {
			if (info.packageName.startsWith(THEME_PACKAGE_PREFIX)) {
				LockThemeBean bean = loadFromPackage(info.packageName);
				if (bean != null) {
					themes.put(info.packageName, bean);
				}
			}
		}
		// Files are added after installed packages, and the locker's own directory comes before
		// external storage. Since addThemeFiles skips package names already present, an installed
		// theme wins over a file with the same package, and a file in the locker directory wins
		// over an external one. The values 5 and 6 are passed on to ThemeInfoFactory unchanged.
		addThemeFiles(ThemeLoader.listThemeZips(), "/data/data/" + LockThemeInfo.LOCKER_PACKAGE + "/GOLocker/ZipTheme/", 5);
		addThemeFiles(ThemeLoader.listExternalThemes(), ThemeLoader.externalThemeDir, 6);
		// The returned map is the manager's own, so it changes on the next reload.
		return themes;
	}

	private void addThemeFiles(String[] files, String dir, int priority) {
		if (files == null) {
			return;
		}
		for (String file : files) {
			// The path is a plain concatenation, so dir needs a trailing slash.
			String path = dir + file;
			try {
				String pkg = ThemeLoader.getPackageName(path);
				if (pkg != null && !themes.containsKey(pkg)) {
					LockThemeBean bean = ThemeInfoFactory.createThemeInfo(context, pkg, path, priority);
					if (bean != null) {
						themes.put(pkg, bean);
					}
				}
			} catch (Exception e) {
				// 文件不是有效的主题包
			}
		}
	}

	private LockThemeBean loadFromPackage(String packageName) {
		try {
			Context themeContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
			Resources res = themeContext.getResources();
			LockThemeBean bean = new LockThemeBean();
			int id = res.getIdentifier("theme_name", "string", packageName);
			// Falls back to the package name when the theme declares no theme_name string.
			bean.setTitle(id != 0 ? res.getString(id) : packageName);
			bean.setInstalled(true);
			return bean;
		} catch (Exception e) {
			return null;
		}
	}

	/** 包名对应的主题, 没有时为null */
	public synchronized LockThemeBean getThemeBean(String packageName) {
		// An empty map triggers a scan, so when no themes exist every call scans again.
		if (themes.isEmpty()) {
			reload();
		}
		return themes.get(packageName);
	}

	/** 包名 -> 主题名 */
	public synchronized Map<String, String> getThemeNames() {
		reload();
		Map<String, String> names = new TreeMap<String, String>();
		for (Map.Entry<String, LockThemeBean> entry : themes.entrySet()) {
			names.put(entry.getKey(), entry.getValue().title);
		}
		return names;
	}
}
