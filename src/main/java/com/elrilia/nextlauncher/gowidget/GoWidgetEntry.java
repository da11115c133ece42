/*
 * Plain public fields describing one widget, joining installed state (enabled, selected,
 * installed) with download metadata (latest version code, size, download URL, icon path).
 */
package com.elrilia.nextlauncher.gowidget;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;

public class GoWidgetEntry {
	
	public String description;
	
	public String className;
	
	public String packageName;
	
    public String versionCode;
    

    public String widgetType;
    

    public String hidden;

	public boolean enabled = false;
	
	public boolean selected;
	
	public boolean isNew = false;
	
	private String tag = null;
	
	public String sortOrder = null;
	public String versionName;
	public boolean installed;
	public boolean is3d;
	public String latestVersionCode;
	public String size;
	public String downloadUrl;
	public String iconUrl;
	public String iconPath;
	
	/**
	 * Created with the entry, so provider and label can be assigned directly.
	 */
	public android.appwidget.AppWidgetProviderInfo providerInfo = new android.appwidget.AppWidgetProviderInfo();
	
	public GoWidgetEntry() {
		
	}
	
	/**
	 * Sets provider from both names but copies only packageName; className stays null.
	 */
	public GoWidgetEntry(String packageName, String className) {
		super();
		
		providerInfo.provider = new ComponentName(packageName, className);
		this.packageName = packageName;
	}
}
