/*
 * Keeps the list of available themes: the built-in default first, then one entry per activity
 * answering the theme intent, indexed by package name in a map. The list is filled lazily by
 * getThemes while empty; add, remove and refresh keep list and map in step and also add or drop
 * the package's wallpapers in the wallpaper repository. The map stays null until a scan, so
 * refreshTheme and getThemeInfo find nothing before getThemes or addThemePackage has run.
 */
package com.elrilia.nextlauncher.theme;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;

import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.wallpaper.WallpaperRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ThemeManager2 {
	
	/**
	 * Holds ThemeInfo objects; the default theme is in this list but never in themeMap.
	 */
	private ArrayList themes;
	private HashMap themeMap;
	
	private Context context;
	
	public ThemeManager2(Context context) {
		this.context = context;
		
		themes = new ArrayList();
	}
	
	public ArrayList getThemes() {
		// A scan only runs while the list is empty; because each scan adds the default entry,
		// which removeTheme cannot remove, it runs once.
		if(this.themes != null && this.themes.size() < 1) {
			scanThemes();
		}
		return themes;
	}
	
	public boolean addThemePackage(String packageName) {
		boolean result = false;
		if(themeMap == null) {
			getThemes();
		}
		// Null, the default theme's package and packages already mapped are skipped, returning
		// false.
		if(packageName != null && themeMap != null
				&& !"com.elrilia.nextlauncher.os".equals(packageName)
				&& !themeMap.containsKey(packageName)) {
			PackageManager pm = this.context.getPackageManager();
			Intent intent = new Intent("com.elrilia.nextlauncher.theme");
			intent.setPackage(packageName);
			// Only the first matching activity of the package is registered; true means a match
			// was found even if addThemeInfo then left it out.
			List<ResolveInfo> list = pm.queryIntentActivities(intent,
					PackageManager.GET_RESOLVED_FILTER);
			if(list != null) {
				int size = list.size();
				if(size > 0) {
					ResolveInfo ri = list.get(0);
					addThemeInfo(ri, pm);
					importWallpapers(ri, pm);
				}
				result = size > 0;
			}
		}
		return result;
	}
	
	private void importWallpapers(ResolveInfo ri, PackageManager pm) {
		String pkgName = ri.activityInfo.packageName;
		String label = ri.activityInfo.loadLabel(pm).toString();
		Resources res = getThemeResources(pkgName, pm);
		WallpaperRepository wmgr = LauncherApplication.getInstance()
				.getWallpaperManager();
		wmgr.getThemes();
		wmgr.loadThemesFromResources(res, pkgName,
				"wallpapers", label);
	}
	
	private void removeWallpapers(String pkgName) {
		WallpaperRepository wmgr = LauncherApplication.getInstance()
				.getWallpaperManager();
		wmgr.removeThemes(pkgName);
	}
	
	public boolean refreshTheme(String pkgName) {
		boolean result = false;
		if(pkgName != null && themeMap != null) {
			removeTheme(pkgName);
			result = addThemePackage(pkgName);
			ThemeInfo themeInfo = getThemeInfo(pkgName);
			// The dock's cached picture of the theme is dropped, even when re-adding failed; the key
			// is then null and nothing is dropped.
			LauncherApplication.getDockModel().removeBitmap(getComponentKey(themeInfo));
		}
		return result;
	}
	
	public boolean removeTheme(String pkgName) {
		boolean result = false;
		// Wallpapers are dropped even for a package that is not a known theme; the result is true
		// only when it was in the map.
		removeWallpapers(pkgName);
		if(themeMap != null && themeMap.containsKey(pkgName)) {
			ThemeInfo themeInfo = (ThemeInfo)themeMap.remove(pkgName);
			if(themeInfo != null) {
				themes.remove(themeInfo);
			}
			result = true;
		}
		return result;
	}
	
	private void scanThemes() {
		// Reusing the map clears old entries, but the list is not cleared here.
		if(themeMap != null) {
			themeMap.clear();
		} else {
			themeMap = new HashMap();
		}

		// built-in default theme
		ThemeInfo theme = new ThemeInfo();
		theme.installed = true;
		theme.packageName = "com.elrilia.nextlauncher.os";
		theme.className = "com.elrilia.nextlauncher.theme";
		theme.label = context.getString(R.string.theme_default);
		theme.icon = context.getResources().getDrawable(R.drawable.icon);
		themes.add(theme);
		
		Intent intent = new Intent("com.elrilia.nextlauncher.theme");
		PackageManager pm = context.getPackageManager();
		
		List<ResolveInfo> ris = pm.queryIntentActivities(intent, 0);
		int length = ris.size();

		if (length < 1) {
			return;
		}

		for (int i = 0; i < length; i++) {
			ResolveInfo ri = ris.get(i);
			addThemeInfo(ri, pm);
		}
	}
	
	private void addThemeInfo(ResolveInfo ri, PackageManager pm) {
		final String pkgName = ri.activityInfo.packageName;

		Resources res = getThemeResources(pkgName, pm);
		// A package whose resources cannot be loaded gets no entry.
		if (res == null) {
			return;
		}
		ThemeInfo info = new ThemeInfo();
		try
		{
		info.packageName = pkgName;
		info.className = ri.activityInfo.name;
		info.label = ri.loadLabel(pm);
		info.icon = ri.loadIcon(pm);
		info.installed = true;

		themes.add(info);

		// List and map hold the same object, so removeTheme can drop it from the list by the
		// mapped value.
		themeMap.put(pkgName, info);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	private Resources getThemeResources(String pkgName, PackageManager pm) {
		Resources res = null;
		if (pkgName != null && pm != null) {
			try {
				res = pm.getResourcesForApplication(pkgName);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return res;
	}
	
	public ThemeInfo getThemeInfo(String packageName) {
		ThemeInfo info = null;
		if (themeMap != null) {
			info = (ThemeInfo) themeMap.get(packageName);
		}
		return info;
	}
	
	public static String getComponentKey(ThemeInfo info) {
		// For example package p and class c give the key p/c; null info gives null.
		return info == null ? null : info.packageName+"/"+info.className; 
	}
}
