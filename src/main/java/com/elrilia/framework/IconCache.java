/*
 * Produces launcher icon bitmaps and caches each activity's result in a map keyed by
 * ComponentName.toString(), with access guarded by locking that map. An activity's icon comes from
 * the theme's replacement map (mode 0), from its activity icon, or from its app's icon resource,
 * and may then go through applyTheme, which composes it with base and cover bitmaps in
 * composeIcon. loadPreferences sets the mode, rotation and bitmaps that theming reads. swapCache
 * moves the current map aside so that recycleBackCache can free its bitmaps once nothing draws
 * them.
 */
package com.elrilia.framework;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.Resources.NotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.elrilia.data.ItemInfo;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.gl.widget.ext.GLModel3DView;
import com.elrilia.loader.DrawableLoader;
import com.elrilia.nextlauncher.pref.screen.DesktopPrefs;
import com.elrilia.nextlauncher.theme.ThemeManager;
import com.elrilia.util.AngleUtil;
import com.elrilia.util.IconBitmaps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class IconCache {
	private final PackageManager packageManager;
	private static Context appContext = null;
	/**
	 * Maps ComponentName.toString() to IconEntry; readers and writers synchronize on this map
	 * object, and swapCache replaces it.
	 */
	private HashMap iconCache;
	/**
	 * Holds the previous iconCache after swapCache until recycleBackCache recycles its bitmaps and
	 * empties it.
	 */
	public HashMap backCache;
	private String pendingName = null;
	private final ArrayList pendingEntries;
	private final ArrayList pendingKeys;
	private HashMap iconResourceMap;
	
	private String frontPath = "";
	private String backPath = "";
	private boolean themeEnabled = false;
	public static float iconScale = 0.7F;
	
	private Bitmap defaultIcon;
	/**
	 * Desaturated copy of the default icon, built on first request; swapCache does not clear it.
	 */
	private Bitmap grayIcon;
	
	/**
	 * Base (front) and cover (back) bitmaps from preferences in mode 1; applyTheme copies them
	 * because composeIcon draws into the front one.
	 */
	private Bitmap frontBitmap;
	private Bitmap backBitmap;

	/**
	 * Shared by every composeIcon call, which locks canvas while using all three.
	 */
	private Canvas canvas = null;
	private Paint paint = null;
	private Matrix matrix = null;
	/**
	 * 0 selects theme-supplied replacement icons and random theme frames; 1 selects the base and
	 * cover configured in preferences.
	 */
	private int themeMode;
	private int iconRotation;
	/**
	 * The launcher's own package: its components are never themed, and base/cover names are
	 * resolved in it.
	 */
	private String packageName;

	public IconCache(Context context) {
		frontBitmap = null;
		backBitmap = null;
		iconCache = new HashMap(50);
		pendingEntries = new ArrayList();
		pendingKeys = new ArrayList();
		appContext = context;
		// Overwritten by loadPreferences two lines later.
		themeMode = 1;
		packageManager = appContext.getPackageManager();
		canvas = new Canvas();
		// Flag value 3 adds Paint.ANTI_ALIAS_FLAG (1) and FILTER_BITMAP_FLAG (2) to every draw and
		// clears none.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
		paint = new Paint();
		matrix = new Matrix();
		packageName = appContext.getPackageName();
		// Must come after packageName is set, since base and cover resource names are looked up in
		// that package.
		loadPreferences();
		initHook();
	}

	private void initHook() {
	}

	/**
	 * Rasterizes a drawable at its intrinsic size; Math.max(...,1) keeps createBitmap valid for
	 * drawables reporting -1 or 0, giving a 1x1 bitmap. No exception is caught, so a bad id throws
	 * from getDrawable.
	 */
	private Bitmap loadResourceBitmap(int res) {
		Drawable d = appContext.getResources().getDrawable(res);
		Bitmap bmp = Bitmap.createBitmap(
				Math.max(d.getIntrinsicWidth(), 1),
				Math.max(d.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bmp);
		d.setBounds(0, 0, bmp.getWidth(), bmp.getHeight());
		d.draw(canvas);
		return bmp;
	}

	/**
	 * Rasterizes the system default activity icon, themed when theming is on, so placeholders
	 * match themed icons.
	 */
	private Bitmap createDefaultIcon() {
		Drawable d = packageManager.getDefaultActivityIcon();
		Bitmap b = Bitmap.createBitmap(
				Math.max(d.getIntrinsicWidth(), 1),
				Math.max(d.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(b);
		d.setBounds(0, 0, b.getWidth(), b.getHeight());
		d.draw(canvas);
		if (themeEnabled) {
			b = applyTheme(b);
		}

		return b;
	}
	
	/**
	 * The next lookup for this component reloads its icon and label.
	 */
	public void removeIcon(ComponentName componentname)
	{
		synchronized (iconCache)
		{
			iconCache.remove(componentname.toString());
		}
	}
	
	/**
	 * backCache is emptied without recycling, so the swapped-in map starts empty while old entries
	 * stay reachable for recycleBackCache; defaultIcon is dropped so it is rebuilt under the
	 * current theme.
	 */
	public void swapCache(){
		if(backCache == null) {
			backCache = new HashMap();
		}
		
		backCache.clear();
		
		synchronized (iconCache) {
			HashMap tempCache = iconCache;
			iconCache = backCache;
			backCache = tempCache;
			
			defaultIcon = null;
		}
	}
	
	/**
	 * Recycles every cached bitmap from before the last swap; anything still drawing one of them
	 * afterwards would use a recycled bitmap.
	 */
	public void recycleBackCache(){
		if(backCache != null) {
			synchronized (backCache) {
				Iterator iterator = backCache.entrySet().iterator();
				while(iterator.hasNext()) {
					java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
					IconEntry iconEntry = (IconEntry) entry.getValue();
					if(iconEntry.icon != null) {
						iconEntry.icon.recycle();
					}
					iconEntry.icon = null;
				}
				backCache.clear();
			}
		}
	}

	public void clearCache() {
		synchronized (iconCache) {
			iconCache.clear();
		}
	}

	/**
	 * The label is loaded once per entry and kept; the shortcut's title and icon are filled only
	 * where it has none.
	 */
	public void fillShortcutInfo(ShortcutInfo shortcutInfo,
			ResolveInfo resolveInfo) {
		synchronized (iconCache) {
			IconEntry iconEntry = getIconEntry(shortcutInfo.componentName,
					resolveInfo);
			if (iconEntry.label == null) {
				iconEntry.label = resolveInfo.loadLabel(packageManager)
						.toString();
			}

			if (shortcutInfo.getTitleCharacter() == null) {
				shortcutInfo.title = iconEntry.label;
			}
			
			if(shortcutInfo.getIcon() == null) {
				shortcutInfo.setIcon(iconEntry.icon);
			}
		}
	}
	
	/**
	 * A custom icon wins when iconTypeCustom is nonzero and loads; a null custom result falls back
	 * to the regular iconType.
	 */
	public Bitmap getIcon(ItemInfo info) {
		if(info == null) return null;
			
		Bitmap bitmap = null;
		if(info.iconTypeCustom != 0) {
			bitmap = loadCustomIcon(info);
			if(bitmap != null) return bitmap;
		}
			
		bitmap = loadIconByType(info);
		return bitmap;
	}
	
	/**
	 * Type 2 loads a named drawable resource, 4 decodes stored bytes, 1 loads a path through
	 * AngleUtil; other types give null.
	 */
	private Bitmap loadIconByType(ItemInfo info) {
		Bitmap bitmap = null;
		switch(info.iconType) {
		case 2:
		{
			String packageName = info.iconPackage;
			boolean shouldApplyTheme = true;
			// Items naming the launcher package take the resource from the screen theme's item
			// holder, or else the current theme package, and skip theming since the image already
			// comes from a theme.
			if("com.elrilia.nextlauncher.os".equals(packageName)) { 
				com.elrilia.theme.bean.ThemeItemBean itemBean = (com.elrilia.theme.bean.ThemeItemBean) com.elrilia.nextlauncher.theme.ThemeManager.getInstance().screenTheme.drawableItems.get(info.iconPath);
				if(itemBean != null) {
					packageName = itemBean.resourceHolder.getPackageName();
				} else {
					packageName = com.elrilia.nextlauncher.theme.ThemeManager.getInstance().currentTheme.getPackageName();
				}
				
				shouldApplyTheme = false;
			}
				
			Drawable drawable = loadDrawable(packageName, info.iconPath);
			// A missing resource falls back to the shared default icon, so isDefaultIcon can later
			// recognize it.
			if(drawable == null) {
				bitmap = getDefaultIcon();
			} else {
				bitmap = IconBitmaps.createIconBitmap(drawable, appContext);
				//apply theme
				if(shouldApplyTheme && themeEnabled) {
					bitmap = applyTheme(bitmap);
				}
			}
			break;
		}
			
		case 4:
			if(info.icon != null) {
				// Undecodable bytes give null, which getShortcutIcon replaces with the default
				// icon.
				bitmap = BitmapFactory.decodeByteArray(info.icon, 0, info.icon.length);
				if(bitmap != null && themeEnabled) {
					bitmap = applyTheme(bitmap);
				}
			}
			
			break;
			
		case 1:
			bitmap = AngleUtil.loadBitmap(appContext, info.iconPath);
			break;
		}
		
		return bitmap;
	}
	
	public Bitmap loadCustomIcon(ItemInfo info) {
		Bitmap bitmap = null;
		// Custom types: 7 is a named drawable in iconPackageCustom, 5 stored bytes, 6 a path
		// through AngleUtil.
		switch(info.iconTypeCustom) {
		case 7:
			Drawable drawable = loadDrawable(info.iconPackageCustom, info.iconPathCustom);
			if(drawable != null) {
				bitmap = IconBitmaps.createIconBitmap(drawable, appContext);
			}
			
			break;
			
		case 5:
			if(info.iconBitmapCustom != null) {
				bitmap = BitmapFactory.decodeByteArray(info.iconBitmapCustom, 0, info.iconBitmapCustom.length);
			}
			
			break;
			
		case 6:
			bitmap = AngleUtil.loadBitmap(appContext, info.iconPathCustom);
			break;
		}
		
		// Custom icons are themed only in mode 1.
		if(bitmap != null && themeMode == 1 && themeEnabled) {
			bitmap = applyTheme(bitmap);
		}
		
		return bitmap;
	}

	public Bitmap getIconForIntent(Intent intent) {
		ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
		// an app that isn't installed has no icon here: null, which FolderView checks for
		return resolveInfo == null ? null : getIconFor(intent.getComponent() != null ? intent.getComponent()
				: new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name), resolveInfo);
	}

	public Bitmap getIconFor(ComponentName componentName,
			ResolveInfo resolveInfo) {
		synchronized (iconCache) {
			IconEntry iconEntry = getIconEntry(componentName, resolveInfo);
			return iconEntry.icon;
		}
	}
	
	/**
	 * Compares by reference, which works because getDefaultIcon returns one cached instance until
	 * swapCache drops it; icons from before a swap then compare false.
	 */
	public boolean isDefaultIcon(Bitmap bitmap) {
		if(defaultIcon == null) {
			defaultIcon = createDefaultIcon();
		}
		
		return defaultIcon == bitmap;
	}
	
	public Bitmap getDefaultIcon() {
		if(defaultIcon == null) {
			defaultIcon = createDefaultIcon();
		}
		
		return defaultIcon;
	}
	
	public Bitmap getGrayIcon() {
		if(grayIcon == null) {
			Bitmap b = getDefaultIcon();
			BitmapDrawable drawable = new BitmapDrawable(b);
			ColorMatrix matrix = new ColorMatrix();
			// Saturation 0 turns the color matrix into a grayscale conversion.
			matrix.setSaturation(0);
			drawable.setColorFilter(new ColorMatrixColorFilter(matrix));
			grayIcon = IconBitmaps.createIconBitmap(drawable, appContext);
		}
		
		return grayIcon;
	}

	/**
	 * Callers must hold the iconCache lock. An entry whose icon is null is reloaded, so failed
	 * loads are retried on each lookup.
	 */
	private IconEntry getIconEntry(ComponentName componentName,
			ResolveInfo resolveInfo) {
		IconEntry iconEntry = (IconEntry) iconCache.get(componentName
				.toString());
		if (iconEntry == null || iconEntry.icon == null) {
			/*
			 * 如果在资源映射表中查询到，直接返回结果；否则加载应用自身的图标
			 */
			Resources resources;
			Drawable drawable = null;
			if (iconEntry == null) {
				iconEntry = new IconEntry();
				// The entry is stored before loading, so fillShortcutInfo's label survives even if
				// the icon stays null.
				iconCache.put(componentName.toString(), iconEntry);
			}
			// Returns the same static map after its first fill.
			iconResourceMap = IconResourceMap.loadIconMap();
			String rname = componentName.toString();
			// Replacement icons apply only in mode 0; a null replacement falls through to the
			// app's own icon.
			if (iconResourceMap.containsKey(rname) && themeMode == 0) {
				String name = (String) iconResourceMap.get(rname);
				drawable = com.elrilia.nextlauncher.theme.ThemeManager.getInstance().appFilterTheme
						.getIconDrawable(name);
				if (drawable != null) {
					if (themeMode == 0) {
						iconEntry.icon = IconBitmaps.createIconBitmap(drawable, appContext);
							return iconEntry;
					} else {
						iconEntry.icon = applyTheme(IconBitmaps
								.createIconBitmap(drawable, appContext));
							return iconEntry;
					}
				}
			}
			// getActivityIcon failing leaves drawable null, which triggers the resource fallback
			// below.
			try {
				drawable = appContext.getPackageManager().getActivityIcon(
						componentName);
			} catch (NameNotFoundException e1) {
				e1.printStackTrace();
			}
			// resolveInfo must be non-null here; getIconForIntent ensures that before calling.
			int iconResource = resolveInfo.getIconResource();
			
			try {
				resources = appContext.getPackageManager().getResourcesForApplication(
						resolveInfo.activityInfo.packageName);
			} catch (NameNotFoundException e) {
				resources = null;
				e.printStackTrace();
			}
			if (resources != null && drawable == null) {
				DrawableLoader drawableLoader = DrawableLoader
						.getInstance(appContext);
				drawable = drawableLoader.loadDrawable(resources, iconResource);
			}
			// Launcher components, and all components when theming is off, keep the plain icon.
			if (!themeEnabled ||  componentName.getPackageName().equals(packageName)) {
				iconEntry.icon = IconBitmaps.createIconBitmap(drawable, appContext);
					return iconEntry;
			} else {
				iconEntry.icon = applyTheme(IconBitmaps.createIconBitmap(drawable, appContext));
			}
		}

		return iconEntry;
	}
	
	public void reset() {
	}

	/**
	 * Gives -1 for a null name or any thrown failure, and 0 when getIdentifier finds no such
	 * drawable.
	 */
	public int getIconResourceId(String iconName, String packageName) {
		int resourceId = -1;
		if (iconName != null) {
			try {
				resourceId = appContext.getPackageManager().getResourcesForApplication(packageName)
						.getIdentifier(iconName, "drawable", packageName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return resourceId;
	}
	
	/**
	 * Static but relies on appContext, so an IconCache must be constructed first. Every failure,
	 * including OutOfMemoryError, results in null.
	 */
	public static Drawable loadDrawable(String packageName, String drawableName) {
		Drawable drawable = null;
		if (drawableName == null) {
			return null;
		}
		
		try {
			Resources resources;
			if (packageName == null) {
				resources = appContext.getResources();
			} else {
				resources = appContext.getPackageManager().getResourcesForApplication(
						packageName);
			}
			drawable = resources.getDrawable(resources.getIdentifier(drawableName,
					"drawable", packageName));
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		} catch (NotFoundException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return drawable;
	}
	
	/**
	 * Draws src centered at scale times the pattern size, rotated by iconRotation, then draws
	 * backBitmap over it at the origin and scales the result to icon size. Example: 100x100
	 * pattern, scale 0.7, 48x48 source gives scaleX 70/48 and offset 15, so the source spans
	 * 15..85. With no front bitmap a blank one of back's size is used; with neither, src returns
	 * unchanged.
	 */
	private BitmapDrawable composeIcon(Bitmap frontBitmap, Bitmap backBitmap, BitmapDrawable src, float scale) {
		Bitmap pattern = frontBitmap;
		if (pattern == null) {
			if (backBitmap != null) {
				pattern = Bitmap.createBitmap(backBitmap.getWidth(), backBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			}
			if (pattern == null) {
				return src;
			}
		}

		int patternWidth = pattern.getWidth();
		int patternHeight = pattern.getHeight();

		float newWidth = patternWidth * scale;
		float newHeight = patternHeight * scale;
		Bitmap b2 = src.getBitmap();
		float scaleX = 0.0f;
		float scaleY = 0.0f;
		if (b2 != null) {
			int w2 = b2.getWidth();
			int h2 = b2.getHeight();

			scaleX = newWidth / w2;
			scaleY = newHeight / h2;
		}

		synchronized (canvas) {
			Canvas canvas = this.canvas;
			Paint paint = this.paint;
			Matrix matrix = this.matrix;

			// setBitmap needs a mutable bitmap; the copies in applyTheme and createBitmap both
			// are.
			canvas.setBitmap(pattern);
			if (src != null && src.getBitmap() != null) {
				int saveCount = canvas.save();
				paint.setAntiAlias(true);
				matrix.setScale(scaleX, scaleY);
				matrix.postTranslate((patternWidth - newWidth) / 2,
						(patternHeight - newHeight) / 2);
				
				if(iconRotation != 0) { 
					canvas.rotate(iconRotation, patternWidth / 2, patternHeight / 2);
				}
				
				canvas.drawBitmap(src.getBitmap(), matrix, paint);
				// Restoring before the cover is drawn keeps the cover unrotated.
				canvas.restoreToCount(saveCount);
			}

			if (backBitmap != null) {
				canvas.drawBitmap(backBitmap, 0, 0, paint);
			}
		}

		pattern = IconBitmaps.scaleBitmapToIcon(pattern, appContext);
		return new BitmapDrawable(appContext.getResources(), pattern);
	}
	
	/**
	 * With theming off it only normalizes size. Mode 0 picks random theme frames on each call, so
	 * icons may differ; other modes use preference bitmaps. An OutOfMemoryError returns the input
	 * unthemed.
	 */
	public Bitmap applyTheme(Bitmap bitmap) {
		if(!themeEnabled) return IconBitmaps.createIconBitmap(new BitmapDrawable(bitmap), appContext);
		
		try {
			Bitmap frontBitmap = null;
			Bitmap backBitmap = null;
			
			if(themeMode != 0) {
				Bitmap tmp = this.frontBitmap;
				if(tmp != null) {
					frontBitmap = tmp.copy(Bitmap.Config.ARGB_8888, true);
				}

				tmp = this.backBitmap;
				if(tmp != null) {
					backBitmap = tmp.copy(Bitmap.Config.ARGB_8888, true);
				}
			} else {
				Bitmap tmp = com.elrilia.nextlauncher.theme.ThemeManager.getInstance().appDrawableTheme.randomUponBitmap();
				if(tmp != null) {
					frontBitmap = tmp.copy(Bitmap.Config.ARGB_8888, true);
				}
				
				tmp = com.elrilia.nextlauncher.theme.ThemeManager.getInstance().appDrawableTheme.randomBackBitmap();
				if(tmp != null) {
					backBitmap = tmp.copy(Bitmap.Config.ARGB_8888, true);
				}
			}
			
			if(frontBitmap != null || backBitmap != null) {
				//apply theme
				BitmapDrawable backgroundDrawable = new BitmapDrawable(bitmap);
				//compose
				BitmapDrawable result = composeIcon(frontBitmap, backBitmap, backgroundDrawable, 0.7F);
				//apply
				bitmap = result.getBitmap();
			}
		} catch (OutOfMemoryError error) {
			
		}	
		
		return bitmap;
	}

	/**
	 * Type 0 items must be ShortcutInfo, since they are cast. Any lookup that finds nothing
	 * returns the default icon, so the result is non-null.
	 */
	public Bitmap getShortcutIcon(ItemInfo info) {
		if (info == null) {
			return getDefaultIcon();
		}
		
		Bitmap image = null;
		
		if(info.iconType == 0) {
			ShortcutInfo sInfo = (ShortcutInfo)info;
			Intent intent = sInfo.intent;
			if (intent == null || packageManager.resolveActivity(intent, 0) == null) {
				image = null;
			} else {
				image = getIconForIntent(intent);
			}
		} else {
			image = loadIconByType(info);
		}
		
		if (image == null) {
			image = getDefaultIcon();
		}
		
		return image;
	}
	
	public Bitmap applyThemeIfNeeded(Bitmap bitmap) {
		// Only mode 1 themes here.
		if(themeMode == 1) {
			bitmap = applyTheme(bitmap);
		}
		return bitmap;
	}

	/**
	 * Mode 0 drops preference bitmaps and enables theming; other modes change only the field,
	 * leaving theming state until loadPreferences runs.
	 */
	public void setThemeMode(int themeMode) {
		this.themeMode = themeMode;
		if (this.themeMode == 0) {
			if(frontBitmap != null) {
				frontBitmap = null;
			}
			
			if(backBitmap != null) {
				backBitmap = null;
			}
			themeEnabled = true;
		}
	}

	public void loadPreferences() {
		DesktopPrefs prefs = LauncherApplication.getPrefs().getProfileSettings();
			
		themeMode = prefs.getIconModelType();
		iconRotation = prefs.getIconDegree();
		
		// themeEnabled is reset here and set to true only when mode 1 has an icon base or cover
		// configured.
		themeEnabled = false;
		// Also writes static GLModel3DView settings, read outside this class.
		GLModel3DView.scaleSize = prefs.getIconSize();
		
		if (themeMode == 1) {
			frontPath = prefs.getIconBase();
			if(frontPath == null) {
				frontPath = "";
			}
			
			backPath = prefs.getIconCover();
			if(backPath == null) {
				backPath = "";
			}
			
			if(frontPath.equals("") && backPath.equals("")) {
				themeEnabled = false;
				GLModel3DView.rotation = iconRotation;
			} else {
				// A name that resolves to no resource id makes loadResourceBitmap throw, as it
				// catches nothing.
				frontBitmap = frontPath.equals("") ? null : loadResourceBitmap(getIconResourceId(frontPath, packageName));
				backBitmap = backPath.equals("") ? null : loadResourceBitmap(getIconResourceId(backPath, packageName));
				themeEnabled = true;
			}
		} else {
			if(frontBitmap != null) {
				frontBitmap = null;
			}
			
			if(backBitmap != null) {
				backBitmap = null;
			}
		}
	}
}
