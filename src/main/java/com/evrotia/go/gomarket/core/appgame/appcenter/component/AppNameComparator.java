/*
 * Orders AppEntry objects by the display names looked up from their package names. It compares
 * them with a locale-sensitive Collator after upper-casing both names.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import com.evrotia.go.gomarket.core.appgame.appcenter.bean.AppEntry;
import com.evrotia.go.gomarket.core.utils.AppNameUtils;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

class AppNameComparator implements Comparator
{
	final PackageManagementView view;

	AppNameComparator(PackageManagementView v)
	{

		this.view = v;
	}

	/**
	 * This is a raw Comparator, so an argument that is not an AppEntry throws ClassCastException.
	 */
	public int compare(Object o1, Object o2)
	{
		AppEntry entry1 = (AppEntry) o1;
		AppEntry entry2 = (AppEntry) o2;
		return compareByName(entry1, entry2);
	}

	public int compareByName(AppEntry entry1, AppEntry entry2)
	{
		String pkgName1 = entry1.packageName;
		String pkgName2 = entry2.packageName;

		String appName1 = AppNameUtils.getAppName(view.getContext(), pkgName1);
		String appName2 = AppNameUtils.getAppName(view.getContext(), pkgName2);

		String temp1 = appName1;
		String temp2 = appName2;

		Collator collator = null;
		// Below API 16 the Chinese collator is used, otherwise the English one. The default-locale
		// fallback applies only if getInstance returned null.
		if (android.os.Build.VERSION.SDK_INT < 16)
		{
			collator = Collator.getInstance(Locale.CHINESE);
		} else
		{
			collator = Collator.getInstance(Locale.ENGLISH);
		}

		if (collator == null)
		{
			collator = Collator.getInstance(Locale.getDefault());
		}
		// Upper-casing first makes "apple" and "Apple" compare as equal. Both names must be
		// non-null because toUpperCase is called on them.
		int ret = collator.compare(temp1.toUpperCase(), temp2.toUpperCase());
		return ret;
	}
}
