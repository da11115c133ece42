/*
 * A Resources subclass that sends four text lookups to a second Resources object. For each id it
 * asks the base for the entry name and type name, looks up an id with those names in the pack's
 * package, and reads from the pack when one is found. Every other lookup, and every miss, falls
 * through to the application's own resources. setPackageResources may be called at any time, and
 * with null resources every lookup goes to the application.
 */
package com.elrilia.framework;

import android.content.res.Resources;

/**
 * The application's resources with a language pack laid over them: a string, text or string
 * array that the pack holds under the same name is taken from the pack, anything else from the
 * application.
 */
public class LanguageResources extends Resources {

	private String packageName;
	private Resources packageResources;
	private final Resources base;

	public LanguageResources(Resources base) {
		// Shares the base's assets, metrics and configuration, so super lookups resolve against
		// the application's own resources.
		super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
		this.base = base;
	}

	public void setPackageResources(String packageName, Resources resources) {
		this.packageName = packageName;
		this.packageResources = resources;
	}

	/**
	 * The id of the same resource in the language pack, or 0.
	 */
	private int packageId(int id) {
		if (packageResources == null) {
			return 0;
		}
		try {
			// getIdentifier returns 0 when the pack has no such name; an id the base does not know
			// throws NotFoundException, which is caught here so the lookup falls to super.
			return packageResources.getIdentifier(base.getResourceEntryName(id),
					base.getResourceTypeName(id), packageName);
		} catch (NotFoundException e) {
			return 0;
		}
	}

	@Override
	public CharSequence getText(int id) throws NotFoundException {
		int packId = packageId(id);
		// Example: a base id whose entry is app_name and whose type is string is searched for as
		// string/app_name in packageName.
		return packId != 0 ? packageResources.getText(packId) : super.getText(id);
	}

	@Override
	public String getString(int id) throws NotFoundException {
		int packId = packageId(id);
		return packId != 0 ? packageResources.getString(packId) : super.getString(id);
	}

	@Override
	public String[] getStringArray(int id) throws NotFoundException {
		int packId = packageId(id);
		return packId != 0 ? packageResources.getStringArray(packId) : super.getStringArray(id);
	}

	@Override
	public CharSequence[] getTextArray(int id) throws NotFoundException {
		int packId = packageId(id);
		return packId != 0 ? packageResources.getTextArray(packId) : super.getTextArray(id);
	}
}
