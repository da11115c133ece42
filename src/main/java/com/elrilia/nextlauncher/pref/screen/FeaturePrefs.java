/*
 * Reads and writes boolean feature flags in a private SharedPreferences file named feature, keyed
 * by the string constants declared here. The save helpers share one pattern: they open the file,
 * put the boolean and commit synchronously. The enable methods switch on fixed groups of keys
 * together. The is methods take a value from isFeatureEnabled and copy it into a related group key
 * before returning it.
 */
package com.elrilia.nextlauncher.pref.screen;

import android.content.Context;
import android.content.SharedPreferences;

import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.preference.view.DeskSettingItemBaseView;

public class FeaturePrefs {

	public static final String ENABLE_DOCK_SETTINGS 		= "dock_desksetting";
	public static final String ENABLE_EFFECT_GROUP			= "effect";
	public static final String ENABLE_SCREEN_GROUP			= "screen";
	public static final String ENABLE_VISUAL_GROUP			= "visual";
	public static final String ENABLE_ABOUT_GROUP			= "about";
	public static final String ENABLE_ADVANCED_GROUP		= "advanced";
	public static final String FEATURE_ICON_AUTO_ALIGNMENT	= "icon_auto_alignment";
	public static final String FEATURE_AN_ABOUT_NEW_VISION 	= "about_new_vision";
	public static final String FEATURE_ADVANCED_LANGUAGE   	= "advanced_launguage";

	
	/**
	 * Shows or hides the view's new-item image to match the saved value, but only when an
	 * application context is available. The view must not be null.
	 */
	public static void saveFeatureAndRefresh(DeskSettingItemBaseView view, String featureName, boolean value) {
		Context context = LauncherApplication.getInstance().getApplicationContext();
		if (null != context) {
			SharedPreferences pre = context.getSharedPreferences("feature", Context.MODE_PRIVATE);
			if (null != pre) {
				pre.edit().putBoolean(featureName, value).commit();
			}
			view.setMenuNewImageVisible(value);
		}

	}
	
	/**
	 * Same as the overload below, but uses the application context from LauncherApplication.
	 */
	public static void saveFeature(String featureName, boolean value) {
		Context context = LauncherApplication.getInstance().getApplicationContext();
		if (null != context) {
			SharedPreferences pre = context.getSharedPreferences("feature", Context.MODE_PRIVATE);
			if (null != pre) {
				pre.edit().putBoolean(featureName, value).commit();
			}
		}
	}
	
	public static void saveFeature(Context context, String featureName, boolean value) {
		if (null != context) {
			SharedPreferences pre = context.getSharedPreferences("feature", Context.MODE_PRIVATE);
			if (null != pre) {
				pre.edit().putBoolean(featureName, value).commit();
			}
		}
	}

	public static boolean isFeatureEnabled(String featureName) {
		return false;
	}

	/**
	 * Commits the removal of every key in the feature file. The context must not be null, or the
	 * call throws a NullPointerException.
	 */
	public static void clearFeatures(Context context) {
		SharedPreferences sp = context.getSharedPreferences("feature", Context.MODE_PRIVATE);
		if (sp != null) {
			sp.edit().clear().commit();
		}
	}

	public static boolean isIconAutoAlignment() {
		// Each of these checks writes its result to a group key as a side effect, so calling one
		// also changes the stored settings.
		boolean value = FeaturePrefs.isFeatureEnabled(FeaturePrefs.FEATURE_ICON_AUTO_ALIGNMENT);
		FeaturePrefs.saveFeature(FeaturePrefs.ENABLE_SCREEN_GROUP, value);
		return value;
	}

	public static boolean isAdvancedLanguage() {
		boolean value = FeaturePrefs.isFeatureEnabled(FeaturePrefs.FEATURE_ADVANCED_LANGUAGE);
		FeaturePrefs.saveFeature(FeaturePrefs.ENABLE_ADVANCED_GROUP, value);
		
		return value;
	}

	public static boolean isAboutNewVision() {
		boolean value = FeaturePrefs.isFeatureEnabled(FeaturePrefs.FEATURE_AN_ABOUT_NEW_VISION);
		FeaturePrefs.saveFeature(FeaturePrefs.ENABLE_ABOUT_GROUP, value);
		return value;
	}

	/**
	 * Writes true only for the dock settings key. The methods below add further keys on top of it,
	 * and none of them writes false.
	 */
	public static void enableDockSettings(Context context) {
		saveFeature(context, ENABLE_DOCK_SETTINGS, true);
	}

	public static void enableDockEffectSettings(Context context) {
		saveFeature(context, ENABLE_DOCK_SETTINGS, true);
		saveFeature(context, ENABLE_EFFECT_GROUP, true);
	}

	public static void enableDockScreenSettings(Context context) {
		saveFeature(context, ENABLE_DOCK_SETTINGS, true);
		saveFeature(context, ENABLE_SCREEN_GROUP, true);
	}
	
	public static void enableExtendedSettings(Context context) {
		saveFeature(context, ENABLE_DOCK_SETTINGS, true);
		saveFeature(context, ENABLE_EFFECT_GROUP, true);
		saveFeature(context, ENABLE_VISUAL_GROUP, true);
		saveFeature(context, ENABLE_ABOUT_GROUP, true);
	}
	
	public static void enableScreenAboutSettings(Context context) {
		saveFeature(context, ENABLE_DOCK_SETTINGS, true);
		saveFeature(context, ENABLE_SCREEN_GROUP, true);
		// This set also turns on the about_new_vision feature key itself, not just the about
		// group.
		saveFeature(context, FEATURE_AN_ABOUT_NEW_VISION, true);
		saveFeature(context, ENABLE_ABOUT_GROUP, true);
	}

}
