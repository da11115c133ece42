/*
 * Two maps keyed by package name, guarded by the object's lock: widget entries in insertion order,
 * and a lazily filled Resources cache. put and remove always drop the cached Resources, so a
 * replaced package is read afresh.
 */
package com.elrilia.nextlauncher.gowidget;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The installed go-widget packages by package name, with their Resources (loaded once).
 */
public class GoWidgetRegistry {

	private final Context context;
	private final LinkedHashMap<String, GoWidgetEntry> widgets = new LinkedHashMap<String, GoWidgetEntry>();
	private final LinkedHashMap<String, Resources> resources = new LinkedHashMap<String, Resources>();

	GoWidgetRegistry(Context context) {
		this.context = context;
	}

	public synchronized GoWidgetEntry getWidget(String packageName) {
		return widgets.get(packageName);
	}

	synchronized void put(GoWidgetEntry entry) {
		widgets.put(entry.packageName, entry);
		resources.remove(entry.packageName);
	}

	synchronized boolean remove(String packageName) {
		resources.remove(packageName);
		return widgets.remove(packageName) != null;
	}

	synchronized ArrayList<GoWidgetEntry> getWidgets() {
		// A copy, so callers can iterate while the registry changes.
		return new ArrayList<GoWidgetEntry>(widgets.values());
	}

	/** The package's Resources, or null when it is not installed. */
	public synchronized Resources getResources(String packageName) {
		Resources res = resources.get(packageName);
		// Only successful lookups are cached; a missing package is looked up again on the next
		// call.
		if (res == null && packageName != null) {
			try {
				// The load runs under the lock, so concurrent callers for a new package wait
				// rather than load it twice.
				res = context.getPackageManager().getResourcesForApplication(packageName);
				resources.put(packageName, res);
			} catch (PackageManager.NameNotFoundException e) {
				return null;
			}
		}
		return res;
	}

	public Resources getPackageResources(String packageName) {
		return getResources(packageName);
	}
}
