/*
 * Catalogs wallpaper sources for the launcher and applies a chosen image as the system wallpaper.
 * Three lists are filled lazily: theme images named in string-array resources of this app and of
 * packages answering the theme intent, activities handling SET_WALLPAPER, and services answering
 * the launcher's live-wallpaper intent. Each list has a map keyed by package name, so package
 * install, update and removal handlers can change single entries. The getters load a list on first
 * call while it is empty. setWallpaperFromResource scales a drawable to the screen, re-encodes it
 * as JPEG and streams it to WallpaperManager, with the raw resource as fallback.
 */
package com.elrilia.nextlauncher.wallpaper;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.wallpaper.live.RecommendManager;
import com.elrilia.nextlauncher.wallpaper.live.RecommendWallpaper;
import com.elrilia.util.DeviceEnvironment;
import com.elrilia.util.IconBitmapBuilder;
import com.elrilia.util.MemoryHelper;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class WallpaperRepository {

    /**
     * Theme entries in load order; each entry's index is the size of this list at the moment it
     * was added and is not renumbered when removeThemes drops entries.
     */
    private ArrayList themes;
    /**
     * Package name to that package's ThemeEntry list. A package that produced at least one theme
     * is skipped by later loadThemesFromResources calls until removeThemes drops its key.
     */
    private HashMap themesByPackage;
    private ArrayList wallpapers;
    /**
     * Stays null until the first loadWallpapers, and while null the package add, replace and
     * remove methods return false. Holds one entry per package, so when a package has two
     * wallpaper activities the map keeps the last one while the list keeps both.
     */
    private HashMap wallpapersByPackage;
    private ArrayList liveWallpapers;
    /**
     * Created by the first loadLiveWallpapers; until then the live add, replace and remove methods
     * return false and getLiveWallpaper returns null.
     */
    private HashMap liveWallpapersByPackage;

    private Context context;

    public WallpaperRepository(Context context) {
        this.context = context;
        this.themes = new ArrayList();
        this.wallpapers = new ArrayList();
        this.liveWallpapers = new ArrayList();
        this.themesByPackage = new HashMap();
    }

    /**
     * Loads the "wallpapers" arrays on first call and returns the internal list itself, not a
     * copy, so callers see later additions and removals. If nothing was found, every call scans
     * again.
     */
    public ArrayList getThemes() {
        if (this.themes != null) {
            if (this.themes.size() < 1) {
                loadThemes("wallpapers");
            }
        }
        return this.themes;
    }

    /**
     * Returns a new ArrayList on each call, so callers can reorder or trim it without touching the
     * repository; the entry objects themselves are shared.
     */
    public ArrayList getWallpapers() {
        if (this.wallpapers == null) {
            return null;
        }
        if (this.wallpapers.size() < 1) {
            loadWallpapers();
        }
        return new ArrayList(this.wallpapers);
    }

    /**
     * Scans this app's own resources first, then every activity that answers the theme intent in
     * the default category, using that activity's label as the title of the package's themes.
     */
    private void loadThemes(String paramString) {
        if (paramString == null) {
            return;
        }
        loadThemesFromResources(this.context.getResources(), this.context.getPackageName(), paramString, null);
        Intent localIntent = new Intent("com.elrilia.nextlauncher.theme");
        localIntent.addCategory("android.intent.category.DEFAULT");
        PackageManager localPackageManager = this.context.getPackageManager();

        List localList = localPackageManager.queryIntentActivities(localIntent, 0);
        int i = localList.size();
        Resources localResources = null;
        // A package with several matching activities is visited more than once, but after its
        // first successful load the themesByPackage check makes the later calls return at once.
        for (int k = 0; k < i; k++) {
            String str1 = ((ResolveInfo) localList.get(k)).activityInfo.packageName.toString();
            String str2 = ((ResolveInfo) localList.get(k)).activityInfo.loadLabel(localPackageManager).toString();
            try {
                localResources = localPackageManager.getResourcesForApplication(str1);
            } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
                localNameNotFoundException.printStackTrace();
            } catch (Exception localException) {
                localException.printStackTrace();
            }
            loadThemesFromResources(localResources, str1, paramString, str2);
        }
    }

    /**
     * Reads the string array named paramString2 from package paramString1 and adds a ThemeEntry
     * for each name N whose drawables N and N_thumb both exist there; other names are skipped.
     * Example: array {sky, sea} with drawables sky, sky_thumb and sea gives one entry, sky. Every
     * entry gets title paramString3, or the theme_title string when it is null.
     */
    public void loadThemesFromResources(Resources paramResources, String paramString1,
                                        String paramString2, String paramString3) {
        if ((paramResources == null) || (paramString1 == null) || (this.themesByPackage.containsKey(paramString1))) {
            return;
        }
        if (paramString3 == null) {
            paramString3 = this.context.getResources().getString(R.string.theme_title);
        }
        try {
            // getIdentifier returns 0 when the package has no array of that name, so the method
            // ends without adding anything.
            int i = paramResources.getIdentifier(paramString2, "array", paramString1);
            if (i <= 0) {
                return;
            }
            String[] arrayOfString = paramResources.getStringArray(i);
            int j = arrayOfString.length;
            for (int k = 0; k < j; k++) {
                int m = paramResources.getIdentifier(arrayOfString[k], "drawable", paramString1);
                if (m != 0) {
                    int n = paramResources.getIdentifier(arrayOfString[k] + "_thumb", "drawable", paramString1);
                    if (n != 0) {
                        ThemeEntry localThemeEntry = new ThemeEntry(this);
                        // Example: with 4 themes already loaded, the first entry added here gets
                        // index 4.
                        localThemeEntry.index = this.themes.size();
                        localThemeEntry.name = arrayOfString[k];
                        localThemeEntry.thumbResId = n;
                        localThemeEntry.imageResId = m;
                        localThemeEntry.resources = paramResources;
                        localThemeEntry.packageName = paramString1;
                        localThemeEntry.title = paramString3;
                        this.themes.add(localThemeEntry);
                        // The per-package list is created on the first matching name, so packages
                        // with no usable pairs never get a map key.
                        ArrayList localArrayList = (ArrayList) this.themesByPackage.get(paramString1);
                        if (localArrayList == null) {
                            localArrayList = new ArrayList();
                            this.themesByPackage.put(paramString1, localArrayList);
                        }
                        localArrayList.add(localThemeEntry);
                    }
                }
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    /**
     * Drops a package's themes from both the map and the flat list; a null or unknown package
     * changes nothing. Index fields on the remaining themes keep their old values.
     */
    public void removeThemes(String paramString) {
        if (paramString == null) {
            return;
        }
        ArrayList localArrayList = (ArrayList) this.themesByPackage.remove(paramString);
        if (localArrayList != null) {
            Iterator localIterator = localArrayList.iterator();
            while (localIterator.hasNext()) {
                ThemeEntry localThemeEntry = (ThemeEntry) localIterator.next();
                if (!this.themes.contains(localThemeEntry)) {
                    continue;
                }
                this.themes.remove(localThemeEntry);
            }
            localArrayList.clear();
        }
    }

    /**
     * Sets the system wallpaper from drawable paramInt. The drawable must be a BitmapDrawable
     * because it is cast; a failed cast lands in the generic catch. Any path that does not reach
     * setStream successfully ends in the set_wallpaper_error toast.
     */
    public void setWallpaperFromResource(Context paramContext, Resources paramResources, int paramInt) {
        MemoryHelper.freeMemory();
        if ((paramContext == null) || (paramResources == null) || (paramInt < 0)) {
            return;
        }
        ByteArrayOutputStream localByteArrayOutputStream = null;
        InputStream localInputStream = null;
        boolean bool = false;
        WallpaperManager localWallpaperManager = null;
        android.graphics.drawable.BitmapDrawable bitmapDrawable = null;
        try {
            Drawable localDrawable;
            int i;
            int j;
            // i and j are the screen's width and height as seen in portrait, whatever the current
            // orientation. Example: a 1080x1920 phone gives i=1080, j=1920 in portrait and, after
            // the swap, also in landscape, where the metrics read 1920x1080.
            if (paramResources.getConfiguration().orientation == 1) {
                i = paramResources.getDisplayMetrics().widthPixels;
                j = paramResources.getDisplayMetrics().heightPixels;
            } else {
                i = paramResources.getDisplayMetrics().heightPixels;
                j = paramResources.getDisplayMetrics().widthPixels;
            }
            localWallpaperManager = (WallpaperManager) paramContext.getSystemService("wallpaper");
            localDrawable = paramResources.getDrawable(paramInt);
            // The target is twice the portrait width by the height, so 2160x1920 for the phone
            // above, or a 1920x1920 square when DeviceEnvironment.useSquareWallpaper says so.
            bitmapDrawable = DeviceEnvironment.useSquareWallpaper() ?
                    scaleDrawable((BitmapDrawable) localDrawable, j, j, paramResources) :
                    scaleDrawable((BitmapDrawable) localDrawable, 2 * i, j, paramResources);
            localByteArrayOutputStream = new ByteArrayOutputStream();
            // When JPEG encoding fails, the original resource bytes are streamed unscaled instead.
            if (bitmapDrawable.getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, localByteArrayOutputStream)) {
                localInputStream = new BufferedInputStream(new ByteArrayInputStream(localByteArrayOutputStream.toByteArray()));
                localByteArrayOutputStream.close();
                // Nulling the closed stream keeps the finally block from closing it again; the
                // same holds for the input stream below.
                localByteArrayOutputStream = null;
            } else {
                localInputStream = paramResources.openRawResource(paramInt);
            }
            localWallpaperManager.setStream(localInputStream);
            localInputStream.close();
            localInputStream = null;
            bool = true;
        } catch (IOException localIOException) {
            bool = false;
        } catch (OutOfMemoryError localOutOfMemoryError) {
            // Out of memory while scaling: retry with the unscaled raw resource
            MemoryHelper.freeMemory();
            // The flag is reset here so that only a successful retry suppresses the error toast.
            bool = false;
            try {
                localInputStream = paramResources.openRawResource(paramInt);
                if (localWallpaperManager != null) {
                    localWallpaperManager.setStream(localInputStream);
                }
                if (localInputStream != null) {
                    localInputStream.close();
                    localInputStream = null;
                }
                bool = true;
            } catch (Throwable localThrowable2) {
            }
        } catch (Exception localException) {
            bool = false;
        } finally {
            if (localInputStream != null) {
                try {
                    localInputStream.close();
                } catch (Exception localException) {
                    localException.printStackTrace();
                }
            }
            if (localByteArrayOutputStream != null) {
                try {
                    localByteArrayOutputStream.close();
                } catch (Exception localException) {
                    localException.printStackTrace();
                }
            }
        }
        if (!bool) {
            Toast.makeText(paramContext, paramContext.getString(R.string.set_wallpaper_error), 0).show();
        }
    }

    /**
     * Returns a drawable sized to cover deviceWidth by deviceHeight. Both axes are scaled by the
     * larger ratio, and if the result overshoots either side it is passed to resizeBitmapDrawable
     * with the target size. Example: 960x800 for a 2160x1920 target gives ratios 2.25 and 2.4;
     * scaling by 2.4 yields 2304x1920, wider than 2160, so it is resized to 2160x1920. A scaling
     * error returns the input unchanged, and a resize error returns the scaled drawable.
     */
    private BitmapDrawable scaleDrawable(BitmapDrawable bitmapDrawable, int deviceWidth, int deviceHeight, Resources paramResources) {
        BitmapDrawable localBitmapDrawable1 = bitmapDrawable;
        int i = localBitmapDrawable1.getIntrinsicWidth();
        int j = localBitmapDrawable1.getIntrinsicHeight();
        // An image already exactly the target size is returned as is, with no new bitmap.
        if ((i != deviceWidth) || (j != deviceHeight)) {
            float k = (float) deviceWidth / i;
            float m = (float) deviceHeight / j;
            // Scale by the larger factor so the image covers the target area
            float n = k > m ? k : m;
            BitmapDrawable localBitmapDrawable2;
            try {
                localBitmapDrawable2 = IconBitmapBuilder.scaleBitmapDrawable(bitmapDrawable,
                        n, n, paramResources);
            } catch (Exception localException) {
                return localBitmapDrawable1;
            }
            int i1 = localBitmapDrawable2.getIntrinsicWidth();
            int i2 = localBitmapDrawable2.getIntrinsicHeight();
            if ((i1 > deviceWidth) || (i2 > deviceHeight)) {
                try {
                    localBitmapDrawable2 = IconBitmapBuilder.resizeBitmapDrawable(localBitmapDrawable2, deviceWidth, deviceHeight, paramResources);
                } catch (Exception localException) {
                    return localBitmapDrawable2;
                }
            }
            return localBitmapDrawable2;
        }
        return localBitmapDrawable1;
    }

    /**
     * Resets the package map and adds an entry for each SET_WALLPAPER activity outside the
     * launcher's own package. The wallpapers list is appended to, not cleared; getWallpapers calls
     * this only while that list is empty.
     */
    private void loadWallpapers() {
        if (this.wallpapersByPackage != null) {
            this.wallpapersByPackage.clear();
        } else {
            this.wallpapersByPackage = new HashMap();
        }
        WallpaperEntry2 defaultWallpaper = new WallpaperEntry2(this);
        defaultWallpaper.packageName = "com.elrilia.nextlauncher.os";
        defaultWallpaper.className = null;
        defaultWallpaper.title = this.context.getText(R.string.dock_edit_gowallpaper);
        defaultWallpaper.thumbnail = this.context.getResources().getDrawable(R.drawable.icon);
        WallpaperEntry2 nextWallpaper = new WallpaperEntry2(this);
        nextWallpaper.packageName = "com.elrilia.nextlauncher.os";
        nextWallpaper.className = "com.elrilia.nextlauncher.wallpaper";
        nextWallpaper.title = this.context.getText(R.string.next_live_wallpaper);
        nextWallpaper.thumbnail = this.context.getResources().getDrawable(R.drawable.next_live_wallpaper);
        PackageManager localPackageManager = this.context.getPackageManager();
        List localList = localPackageManager.queryIntentActivities(new Intent("android.intent.action.SET_WALLPAPER"), 32);
        if (localList != null) {
            Iterator localIterator = localList.iterator();
            while (localIterator.hasNext()) {
                ResolveInfo localResolveInfo = (ResolveInfo) localIterator.next();
                // The launcher's own package is left out here, and addWallpaperPackage rejects it
                // as well.
                if (!localResolveInfo.activityInfo.packageName.equals("com.elrilia.nextlauncher.os")) {
                    addWallpaper(localResolveInfo, localPackageManager);
                }
            }
        }
    }

    /**
     * Same lazy load as getWallpapers, returning a copy of the live wallpaper list.
     */
    public ArrayList getLiveWallpapers() {
        if (this.liveWallpapers == null) {
            return null;
        }
        if (this.liveWallpapers.size() < 1) {
            loadLiveWallpapers();
        }
        return new ArrayList(this.liveWallpapers);
    }

    /**
     * Builds a new RecommendManager on every call and returns its list for the refresh flag and
     * the caller's list; the repository's own live wallpaper list and map are neither read nor
     * changed.
     */
    public ArrayList queryLiveWallpapers(boolean refresh,  ArrayList localwall) {
        RecommendManager mRecommendManager = new RecommendManager(context);
        ArrayList localArrayList = mRecommendManager.getRecommendList(refresh, localwall);
        return localArrayList;
    }

    /**
     * Returns null before the first loadWallpapers and for packages without an entry.
     */
    public WallpaperEntry2 getWallpaper(String paramString) {
        if (this.wallpapersByPackage != null) {
            return (WallpaperEntry2) this.wallpapersByPackage.get(paramString);
        }
        return null;
    }

    /**
     * Returns null before the first loadLiveWallpapers and for packages without an entry.
     */
    public RecommendWallpaper getLiveWallpaper(String paramString) {
        if (this.liveWallpapersByPackage != null) {
            return (RecommendWallpaper) this.liveWallpapersByPackage.get(paramString);
        }
        return null;
    }

    /**
     * Resets the package map and adds an entry for each service answering the launcher's wallpaper
     * intent; like loadWallpapers, it appends to the list without clearing it.
     */
    private void loadLiveWallpapers() {
        if (this.liveWallpapersByPackage != null) {
            this.liveWallpapersByPackage.clear();
        } else {
            this.liveWallpapersByPackage = new HashMap();
        }
        PackageManager localPackageManager = this.context.getPackageManager();
        List localList = localPackageManager.queryIntentServices(new Intent("com.elrilia.nextlauncher.wallpaper"), 128);
        Iterator localIterator = localList.iterator();
        while (localIterator.hasNext()) {
            ResolveInfo localResolveInfo = (ResolveInfo) localIterator.next();
            addLiveWallpaper(localResolveInfo, localPackageManager);
        }
    }

    /**
     * Adds one entry built from the activity's label and icon. When either cannot be loaded, by
     * exception or null result, the entry falls back to the wallpaper_photo title and photo
     * drawable. Both paths put the entry in the list and in the map under its package name,
     * replacing any earlier map entry for that package.
     */
    private void addWallpaper(ResolveInfo paramResolveInfo, PackageManager paramPackageManager) {
        CharSequence localObject1 = null;
        Drawable localDrawable1 = null;
        try {
            localObject1 = paramResolveInfo.loadLabel(paramPackageManager);
            localDrawable1 = paramResolveInfo.loadIcon(paramPackageManager);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        
        if ((localObject1 != null) && (localDrawable1 != null)) {
            WallpaperEntry2 localWallpaperEntry = new WallpaperEntry2(this);
            localWallpaperEntry.title = localObject1;
            localWallpaperEntry.packageName = paramResolveInfo.activityInfo.packageName;
            localWallpaperEntry.className = paramResolveInfo.activityInfo.name;
            localWallpaperEntry.thumbnail = localDrawable1;
            this.wallpapers.add(localWallpaperEntry);
            this.wallpapersByPackage.put(localWallpaperEntry.packageName, localWallpaperEntry);
            return;
        }
        WallpaperEntry2 localWallpaperEntry = new WallpaperEntry2(this);
        localWallpaperEntry.packageName = paramResolveInfo.activityInfo.packageName;
        localWallpaperEntry.className = paramResolveInfo.activityInfo.name;
        localWallpaperEntry.title = this.context.getText(R.string.wallpaper_photo);
        localWallpaperEntry.thumbnail = this.context.getResources().getDrawable(R.drawable.photo);
        this.wallpapers.add(localWallpaperEntry);
        this.wallpapersByPackage.put(localWallpaperEntry.packageName, localWallpaperEntry);
    }

    /**
     * WallpaperInfo reads the service's live wallpaper metadata and throws when that is missing or
     * invalid, so such services are skipped. The service name is stored in previewPath, and each
     * entry starts with selected set to true.
     */
    private void addLiveWallpaper(ResolveInfo paramResolveInfo, PackageManager paramPackageManager) {
        WallpaperInfo localWallpaperInfo = null;
        try {
            localWallpaperInfo = new WallpaperInfo(this.context, paramResolveInfo);
        } catch (Exception localException) {
            localException.printStackTrace();
            localWallpaperInfo = null;
        }
        if (localWallpaperInfo == null) {
            return;
        }
        RecommendWallpaper localRecommendWallpaper = new RecommendWallpaper();
        localRecommendWallpaper.packageName = localWallpaperInfo.getPackageName();
        localRecommendWallpaper.previewPath = localWallpaperInfo.getServiceName();
        localRecommendWallpaper.label = localWallpaperInfo.loadLabel(paramPackageManager);
        localRecommendWallpaper.icon = localWallpaperInfo.loadThumbnail(paramPackageManager);
        localRecommendWallpaper.selected = true;
        this.liveWallpapers.add(localRecommendWallpaper);
        this.liveWallpapersByPackage.put(localRecommendWallpaper.packageName, localRecommendWallpaper);
    }

    /**
     * Adds the first SET_WALLPAPER activity of a package and returns true when the package has
     * one. Returns false for null, for the launcher's own package, and before loadWallpapers has
     * created the map. No existing entry is checked, so replaceWallpaperPackage removes the old
     * entry before calling this.
     */
    public boolean addWallpaperPackage(String paramString) {
        if ((paramString == null) || (this.wallpapersByPackage == null) || ("com.elrilia.nextlauncher.os".equals(paramString))) {
            return false;
        }
        PackageManager packageManager = this.context.getPackageManager();
        Intent localIntent = new Intent("android.intent.action.SET_WALLPAPER");
        localIntent.setPackage(paramString);
        List localList = packageManager.queryIntentActivities(localIntent, 32);
        if (localList != null) {
            int n = localList.size();
            if (n > 0) {
                addWallpaper((ResolveInfo) localList.get(0), packageManager);
            }
            return n > 0;
        }
        return false;
    }

    /**
     * Live counterpart of addWallpaperPackage: adds the package's first matching service,
     * returning true when there is one, and false for null, for the launcher's own package, or
     * before loadLiveWallpapers has run.
     */
    public boolean addLiveWallpaperPackage(String paramString) {
        if ((paramString == null) || (this.liveWallpapersByPackage == null) || ("com.elrilia.nextlauncher.os".equals(paramString))) {
            return false;
        }
        PackageManager packageManager = this.context.getPackageManager();
        Intent localIntent = new Intent("com.elrilia.nextlauncher.wallpaper");
        localIntent.setPackage(paramString);
        List localList = packageManager.queryIntentServices(localIntent, 128);
        if (localList != null) {
            int n = localList.size();
            if (n > 0) {
                addLiveWallpaper((ResolveInfo) localList.get(0), packageManager);
            }
            return n > 0;
        }
        return false;
    }

    /**
     * For a package update: removes the entry the map holds for the package from both map and
     * list, then queries the package again through addWallpaperPackage. Returns that call's
     * result, so false when the package no longer offers an activity.
     */
    public boolean replaceWallpaperPackage(String paramString) {
        if ((paramString == null) || (this.wallpapersByPackage == null)) {
            return false;
        }
        if (this.wallpapersByPackage.containsKey(paramString)) {
            WallpaperEntry2 localWallpaperEntry = (WallpaperEntry2) this.wallpapersByPackage.remove(paramString);
            if (localWallpaperEntry != null) {
                this.wallpapers.remove(localWallpaperEntry);
            }
        }
        return addWallpaperPackage(paramString);
    }

    /**
     * Live counterpart of replaceWallpaperPackage: drops the mapped entry, then adds the package's
     * first matching service again.
     */
    public boolean replaceLiveWallpaperPackage(String paramString) {
        if ((paramString == null) || (this.liveWallpapersByPackage == null)) {
            return false;
        }
        if (this.liveWallpapersByPackage.containsKey(paramString)) {
            RecommendWallpaper localRecommendWallpaper = (RecommendWallpaper) this.liveWallpapersByPackage.remove(paramString);
            if (localRecommendWallpaper != null) {
                this.liveWallpapers.remove(localRecommendWallpaper);
            }
        }
        return addLiveWallpaperPackage(paramString);
    }

    /**
     * Returns true only when the package had a mapped entry, which is then removed from map and
     * list; before the first load it returns false.
     */
    public boolean removeWallpaperPackage(String paramString) {
        if ((this.wallpapersByPackage != null) && (this.wallpapersByPackage.containsKey(paramString))) {
            WallpaperEntry2 localWallpaperEntry = (WallpaperEntry2) this.wallpapersByPackage.remove(paramString);
            if (localWallpaperEntry != null) {
                this.wallpapers.remove(localWallpaperEntry);
            }
            return true;
        }
        return false;
    }

    /**
     * Live counterpart of removeWallpaperPackage, with the same true-only-when-mapped result.
     */
    public boolean removeLiveWallpaperPackage(String paramString) {
        if ((this.liveWallpapersByPackage != null) && (this.liveWallpapersByPackage.containsKey(paramString))) {
            RecommendWallpaper localRecommendWallpaper = (RecommendWallpaper) this.liveWallpapersByPackage.remove(paramString);
            if (localRecommendWallpaper != null) {
                this.liveWallpapers.remove(localRecommendWallpaper);
            }
            return true;
        }
        return false;
    }
}
