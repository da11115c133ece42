/*
 * Builds GoWidgetEntry records from the package manager and keeps them in a GoWidgetRegistry,
 * which also caches each package's Resources. The first call to getWidgets or getEntry runs
 * prepare, a single synchronized scan. Install, replace and remove events then keep the registry
 * current through addWidget, updateWidget and removeWidget. getStyles reads a package's style
 * arrays through the cached Resources, and getWidgetConfig picks one of those styles by type.
 */
package com.elrilia.nextlauncher.gowidget;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.elrilia.util.StylePrefixUtil;

import java.util.ArrayList;

/**
 * Finds the installed go-widget packages (their name holds "com.elrilia.nextlauncher.widget") and
 * their styles. A package names its provider class in the meta-data "gowidget_provider" (else its
 * application class).
 */
public class GoWidgetDataManager {

	static final String WIDGET_PACKAGE = "com.elrilia.nextlauncher.widget";

	private final Context context;
	private final GoWidgetRegistry registry;
	private boolean prepared;

	public GoWidgetDataManager(Context context) {
		this.context = context;
		this.registry = new GoWidgetRegistry(context);
	}

	public static boolean isGoWidgetPackage(String packageName) {
		// A substring test, so any name containing the prefix counts, not only names that start
		// with it.
		return packageName != null && packageName.contains(WIDGET_PACKAGE);
	}

	/** Scans the installed packages once. */
	public synchronized void prepare() {
		if (prepared) {
			return;
		}
		// Set before the scan; being synchronized, a concurrent caller waits and then returns at
		// once.
		prepared = true;
		// GET_META_DATA is needed so that applicationInfo.metaData is filled in for createEntry.
		for (PackageInfo info : context.getPackageManager().getInstalledPackages(PackageManager.GET_META_DATA)) {
			if (isGoWidgetPackage(info.packageName)) {
				registry.put(createEntry(info));
			}
		}
	}

	private GoWidgetEntry createEntry(PackageInfo info) {
		ApplicationInfo app = info.applicationInfo;
		String provider = null;
		if (app != null && app.metaData != null) {
			provider = app.metaData.getString("gowidget_provider");
		}
		// Fallback order: the meta-data value, then the application class, then the package name
		// itself.
		if (provider == null) {
			provider = app != null && app.className != null ? app.className : info.packageName;
		}
		GoWidgetEntry entry = new GoWidgetEntry(info.packageName, provider);
		entry.className = provider;
		// The version code is stored as text.
		entry.versionCode = String.valueOf(info.versionCode);
		entry.versionName = info.versionName;
		entry.installed = true;
		entry.enabled = true;
		if (app != null) {
			CharSequence label = context.getPackageManager().getApplicationLabel(app);
			// The same label text becomes the provider's label, with the application's icon.
			entry.description = label == null ? info.packageName : label.toString();
			entry.providerInfo.label = entry.description;
			entry.providerInfo.icon = app.icon;
		}
		return entry;
	}

	public GoWidgetRegistry getRegistry() {
		return registry;
	}

	public GoWidgetRegistry getResourceLoader() {
		return registry;
	}

	public ArrayList<GoWidgetEntry> getWidgets() {
		prepare();
		return registry.getWidgets();
	}

	public ArrayList<GoWidgetEntry> getProviders() {
		return getWidgets();
	}

	public GoWidgetEntry getEntry(String packageName) {
		prepare();
		return registry.getWidget(packageName);
	}

	/**
	 * The styles a widget package offers, read as the add-widget layer reads them: one per drawable
	 * named in "&lt;prefix&gt;stylepreviewlist", filled by position from the arrays stylenamelist,
	 * styletypelist, rowlist, columnlist, layoutidlist, minWidth, minHeight, configlist (else the
	 * string configname) and settinglist. A package without previews has one style of type 0.
	 */
	public ArrayList<GoWidgetItemEntry> getStyles(GoWidgetEntry entry) {
		ArrayList<GoWidgetItemEntry> styles = new ArrayList<GoWidgetItemEntry>();
		if (entry == null) {
			return styles;
		}
		String pkg = entry.packageName;
		// res is null when the package is gone; stringArray then returns null, giving no previews
		// and one default style.
		Resources res = registry.getResources(pkg);
		String prefix = StylePrefixUtil.getPrefix(pkg);
		String[] previews = stringArray(res, pkg, prefix + "stylepreviewlist");
		for (int i = 0; previews != null && i < previews.length; i++) {
			int id = res.getIdentifier(previews[i], "drawable", pkg);
			// Preview names that resolve to no drawable add no style.
			if (id != 0) {
				GoWidgetItemEntry style = newStyle(entry, res);
				style.previewId = id;
				styles.add(style);
			}
		}
		// No usable preview: one 1x1 style titled with the package label, with none of the arrays
		// applied.
		if (styles.isEmpty()) {
			styles.add(newStyle(entry, res));
			return styles;
		}
		String[] names = stringArray(res, pkg, prefix + "stylenamelist");
		int[] types = intArray(res, pkg, prefix + "styletypelist");
		int[] rows = intArray(res, pkg, prefix + "rowlist");
		int[] columns = intArray(res, pkg, prefix + "columnlist");
		String[] layouts = stringArray(res, pkg, prefix + "layoutidlist");
		int[] minWidths = intArray(res, pkg, prefix + "minWidth");
		int[] minHeights = intArray(res, pkg, prefix + "minHeight");
		String[] configs = stringArray(res, pkg, prefix + "configlist");
		String[] settings = stringArray(res, pkg, prefix + "settinglist");
		int configId = res.getIdentifier("configname", "string", pkg);
		String configName = configId != 0 ? res.getString(configId) : "";
		// Each array is read by position, and only where it is long enough; for example, with 3
		// styles and rowlist {2, 4}, styles 0 and 1 get 2 and 4 rows and style 2 keeps 1.
		for (int i = 0; i < styles.size(); i++) {
			GoWidgetItemEntry style = styles.get(i);
			int nameId = names != null && i < names.length ? res.getIdentifier(names[i], "string", pkg) : 0;
			if (nameId != 0) {
				style.title = res.getString(nameId);
			}
			if (types != null && i < types.length) {
				style.type = types[i];
				style.styleType = types[i];
				// type, styleType and key carry the same number, key as text.
				style.key = String.valueOf(types[i]);
			}
			if (rows != null && i < rows.length) {
				style.heightCells = style.defaultRow = rows[i];
			}
			if (columns != null && i < columns.length) {
				style.widthCells = style.defaultColumn = columns[i];
			}
			if (layouts != null && i < layouts.length) {
				style.layout = layouts[i];
			}
			if (minWidths != null && i < minWidths.length) {
				style.minWidth = style.minWidthDp = minWidths[i];
			}
			if (minHeights != null && i < minHeights.length) {
				style.minHeight = style.minHeightDp = minHeights[i];
			}
			// Whenever configlist exists it wins, with an empty string past its end; configname is
			// used only without configlist, and is itself empty when that string is missing.
			style.configActivity = configs != null ? (i < configs.length ? configs[i] : "") : configName;
			if (settings != null && i < settings.length) {
				style.configureClass = settings[i];
			}
		}
		return styles;
	}

	private static GoWidgetItemEntry newStyle(GoWidgetEntry entry, Resources res) {
		GoWidgetItemEntry style = new GoWidgetItemEntry();
		style.packageName = entry.packageName;
		style.className = entry.className;
		style.resources = res;
		// 1x1 cells until rowlist and columnlist override them.
		style.heightCells = style.widthCells = 1;
		style.title = entry.description;
		return style;
	}

	/**
	 * Missing Resources and a missing array name both give null, which callers treat as absent.
	 */
	private static String[] stringArray(Resources res, String pkg, String name) {
		int id = res != null ? res.getIdentifier(name, "array", pkg) : 0;
		return id != 0 ? res.getStringArray(id) : null;
	}

	private static int[] intArray(Resources res, String pkg, String name) {
		int id = res != null ? res.getIdentifier(name, "array", pkg) : 0;
		return id != 0 ? res.getIntArray(id) : null;
	}

	/** The style of the given type, or null when the package is not a known widget or lacks it. */
	public GoWidgetItemEntry getWidgetConfig(String packageName, int type) {
		// Rebuilds every style on each call; an unknown package gives an empty list and so null.
		for (GoWidgetItemEntry style : getStyles(getEntry(packageName))) {
			if (style.type == type) {
				return style;
			}
		}
		return null;
	}

	/** A package was installed: true when it is a go-widget, now listed. */
	public boolean addWidget(String packageName) {
		if (!isGoWidgetPackage(packageName)) {
			return false;
		}
		try {
			// Reads the package again with meta-data; put replaces any older entry and drops its
			// cached Resources.
			registry.put(createEntry(context.getPackageManager().getPackageInfo(packageName,
					PackageManager.GET_META_DATA)));
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** A package was replaced: its entry is read again. */
	public boolean updateWidget(String packageName) {
		return addWidget(packageName);
	}

	/** A package was removed: true when it was a listed go-widget. */
	public boolean removeWidget(String packageName) {
		// Names that fail the package test return false before the registry is touched.
		return isGoWidgetPackage(packageName) && registry.remove(packageName);
	}

	ComponentName providerOf(String packageName) {
		GoWidgetEntry entry = getEntry(packageName);
		return entry == null ? null : entry.providerInfo.provider;
	}
}
