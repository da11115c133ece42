/*
 * Builds a LockThemeBean for a theme package by loading the theme file's resources through
 * ThemeLoader and copying named string resources into the bean. createThemeInfo only accepts
 * priorities 5, 6 and 8 with a String path and hands off to createThemeInfoFromPath, which
 * resolves a null path with ThemeLoader.findThemePath, loads Resources, and passes them to
 * readThemeMetadata. Resource values go to bean fields by position rather than by name: author to
 * setPreviewPath, email to setLockType, homepage to setCachePath, architecture to setType.
 */
package com.elrilia.theme.lock.loader;

import android.content.Context;
import android.content.res.Resources;

import com.elrilia.theme.lock.bean.LockThemeBean;

/**
 * Factory class that creates or loads ThemeBean info
 * 
 */
public class ThemeInfoFactory {

	public static LockThemeBean createThemeInfo(Context context,
			String packageName, Object extra, int priority) {

		LockThemeBean ret = null;

		// Any other priority returns null; the 5/6 and 8 branches do the same work.
		switch (priority) {
		case 5:
		case 6:
			if (extra == null || !(extra instanceof String))
				return null;
			ret = createThemeInfoFromPath(context, packageName, (String) extra,
					priority);
			break;
		case 8:
			if (extra == null || !(extra instanceof String))
				return null;
			ret = createThemeInfoFromPath(context, packageName, (String) extra,
					priority);
			break;
		}

		return ret;
	}

	public static LockThemeBean createThemeInfoFromPath(Context context,
			String packageName, String themeApkPath, int aPriority) {
		
		// search if existed
		if (themeApkPath == null) {
			// A null path triggers a search of internal then external theme files; the bean is
			// built only if resources then load from the result.
			themeApkPath = ThemeLoader.findThemePath(packageName);
		}

		LockThemeBean themeInfo = new LockThemeBean();
		// readThemeMetadata always overwrites this with 5 or 6 from the isapp flag, so a caller's
		// 8 never survives.
		themeInfo.setPriority(aPriority);

		// load theme resource, and read metadata from it
		Resources res = ThemeLoader.loadThemeResources(context, themeApkPath);
		// A null Resources means the reflective load failed; no partial bean is returned.
		if (res == null) {
			return null;
		}
		themeInfo.setUrl(themeApkPath);
		themeInfo.setAuthor(packageName);
		readThemeMetadata(res, packageName, themeInfo);
		return themeInfo;
	}

	private static void readThemeMetadata(Resources res, String packageName,
			LockThemeBean info) {
		// getIdentifier returns 0 when the theme lacks the named string, so each field keeps its
		// existing value when omitted.
		int themeNameId = res.getIdentifier("theme_name", "string", packageName);
		if (themeNameId != 0) {
			info.setTitle(res.getString(themeNameId));
		}

		int authorNameId = res.getIdentifier("author", "string", packageName);
		if (authorNameId != 0) {
			info.setPreviewPath(res.getString(authorNameId));
		}

		int emailId = res.getIdentifier("email", "string", packageName);
		if (emailId != 0) {
			info.setLockType(res.getString(emailId));
		}

		int homepageId = res.getIdentifier("homepage", "string", packageName);
		if (homepageId != 0) {
			info.setCachePath(res.getString(homepageId));
		}

		int architectureId = res.getIdentifier("architecture", "string",
				packageName);
		if (architectureId != 0) {
			int i = 0;
			String tmparc = res.getString(architectureId);
			try {
				// A non-numeric value such as "x86" throws NumberFormatException and gives type 0.
				i = Integer.valueOf(tmparc).intValue();
			} catch (Exception e) {
				e.printStackTrace();
				i = 0;
			}
			info.setType(i);
		}

		// The label is fixed to "1.00" whatever the theme declares.
		info.setLabel("1.00");

		int appflag = res.getIdentifier("isapp", "string", packageName);
		if (appflag != 0) {
			String isAppResult = res.getString(appflag);
			if (isAppResult != null && isAppResult.equals("1")) {
				info.setSelected(true);
			} else {
				info.setSelected(false);
			}
		}
		// If isapp is absent, whatever getSelected already holds decides between priority 5 and 6.
		if (info.getSelected()) {
			info.setPriority(5);
		} else {
			info.setPriority(6);
		}

		if (info.getSelected()) {
			// custom background flag
			info.setEnabled(false);
			int customBackgroundflag = res.getIdentifier("iscustombg",
					"string", packageName);
			if (customBackgroundflag != 0) {
				String customBackgroundResult = res
						.getString(customBackgroundflag);
				if (customBackgroundResult != null
						&& customBackgroundResult.equals("1")) {
					info.setEnabled(true);
				} else {
					info.setEnabled(false);
				}
			}
		}

		int fastunlockflag = res.getIdentifier("emergencyunlock", "string",
				packageName);
		if (fastunlockflag != 0) {
			String fastunlockResult = res.getString(fastunlockflag);
			if (fastunlockResult != null && fastunlockResult.equals("1")) {
				info.setFree(true);
			} else {
				info.setFree(false);
			}
		}

		// These flags compare against "1", while hasMusic, hasSetting and isGetJar compare against
		// "true"; a theme writing "true" here is read as false.
		int onclickmusicflag = res.getIdentifier("restart_on_replaced",
				"string", packageName);
		if (onclickmusicflag != 0) {
			String onclickmusicResult = res.getString(onclickmusicflag);
			if (onclickmusicResult != null && onclickmusicResult.equals("1")) {
				info.setInstalled(true);
			} else {
				info.setInstalled(false);
			}
		}

		int themeIsHasMusic = res.getIdentifier("hasMusic", "string",
				packageName);
		if (themeIsHasMusic != 0) {
			String resultIsHasMusic = res.getString(themeIsHasMusic);
			if (resultIsHasMusic != null && resultIsHasMusic.equals("true")) {
				info.setFavorite(true);
			} else {
				info.setFavorite(false);
			}
		}

		int themeIsHasSetting = res.getIdentifier("hasSetting", "string",
				packageName);
		if (themeIsHasSetting != 0) {
			String resultIsHasSetting = res.getString(themeIsHasSetting);
			if (resultIsHasSetting != null
					&& resultIsHasSetting.equals("true")) {
				info.setDownloaded(true);
			} else {
				info.setDownloaded(false);
			}
		}

		int themeRate = res.getIdentifier("isGetJar", "string", packageName);
		if (themeRate != 0) {
			String getJar = res.getString(themeRate);
			if (getJar != null && getJar.equals("true")) {
				info.setShared(true);
			} else {
				info.setShared(false);
			}
		}

	}

}
