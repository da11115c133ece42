/*
 * Chooses the launcher's display language once, at init, and builds a LanguageResources wrapper.
 * The wrapper points either at an installed language pack package or at the app's own resources
 * with an overridden locale. The language comes from the saved current_language setting, or from
 * the system default locale when that setting is empty. The applyAttributes overloads then
 * re-apply text resource ids read from layout attributes to views, but only when a wrapper was
 * built.
 */
package com.elrilia.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.preference.view.DeskSettingItemBaseView;
import com.elrilia.nextlauncher.preference.view.DeskSettingItemListView;
import com.elrilia.nextlauncher.preference.view.DeskSettingPageTitleView;
import com.elrilia.nextlauncher.preference.view.DeskSettingTitleView;
import com.elrilia.util.AppUtils;
import com.elrilia.util.ConfigManager;

import java.util.Locale;

public class LanguageManager {

	private static LanguageManager instance;
	private LanguageResources resourceWrapper;
	private Locale locale;

	/**
	 * Returns null until init has been called.
	 */
	public synchronized static LanguageManager getInstance() {
		return instance;
	}

	/**
	 * Only the first call builds the manager; later calls return it and ignore their context.
	 */
	public synchronized static LanguageManager init(Context context) {
		if (instance == null) {
			instance = new LanguageManager(context);
		}
		return instance;
	}

	private LanguageManager(Context context) {
		ConfigManager cfgManager = ConfigManager.getInstance();
		cfgManager.open(context, Context.MODE_PRIVATE, "desk");
		String currentLanguage = cfgManager.getString("current_language", "");
		String defLanguage = Locale.getDefault().toString();
		// An empty setting triggers detection. First the two-letter prefix of the default locale,
		// for example en from en_US, is tried as an installed language pack. Otherwise the full
		// default locale is used if it contains any built-in language entry; if not, the setting
		// stays empty.
		if (currentLanguage != null && currentLanguage.equals("")) {
			String toTryLang = defLanguage.substring(0, 2);
			if (AppUtils.isPackageInstalled(context, "com.elrilia.nextlauncher.langpack." + toTryLang)) {
				currentLanguage = toTryLang;
			} else {
				String[] langArray = context.getResources().getStringArray(R.array.launcher_inside_language);
				for (int i = 0; i < langArray.length; i++) {
					if (defLanguage.contains(langArray[i])) {
						currentLanguage = defLanguage;
					}
				}
			}
		}
		
		boolean isdefault = false;
		// Only an exact match against apk_language sends the language down the language pack
		// loading branch below.
		String[] apkLanArray = context.getResources().getStringArray(R.array.apk_language);
		for (int i = 0; i < apkLanArray.length; i++) {
			if(apkLanArray[i].equals(currentLanguage)){
				isdefault = true;
				break;
			}
		}
		
		try {
			if (!"".equals(currentLanguage)) {
				if(isdefault){
					String toLoad = "com.elrilia.nextlauncher.langpack." + currentLanguage;
					// Throws NameNotFoundException when no such package exists; the catch below
					// then leaves resourceWrapper null.
					Resources source = context.createPackageContext(toLoad, Context.CONTEXT_IGNORE_SECURITY).getResources();
					resourceWrapper = new LanguageResources(context.getResources());
					resourceWrapper.setPackageResources(toLoad, source);
					locale = new Locale(currentLanguage);
					Configuration config = resourceWrapper.getConfiguration();
					DisplayMetrics appDisplayMetrics = resourceWrapper.getDisplayMetrics();
					config.locale = locale;
					resourceWrapper.updateConfiguration(config, appDisplayMetrics);
				}else{
					resourceWrapper = new LanguageResources(context.getResources());
					Configuration config = resourceWrapper.getConfiguration();
					DisplayMetrics appDisplayMetrics = resourceWrapper.getDisplayMetrics();
					// A five-character code is read as language and country, so zh_CN becomes
					// language zh and country CN.
					if (currentLanguage.length() == 5) {
						config.locale = new Locale(currentLanguage.substring(0, 2), currentLanguage.substring(3, 5));
					} else {
						config.locale = new Locale(currentLanguage);
					}
					resourceWrapper.updateConfiguration(config, appDisplayMetrics);
					locale = config.locale;
				}
			} else {
				// With no language chosen, no wrapper is built, so getResources returns null and
				// every applyAttributes call does nothing.
				locale = Locale.getDefault();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * May be null; see the constructor.
	 */
	public LanguageResources getResources() {
		return resourceWrapper;
	}

	public void applyAttributes(DeskSettingItemBaseView view, AttributeSet attrs) {
		if (resourceWrapper != null) {
			// Zero is the fallback when an attribute is absent, so only positive ids are applied.
			int titleResId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/com.elrilia.nextlauncher",
					"titleText", 0);
			int summaryResId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/com.elrilia.nextlauncher",
					"summaryText", 0);
			if (titleResId > 0) {
				view.setTitleRes(titleResId);
			}
			if (summaryResId > 0) {
				view.setSummaryRes(summaryResId);
			}
		}
	}

	public void applyAttributes(DeskSettingItemListView view, AttributeSet attrs) {
		if (resourceWrapper != null) {
			// Same pattern for list settings: the dialog title and entries ids are applied only
			// when present.
			int dialogTitleId = attrs.getAttributeResourceValue(
					"http://schemas.android.com/apk/res/com.elrilia.nextlauncher", "dialogTitle", 0);
			int listEntriesId = attrs.getAttributeResourceValue(
					"http://schemas.android.com/apk/res/com.elrilia.nextlauncher", "listEntries", 0);
			if (dialogTitleId > 0) {
				view.setDialogTitle(dialogTitleId);
			}
			if (listEntriesId > 0) {
				view.setEntriesRes(listEntriesId);
			}
		}
	}

	public void applyAttributes(DeskSettingTitleView view, AttributeSet attrs) {
		if (resourceWrapper != null) {
			int titleResId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/com.elrilia.nextlauncher",
					"titleText", 0);
			if (titleResId > 0) {
				view.setTitle(titleResId);
			}
		}
	}

	public void applyAttributes(DeskSettingPageTitleView view, AttributeSet attrs) {
		if (resourceWrapper != null) {
			int titleResId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/com.elrilia.nextlauncher",
					"titleText", 0);
			if (titleResId > 0) {
				view.setTitle(titleResId);
			}
		}
	}

	public void applyAttributes(TextView view, AttributeSet attrs) {
		if (resourceWrapper != null) {
			// Reads the standard android text and hint attributes instead of the launcher's own
			// namespace.
			int textResId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
			if (textResId > 0) {
				view.setText(textResId);
			}
			int hintResId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "hint", 0);
			if (hintResId > 0) {
				view.setHint(hintResId);
			}
		}
	}

}
