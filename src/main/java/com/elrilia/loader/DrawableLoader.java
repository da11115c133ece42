/*
 * Process-wide loader that gets a package's Resources, from the app's own context or from the
 * package manager, and returns drawables from them. Every failure ends in null instead of an
 * exception. Name lookups go through getIdentifier and then the same id-based load, so a missing
 * name, a missing package and an out-of-memory error all end the same way.
 */
package com.elrilia.loader;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.elrilia.util.MemoryHelper;

/**
 * Loads drawables from the launcher's own resources or from another package's (themes, widget
 * plug-ins), by id or by resource name.
 */
public class DrawableLoader {

	/**
	 * Created once by getInstance; the context passed to any later call is ignored.
	 */
	private static DrawableLoader instance;

	private final Context context;

	protected DrawableLoader(Context context) {
		this.context = context;
	}

	public static synchronized DrawableLoader getInstance(Context context) {
		if (instance == null) {
			// The application context is kept when there is one, so the singleton does not hold on
			// to an activity.
			instance = new DrawableLoader(context.getApplicationContext() != null
					? context.getApplicationContext() : context);
		}
		return instance;
	}

	/**
	 * The drawable with this id in the given resources; null when it is missing or too large.
	 */
	public Drawable loadDrawable(Resources resources, int resId) {
		// getIdentifier returns 0 for an unknown name, so missing names stop here.
		if (resources == null || resId == 0) {
			return null;
		}
		try {
			return resources.getDrawable(resId);
		} catch (Resources.NotFoundException e) {
			return null;
		} catch (OutOfMemoryError e) {
			// Out of memory is reported to MemoryHelper and then treated as a missing drawable.
			MemoryHelper.handleOutOfMemory();
			return null;
		}
	}

	public Drawable getDrawable(Resources resources, int resId) {
		return loadDrawable(resources, resId);
	}

	/**
	 * The drawable named name in package packageName; null when the package or name is missing.
	 */
	public Drawable loadDrawable(String packageName, String name) {
		if (packageName == null || name == null) {
			return null;
		}
		Resources resources = getResources(packageName);
		if (resources == null) {
			return null;
		}
		// Example: the name icon in package p is looked up as p's drawable resource called icon;
		// an unknown name gives 0.
		int id = resources.getIdentifier(name, "drawable", packageName);
		return loadDrawable(resources, id);
	}

	public Drawable loadThemeDrawable(String packageName, String name) {
		return loadDrawable(packageName, name);
	}

	public Drawable getDrawableByName(String packageName, String name) {
		return loadDrawable(packageName, name);
	}

	private Resources getResources(String packageName) {
		// The app's own package uses its own resources without asking the package manager.
		if (packageName.equals(context.getPackageName())) {
			return context.getResources();
		}
		try {
			return context.getPackageManager().getResourcesForApplication(packageName);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
