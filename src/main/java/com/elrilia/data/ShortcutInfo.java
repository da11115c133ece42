/*
 * Represents a launchable app or shortcut entry. An entry is built empty, copied from another
 * entry, filled from a ResolveInfo by setAppInfo, or built from a shortcut-install intent by
 * createFromIntent. writeObject and readObject store and restore the columns that belong to the
 * named container type, on top of the shared columns ItemInfo handles. Titles drive ordering
 * through compareTo and getTitleCharacter, and compareIntent matches two entries by the component
 * of their intents.
 */
package com.elrilia.data;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;

import com.elrilia.framework.IconCache;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.util.ComparatorUtils;
import com.elrilia.util.IconBitmaps;
import com.elrilia.util.IntentCursorHelper;

import java.io.File;

public class ShortcutInfo extends ItemInfo implements Comparable {
	public Intent intent;

	/**
	 * Indicates whether the icon comes from an application's resource (if false) or from a custom
	 * Bitmap (if true.)
	 */
	public boolean iconFromBitmap;
	/**
	 * createFromIntent sets this when the icon came from another package's resource. The copy
	 * constructor rebuilds it as a new object.
	 */
	public Intent.ShortcutIconResource iconResource;

	public ComponentName componentName;

	/**
	* When it was installed.
	*/
	public long installDateTime;

	/**
	* How many times it was launched.
	*/
	public int launchCount;

	/**
	 * The bitmap is reached only through getIcon and setIcon; the copy constructor shares the same
	 * Bitmap object.
	 */
	private Bitmap iconBitmap;

	public boolean active;

	/**
	 * Holds the cached pinyin of the title; getTitleCharacter fills it and pairs it with
	 * titleCharacterSource.
	 */
	private String titleCharacter;

	/** Title string from which titleCharacter was computed. */
	private String titleCharacterSource;

	public boolean pinned;

	public boolean locked;

	public boolean fromAppDrawer;

	public boolean exists;

	public boolean isSystemApp;

	public int sortOrder;

	public String processName;

	public long existDateTime;

	public boolean fromSystem;

	/** 在抽屉中隐藏（记录在apphide表） */
	public boolean hidden;

	/** 图标仍是默认图标，之后需要重新加载 */
	public boolean iconNeedsUpdate = true;

	public boolean flag;

	public boolean showIcon = true;

	/** Freshly installed: the drawer plays its new-app effect once. */
	public boolean isNewApp;

	/** Changed since it was last written to the database. */
	public boolean dirty;

	/** Marked to leave the drawer with the next list change. */
	public boolean pendingRemoval;

	/**
	 * The argument is cast to ShortcutInfo, so any other type throws ClassCastException.
	 */
	@Override
	public int compareTo(Object another) {
		return compareTo((ShortcutInfo) another);
	}

	/**
	 * Sets the defaults the copy constructor repeats: sortOrder -1, active and exists true,
	 * itemType 1, and the rest false or null.
	 */
	public ShortcutInfo() {
		this.sortOrder = -1;
		this.active = true;
		this.pinned = false;
		this.locked = false;
    	this.processName = null;
    	this.titleCharacter = null;
    	this.isSystemApp = false;
    	this.exists = true;
		this.itemType = 1;
		this.fromSystem = false;
	}

    public ShortcutInfo(ShortcutInfo objectInfo) {
        
        this.sortOrder = -1;
        this.active = true;
        this.pinned = false;
        this.locked = false;
        this.processName = null;
        this.titleCharacter = null;
        this.isSystemApp = false;
        this.exists = true;
		this.itemType = 1;
		this.fromSystem = false;
    	
        // The icon resource is rebuilt as a new object, and the intent is copied with Intent's
        // copy constructor, so the two entries can change these independently. componentName, icon
        // and both bitmaps stay shared references.
        if (objectInfo.iconResource != null) {
	        this.iconResource = new Intent.ShortcutIconResource();
	        this.iconResource.packageName = objectInfo.iconResource.packageName;
	        this.iconResource.resourceName = objectInfo.iconResource.resourceName;
        }
        this.iconFromBitmap = objectInfo.iconFromBitmap;
        this.componentName = objectInfo.componentName;
        this.title = objectInfo.title;
        this.hasTitle = objectInfo.hasTitle;
        
        if( objectInfo.intent != null ) {
        	this.intent = new Intent( objectInfo.intent );
        }
        // Fields not assigned here, such as fromAppDrawer, hidden, active, sortOrder and the
        // cached pinyin, keep the defaults set above.
        this.installDateTime = objectInfo.installDateTime;
        this.launchCount = objectInfo.launchCount;
        this.processName = objectInfo.processName;
        this.iconBitmap = objectInfo.iconBitmap;
        this.pinned = objectInfo.pinned;
        this.locked = objectInfo.locked;
        this.exists = objectInfo.exists;
        this.icon = objectInfo.icon;

        this.iconType = objectInfo.iconType;
        this.iconPackage = objectInfo.iconPackage;
        this.iconPath = objectInfo.iconPath;
        this.fromSystem = objectInfo.fromSystem;
        this.id = objectInfo.id;
        this.refId = objectInfo.refId;
        this.isSystemApp = objectInfo.isSystemApp;
        this.iconTypeCustom = objectInfo.iconTypeCustom;
        this.iconPackageCustom = objectInfo.iconPackageCustom;
        this.iconPathCustom = objectInfo.iconPathCustom;
        this.iconBitmapCustom = objectInfo.iconBitmapCustom;
        this.existDateTime = objectInfo.existDateTime;
    }

    /**
     * A null ResolveInfo leaves the entry unchanged. A launch intent is built only when none
     * exists yet, and it has to exist before getAppModifiedTime, which reads its component.
     */
    public void setAppInfo( ResolveInfo info, IconCache iconCache) {
    	if( info != null ) {
    		componentName = new ComponentName(info.activityInfo.applicationInfo.packageName,
	                info.activityInfo.name);
    		if (intent == null) {
                setActivity(componentName,
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            }
    		// 应用是否为系统应用的判断 开始
    		ApplicationInfo applicationInfo= info.activityInfo.applicationInfo;
    		if(applicationInfo !=null){
    			// Either flag marks the entry as a system app, so a system app that has been
    			// updated still counts.
    			boolean bFlag=((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM)!=0) || ((applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)!=0);
    			this.isSystemApp=bFlag;
    		}
    		// 应用是否为系统应用的判断  结束

    		iconCache.fillShortcutInfo(this, info);

            // installDateTime is taken from the package file on disk, not from the ResolveInfo.
            this.installDateTime = getAppModifiedTime();
            this.processName = info.activityInfo.applicationInfo.processName;
    	}
    }
    
    /**
     * 读取程序安装文件的修改时间
     * 
     * @return
     */
    private long getAppModifiedTime() {
    	// Any failure, such as a missing intent or an unknown component, prints the trace and
    	// yields 0. File.lastModified also returns 0 when the file does not exist.
    	long appModifiedTime = 0;
    	try {
    		PackageManager packageManager = LauncherApplication.getInstance()
    				.getPackageManager();
    		ComponentName componentName = intent.getComponent();
    		ActivityInfo activityInfo = packageManager.getActivityInfo(
    				componentName, 0);
    		ApplicationInfo appInfo = activityInfo.applicationInfo;
    		File applicationFile = new File(appInfo.sourceDir);
    		appModifiedTime = applicationFile.lastModified();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return appModifiedTime;
    }
    
    /**
     * Creates the application intent based on a component name and various launch flags.
     *
     * @param componentName the component representing the intent
     * @param launchFlags the launch flags
     */
    public final void setActivity(ComponentName componentName, int launchFlags) {
        // setFlags replaces any existing flags, so only launchFlags remain; itemType is also reset
        // to 1.
        intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(componentName);
        intent.setFlags(launchFlags);
        itemType = 1;
    }

	public void setIcon(Bitmap b) {
		iconBitmap = b;
	}

    public Bitmap getIcon() {
    	return iconBitmap;
    }

	@Override
	public void writeObject(ContentValues contentValues, String type) {
		// super writes the shared columns first. Each container type then adds only its own
		// columns: the dock type adds none, and an unrecognised type writes only the shared ones.
		int flag = 0;
		super.writeObject(contentValues, type);
		if( "workspace".equals( type ) ) {
			contentValues.put("refId", refId);
			if( hasTitle ) {
				// Workspace entries write a title only when hasTitle is set; otherwise the title
				// column is left out of these values.
				contentValues.put("title", title != null ? title.toString() : null);
			}
			// The intent is stored as its toUri(0) string, and readObject parses it back through
			// IntentCursorHelper.
			contentValues.put("intent", intent != null ? intent.toUri(0) : null);
		} else if( "folder".equals( type ) ) {
			contentValues.put("intent", intent != null ? intent.toUri(0) : null);
			// Folder entries write a title when they came from the drawer or have one, and they
			// store an empty string in place of null.
			if( (fromAppDrawer || hasTitle) ) {
				contentValues.put("title", title != null ? title.toString() : "");
			}
	        contentValues.put("installDateTime", installDateTime);
            contentValues.put("isExist", exists ? 1 : 0);
            // 是否来自AppDrawer
            flag = fromAppDrawer?1:0;
            contentValues.put("fromAppDrawer", flag);
            contentValues.put("existDateTime", existDateTime);
		} else if( "dock".equals( type ) ) {
			
		} else if ("appdrawer".equals(type)) {
			// Drawer rows always carry intent, title, install time, launch count and the existence
			// flag as 1 or 0.
			contentValues.put("intent", intent != null ? intent.toUri(0) : null);
			
			flag = exists ? 1: 0;
			contentValues.put("isExist", flag);
			
			contentValues.put("title", title != null ? title.toString() : null);
			
			contentValues.put("installDateTime", installDateTime);
			
			contentValues.put("launchercount", launchCount);
		}
	}

	@Override
	public void readObject(Cursor cursor, String type) {
		// Mirrors writeObject: super reads the shared columns, then each type reads its own.
		// getColumnIndex returns -1 for a column that is absent, so the cursor has to include
		// every column the type reads.
		super.readObject(cursor, type);
		if( "workspace".equals( type ) ) {
			refId = cursor.getLong( cursor.getColumnIndex( "refId" ));
			title = cursor.getString(cursor.getColumnIndex("title"));
			// hasTitle follows whether the stored title is null, which matches writeObject leaving
			// the title out when hasTitle is false.
			hasTitle = (title != null) ? true : false;
			intent = IntentCursorHelper.readIntent( cursor, "intent" );
		} else if( "folder".equals( type ) ) {
			intent = IntentCursorHelper.readIntent( cursor, "intent" );
			fromAppDrawer = cursor.getInt(cursor.getColumnIndex("fromAppDrawer")) == 0 ? false : true;
			// A folder item that came from the drawer keeps a title it already has and takes the
			// stored one only when its own title is null or empty. Any other folder item always
			// takes the stored title.
			if( !fromAppDrawer ) {
				title = cursor.getString(cursor.getColumnIndex("title"));
			} else {
				if( title == null || title.equals("") ) {
					title = cursor.getString(cursor.getColumnIndex("title"));
				}
			}
			hasTitle = (title != null) ? true : false;
			//安装时间
            installDateTime = cursor.getLong(cursor.getColumnIndex("installDateTime"));
            existDateTime = cursor.getLong(cursor.getColumnIndex("existDateTime"));
            exists = cursor.getInt(cursor.getColumnIndex("isExist")) == 0 ? false : true;
		} else if( "dock".equals( type ) ) {
			
		} else if( "appdrawer".equals( type ) ) {
			exists = cursor.getInt(cursor.getColumnIndex("isExist")) == 0 ? false : true;
			installDateTime = cursor.getLong(cursor.getColumnIndex("installDateTime"));
			launchCount = cursor.getInt(cursor.getColumnIndex("launchercount"));
			// As with folder items from the drawer, a title already set wins over the stored one.
			if (title == null || title.equals("")) {
				title = cursor.getString(cursor.getColumnIndex("title"));
			}
			intent = IntentCursorHelper.readIntent( cursor, "intent" );
		}
	}

    @Override
    public String toString() {
        return "ShortcutInfo(title=" + title + ")";
    }
    
    @Override
    public void unbind() {
    	super.unbind();
    }

    /**
     * Returns null when the intent has no EXTRA_SHORTCUT_INTENT. A Bitmap icon extra takes
     * precedence over an icon resource; that bitmap is scaled and also kept as PNG data in icon. A
     * resource icon is loaded from its owning package. If loading fails, the trace is printed and
     * the entry is still returned, with a null bitmap but with its title and target intent.
     */
    public static ShortcutInfo createFromIntent(Context context, Intent intent) {
   	 ShortcutInfo info = null;
    	String name = null;
        Intent setIntent = null;
        Bitmap icon = null;
        Parcelable extra = null;
        boolean fromBitmap = false;
        Intent.ShortcutIconResource iconResource = null;
        setIntent = (Intent) intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        name = intent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        if( setIntent != null ) {
        	info = new ShortcutInfo();
	        extra = intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
	        if (extra != null && extra instanceof Bitmap) {
	        	icon = IconBitmaps.scaleBitmapToIcon((Bitmap)extra, context);
	        	fromBitmap = true;
	        	info.iconType = 4;
	        	info.icon = IconBitmaps.bitmapToPng(icon);
	        } else {
	        	extra = intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
	    		if (extra != null && extra instanceof Intent.ShortcutIconResource) {
	    			try {
	    				iconResource = (Intent.ShortcutIconResource) extra;
	    				final PackageManager packageManager = context.getPackageManager();
	    				Resources resources = packageManager.getResourcesForApplication(iconResource.packageName);
	    				final int id = resources.getIdentifier(iconResource.resourceName, null, null);
	    				Drawable drawable = resources.getDrawable(id);
	    				icon = IconBitmaps.createIconBitmap(drawable, context);
	    				info.iconType = 2;
	    				info.iconPackage = iconResource.packageName;
	    				info.iconPath = iconResource.resourceName;
	    			} catch (Exception e) {
	    				e.printStackTrace();
	    			}
	    		}
	        }
	        info.setIcon(icon);
	        // hasTitle is set below even when the name extra is null.
	        info.title = name;
	        info.intent = setIntent;
	        info.iconFromBitmap = fromBitmap;
	        info.iconResource = iconResource;
	        // 标记是否有title属性
			info.hasTitle = true;
        }
        return info;
    }

    /**
     * Returns the trimmed title. Titles that contain Chinese are returned in pinyin, and that
     * pinyin is cached and recomputed whenever the title differs from the one it was computed
     * from; it is cleared when the title becomes null.
     */
    public String getTitleCharacter() {
    	// For example, a title of "  Mail " returns "Mail".
    	String characters = null;
    	if (title != null) {
    		characters = title.toString().trim();
	    	if (ComparatorUtils.containsChinese(characters)) {
	    		if (titleCharacter == null || !characters.equals(titleCharacterSource)) {
					titleCharacter = ComparatorUtils.toPinyin(characters);
					titleCharacterSource = characters;
	    		}
				characters = titleCharacter;
	    	}
    	} else {
    		titleCharacter = null;
    	}
    	return characters;
	}

    public long getInstallDatetime() {
    	return installDateTime;
    }

    public long getExistDateTime() {
    	return existDateTime;
    }
    
	public int getLaunchCount() {
		return launchCount;
	}

	/**
	 * 按标题比较
	 * @param dockItemInfo
	 * @return
	 */
	public int compareTo(ShortcutInfo dockItemInfo) {
		// Plain case-sensitive String ordering, so "Zoo" sorts before "apple". A null title on
		// either side throws NullPointerException.
		return title.toString().compareTo(dockItemInfo.title.toString());
	}

	/**
	 * Returns false if either entry or its intent is missing, or if the first intent has no
	 * component. Otherwise ComponentName.equals decides, which gives false when only the second
	 * lacks a component.
	 */
	public static boolean compareIntent(ShortcutInfo one, ShortcutInfo another) {
		if (one == null || another == null || one.intent == null
				|| another.intent == null) {
			return false;
		}
		if (one.intent.getComponent() == null) {
			return false;
		}

		return one.intent.getComponent().equals(another.intent.getComponent());
	}
}
