/*
 * Applies one batch of package events to the launcher's model and schedules the UI updates that
 * follow. The action chooses the branch: 1 and 4 add, 2 updates, 3 and 5 remove. Each package
 * first updates the app cache unless its name marks a launcher plugin. It is then offered to the
 * widget, wallpaper, live wallpaper and theme handlers in that order, stopping at the first that
 * claims it. Afterwards the notifier runnables are posted through host.postTask, and they read
 * this task's host and action when they run.
 */
package com.elrilia.framework;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.elrilia.data.ShortcutInfo;
import com.elrilia.nextlauncher.advert.AdvertManager;
import com.elrilia.nextlauncher.gowidget.GoWidgetDataManager;
import com.elrilia.nextlauncher.wallpaper.WallpaperRepository;
import com.elrilia.util.ConfigManager;

import java.util.ArrayList;

class PackageChangeTask implements Runnable {
	final LauncherModel2 host;
	int action;
	String[] packages;

	public PackageChangeTask(LauncherModel2 loader, int op, String[] pkgs) {
		host = loader;
		action = op;
		packages = pkgs;
	}

	@Override
	public void run() {
		LauncherApplication app = host.mApp;
		String[] pkgs = packages;
		int n = pkgs.length;
		boolean isFirst = false;
		ArrayList<String> viewList = new ArrayList<String>();
		boolean prepareGowidget = false;
		GoWidgetDataManager widgetMgr = LauncherApplication.getGowidgetManager();
		WallpaperRepository wrepo = LauncherApplication.getInstance().getWallpaperManager();
		boolean prepareWallpaper = false;
		boolean updateTheme = false;
		ArrayList<String> wallpaperList = new ArrayList<String>();
		ArrayList<String> livewallpaperList = new ArrayList<String>();
		ArrayList<String> themeList = new ArrayList<String>();
		boolean changeTheme = false;
		boolean changeIcons = false;
		boolean needLockScreenReset = false;


		// The cache is changed and its result lists are taken under one lock, so no other code
		// synchronizing on the cache can interleave between the switch and the take calls.
		synchronized (host.mDataCache) {
			switch (action) {
				case 1:
					// There is no break here: action 1 sets isFirst and then runs the same steps
					// as action 4. isFirst later becomes the clearExisting flag of
					// AddedPackagesNotifier.
					isFirst = true;
				case 4:
					for (int i = 0; i < n; i++) {
						// Plugin-named or AdvertManager-hidden packages skip refreshShortcuts but
						// still pass through the handler chain. For example, a
						// com.elrilia.nextlauncher.theme package can still be claimed by the theme
						// manager.
						if (!(pkgs[i].contains("com.elrilia.nextlauncher.liverpaper")
								|| pkgs[i].contains("com.elrilia.nextlauncher.widget")
								|| pkgs[i].contains("com.elrilia.nextlauncher.theme")
								|| pkgs[i].equals("com.elrilia.nextlauncher.notification") || pkgs[i]
								.startsWith("com.elrilia.nextlauncher.langpack"))
								&& !AdvertManager.getInstance().isHidden(pkgs[i])) {
							host.mDataCache.refreshShortcuts(app, pkgs[i]);
						}
						if (pkgs[i].equals("com.evrotia.goscreenlock")) {
							needLockScreenReset = true;
						}
						// hasChangeAlready stops the chain at the first handler that accepts the
						// package, so a widget package is never offered to the wallpaper or theme
						// handlers.
						boolean isGowidget = widgetMgr.addWidget(pkgs[i]);
						if (isGowidget) {
							prepareGowidget = true;
							viewList.add(pkgs[i]);
						}
						boolean hasChangeAlready = isGowidget;
						if (!hasChangeAlready) {
							isGowidget = wrepo.addWallpaperPackage(pkgs[i]);
							if (isGowidget) {
								prepareWallpaper = true;
								wallpaperList.add(pkgs[i]);
							}
							hasChangeAlready = hasChangeAlready || isGowidget;
						}
						if (!hasChangeAlready) {
							isGowidget = wrepo.addLiveWallpaperPackage(pkgs[i]);
							if (isGowidget) {
								prepareWallpaper = true;
								livewallpaperList.add(pkgs[i]);
							}
							hasChangeAlready = hasChangeAlready || isGowidget;
						}
						if (!hasChangeAlready) {
							isGowidget = LauncherApplication.getThemeManager().addThemePackage(pkgs[i]);
							if (isGowidget) {
								updateTheme = true;
								themeList.add(pkgs[i]);
							}
							hasChangeAlready = hasChangeAlready || isGowidget;
							// This restore runs for every package that reaches the theme step,
							// whether or not addThemePackage accepted it. A saved previous theme
							// becomes current, is written to the theme preferences and is then
							// cleared.
							ThemeManager themeManager = ThemeManager.getInstance();
							String previousThemePkg = themeManager.getPreviousTheme();
							if (previousThemePkg != null) {
								themeManager.setCurrentTheme(previousThemePkg);
								Context context = LauncherApplication.getInstance().getApplicationContext();
								SharedPreferences sp = context.getSharedPreferences("com.elrilia.nextlauncher.theme",
										Context.MODE_PRIVATE);
								Editor editor = sp.edit();
								editor.putString("com.elrilia.nextlauncher.theme", previousThemePkg);
								editor.commit();
								themeManager.clearPreviousTheme();
							}

							// Only action 4 can request a theme refresh, and only when the package
							// is the current non-default theme.
							if (action == 4
									&& themeManager.getCurrentTheme().equals(pkgs[i]) && !ThemeManager.isDefaultTheme(pkgs[i])) {
								changeTheme = true;
							}
							// 如果安装的是图标主题包，才更新图标
							if (pkgs[i].startsWith("com.elrilia.nextlauncher.theme")) {
								changeIcons = true;
							}
						}

					}
					break;
				case 2:
					for (int i = 0; i < n; i++) {
						if (!(pkgs[i].contains("com.elrilia.nextlauncher.liverpaper")
								|| pkgs[i].contains("com.elrilia.nextlauncher.widget")
								|| pkgs[i].contains("com.elrilia.nextlauncher.theme")
								|| pkgs[i].equals("com.elrilia.nextlauncher.notification") || pkgs[i]
								.startsWith("com.elrilia.nextlauncher.langpack"))) {
							// Unlike the add branch, hidden packages are not filtered out here.
							host.mDataCache.modifyPackageApps(app, pkgs[i]);
						}
						boolean isChanged = widgetMgr.updateWidget(pkgs[i]);
						if (isChanged) {
							prepareGowidget = true;
							viewList.add(pkgs[i]);
						}
						boolean hasChangeAlready = isChanged;
						if (!hasChangeAlready) {
							isChanged = wrepo.replaceWallpaperPackage(pkgs[i]);
							hasChangeAlready = hasChangeAlready || isChanged;
							// prepareWallpaper is set as soon as this step is reached, whether or
							// not the replace succeeded. Nothing is added to the wallpaper lists
							// in this branch.
							prepareWallpaper = true;
						}
						if (!hasChangeAlready) {
							isChanged = wrepo.replaceLiveWallpaperPackage(pkgs[i]);
							hasChangeAlready = hasChangeAlready || isChanged;
							prepareWallpaper = true;
						}
						if (!hasChangeAlready) {
							isChanged = LauncherApplication.getThemeManager().refreshTheme(pkgs[i]);
							if (isChanged) {
								updateTheme = true;
								themeList.add(pkgs[i]);
							}
							hasChangeAlready = hasChangeAlready || isChanged;
							// currentTheme here comes from the nextlauncher.theme ThemeManager, a
							// different class from the ThemeManager in this package used in the
							// add branch.
							if (com.elrilia.nextlauncher.theme.ThemeManager.getInstance().currentTheme.getPackageName().equals(pkgs[i])
									&& !ThemeManager.isDefaultTheme(pkgs[i])) {
								changeTheme = true;
							}
							if (pkgs[i].startsWith("com.elrilia.nextlauncher.theme")) {
								changeIcons = true;
							}
						}
					}
					break;
				case 3:
				case 5:
					changeTheme = false;
					changeIcons = false;
					needLockScreenReset = false;
					for (int i = 0; i < n; i++) {
						if (pkgs[i].equals("com.elrilia.nextlauncher.notification")) {
							if (host.mApp != null && host.mApp.getLauncherActivity() != null
									&& host.mApp.getLauncherActivity().getNotificationControler() != null) {
								host.mApp.getLauncherActivity().getNotificationControler().reload();
							}
						}
						if (!(pkgs[i].contains("com.elrilia.nextlauncher.liverpaper")
								|| pkgs[i].contains("com.elrilia.nextlauncher.widget")
								|| pkgs[i].contains("com.elrilia.nextlauncher.theme")
								|| pkgs[i].equals("com.elrilia.nextlauncher.notification") || pkgs[i].startsWith("com.elrilia.nextlauncher.langpack"))) {
							// The boolean depends on the action: true for 3 and false for 5.
							if (action == 3) {
								host.mDataCache.removePackageApps(pkgs[i], true, host.mResolver);
							} else if (action == 5) {
								host.mDataCache.removePackageApps(pkgs[i], false, host.mResolver);
							}
						}
						if (pkgs[i].equals("com.evrotia.goscreenlock")) {
							needLockScreenReset = true;
						}
						boolean isChanged = widgetMgr.removeWidget(pkgs[i]);
						if (isChanged) {
							prepareGowidget = true;
							viewList.add(pkgs[i]);
						}
						boolean hasChangeAlready = isChanged;
						if (!hasChangeAlready) {
							isChanged = wrepo.removeWallpaperPackage(pkgs[i]);
							if (isChanged) {
								prepareWallpaper = true;
								wallpaperList.add(pkgs[i]);
							}
							hasChangeAlready = hasChangeAlready || isChanged;
						}
						if (!hasChangeAlready) {
							isChanged = wrepo.removeLiveWallpaperPackage(pkgs[i]);
							if (isChanged) {
								prepareWallpaper = true;
								livewallpaperList.add(pkgs[i]);
							}
							hasChangeAlready = hasChangeAlready || isChanged;
						}
						if (!hasChangeAlready) {
							isChanged = LauncherApplication.getThemeManager().removeTheme(pkgs[i]);
							if (isChanged) {
								updateTheme = true;
								themeList.add(pkgs[i]);
							}
							hasChangeAlready = hasChangeAlready || isChanged;
							if (com.elrilia.nextlauncher.theme.ThemeManager.getInstance().currentTheme.getPackageName().equals(pkgs[i])
									&& !ThemeManager.isDefaultTheme(pkgs[i])) {
								changeTheme = true;
							}
							if (pkgs[i].startsWith("com.elrilia.nextlauncher.theme")) {
								changeIcons = true;
							}
						}
						// This applies only to action 3 and unclaimed packages. If the removed
						// package is the pack for the saved language, the setting is cleared and
						// refreshUnion is called. For example, with current_language de, removing
						// com.elrilia.nextlauncher.langpack.de resets it.
						if (!hasChangeAlready && action == 3) {
							ConfigManager cfgManager = ConfigManager.getInstance();
							cfgManager.open(app, Context.MODE_PRIVATE, "desk");
							String currentLang = cfgManager.getString("current_language", "");
							if (pkgs[i].equals("com.elrilia.nextlauncher.langpack." + currentLang)) {
								cfgManager.putString("current_language", "");
								LauncherApplication.refreshUnion(false);
							}
						}
					}
					break;
			}

			// These are the app lists the cache collected during the switch. A null list means
			// that kind of change posts nothing, while an empty list still posts its notifier.
			ArrayList<ShortcutInfo> appsAdded = host.mDataCache.takeAddedApps();
			ArrayList<ShortcutInfo> appsRemoved = host.mDataCache.takeRemovedApps();
			ArrayList<ShortcutInfo> appsUpdated = host.mDataCache.takeModifiedApps();

			if (appsRemoved != null && appsRemoved.size() > 0) {
				// Icons of removed components are dropped from the icon cache before the removal
				// is posted.
				for (ShortcutInfo info : appsRemoved) {
					ComponentName cn = info.intent.getComponent();
					host.mIconCache.removeIcon(cn);
				}
			}

			if (appsAdded != null) {
				// True only for action 4; it is passed as the startup flag.
				boolean addAnimated = (action == 4);
				host.postTask(new AddedPackagesNotifier(this, appsAdded, isFirst, addAnimated));
			}

			if (appsUpdated != null) {
				// Modified apps go to RemovedPackagesNotifier, which calls updateItems on the
				// callback.
				host.postTask(new RemovedPackagesNotifier(this, appsUpdated));
			}

			if (appsRemoved != null) {
				boolean removedStraight = (action != 5);
				host.postTask(new ShortcutListNotifier(this, appsRemoved, removedStraight));
			}

			if (prepareGowidget) {
				host.postTask(new ItemsNotifier(this, viewList));
			}

			if (changeTheme) {
				host.postTask(new ThemeRefreshTask(this));
			}

			if (prepareWallpaper || updateTheme) {
				// The wallpaper flag and lists fill CombinedChangeNotifier's first three
				// arguments, and the theme flag and list fill its last two.
				host.postTask(new CombinedChangeNotifier(this, prepareWallpaper, wallpaperList, livewallpaperList,
						updateTheme, themeList));
			}

			if (changeIcons) {
				host.postTask(new IconReplaceRefreshTask(this));
			}

			// 锁屏插件包变化时通知监听者
			if (needLockScreenReset) {
				// Unlike the other notices, this event is dispatched at once, still inside the
				// lock, carrying 2014 and the action.
				LauncherApplication.dispatchEventWithArgs(23, this,
						2014, action, new Object[] { null });
			}

		}
	}

}
