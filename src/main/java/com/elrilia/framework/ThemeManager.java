/*
 * Manages the launcher's theme choice. It persists the chosen theme package and per-part mix
 * overrides in one private preference file, and hands the real work of applying a theme to the
 * theme-package ThemeManager singleton of the same simple name. On first use the singleton reads
 * the saved package; if that package is no longer installed, it falls back to the built-in default
 * and remembers the lost package as the previous theme. Installed themes are found by querying
 * activities for the theme intent action and are cached in themeCache. loadLockerThemes replaces
 * that cache with lock entries, so getTheme reads from whichever set was loaded last. Lock theme
 * metadata is read directly from another package's resources.
 */
package com.elrilia.framework;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.util.Log;

import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.theme.ThemeListLoader;
import com.elrilia.nextlauncher.themeManager.ThemeLoadCallback;
import com.elrilia.theme.Theme;
import com.elrilia.theme.bean.ResourceHolder;
import com.elrilia.theme.lock.bean.LockThemeInfo;
import com.elrilia.theme.lock.data.LockThemeManager;
import com.elrilia.util.AppUtils;
import com.elrilia.util.ComparatorUtils;
import com.elrilia.util.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ThemeManager{
	/**
	 * Created lazily by the synchronized getInstance and never reset.
	 */
	private static ThemeManager instance = null;
	private Context context;
	/**
	 * Package name of the saved theme; setCurrentTheme changes it without persisting.
	 */
	private String currentTheme = null;
	/**
	 * Keyed by package name; each load replaces it whole rather than merging.
	 */
	private ConcurrentHashMap themeCache = null;
	/**
	 * Set only when the constructor finds the saved theme uninstalled; cleared by
	 * clearPreviousTheme.
	 */
	private String previousTheme = null;
	private ThemeManager() {
		// LauncherApplication must already exist when getInstance is first called.
		context = LauncherApplication.getInstance().getApplicationContext();
		SharedPreferences prefs = context.getSharedPreferences("com.elrilia.nextlauncher.theme", Context.MODE_PRIVATE);
		currentTheme = prefs.getString("com.elrilia.nextlauncher.theme", "com.elrilia.nextlauncher.os");
		
		if(!AppUtils.isPackageInstalled(context, currentTheme)){
			previousTheme = currentTheme;
			currentTheme = "com.elrilia.nextlauncher.os";
			// commit writes synchronously, so the fallback is stored before the constructor
			// returns.
			prefs.edit().putString("com.elrilia.nextlauncher.theme", "com.elrilia.nextlauncher.os").commit();
		}
	}
	
	/**
	 * Writes to the same file as the current theme, so passing the theme key overwrites the saved
	 * theme without updating currentTheme.
	 */
	public void putPreference(String key, String value){
		SharedPreferences prefs = context.getSharedPreferences("com.elrilia.nextlauncher.theme", Context.MODE_PRIVATE);
		prefs.edit().putString(key, value).commit();
	}
	
	public void removePreference(String key){
		SharedPreferences prefs = context.getSharedPreferences("com.elrilia.nextlauncher.theme", Context.MODE_PRIVATE);
		prefs.edit().remove(key).commit();
	}
	
	/**
	 * Removes all four mix keys in one commit and leaves the saved theme key alone.
	 */
	public void clearMixSettings(){
		SharedPreferences prefs = context.getSharedPreferences("com.elrilia.nextlauncher.theme", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove("mix_dock");
		editor.remove("mix_folder");
		editor.remove("mix_icon");
		editor.remove("mix_preview");
		editor.commit();
	}
	
	/**
	 * Only keys with a stored value appear, so an empty map means no mix overrides are set.
	 */
	public Map getMixSettings(){
		SharedPreferences prefs = context.getSharedPreferences("com.elrilia.nextlauncher.theme", Context.MODE_PRIVATE);
		Map map = new HashMap();
		String s = prefs.getString("mix_icon", null);
		if(s != null){
			map.put("mix_icon", s);
		}
		s = prefs.getString("mix_preview", null);
		if(s != null){
			map.put("mix_preview", s);
		}
		s = prefs.getString("mix_dock", null);
		if(s != null){
			map.put("mix_dock", s);
		}
		s = prefs.getString("mix_folder", null);
		if(s != null){
			map.put("mix_folder", s);
		}
		return map;
	}
	

	
	/*---------------------------------------------------------------------*
	 *                          public functions
	 *---------------------------------------------------------------------*/
	
	/**
	 * 得到ThemeManager的唯一实例
	 * @return
	 */
	public synchronized static ThemeManager getInstance() {
		if (instance == null) {
			instance = new ThemeManager();
		}
		return instance;
	}

	/**
	 * Reads theme metadata only if the Theme has not already done so, then forwards the three
	 * flags unchanged; it always returns true.
	 */
	private boolean applyTheme(String pkgName, boolean isUpdateSet, boolean changeRowCol, boolean refresh) {
		Theme temp = new Theme(pkgName);
		if(!temp.isReadInfo()){
			temp.readThemeInfomation(LauncherApplication.getInstance().getApplicationContext());
		}			
		com.elrilia.nextlauncher.theme.ThemeManager.getInstance().applyTheme(temp, isUpdateSet, changeRowCol, refresh);
		return true;
	}
	
	/*
	 * 应用主题
	 */
	public void changeTheme(String pkgName){
		// Compares against the applier's live theme rather than currentTheme.
		if(com.elrilia.nextlauncher.theme.ThemeManager.getInstance().currentTheme.getPackageName().equals(pkgName)){
			ToastHelper.showTip(R.string.theme_already_using);
		}
		else{
			// 切换主题时清空混搭主题应用数据, 使用主题数据
			clearMixSettings();
			// saveCurrentTheme then persists the package and updates currentTheme.
			if(applyTheme(pkgName, true, true, true)){
				saveCurrentTheme(pkgName);
			}
		}
	}
	
	/**
	 * 通过主题内的包名读取该主题信息
	 */
	public synchronized ConcurrentHashMap loadInstalledThemes(boolean refresh) {
		// Each call drops the previous cache, including lock entries from loadLockerThemes;
		// refresh has no effect here.
		if(themeCache != null){
			themeCache.clear();
			themeCache = null;
		}
		themeCache = new ConcurrentHashMap();
		Intent intent = new Intent("com.elrilia.nextlauncher.theme");
		// Any app that exposes an activity for this action with the DEFAULT category counts as an
		// installed theme.
		intent.addCategory("android.intent.category.DEFAULT");
		PackageManager pm = context.getPackageManager();
		Theme defultTheme = new Theme("com.elrilia.nextlauncher.os");
		defultTheme.setThemeType(1);
		defultTheme.readThemeInfomation(context);
		List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		for(ResolveInfo info : list){
			String packageName = info.activityInfo.packageName.toString();
			Theme theme = new Theme(packageName);
			theme.setThemeType(1);
			theme.readThemeInfomation(context);
			// The display name comes from the resolved activity's label.
			theme.setName(info.loadLabel(pm).toString());
			if(packageName != null && theme != null){				
				themeCache.put(packageName, theme);
			}
			
		}
		if(defultTheme != null){		
			// Put after the loop, so the built-in default is always present and replaces any query
			// match with the same package name.
			themeCache.put("com.elrilia.nextlauncher.os", defultTheme);
		}
		// Returns a copy, so callers can iterate over it or change it without touching themeCache.
		return new ConcurrentHashMap(themeCache);
	}
	


	/**
	 * 加载去电锁屏列表
	 * @return
	 */
	public ArrayList loadLockerThemes() {
		// Rebuilds themeCache with lock entries only; until loadInstalledThemes runs again,
		// getTheme builds launcher themes afresh instead of finding them cached.
		if(themeCache != null){
			themeCache.clear();
			themeCache = null;
		}
		themeCache = new ConcurrentHashMap();
		
		// Order is the default lock entry, then the random entry, then installed lock themes in
		// the map's key order.
		ArrayList list = new ArrayList();
		
		Theme defaultLocker = new Theme();
		// The default lock entry is offered only when its package is installed.
		if(AppUtils.isGoScreenLockInstalled(context)){
			defaultLocker.setThemeType(3);
			defaultLocker.setPackageName("com.evrotia.goscreenlock");
			defaultLocker.setName(context.getString(R.string.theme_default));
			list.add(defaultLocker);
			themeCache.put("com.evrotia.goscreenlock", defaultLocker);
		}
		
		// The random entry appears only when the lock-theme manager has a bean for the default
		// lock package.
		if(LockThemeManager.getInstance(context).getThemeBean("com.evrotia.goscreenlock") != null){
			Theme randomTheme = new Theme();
			randomTheme.setThemeType(3);
			randomTheme.setName(context.getString(R.string.random_locker_theme));
			randomTheme.setPackageName("com.evrotia.goscreenlock.theme.random");
			list.add(randomTheme);
			themeCache.put("com.evrotia.goscreenlock.theme.random", randomTheme);
		}
		
		Map map = LockThemeManager.getInstance(context).getThemeNames();
		Set set = map.keySet();
		for(Object packageName : set){
			Theme theme = new Theme();
			theme.setThemeType(3);
			theme.setPackageName(packageName.toString());
			theme.setName(map.get(packageName).toString());
			list.add(theme);
			themeCache.put(theme.getPackageName(), theme);
		}
		return list;
	}
	
	/**
	 * 获得, 并分安装时间排序
	 * @return
	 */
	public ArrayList getSortedInstalledThemes() {
		// Loading afresh also resets themeCache; the snapshot is sorted oldest-first by the value
		// each theme's getThemeInstalledTime(PackageManager) returns.
		ConcurrentHashMap themeMap = loadInstalledThemes(false);
		ArrayList snapshotThemes = new ArrayList(themeMap.values());
		PackageManager pm = context.getPackageManager();
		Class[] parameterTypes = new Class[]{PackageManager.class};
		Object[] parameterValues = new Object[]{pm};
		try {
			ComparatorUtils.sortByMethodAsLong(snapshotThemes, "getThemeInstalledTime", parameterTypes,
					parameterValues, "ASC");
		} catch (Exception e) {
			// A sort failure is only logged, and the themes come back in map order.
			Log.i("ThemeManager", "getAllInstalledThemeInfos when sort " + e.getMessage());
		}
		return snapshotThemes;
	}
	
	public synchronized void restoreCurrentTheme(){
		// Reapplies the saved theme without changing rows or columns and without refreshing; the
		// restore flag is read and consumed only when the package is installed.
		try{			
			if(AppUtils.isPackageInstalled(LauncherApplication.getInstance().getApplicationContext(), 
				currentTheme)){
				getInstance().applyTheme(currentTheme, consumeRestoreFlag(), false, false);
			}	
		}
		catch(Exception e){
			e.printStackTrace();
			// On any failure, the default theme is parsed into the applier's current Theme and
			// loaded, so the launcher falls back to default resources.
			Resources res = LauncherApplication.getInstance().getApplicationContext().getResources();
			com.elrilia.nextlauncher.theme.ThemeManager.getInstance().currentTheme.parseDefaultTheme(res);
			com.elrilia.nextlauncher.theme.ThemeManager.getInstance().loadTheme(com.elrilia.nextlauncher.theme.ThemeManager.getInstance().currentTheme);
		}
	}	
	
	private void saveCurrentTheme(String pkgName){
		// Null is ignored; otherwise mix overrides are cleared, then the package is saved, then
		// currentTheme is updated.
		if(pkgName != null){
			// 切换主题时清空混搭主题应用数据, 使用主题数据
			clearMixSettings();
			Context context = LauncherApplication.getInstance().getApplicationContext();
			context.getSharedPreferences("com.elrilia.nextlauncher.theme", Context.MODE_PRIVATE)
			.edit().putString("com.elrilia.nextlauncher.theme", pkgName).commit();
			currentTheme = pkgName;
		}
	}
	
	/**
	 * 设置壁纸
	 */
	private void applyThemeWallpaper(Theme theme){
		final LauncherApplication application = LauncherApplication.getInstance();
		final Context context = application.getApplicationContext();
		// The wallpaper source comes from the applier's shared theme; only the argument's
		// resources and package name are used.
		ResourceHolder wallpaperBean = com.elrilia.nextlauncher.theme.ThemeManager.getInstance().shareTheme.workspaceBean.getWallpaper().resourceHolder;
		// A theme-supplied wallpaper is set from the theme's resources. Otherwise only the default
		// theme resets to its original wallpaper, and other themes leave the wallpaper unchanged.
		if(wallpaperBean.isFromTheme && wallpaperBean.themeAvailable){
			Resources res = theme.getResources(context);
			application.getWallpaperManager().setWallpaperFromResource(context, res, wallpaperBean.getResourceId(res, theme.getPackageName()));
		}
		else{
			if("com.elrilia.nextlauncher.os".equals(theme.getPackageName())){
				application.getWallpaperManager().setWallpaperFromResource(context, context.getResources(), wallpaperBean.originValue);
			}
		}
	}
	
	public static void resetToDefault(Context context){
		// Clearing the whole file drops the saved theme and mix overrides, but the singleton's
		// currentTheme field keeps its value.
		context.getSharedPreferences("com.elrilia.nextlauncher.theme", Context.MODE_PRIVATE).edit().clear().commit();	
		LauncherApplication.getInstance().getWallpaperManager().setWallpaperFromResource(context, context.getResources(), R.drawable.default_wallpaper);
	}
	
	
	public void applyThemeAction(int applyAction) {
		// Cases 3 and 5 both apply the default theme, but only case 3 saves it; case 5 falls into
		// default, which only breaks.
		switch (applyAction) {
		// 重新应用当前主题及其壁纸
		case 2:
			com.elrilia.nextlauncher.theme.ThemeManager.getInstance().reloadCurrentTheme(true);
			applyThemeWallpaper(com.elrilia.nextlauncher.theme.ThemeManager.getInstance().currentTheme);
			break;
		// 恢复默认主题并保存
		case 3:
			applyTheme("com.elrilia.nextlauncher.os", true, true, false);
			saveCurrentTheme("com.elrilia.nextlauncher.os");
			break;
		// 重新加载已保存的主题
		case 4:
			if(AppUtils.isPackageInstalled(LauncherApplication.getInstance().getApplicationContext(), 
				currentTheme)){
				// Reapplies without saving, and skips the step if the package has been
				// uninstalled.
				applyTheme(currentTheme, false, true, false);
			}
			break;
		// 加载默认主题但不保存
		case 5:
			applyTheme("com.elrilia.nextlauncher.os", false, true, false);
		default:
			break;
		}
	}
	
	public String getCurrentTheme(){
		return currentTheme;
	}
	
	public void setCurrentTheme(String packageName){
		currentTheme = packageName;
	}
	
	public String getPreviousTheme(){
		return previousTheme;
	}
	
	public void clearPreviousTheme(){
		previousTheme = null;
	}
	
	/**
	 * A cache miss builds a new launcher-type Theme every time and does not store it, so repeated
	 * misses read the package again.
	 */
	public Theme getTheme(String packageName){
		if(packageName == null){
			return null;
		}
		Theme theme = null;
		if(themeCache != null && themeCache.get(packageName) != null){
			theme = (Theme)themeCache.get(packageName);
		}
		else{
			theme = new Theme(packageName);
			theme.setThemeType(1);
			theme.readThemeInfomation(context);
		}
		return theme;
	}
	
	/*---------------------------------------------------------------------*
	 *                          notification center
	 *---------------------------------------------------------------------*/
	
	public void onThemeEvent(int action, int themeType, Object extra, List arg) {
		switch (action) {
		// 主题包被删除
		case 217:
			removeThemeFromCache(themeType, (String)extra);
			break;
		}
	}

	/**
	 * Removing the active theme switches to the default through applyThemePackage, which does not
	 * call saveCurrentTheme, so currentTheme keeps the removed name.
	 */
	private void removeThemeFromCache(int themeType, String packageName) {
		if(packageName != null){
			if(themeCache != null) themeCache.remove(packageName);
			if(currentTheme != null && currentTheme.equals(packageName)){
				applyThemePackage("com.elrilia.nextlauncher.os", true);
			}
		}
	}

	
	public void applyThemePackage(String packageName, boolean showAlert){
		// Does nothing for the saved theme or for uninstalled packages; showAlert is passed as
		// applyTheme's isUpdateSet flag.
		if(currentTheme != null && currentTheme.equals(packageName)){
			Log.i("applyThemePackage", "curTheme has used " + packageName);
			return;
		}
		if(isThemeInstalled(context, packageName)){			
			applyTheme(packageName, showAlert, true, false);
		}
	}
	
	
	public ArrayList getThemesOfType(ThemeLoadCallback callback){
		return (ArrayList)ThemeListLoader.loadHotThemes(context, callback, 2);
	}
	
	public static boolean isThemeInstalled(Context context, String packageName){
		// Any exception from the install check is printed and treated as not installed.
		try{
			if(AppUtils.isPackageInstalled(context, packageName)){
				return true;
			}
			else{
				return false;
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}
	
	public static boolean isDefaultTheme(String packageName) {
		return ("com.elrilia.nextlauncher.os".equals(packageName));
	}
	
	/**
	 * Builds lock theme metadata by opening the package's context and reading optional string
	 * resources by name; a missing resource (id 0) leaves that field at its default.
	 */
	public static LockThemeInfo readThemeBean(Context context, String pkgName) {
		LockThemeInfo themeBean = null;
		try {
			context = context.getApplicationContext();
			Context themeContext = null;
			try {
				themeContext = context.createPackageContext(pkgName, 
							   Context.CONTEXT_IGNORE_SECURITY);
			} catch (NullPointerException e) {
				e.printStackTrace();
				return null;
			}
			themeBean = new LockThemeInfo();
			themeBean.setPackageName(pkgName);
			// getVersionCode returns 0, and getVersionName an empty string, when the package
			// lookup fails.
			themeBean.setVersionCode(getVersionCode(themeContext, pkgName));
			int resId = themeContext.getResources().getIdentifier(
					"theme_name", "string", pkgName);
			if (resId != 0) {
				themeBean.themeName = themeContext.getResources().getString(resId);
			}
			resId = themeContext.getResources().getIdentifier("author", "string", pkgName);
			if (resId != 0) {
				themeBean.setAuthor(themeContext.getResources().getString(resId));
			}
			resId = themeContext.getResources().getIdentifier("email", "string",
					pkgName);
			if (resId != 0) {
				themeBean.setEmail(themeContext.getResources().getString(resId));
			}
			resId = themeContext.getResources().getIdentifier("homepage", "string", pkgName);
			if (resId != 0) {
				themeBean.setHomepage(themeContext.getResources().getString(resId));
			}
			resId = themeContext.getResources().getIdentifier("architecture", "string",
					pkgName);
			if (resId != 0) {
				String architecture = themeContext.getResources().getString(resId);
				int value = 0;
				try {
					// A non-numeric architecture string leaves the value at 0.
					value = Integer.valueOf(architecture);
				} catch (Exception e) {
					e.printStackTrace();
				}
				themeBean.setArchitecture(value);
			}
			themeBean.setVersionName(getVersionName(themeContext, pkgName));
			resId = themeContext.getResources().getIdentifier("isapp",
					"string", pkgName);
			if (resId != 0) {
				String isApp = themeContext.getResources().getString(resId);
				// isapp, iscustombg, emergencyunlock and restart_on_replaced count as true only
				// for "1"; the later flags need "true".
				themeBean.setIsApp((isApp!=null && isApp.equals("1")));
			}
			// For app themes the custom background is set to false before its flag is read; for
			// other themes it is never read.
			if (themeBean.isApp()) {
				themeBean.setCustomBackground(false);
				resId = themeContext.getResources().getIdentifier("iscustombg",
						"string", pkgName);
				if (resId != 0) {
					String isCustomBg = themeContext.getResources().getString(resId);
					themeBean.setCustomBackground((isCustomBg!=null && isCustomBg.equals("1")));
				}
			}

			resId = themeContext.getResources().getIdentifier("emergencyunlock",
					"string", pkgName);
			if (resId != 0) {
				String support = themeContext.getResources().getString(resId);
				themeBean.setEmergencyUnlock((support!=null && support.equals("1")));
			}

			resId = themeContext.getResources().getIdentifier("restart_on_replaced",
					"string", pkgName);
			if (resId != 0) {
				String support = themeContext.getResources().getString(resId);
				themeBean.setRestartOnReplaced((support!=null && support.equals("1")));
			}

			resId = themeContext.getResources().getIdentifier("hasMusic", "string", pkgName);
			if (resId != 0) {
				String support = themeContext.getResources().getString(resId);
				themeBean.setHasMusic((support!=null && support.equals("true")));
			}

			resId = themeContext
					.getResources().getIdentifier("hasSetting", "string", pkgName);
			if (resId != 0) {
				String support = themeContext.getResources().getString(resId);
				themeBean.setHasSetting((support!=null && support.equals("true")));
			}

			resId = themeContext
					.getResources().getIdentifier("theme_new", "string", pkgName);
			if (resId != 0) {
				String support = themeContext.getResources().getString(resId);
				themeBean.setNewTheme((support!=null && support.equals("true")));
			}

			resId = themeContext
					.getResources().getIdentifier("isGetJar", "string", pkgName);
			if (resId != 0) {
				String support = themeContext.getResources().getString(resId);
				themeBean.setGetJar((support!=null && support.equals("true")));
			}

			SharedPreferences sharedPref = themeContext.getSharedPreferences(pkgName, Context.MODE_WORLD_READABLE);
			if (sharedPref != null) {
				// purchased defaults to false when the theme has never stored it.
				themeBean.setPurchased(sharedPref.getBoolean("purchased", false));
			}

			resId = themeContext
					.getResources().getIdentifier("google_paid", "string", pkgName);
			if (resId != 0) {
				String support = themeContext.getResources().getString(resId);
				themeBean.setGooglePaid((support!=null && support.equals("true")));
			}
			
			if (themeBean.isApp()) {
				// Only app themes get dex resource ids and a root view class; without a rootView
				// resource the class name defaults to the package plus ".view.RootView".
				int[] dexFileResIds = getDexResourceIds(themeContext, themeBean);
				themeBean.setDexResourceIds(dexFileResIds);
				resId = themeContext.getResources().getIdentifier("rootView", "string", pkgName);
				if (resId != 0) {
					themeBean.setRootView(themeContext.getResources().getString(resId));
				} else {
					themeBean.setRootView(pkgName + ".view.RootView");
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package is printed, and the method returns whatever was built so far,
			// which is null if the context could not be created.
			e.printStackTrace();
		} catch (Exception e) {
			themeBean.setLoadFailed(true);
		}
		return themeBean;
	}

	private static String getVersionName(Context context, String pkgName) {
		String vname = "";
		try {
			vname = context.getPackageManager().getPackageInfo(pkgName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return vname;
	}

	private static int getVersionCode(Context context, String pkgName) {
		int vcode = 0;
		try {
			vcode = context.getPackageManager().getPackageInfo(pkgName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return vcode;
	}

	/**
	 * Prefers a string array that lists raw resource names and resolves each name to an id, giving
	 * 0 for a missing name. Without the array it falls back to one raw resource, or returns an
	 * empty array. Two listed names give two ids, in array order.
	 */
	private static int[] getDexResourceIds(Context context, LockThemeInfo themeinfobean) {
		int[] resArray = new int[0];
		int resId = context.getResources().getIdentifier("classes_dex_files", "array", themeinfobean.getPackageName());
		if (resId == 0) {
			resId = context.getResources().getIdentifier("classes", "raw", themeinfobean.getPackageName());
			if (resId != 0) {
				resArray = new int[] { resId };
			}
		} else {
			String[] strArray = context.getResources().getStringArray(resId);
			if (strArray.length != 0) {
				resArray = new int[strArray.length];
				for (int i = 0; i < strArray.length; i++) {
					resArray[i] = context.getResources().getIdentifier(strArray[i], "raw", themeinfobean.getPackageName());
				}
			}
		}
		return resArray;
	}
	
	/**
	 * 鉴定并取走是恢复标记
	 * @return
	 */
	private boolean consumeRestoreFlag(){
		// Returns the stored flag and resets it to false in the same call, so only the first
		// restore after the flag is set sees true.
		SharedPreferences prefs = LauncherApplication.getInstance().getApplicationContext()
				.getSharedPreferences("isRestore", Context.MODE_PRIVATE);
		boolean isRestore = false;
		if(prefs != null){
			isRestore = prefs.getBoolean("isRestore", false);
			prefs.edit().putBoolean("isRestore", false).commit();
		}
		return isRestore;
	}
}
