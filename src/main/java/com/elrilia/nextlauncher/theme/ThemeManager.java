/*
 * Keeps one shared set of parsed theme sections for the launcher: the current Theme plus beans for
 * the workspace, preview, menus, icons, icon filter and app drawer. Loading a theme first resets
 * the beans to defaults and then fills them from the theme package's XML files. After that it
 * overlays mixed sections, which the framework ThemeManager's mix settings take from other
 * installed packages. applyTheme switches the current theme and, when storing is requested, either
 * starts a ThemeApplyTask or dispatches an event, depending on the desktop icon model preference.
 */
package com.elrilia.nextlauncher.theme;

import android.content.Context;
import android.content.res.Resources;

import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.LauncherActivity;
import com.elrilia.nextlauncher.pref.screen.DesktopPrefs;
import com.elrilia.nextlauncher.theme.bean.AppDrawerThemeBean;
import com.elrilia.nextlauncher.theme.bean.CommonIconSet;
import com.elrilia.nextlauncher.theme.bean.IconImagePool;
import com.elrilia.nextlauncher.theme.bean.PreviewThemeBean;
import com.elrilia.nextlauncher.theme.bean.ScreenThemeBean;
import com.elrilia.nextlauncher.theme.bean.ScreenThemeSections;
import com.elrilia.theme.Theme;
import com.elrilia.theme.ThemeXmlParser;
import com.elrilia.theme.bean.ResourceHolder;
import com.elrilia.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

public class ThemeManager {

	/**
	 * Public and read directly by other code; resetBeans and the loaders replace these objects
	 * rather than editing them.
	 */
	public Theme currentTheme;
	public ScreenThemeBean screenTheme;
	public PreviewThemeBean previewTheme;
	public ScreenThemeSections shareTheme;
	public IconImagePool appDrawableTheme;
	public CommonIconSet appFilterTheme;
	public AppDrawerThemeBean drawerTheme;

	private static ThemeManager sInstance;

	/**
	 * Lazily creates the single instance under the class lock. The default theme is parsed from
	 * the app's resources only on that first call, after sInstance is assigned.
	 */
	public static synchronized ThemeManager getInstance() {
		if (sInstance == null) {
			sInstance = new ThemeManager();

			Context context = LauncherApplication.getInstance().getApplicationContext();
			Resources res = context.getResources();
			Theme defaultTheme = sInstance.currentTheme;
			defaultTheme.parseDefaultTheme(res);
		}
		return sInstance;
	}

	private ThemeManager() {
		currentTheme = new Theme();
		resetBeans();
	}

	/**
	 * Maps "mix_icon", "mix_preview", "mix_dock" and "mix_folder" to the package supplying that
	 * section. loadMixSettings clears and rebuilds it, and a key is removed when its package is
	 * not installed.
	 */
	public Map mixMap = new HashMap();

	public boolean applyTheme(Theme theme, boolean apply, final boolean needStore, boolean loadWallpaper) {
		boolean result = false;
		// A switch happens only when both the object and the package name differ; the same package
		// falls through to reloading mix settings and returns false.
		if (currentTheme != theme && !currentTheme.getPackageName().equals(theme.getPackageName())) {
			// getInstance() returns this same object, since the constructor is private and only
			// getInstance creates an instance.
			getInstance().loadTheme(theme);
			// currentTheme switches and true is returned even when loadTheme skipped a package
			// that is not installed.
			currentTheme = theme;
			if (needStore) {
				DesktopPrefs prefs = LauncherApplication.getPrefs().getDesktopPrefs();
				int iconModelType = prefs.getIconModelType();
				// With a wallpaper load, the icon model is forced to 0 and the icon text mode to
				// "theme", with event 221 sent only when the text mode changed. The task then runs
				// with the caller's apply flag.
				if (loadWallpaper) {
					if (iconModelType != 0) {
						prefs.setIconModelType(0);
						LauncherApplication.getIconModel().setThemeMode(0);
					}

					final String iconMainTitleSettingMode = prefs.getIconTextString();
					if (!"theme".equals(iconMainTitleSettingMode)) {
						prefs.setIconTextString("theme");
						LauncherApplication.dispatchEvent(this, 221, 0);
					}

					final ThemeApplyTask task = new ThemeApplyTask();
					task.setOptions(needStore, apply);
					task.setMode(0);
					task.execute();
				} else {
					// Without a wallpaper load, the task runs with apply off only for icon model
					// 0; any other model gets event 213 instead.
					if (iconModelType == 0) {
						final ThemeApplyTask task = new ThemeApplyTask();
						task.setOptions(needStore, false);
						task.setMode(0);
						task.execute();
					} else {
						LauncherApplication.dispatchEvent(this, 213, 0);
					}
				}
			}
			result = true;
		} else {
			loadMixSettings(LauncherApplication.getInstance().getApplicationContext());
		}
		return result;
	}

	/**
	 * Builds a fresh Theme from the same package name and re-reads its information, so the
	 * package's current files are loaded. Returns false only when currentTheme is null.
	 */
	public boolean reloadCurrentTheme(boolean needStore) {
		if (currentTheme != null) {
			final Theme newTheme = new Theme(currentTheme.getPackageName());
			newTheme.readThemeInfomation(LauncherApplication.getInstance().getApplicationContext());
			loadTheme(newTheme);
			currentTheme = newTheme;

			if (needStore) {
				DesktopPrefs prefs = LauncherApplication.getPrefs().getDesktopPrefs();
				final int iconModelType = prefs.getIconModelType();
				if (iconModelType == 0) {
					final ThemeApplyTask task = new ThemeApplyTask();
					task.setOptions(needStore, false);
					task.setMode(0);
					task.execute();
				} else {
					LauncherApplication.dispatchEvent(this, 213, 0);
				}
			}
			return true;
		}
		return false;
	}

	public void loadTheme(Theme theme) {
		Context context = LauncherApplication.getInstance().getApplicationContext();
		if (theme != null) {
			// The built-in package has no theme files to read, so it gets default beans plus mix
			// settings.
			if ("com.elrilia.nextlauncher.os".equals(theme.getPackageName())) {
				resetBeans();
				loadMixSettings(context);
			} else {
				// A package that is not installed leaves all beans and mix settings untouched, and
				// a null theme does the same.
				if (AppUtils.isPackageInstalled(context, theme.getPackageName())) {
					// resetBeans must come first: loadThemeFiles fills drawerTheme in place, so it
					// needs the fresh instance.
					resetBeans();
					loadThemeFiles(context, theme);
					loadMixSettings(context);
				}
			}
		}
	}

	private void loadThemeFiles(Context context, Theme theme) {
		screenTheme = ThemeXmlParser.parseScreenTheme(context, theme, "workspace.xml");
		previewTheme = ThemeXmlParser.parseEffectTheme(context, theme, "preview.xml");
		shareTheme = ThemeXmlParser.parseMenuTheme(context, theme, "share.xml");
		appDrawableTheme = ThemeXmlParser.parseIconTheme(context, theme, "appdrawable.xml");
		appFilterTheme = ThemeXmlParser.parseImageTheme(context, theme, "appfilter.xml");
		String themePackag = theme.getPackageName();
		drawerTheme.loadFromXml(context, themePackag, "appdrawer.xml");
	}

	private void loadMixSettings(Context context) {
		// Runs after the main theme's beans are loaded, so each mixed section overlays them. Keys
		// missing from the settings leave the main theme's section as it is.
		mixMap.clear();
		com.elrilia.framework.ThemeManager tinstance = com.elrilia.framework.ThemeManager.getInstance();
		Map settings = tinstance.getMixSettings();
		String mixIcon = (String) settings.get("mix_icon");
		if (mixIcon != null) {
			setMixIcon(context, mixIcon);
		}
		String mixPreview = (String) settings.get("mix_preview");
		if (mixPreview != null) {
			setMixPreview(context, mixPreview);
		}
		String mixDock = (String) settings.get("mix_dock");
		if (mixDock != null) {
			setMixDock(context, mixDock);
		}
		String mixFolder = (String) settings.get("mix_folder");
		if (mixFolder != null) {
			setMixFolder(context, mixFolder);
		}
	}

	/**
	 * Replaces the icon pool and icon filter wholesale but only parts of other beans. The default
	 * theme uses fresh default beans instead of parsing.
	 */
	public void setMixIcon(Context context, String themePkg) {
		Theme theme = new Theme(themePkg);
		if (AppUtils.isPackageInstalled(context, themePkg)) {
			mixMap.put("mix_icon", themePkg);
			boolean isDefaultTheme = com.elrilia.framework.ThemeManager.isDefaultTheme(themePkg);
			IconImagePool apDrawablePool = isDefaultTheme ? new IconImagePool(true) : ThemeXmlParser.parseIconTheme(context, theme, "appdrawable.xml");
			CommonIconSet appFilter = isDefaultTheme ? new CommonIconSet(true) : ThemeXmlParser.parseImageTheme(context, theme, "appfilter.xml");
			ScreenThemeSections shareThemeSections = isDefaultTheme ? new ScreenThemeSections() : ThemeXmlParser.parseMenuTheme(context, theme, "share.xml");
			AppDrawerThemeBean appDrawerTheme = new AppDrawerThemeBean();
			if (!isDefaultTheme) {
				appDrawerTheme.loadFromXml(context, themePkg, "appdrawer.xml");
			}
			appDrawableTheme = apDrawablePool;
			appFilterTheme = appFilter;
			// Only the widget section and dock icons of shareTheme change; its other sections stay
			// from the main theme.
			shareTheme.widgetBean = shareThemeSections.widgetBean;
			shareTheme.dockBean.inheritDockIcons(shareThemeSections.dockBean);
			drawerTheme.applyShowItems(appDrawerTheme);
		} else {
			mixMap.remove("mix_icon");
		}
	}

	/**
	 * Takes the preview bean and the app drawer's preview background from the given package, with
	 * defaults for the default theme.
	 */
	public void setMixPreview(Context context, String themePkg) {
		Theme theme = new Theme(themePkg);
		if (AppUtils.isPackageInstalled(context, themePkg)) {
			mixMap.put("mix_preview", themePkg);
			boolean isDefaultTheme = com.elrilia.framework.ThemeManager.isDefaultTheme(themePkg);
			PreviewThemeBean prevewTheme = isDefaultTheme ? new PreviewThemeBean() : ThemeXmlParser.parseEffectTheme(context, theme, "preview.xml");
			AppDrawerThemeBean appDrawerTheme = new AppDrawerThemeBean();
			if (!isDefaultTheme) {
				appDrawerTheme.loadFromXml(context, themePkg, "appdrawer.xml");
			}
			previewTheme.applyTheme(prevewTheme);
			drawerTheme.applyPreviewBg(appDrawerTheme);
		} else {
			mixMap.remove("mix_preview");
		}
	}

	/**
	 * Replaces only the app drawer section of shareTheme.
	 */
	public void setMixFolder(Context context, String themePkg) {
		Theme theme = new Theme(themePkg);
		if (AppUtils.isPackageInstalled(context, themePkg)) {
			mixMap.put("mix_folder", themePkg);
			ScreenThemeSections appdrawerSetting = com.elrilia.framework.ThemeManager.isDefaultTheme(themePkg) ? new ScreenThemeSections() : ThemeXmlParser.parseMenuTheme(context, theme, "share.xml");
			shareTheme.appDrawerBean = appdrawerSetting.appDrawerBean;
		} else {
			mixMap.remove("mix_folder");
		}
	}

	/**
	 * Takes preview effects, dock styles and the menu section from the given package.
	 */
	public void setMixDock(Context context, String themePkg) {
		Theme theme = new Theme(themePkg);
		if (AppUtils.isPackageInstalled(context, themePkg)) {
			mixMap.put("mix_dock", themePkg);
			boolean isDefaultTheme = com.elrilia.framework.ThemeManager.isDefaultTheme(themePkg);
			PreviewThemeBean previewConfig = isDefaultTheme ? new PreviewThemeBean() : ThemeXmlParser.parseEffectTheme(context, theme, "preview.xml");
			ScreenThemeSections otherConfig = isDefaultTheme ? new ScreenThemeSections() : ThemeXmlParser.parseMenuTheme(context, theme, "share.xml");
			previewTheme.applyEffects(previewConfig);
			shareTheme.dockBean.inheritDockStyles(otherConfig.dockBean);
			shareTheme.menuBean = otherConfig.menuBean;
		} else {
			mixMap.remove("mix_dock");
		}
	}

	/**
	 * Fresh default beans for every section; mixMap and currentTheme are not touched.
	 */
	public void resetBeans() {
		screenTheme = new ScreenThemeBean();
		previewTheme = new PreviewThemeBean();
		appDrawableTheme = new IconImagePool(true);
		shareTheme = new ScreenThemeSections();
		appFilterTheme = new CommonIconSet(true);
		drawerTheme = new AppDrawerThemeBean();
	}

	public boolean isDefaultTheme() {
		return "com.elrilia.nextlauncher.os".equals(currentTheme.getPackageName());
	}

	/**
	 * Does nothing when no launcher activity exists. The wallpaper entry is read from the loaded
	 * shareTheme, while resources come from theme. The surface is made opaque for the wallpaper
	 * change and restored afterwards.
	 */
	public void applyToActivity(Theme theme) {
		LauncherApplication app = LauncherApplication.getInstance();
		LauncherActivity activity = (LauncherActivity) app.getLauncherActivity();
		if (activity != null) {
			Context context = app.getApplicationContext();
			ResourceHolder wallpaperBean = ThemeManager.getInstance().shareTheme.workspaceBean.getWallpaper().resourceHolder;
			activity.switchToOpaqueSurface();

			// A theme-supplied wallpaper is set from the theme package's resources. For the
			// built-in package, originValue is used against the app's own resources; otherwise the
			// wallpaper is left unchanged.
			if (wallpaperBean.isFromTheme && wallpaperBean.themeValue != null) {
				Resources themeResources = theme.getResources(context);
				String packag = theme.getPackageName();
				app.getWallpaperManager().setWallpaperFromResource(context, themeResources, wallpaperBean.getResourceId(themeResources, packag));
			} else if ("com.elrilia.nextlauncher.os".equals(theme.getPackageName())) {
				app.getWallpaperManager().setWallpaperFromResource(context, context.getResources(), wallpaperBean.originValue);
			}
			activity.restoreSurface();
		}
	}

}
