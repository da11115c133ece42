/*
 * Holds the desktop and icon appearance settings. These cover the wallpaper cut model, background
 * visibility and blur, the app drawer background, app name color and font size, indicator style,
 * and the icon model, degree, size, text, cover and base, plus the smart indicator.
 * fillContentValues and readFromCursor map the fields to and from a database row by column name.
 * The icon and smart indicator setters save the whole object through updateProfileSettings, some
 * of them only when the value changed. Most other setters just store the value and return whether
 * it differed, so the caller decides when to persist.
 */
package com.elrilia.nextlauncher.pref.screen;

import android.content.ContentValues;
import android.database.Cursor;

import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.pref.PreferenceDataManager;
import com.elrilia.util.AngleUtil;

public class DesktopPrefs {
	
	 
	/**
	 * wallpaper cut model
	 */
	private int wallpaperCutModel;  
	/**
	 * background visible
	 */
	private int backgroundVisible;
	/**
	 * desktop wallpaper
	 */
	private boolean desktopWallpaper; 
	/**
	 * blur background
	 */
	private boolean blurBackground;
	/**
	 * app drawer background
	 */
	private int appDrawerBackground;
	/**
	 * app drawer background path
	 */
	private String appDrawerBackgroundPath;
	/**
	 * app drawer background res id
	 */
	private int appDrawerBackgroundResId;
	
	/**
	 * Packed ARGB color. The default 0xffffffff is opaque white.
	 */
	private int appNameColor;
	
	/**
	 * Public flag that readFromCursor fills from an integer column through AngleUtil.toBoolean.
	 */
	public boolean customTitleColor;
	/**
	 * AppName Size
	 */
	private int appNameFontSize;
	
	
	/**
	 * Indicator Style
	 */
	private int indicatorStyle;

	/**
	 * App Cover
	 */
	private int appCover;
	
	/**
	 * Taken from LauncherApplication in the constructor. The icon setters, saveIconSettings and
	 * the smart indicator setters save through it.
	 */
	private PreferenceDataManager preferences;
	

	/**
	 * Icon Setting: icon model
	 */
	private int iconModelType;
	/**
	 * Icon Setting: icon degree
	 */
	private int iconDegree;
	/**
	 * Icon Setting: icon size
	 */
	public int iconSize;
	/**
	 * Icon Setting: icon name model
	 */
	public String iconTextString;
	/**
	 * Icon Setting: icon cover
	 */
	public String iconCover;
	/**
	 * Icon Setting: icon base
	 */
	public String iconBase;
	
	/**
	 * Smart Indicator
	 */
	private boolean smartIndicator;
	
	/**
	 * Smart Indicator location
	 */
	private int smartIndicatorLocation;


	/**
	 * The defaults stay in effect until readFromCursor succeeds. iconSize starts at -1 and
	 * iconTextString at "normal", while appDrawerBackgroundPath and appDrawerBackgroundResId keep
	 * their Java defaults of null and 0.
	 */
	public DesktopPrefs(){

		preferences = LauncherApplication.getPrefs(); 
		wallpaperCutModel = 0;
		backgroundVisible= 1;
		desktopWallpaper = true;
		blurBackground = false; 
		appDrawerBackground = 0;
		appNameColor = 0xffffffff;
		appNameFontSize = 12;
		indicatorStyle = 2;
		appCover = 0;
		iconModelType = 0;
		// default icon degree
		iconDegree = 0; 
		iconSize = -1;
		iconTextString = "normal";
		// Cover and base start from IconDefaults, where both are null. They stay null until
		// saveIconSettings or a cursor read sets them.
		iconCover = IconDefaults.defaultIconCover;
		iconBase = IconDefaults.defaultIconBase;
		
		smartIndicator = false;
		smartIndicatorLocation = 1;
	}

	// ContentValues
	public void fillContentValues(ContentValues cv) {
		// A null ContentValues is ignored. Column names must match those readFromCursor looks up,
		// character for character, including background_visiable.
		if (cv != null) { 
			cv.put("wallpaper_cutmodel", wallpaperCutModel); 
			cv.put("background_visiable", backgroundVisible); 
			cv.put("desktop_wallpaper",
					AngleUtil.toInt(desktopWallpaper));
			cv.put("blurbackground",
					AngleUtil.toInt(blurBackground));
			cv.put("appdrawer_background",
					appDrawerBackground);
			cv.put("appdrawer_background_path",
					appDrawerBackgroundPath);
			cv.put("appdrawer_background_resid",
					appDrawerBackgroundResId);
			cv.put("indicator_style", indicatorStyle);
			cv.put("appname_fontsize", appNameFontSize);
			cv.put("appname_color", appNameColor);
			cv.put("custom_titlecolor", customTitleColor);

			cv.put("appcover", appCover);
			cv.put("icon_model_type", iconModelType);
			cv.put("icon_degree", iconDegree);
			cv.put("icon_size", iconSize);
			cv.put("icon_text_string", iconTextString);
			cv.put("icon_cover", iconCover);
			cv.put("icon_base", iconBase);
			cv.put("smartindicator",
					AngleUtil.toInt(smartIndicator));
			cv.put("smartindicatorlocation",
					smartIndicatorLocation);
		}
	}

	/**
	 * Reads the first row. The background path and resource id columns are in the
	 * missing-column check, since getColumnIndex returns -1 when one is absent.
	 */
	public boolean readFromCursor(Cursor cursor) {
		boolean exist = false;
		if (null != cursor) {
			exist = cursor.moveToFirst();
			if (exist) {
				int wallpapercutmodel = cursor.getColumnIndex("wallpaper_cutmodel");  	
				int desktopwallpaper = cursor.getColumnIndex("desktop_wallpaper");
				int backgroundvisiable = cursor.getColumnIndex("background_visiable");
				int blurbackground = cursor.getColumnIndex("blurbackground");
				int appdrawerbackground = cursor.getColumnIndex("appdrawer_background");
				int appdrawerbackgroundpath = cursor.getColumnIndex("appdrawer_background_path");
				int appdrawerbackgroundresid = cursor.getColumnIndex("appdrawer_background_resid");
				
				int appnamecolor = cursor.getColumnIndex("appname_color");
				int customtitlecolor = cursor.getColumnIndex("custom_titlecolor");
			 	int appnamefontsize = cursor.getColumnIndex("appname_fontsize");
			 	int indicatorstyle = cursor.getColumnIndex("indicator_style");
			 	
			 	int appcover = cursor.getColumnIndex("appcover");
	 
				int iconmodeltype = cursor.getColumnIndex("icon_model_type");
				int icondegree = cursor.getColumnIndex("icon_degree");
				int iconsize = cursor.getColumnIndex("icon_size");
				int icontextstring = cursor.getColumnIndex("icon_text_string");
				int iconcover = cursor.getColumnIndex("icon_cover");
				int iconbase = cursor.getColumnIndex("icon_base");
				
				int smartindicator = cursor.getColumnIndex("smartindicator");
				int smartindicatorlocation = cursor.getColumnIndex("smartindicatorlocation");
				
				// Any absent column returns before the first assignment, so a partial row never
				// updates only some of the fields.
				if (-1 == wallpapercutmodel ||-1 == backgroundvisiable ||-1 == desktopwallpaper
						||-1 == blurbackground ||-1 == appnamecolor ||-1 == customtitlecolor
						||-1 == appnamefontsize ||-1 == indicatorstyle ||-1 == iconmodeltype
						||-1 == appcover || -1 == smartindicator || -1 == appdrawerbackground
						|| -1 == appdrawerbackgroundpath || -1 == appdrawerbackgroundresid
						|| -1 == smartindicatorlocation || -1 == icondegree 
						|| -1 == iconsize || -1 == icontextstring || -1 == iconcover
						|| -1 == iconbase) {
					exist = false;
					return exist; 
				}

				wallpaperCutModel = cursor.getInt(wallpapercutmodel);  
				// Flag columns are stored as integers and converted back with AngleUtil.toBoolean.
				desktopWallpaper = AngleUtil.toBoolean(cursor.getInt(desktopwallpaper)); 
				backgroundVisible= cursor.getInt(backgroundvisiable);
				blurBackground = AngleUtil.toBoolean(cursor.getInt(blurbackground)); 
				appDrawerBackground = cursor.getInt(appdrawerbackground); 
				appDrawerBackgroundPath = cursor.getString(appdrawerbackgroundpath);
				appDrawerBackgroundResId = cursor.getInt(appdrawerbackgroundresid);
				
				appNameColor = cursor.getInt(appnamecolor);
				customTitleColor = AngleUtil.toBoolean(cursor.getInt(customtitlecolor));
				appNameFontSize = cursor.getInt(appnamefontsize);
				indicatorStyle = cursor.getInt(indicatorstyle);
				
				appCover = cursor.getInt(appcover);
				
				iconModelType = cursor.getInt(iconmodeltype);
				iconDegree  = cursor.getInt(icondegree);
				iconSize = cursor.getInt(iconsize);
				iconTextString = cursor.getString(icontextstring);
				iconCover = cursor.getString(iconcover);
				iconBase = cursor.getString(iconbase);
				
				smartIndicator = AngleUtil.toBoolean(cursor.getInt(smartindicator));
				smartIndicatorLocation = cursor.getInt(smartindicatorlocation);
			}

		}
		return exist;
	}

	/**
	 * @return the wallpaperCutModel
	 */
	public int getWallpaperCutModel() {
		return wallpaperCutModel;
	}

	/**
	 * @param wallpaperCutModel
	 *            the wallpaperCutModel to set
	 * @return true if value changed
	 */
	public boolean setWallpaperCutModel(int wallpaperCutModel) {
		// Stores without saving. The return tells the caller whether the value differed, so it can
		// persist only on a change.
		boolean differentvalue = this.wallpaperCutModel != wallpaperCutModel;
		this.wallpaperCutModel = wallpaperCutModel;
		return differentvalue;
	}

	/**
	 * desktop wallpaper
	 * @return the desktopWallpaper
	 */
	public boolean isDesktopWallpaper() {
		return desktopWallpaper;
	}

	/**
	 * desktop wallpaper
	 * @param desktopWallpaper the desktopWallpaper to set
	 * 
	 * @return true if value changed
	 */
	public boolean setDesktopWallpaper(boolean desktopWallpaper) {
		boolean differentvalue = this.desktopWallpaper != desktopWallpaper;
		this.desktopWallpaper = desktopWallpaper;
		return differentvalue;
	}

	/**
	 * blur background
	 * 
	 * @return the blurBackground
	 */
	public boolean isBlurBackground() {
		return blurBackground;
	}

	/**
	 * blur background
	 * 
	 * @param blurBackground
	 *            the blurBackground to set
	 * @return true if value changed
	 */
	public boolean setBlurBackground(boolean blurBackground) {
		boolean differentvalue = this.blurBackground != blurBackground;
		this.blurBackground = blurBackground;
		return differentvalue;
	}

	/**
	 * @return the appDrawerBackground
	 */
	public int getAppDrawerBackground() {
		return appDrawerBackground;
	}

	/**
	 * @param appDrawerBackground
	 *            the appDrawerBackground to set
	 * 
	 * @return true if value changed
	 */
	public boolean setAppDrawerBackground(int appDrawerBackground) {
		boolean differentvalue = this.appDrawerBackground != appDrawerBackground;
		this.appDrawerBackground = appDrawerBackground;
		return differentvalue;
	}

	/**
	 * @return the appDrawerBackgroundPath
	 */
	public String getAppDrawerBackgroundPath() {
		return appDrawerBackgroundPath;
	}

	/**
	 * @param appDrawerBackgroundPath
	 *            the appDrawerBackgroundPath to set
	 */
	public void setAppDrawerBackgroundPath(final String appDrawerBackgroundPath) {
		// Stored with no save and no change flag, unlike most setters here.
		this.appDrawerBackgroundPath = appDrawerBackgroundPath;
	}

	/**
	 * @return the appDrawerBackgroundResId
	 */
	public int getAppDrawerBackgroundResId() {
		return appDrawerBackgroundResId;
	}

	/**
	 * @param appDrawerBackgroundResId
	 *            the appDrawerBackgroundResId to set
	 */
	public void setAppDrawerBackgroundResId(final int appDrawerBackgroundResId) {
		this.appDrawerBackgroundResId = appDrawerBackgroundResId;
	}

	public int getIndicatorStyle() {
		return indicatorStyle;
	}

	/**
	 * @return true if value changed
	 */
	public boolean setIndicatorStyle(int indicatorStyle) {
		boolean differentvalue = this.indicatorStyle != indicatorStyle;
		this.indicatorStyle = indicatorStyle;
		return differentvalue;
	}

	public int getAppCover() {
		return appCover;
	}
	
	/**
	 * @return true if value changed
	 */
	public boolean setIconModelType(int iconModelType) {
		// Saves through updateProfileSettings only when the model actually changed, then returns
		// that same flag.
		boolean differentvalue = this.iconModelType != iconModelType;
		this.iconModelType = iconModelType;
		if (differentvalue) {
			preferences.updateProfileSettings(this);
		}
		return differentvalue;
	}
	
	public int getIconModelType() {
		return iconModelType;
	}
	
	public int getIconDegree() {
		return iconDegree;
	}

	public int getIconSize() {
		return iconSize;
	}
	
	/**
	 * Sets all five icon fields together and always saves, even when none of them changed.
	 */
	public void saveIconSettings(int iconDegree, int iconSize, 
			String iconTextString, String iconCover, String iconBase) {
		this.iconDegree = iconDegree;
		this.iconSize = iconSize;
		this.iconTextString = iconTextString;
		this.iconCover = iconCover;
		this.iconBase = iconBase;
		this.preferences.updateProfileSettings(this);
	}
	
	public String getIconTextString() {
		return iconTextString;
	}
	
	public boolean setIconTextString(String iconTextString) {
		boolean differentvalue = this.iconTextString != iconTextString;
		this.iconTextString = iconTextString;
		// Saves through updateProfileSettings only when the comparison above reports a change.
		if (differentvalue) {
			preferences.updateProfileSettings(this);
		}
		return differentvalue;
	}

	public String getIconCover() {
		return iconCover;
	}
	
	public String getIconBase() {
		return iconBase;
	}
	
	public boolean isSmartIndicator() {
		return smartIndicator;
	}
	
	/**
	 * recordLog adds both a save and a smart_indicator dispatch. Without it only the field
	 * changes.
	 */
	public void setSmartIndicator(boolean smartIndicator, boolean recordLog) {
		this.smartIndicator = smartIndicator;
		if (recordLog) {
			preferences.updateProfileSettings(this);
			preferences.dispatchChange("smart_indicator", this.smartIndicator);
		}
	}

	public int getSmartIndicatorLocation() {
		return smartIndicatorLocation;
	}
	
	public void setSmartIndicatorLocation(int smartIndicatorLocation) {
		// Always saves, with no change check and no dispatch.
		this.smartIndicatorLocation = smartIndicatorLocation;
		preferences.updateProfileSettings(this);
	}

}
