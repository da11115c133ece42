/*
 * Holds display and state data for one lock theme, mostly set through plain setters, and fills its
 * preview list from another installed package. loadPreviews works through a context for that
 * package: it lists the package's "preview" asset folder and, if that yields nothing, reads the
 * string array resource "detail_preview" found by name through getResourceId, setting loadFailed
 * when that also throws. loadPreviewsFromResources instead lists the same asset folder through
 * Resources obtained from ThemeLoader. Both write the previews array that getPreviews returns, and
 * loadPreviews acts only while previewEnabled is true.
 */
package com.elrilia.theme.lock.bean;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.elrilia.theme.lock.loader.ThemeLoader;

import java.io.IOException;
import java.util.HashMap;

public class LockThemeBean {

	public String title;
	private String author;

	public boolean favorite = false;
	public boolean installed = false;
	private String category = null;
	
	private String[] previews = null;
	private String previewPath = null;
	public boolean previewEnabled = false;
	public boolean hasDetail = false;
	/**
	 * Default returned by getVersion is the string "NULL", not a null reference.
	 */
	private String version = "NULL";
	private String lockType = "null";
	
	private String cachePath = "null";
	private int type;

	private String label = "";

	public boolean isInstalled = false;

	public boolean selected = false;
	public boolean free = false;
	public boolean enabled = true;

	private boolean visible = false;

	public boolean favoriteFlag = false;
	private boolean downloaded = false;
	private boolean locked = false;
	private boolean shared = false;
	
	private boolean recommended = false;
	private boolean loadFailed = false;

	/**
	 * Starts as an empty array rather than null.
	 */
	private int[] colors = new int[] {};
	private int count = 0;

	private String coverUrl = null;
	
	private boolean expanded = false;
	
	protected int priority = 0;
	
	private String url = null;
	
	private String sourceUrl = null;
	
	private HashMap properties = new HashMap();

	public String themeName;
	public boolean isDefault = false;
	private String themeKey;
	private String thumbnail;
	private String contactEmail;
	private String zipPath;
	private boolean builtIn = false;
	private boolean canApply = false;
	private boolean loaded = false;

	public LockThemeBean() {
	}

	public void setThemeKey(String themeKey) {
		this.themeKey = themeKey;
	}

	public String getThemeKey() {
		return themeKey;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setContactEmail(String contactEmail) {
		this.contactEmail = contactEmail;
	}

	public void setZipPath(String zipPath) {
		this.zipPath = zipPath;
	}

	public void setBuiltIn(boolean builtIn) {
		this.builtIn = builtIn;
	}

	public void setCanApply(boolean canApply) {
		this.canApply = canApply;
	}

	public boolean canApply() {
		return canApply;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setPreviewPath(String path) {
		this.previewPath = path;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getVersion() {
		return version;
	}

	public void setLockType(String lockType) {
		this.lockType = lockType;
	}

	public void setCachePath(String cachePath) {
		this.cachePath = cachePath;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean getSelected() {
		return this.selected;
	}

	public void setEnabled(boolean enable) {
		this.enabled = enable;
	}

	public void setFree(boolean free) {
		this.free = free;
	}

	/**
	 * Writes isInstalled; the separate installed field is not changed here.
	 */
	public void setInstalled(boolean isInstalled) {
		this.isInstalled = isInstalled;
	}

/**
 * Does nothing unless previewEnabled is already true. previews keeps its earlier value when every
 * lookup fails, and loadFailed is set only when the fallback throws, not when the asset listing
 * fails.
 */
public void loadPreviews(Context context, String pkgName) {
        
        if (previewEnabled) {
            try {
                // A missing package makes createPackageContext throw; the catch below only logs
                // it, and previews stays as it was, so the fallback still runs if it was empty.
                Context c = context.getApplicationContext().createPackageContext(pkgName,
                        Context.CONTEXT_IGNORE_SECURITY);
                AssetManager mAsset = c.getAssets();            
                // A null or empty result here sends control to the array-resource fallback below.
                previews = mAsset.list("preview");
            } catch (Exception e) {   
                e.printStackTrace();
            }
            
            // Fall back to the preview list declared as an array resource
            if (previews == null || previews.length == 0) {
                try {
                    // A second package context is created because the first one exists only inside
                    // the try block above.
                    Context c = context.getApplicationContext().createPackageContext(pkgName,
                            Context.CONTEXT_IGNORE_SECURITY);
                    // getResourceId returns 0 when the name is not found, and getStringArray then
                    // throws, which is caught below and sets loadFailed.
                    int id = LockThemeBean.getResourceId(c, "array", "detail_preview");
                    previews = c.getResources().getStringArray(id);
                } catch (Exception e) {   
                    e.printStackTrace();
                    loadFailed = true;
                }            
            }
         
        }
    }

	public String[] getPreviews() {
		return previews;
	}

	public void setFavorite(boolean favorite) {
		// Sets favoriteFlag; the public favorite field is a separate flag that this setter leaves
		// unchanged.
		this.favoriteFlag = favorite;
	}

	public void setDownloaded(boolean isDownload) {
		this.downloaded = isDownload;
	}
	
	public void setLocked(boolean locked) {
		this.locked = locked;
	}
	
	public void setShared(boolean shared) {
		this.shared = shared;
	}
	
	public void setRecommended(boolean recommended) {
		this.recommended = recommended;
	}
	
	public void setLoadFailed(boolean loadFailed) {
		this.loadFailed = loadFailed;
	}

	public void setColors(int[] colors) {
		this.colors = colors;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setCoverUrl(String url) {
		this.coverUrl = url;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
	
	public void setPriority(int priority) {
		this.priority = priority;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public void setSourceUrl(String url) {
		this.sourceUrl = url;
	}
	
	
	/**
	 * Unlike loadPreviews, this ignores previewEnabled and has no array fallback. It needs
	 * ThemeLoader.loadThemeResources to return a Resources for pkgName, because getAssets is
	 * called on the result directly.
	 */
	public void loadPreviewsFromResources(Context context, String pkgName) {
        Resources res = ThemeLoader.loadThemeResources(context, pkgName);
        AssetManager asset = res.getAssets();
        
        try {
            // On IOException the error is only logged and previews keeps its previous value.
            previews = asset.list("preview");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
	
    /**
     * Looks up a resource id in the context's own package by building the qualified name
     * "package:type/name", so no default type or package is passed. For example, type "array" and
     * name "detail_preview" in package p become "p:array/detail_preview". Returns 0 when the name
     * is not found or the lookup throws.
     */
    public static int getResourceId(Context context, String resType, String name) {
        int resId = 0;
        try {
            resId = context.getResources().getIdentifier(
                    context.getPackageName() + ":" + resType + "/" + name, null, null);
        } catch (Exception e) {     	
            e.printStackTrace();
        }
        return resId;
    }


}
