/*
 * Process-wide cache of boolean guide flags stored in a private SharedPreferences file. The
 * constructor reads every guide and sort key into a map, defaulting to true. Reads then come from
 * the map, and each change updates both the map and the file. getInstance builds the instance on
 * its first call, and later calls ignore their context.
 */
package com.elrilia.nextlauncher.guide;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.HashMap;

public class GuidePrefs {
	/**
	 * The keys that enableAll and disableAll walk; sortKeys are loaded but never changed by those
	 * two methods.
	 */
	private static final String[] guideKeys = new String[] {
		"FIRST_ENTER_APPDRAWER",
		"FIRST_ENTER_PREVVIEW",
		"FIRST_LONG_CLICK",
		"FIRST_OPEN_FOLDER",
		"mulitSelectGuide",
		"workspacePreviewGuide",
		"workspaceEditGuide",
		"workspaceOepnMenu",
		"enterPreviewWithoutEdit",
		"FIRST_APP_SEARCH",
		"FIRST_USE_SMART_INDICATOR",
		"FIRST_USE_SMART_MENU",
	};
	
	private static final String[] sortKeys = new String[] {
		"DEFAULT_SORT",
	};
	
	private static GuidePrefs instance = null;
	private SharedPreferences prefs;
	private HashMap flags;
	private GuidePrefs(Context context) {
		prefs = context.getSharedPreferences("com.elrilia.nextlauncher.os",
        		Context.MODE_PRIVATE);
		flags = new HashMap();
		for (String key : guideKeys) {
			// A key never written yet reads as true, so a guide counts as enabled until it is
			// disabled.
			flags.put(key, prefs.getBoolean(key, true));
		}
		for (String key : sortKeys) {
			flags.put(key, prefs.getBoolean(key, true));
		}
		// guides are turned off on this device model
		if (Build.MODEL.equals("GT-I9000")) {
			// disableAll also writes false to the file, so on this model the guides stay off in
			// storage too.
			disableAll();
		}
	}

	public static GuidePrefs getInstance(Context context) {
		if(instance == null) {
			instance = new GuidePrefs(context);
		}
		return instance;
	}
	
	public boolean isEnabled(String key) {
		// A key outside both lists has no map entry until enable or disable stores one; before
		// that, unboxing null throws NullPointerException.
		return (Boolean) flags.get(key);
	}
	public void disable(String key) {
		flags.put(key, false);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, false);
		// commit writes the change to storage before returning.
		editor.commit();
	}
	
	public void enable(String key) {
		flags.put(key, true);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, true);
		editor.commit();
	}
	
	/**
	 * Only guide keys are reset to true; sort keys keep their values.
	 */
	public void enableAll() {
		SharedPreferences.Editor editor = prefs.edit();
		for (String key : guideKeys) {
			flags.put(key, true);
			editor.putBoolean(key, true);
		}
		editor.commit();
	}
	
	public void disableAll() {
		SharedPreferences.Editor editor = prefs.edit();
		for (String k : guideKeys) {
			flags.put(k, false);
			editor.putBoolean(k, false);
		}
		editor.commit();
	}
}
