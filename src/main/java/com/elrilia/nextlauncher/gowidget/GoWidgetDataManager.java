package com.elrilia.nextlauncher.gowidget;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import java.util.ArrayList;

/**
 * Finds the installed go-widget packages (their name holds "com.elrilia.nextlauncher.widget") and
 * their styles, and keeps the recommended widgets last loaded. A package names its provider class
 * in the meta-data "gowidget_provider" (else its application class), and lists its styles in the
 * resources "gowidget_layout" (string-array of layout names), "gowidget_default_row" and
 * "gowidget_default_culumn" (integer-arrays of cell sizes); a package without them has one style
 * of type 0.
 */
public class GoWidgetDataManager {

	static final String WIDGET_PACKAGE = "com.elrilia.nextlauncher.widget";

	private final Context context;
	private final GoWidgetRegistry registry;
	private boolean prepared;
	private ArrayList<GoWidgetEntry> recommendWidgets = new ArrayList<GoWidgetEntry>();

	public GoWidgetDataManager(Context context) {
		this.context = context;
		this.registry = new GoWidgetRegistry(context);
	}

	public static boolean isGoWidgetPackage(String packageName) {
		return packageName != null && packageName.contains(WIDGET_PACKAGE);
	}

	/** Scans the installed packages once. */
	public synchronized void prepare() {
		if (prepared) {
			return;
		}
		prepared = true;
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
		if (provider == null) {
			provider = app != null && app.className != null ? app.className : info.packageName;
		}
		GoWidgetEntry entry = new GoWidgetEntry(info.packageName, provider);
		entry.className = provider;
		entry.versionCode = String.valueOf(info.versionCode);
		entry.versionName = info.versionName;
		entry.installed = true;
		entry.enabled = true;
		if (app != null) {
			CharSequence label = context.getPackageManager().getApplicationLabel(app);
			entry.description = label == null ? info.packageName : label.toString();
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

	/** The styles a widget package offers, in the order it lists them. */
	public ArrayList<GoWidgetItemEntry> getStyles(GoWidgetEntry entry) {
		ArrayList<GoWidgetItemEntry> styles = new ArrayList<GoWidgetItemEntry>();
		if (entry == null) {
			return styles;
		}
		String pkg = entry.packageName;
		Resources res = registry.getResources(pkg);
		String[] layouts = null;
		int[] rows = null;
		int[] columns = null;
		if (res != null) {
			int id = res.getIdentifier("gowidget_layout", "array", pkg);
			layouts = id != 0 ? res.getStringArray(id) : null;
			id = res.getIdentifier("gowidget_default_row", "array", pkg);
			rows = id != 0 ? res.getIntArray(id) : null;
			id = res.getIdentifier("gowidget_default_culumn", "array", pkg);
			columns = id != 0 ? res.getIntArray(id) : null;
		}
		int count = layouts != null ? layouts.length : 1;
		for (int i = 0; i < count; i++) {
			GoWidgetItemEntry style = new GoWidgetItemEntry();
			style.packageName = pkg;
			style.className = entry.className;
			style.resources = res;
			style.type = i;
			style.styleType = i;
			style.layout = layouts != null ? layouts[i] : "";
			style.defaultRow = rows != null && i < rows.length ? rows[i] : 1;
			style.defaultColumn = columns != null && i < columns.length ? columns[i] : 1;
			style.heightCells = style.defaultRow;
			style.widthCells = style.defaultColumn;
			style.title = entry.description;
			styles.add(style);
		}
		return styles;
	}

	/** The style of the given type, or null when the package is not a known widget or lacks it. */
	public GoWidgetItemEntry getWidgetConfig(String packageName, int type) {
		for (GoWidgetItemEntry style : getStyles(getEntry(packageName))) {
			if (style.type == type) {
				return style;
			}
		}
		return null;
	}

	public ArrayList<GoWidgetEntry> getRecommendWidgets() {
		return recommendWidgets;
	}

	public void setRecommendWidgets(ArrayList<GoWidgetEntry> widgets) {
		recommendWidgets = widgets != null ? widgets : new ArrayList<GoWidgetEntry>();
	}

	/** A package was installed: true when it is a go-widget, now listed. */
	public boolean addWidget(String packageName) {
		if (!isGoWidgetPackage(packageName)) {
			return false;
		}
		try {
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
		return isGoWidgetPackage(packageName) && registry.remove(packageName);
	}

	ComponentName providerOf(String packageName) {
		GoWidgetEntry entry = getEntry(packageName);
		return entry == null ? null : entry.providerInfo.provider;
	}
}
