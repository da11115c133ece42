/*
 * Static helpers a launcher uses to inspect installed packages and to send the user to an app
 * store, a browser, the uninstaller or an APK download. Most store helpers branch on
 * DeviceEnvironment.getChannel: channel 201 targets a separate store package, and other channels
 * target com.android.vending. Several of these report failure with a toast rather than a return
 * value. The lock-screen helpers build on each other, with getGoScreenLockPackage combining the
 * other three. The only shared state is the cached countryCode, which getCountryCode fills lazily
 * through detectCountryCode and setCountryCode.
 */
package com.elrilia.util;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.elrilia.data.uri.WorkspaceUri;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.SdCardUtils;
import com.elrilia.nextlauncher.os.R;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class AppUtils {

	/**
	 * Empty means not yet detected, so getCountryCode runs detection again while it stays empty;
	 * once it holds a country or "error", that value is kept from then on.
	 */
	private static String countryCode = "";

	public static final String[] widgetPackages = 
		{
			"com.elrilia.nextlauncher.widget.music",
			"com.elrilia.nextlauncher.widget.worldclockwidget",
			"com.elrilia.nextlauncher.widget.switcher"
		};
	/**
	 * Asks for the package's context; NameNotFoundException or any other failure leaves the result
	 * false, and the stack trace is printed either way.
	 */
	public static boolean isPackageInstalled(Context context, String pkgName) {
		boolean installed = false;
		try {
			context.createPackageContext(pkgName, Context.CONTEXT_IGNORE_SECURITY);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return installed;
	}
	
	public static boolean isGoScreenLockInstalled(Context context) {
		return isPackageInstalled(context, "com.evrotia.goscreenlock");
	}
	
	/**
	 * Returns null when no activity answers the com.evrotia.goscreenlock action. The package with
	 * exactly that name is appended at the end and every other package is inserted at the front,
	 * so resolvers [exact, a, b] yield [b, a, exact]; index 0 therefore holds a different package
	 * whenever one exists.
	 */
	public static ArrayList getGoScreenLockPackages(Context context) {
		Intent intent = new Intent("com.evrotia.goscreenlock");
		List resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);
		ArrayList packages = null;
		if(resolveInfos != null && !resolveInfos.isEmpty()) {
			packages = new ArrayList(resolveInfos.size());
			for(Object sionfo : resolveInfos) {
				ResolveInfo info = (ResolveInfo) sionfo;
				if(info.activityInfo.packageName.equals("com.evrotia.goscreenlock")) {
					packages.add(info.activityInfo.packageName);
				} else {
					packages.add(0, info.activityInfo.packageName);
				}
			}
		}

		return packages;
	}

	/**
	 * True only if the exact com.evrotia.goscreenlock package is among the resolvers of its own
	 * action; a null list gives false.
	 */
	public static boolean hasGoScreenLockPackage(Context context) {
		boolean hasGolocker = false;
		ArrayList<String> packagesList = AppUtils.getGoScreenLockPackages(context); 
		if(packagesList == null) {
			return hasGolocker;
		}
		for(String packageName : packagesList) {
			if(packageName.equals("com.evrotia.goscreenlock")) { 
				hasGolocker = true;
				break;
			}
		}
		return hasGolocker;
	}
	
	/**
	 * If the exact package is installed but does not answer its own action, the list holds only
	 * other packages, and its first entry is returned; otherwise the fixed name is returned. The
	 * resolver query runs twice, once for the null check and once for the read.
	 */
	public static String getGoScreenLockPackage(Context context)
	{
		if(isGoScreenLockInstalled(context) && !hasGoScreenLockPackage(context)
				&& getGoScreenLockPackages(context) != null)
		{
			return (String) getGoScreenLockPackages(context).get(0);
		}
		else
		{
			return "com.evrotia.goscreenlock";
		}
	}
	
	/**
	 * Resolves the MAIN/LAUNCHER activities of one package; an empty list means it has no
	 * launchable entry.
	 */
	public static List queryLauncherActivities(Context mContext, String mPackageName){
        final PackageManager packageManager = mContext.getPackageManager();

        final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.setPackage(mPackageName);

        return packageManager.queryIntentActivities(mainIntent, 0);
    }
	
	/**
	 * Channel 201 checks the separate store package; channel 200 and every unlisted channel check
	 * com.android.vending.
	 */
	public static boolean isMarketInstalled(Context context) {
		String market = "";
		switch (DeviceEnvironment.getChannel(context)) {
		case 200:
			market = "com.android.vending";
			break;
		case 201:
			market = "com.amazon.venezia";
			break;

		default:
			market = "com.android.vending";
			break;
		}
		return isPackageInstalled(context, market);
	}

	/**
	 * Wraps openMarketUri and turns any failure, including the lack of a handling activity, into
	 * false plus an info log.
	 */
	public static boolean tryOpenMarketUri(Context context, String marketUri) {
		boolean success = false;
		try {
			openMarketUri(context, marketUri);
			success = true;
		} catch (ActivityNotFoundException e) {
			Log.i("AppUtils", "gotoMarketForAPK error, uri = " + marketUri);
		} catch (Exception e) {
			Log.i("AppUtils", "gotoMarketForAPK error, uri = " + marketUri);
		}
		return success;
	}

	/**
	 * Pins the intent to com.android.vending so only that store opens the URI.
	 * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it. ActivityNotFoundException is
	 * passed to the caller.
	 */
	public static void openMarketUri(Context context, String uriString)
			throws ActivityNotFoundException {
		Uri uri = Uri.parse(uriString);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.setPackage("com.android.vending");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * The browser is tried only when the store attempt fails, and its result is dropped.
	 */
	public static void gotoMarketOrBrowser(Context context, String marketUri,
			String httpUri) {
		if (!tryOpenMarketUri(context, marketUri)) {
			gotoBrowser(context, httpUri);
		}
	}

	/**
	 * Returns true only if startActivity returned normally. With no store installed for the
	 * channel, it shows that channel's install tip and returns false. An installed store that
	 * cannot take the intent shows mark_cannot_use.
	 */
	public static boolean gotoMarketDetails(Context context, String packageName) {
		boolean success = false;
		if (isMarketInstalled(context)) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			if(DeviceEnvironment.getChannel(context) == 201)
			{
				intent.setPackage("com.amazon.venezia");
				intent.setData(android.net.Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + packageName));
			}
			else
			{
				intent.setPackage("com.android.vending");
				intent.setData(android.net.Uri.parse("market://details?id="
						+ packageName));
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try{
				context.startActivity(intent);
				success = true;
			}
			catch(android.content.ActivityNotFoundException e)
			{
				Toast.makeText(context, R.string.mark_cannot_use, Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			if(DeviceEnvironment.getChannel(context) == 201)
			{
				Toast.makeText(context, R.string.install_amasonmarket_tips, Toast.LENGTH_SHORT).show();
			}
			else
			{
				Toast.makeText(context, R.string.install_playmarket_tips, Toast.LENGTH_SHORT).show();
			}
		}
		return success;
	}

	/**
	 * Follows the same flow as gotoMarketDetails but opens a search, appending the market argument
	 * unencoded as the search term, and reports nothing back.
	 */
	public static void searchMarket(Context context, String market) {
		if (isMarketInstalled(context)) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			if(DeviceEnvironment.getChannel(context) == 201)
			{
				intent.setPackage("com.amazon.venezia");
				intent.setData(android.net.Uri.parse("http://www.amazon.com/gp/mas/dl/android?s=" + market));
			}
			else
			{
				intent.setPackage("com.android.vending");
				intent.setData(android.net.Uri.parse("https://play.google.com/store/search?q=" + market));
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try{
				context.startActivity(intent);
			}
			catch(android.content.ActivityNotFoundException e)
			{
				Toast.makeText(context, R.string.mark_cannot_use, Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			if(DeviceEnvironment.getChannel(context) == 201)
			{
				Toast.makeText(context, R.string.install_amasonmarket_tips, Toast.LENGTH_SHORT).show();
			}
			else
			{
				Toast.makeText(context, R.string.install_playmarket_tips, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Any app that handles ACTION_VIEW may open the URI; the result is true only if an activity
	 * started.
	 */
	public static boolean gotoBrowser(Context context, String uriString) {
		boolean success = false;
		Uri uri = Uri.parse(uriString);
		if (uri != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(intent);
				success = true;
			} catch (ActivityNotFoundException e) {
				Log.i("AppUtils", "gotoBrowser error, uri = " + uriString);
			} catch (Exception e) {
				Log.i("AppUtils", "gotoBrowser error, uri = " + uriString);
			}
		}
		return success;
	}

	/**
	 * Network is required first. Channels 200 and 201 open the store page. Other channels download
	 * the APK from uri when one is given, or else open the store web page in a browser.
	 */
	public static void downloadOrInstallApp(Context context, String packageName, String uri, String showName) {
		if (!DeviceEnvironment.isNetworkAvailable(context)) {
        	Toast.makeText(context, R.string.networkunavailible, Toast.LENGTH_SHORT).show();
			return;
		}

		if(DeviceEnvironment.getChannel(context)==200)
		{
			AppUtils.gotoMarketDetails(context, packageName);
		}
		else if(DeviceEnvironment.getChannel(context)==201)
		{
			AppUtils.gotoMarketDetails(context, packageName);
		}
		else if (uri != null) {
			// The download needs the SD card; without it the user gets a toast and nothing starts.
			if (!SdCardUtils.isSdCardAvailable()) {
				Toast.makeText(context, R.string.sdcard_cannot_use, Toast.LENGTH_SHORT).show();
				return;
			}
			// The default file name is the text after the last dot, so com.example.music gives
			// music.apk. With no dot, lastIndexOf is -1 and index 0 keeps the whole name.
			if(showName == null)
			{
				int index = packageName.lastIndexOf(".") + 1;
				showName = packageName.substring(index);
			}
			com.elrilia.nextlauncher.update.UpdateDownloader.startDownload(context, showName + ".apk",
					uri, 1L, packageName);
			Toast.makeText(context, R.string.start_download, Toast.LENGTH_SHORT).show();
		} else {
			AppUtils.gotoBrowser(context,
					"https://play.google.com/store/apps/details?id="
							+ packageName);
		}
	}

	/**
	 * Adds only the network check in front of gotoMarketDetails, whose result is ignored.
	 */
	public static void gotoMarketDetailsIfOnline(Context context, String packageName) {
		if (!DeviceEnvironment.isNetworkAvailable(context)) {
			Toast.makeText(context, R.string.networkunavailible, Toast.LENGTH_SHORT).show();
			return;
		}
		AppUtils.gotoMarketDetails(context, packageName);
	}
	
	/**
	 * Opens the system uninstall prompt through ACTION_DELETE on a package: URI; the user still
	 * has to confirm.
	 */
	public static void uninstallPackage(Context context, String packageName) {
		Uri uri = Uri.parse("package:" + packageName);
		Intent it = new Intent(Intent.ACTION_DELETE, uri);
		context.startActivity(it);
	}
	
	/**
	 * Returns the first HOME activity package that also owns a preferred activity, or null if none
	 * does. Passing a null package to getPreferredActivities fills the lists for all packages. The
	 * match uses the package name alone, so any preferred activity from a home package counts.
	 */
	public static String getDefaultLauncherPackage(Context context) {
		final PackageManager packageManager = context.getPackageManager();
		List<IntentFilter> filters = new ArrayList<IntentFilter>();
		List<ComponentName> preferredActivities = new ArrayList<ComponentName>();
		packageManager.getPreferredActivities(filters, preferredActivities, null);
		
		final Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		
		List<ResolveInfo> packages = packageManager.queryIntentActivities(intent, 0);
		String packageName = null;
		ComponentName componentName = null;
		ResolveInfo resolveInfo = null;
		final int homePackageCount = packages.size();
		int prefActSize = preferredActivities.size();
		// Null entries and null package names are skipped; the first match in query order wins.
		for (int i = 0; i < homePackageCount; i++) {
			resolveInfo = packages.get(i);
			if (resolveInfo == null) {
				continue;
			}
			packageName = resolveInfo.activityInfo.packageName;
			if (packageName == null) {
				continue;
			}
			for (int j = 0; j < prefActSize; j++) {
				componentName = preferredActivities.get(j);
				if (componentName == null) {
					continue;
				}
				if (packageName.equals(componentName.getPackageName())) {
					return packageName;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Unlike gotoMarketDetails, this intent is pinned to no store package, and any startActivity
	 * failure shows the channel's install tip.
	 */
	public static void openMarketApp(Context context, String pn) {
		Uri uri = Uri.parse("market://details?id=" + pn); 
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		try {
			context.startActivity(it);
		} catch (Exception e) {
			if (DeviceEnvironment.getChannel(context) == 201) {
				Toast.makeText(context, R.string.install_amasonmarket_tips, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, R.string.install_playmarket_tips, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * The search counterpart of openMarketApp, with the query appended unencoded.
	 */
	public static void searchMarketApp(Context context, String query) {
		Uri uri = Uri.parse("market://search?q=" + query); 
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		try {
			context.startActivity(it);
		} catch (Exception e) {
			if (DeviceEnvironment.getChannel(context) == 201) {
				Toast.makeText(context, R.string.install_amasonmarket_tips, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, R.string.install_playmarket_tips, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Only a live wallpaper has WallpaperInfo; with a static wallpaper it is null and the answer
	 * is false.
	 */
	public static boolean isWallpaperFromPackage(Context c, String packageName) {
    	final WallpaperManager wpm = WallpaperManager.getInstance(c);
        if (wpm != null) {
            final WallpaperInfo wallpaperInfo = wpm.getWallpaperInfo();
            if (wallpaperInfo != null && packageName.equals(wallpaperInfo.getPackageName())) {
            	return true;
            }
        }
        return false;
	}
	
	/**
	 * Scans workspace rows matching widgetId<0 and itemType=4, parses each stored intent URI and
	 * compares its component package with pkg. The scan continues after a match. Any exception
	 * leaves the flag as it was, and the cursor is closed in every case.
	 */
	public static boolean hasWidgetFromPackage(Context context, String pkg) {
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = null;
		boolean hasWidget = false;
		try {
			cursor = cr.query(WorkspaceUri.uri, null,
					"widgetId<0 and itemType=4", null, null);
			if (cursor != null) {
				Intent intent = null;
				while(cursor.moveToNext()) {
					String intentStr = cursor.getString(cursor.getColumnIndex("intent"));
					// A row whose intent fails to parse is skipped instead of ending the scan.
					try {
						intent = Intent.parseUri(intentStr, 0);
					} catch (URISyntaxException e) {
						e.printStackTrace();
						intent = null;
					}
					if (intent != null) {
						String wPkg = intent.getComponent().getPackageName();
						if (wPkg.equals(pkg)) {
							hasWidget = true;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return hasWidget;
	}

	/**
	 * The device serial sent with the usage log ("unknown" where the system withholds it).
	 */
	public static String getProductSerial() {
		return Build.SERIAL;
	}

	/**
	 * Returns the checksum of the installed launcher APK, or null if it cannot be computed.
	 */
	public static String getLauncherApkHash() {
		// Looks among HOME activities for com.elrilia.nextlauncher.os and checksums the APK at its
		// sourceDir. The result is null if that package does not answer HOME or the checksum
		// throws. It uses the application singleton rather than a caller's context.
		String hash = null;
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_HOME);
		mainIntent.addCategory(Intent.CATEGORY_DEFAULT);
		List<ResolveInfo> apps = LauncherApplication.getInstance().getPackageManager().queryIntentActivities(mainIntent, 0);
		try {
			for (ResolveInfo info : apps) {
				if (info.activityInfo.packageName.equals("com.elrilia.nextlauncher.os")) {
					hash = FileChecksum.computeChecksum(new File(info.activityInfo.applicationInfo.sourceDir));
				}
			}
		} catch (Exception e) {
			hash = null;
		}
		return hash;
	}
	
	/**
	 * Returns null when pkg is not installed; unlike in isPackageInstalled, other exceptions reach
	 * the caller.
	 */
	public static Context createPackageContextSafe(Context context, String pkg){
		Context packageContext = null;
		try {
			packageContext = context.createPackageContext(pkg, Context.CONTEXT_IGNORE_SECURITY);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageContext;
	}
	
	public static String getCountryCode(Context ctx) {
		if(countryCode.equals("")) {
			detectCountryCode(ctx);	
		}
		return countryCode;
	}
	
	/**
	 * Builds language-country, preferring the SIM country and falling back to the default locale,
	 * then caches only the country part. For example, language en with SIM country us gives en-us
	 * and caches us. Any Throwable is swallowed, and a still-null value caches "error".
	 * getCountryCode ignores the return value.
	 */
	private static String detectCountryCode(Context ctx) {
		String twoLetter = null;
		
		try {
			TelephonyManager tm = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				twoLetter = tm.getSimCountryIso();
				if (twoLetter != null && !twoLetter.equals("")) {
					twoLetter = String.format("%s-%s", Locale.getDefault().getLanguage(), twoLetter);
				}
			}

			// A locale with an empty country gives a value like en-, whose country part is empty,
			// so the cache stays empty and the next getCountryCode call retries.
			if( (null == twoLetter) || twoLetter.equals("") ) {
				// fall back to the default locale when no SIM country is known
				twoLetter = String.format("%s-%s", Locale.getDefault().getLanguage(), Locale.getDefault().getCountry());
			}
		} catch (Throwable e) {
		}
		
		setCountryCode(twoLetter);
		
		return (null == twoLetter) ? "error" : twoLetter;
	}
	
	/**
	 * Keeps the text after the first dash, or the whole string if it has no dash; null becomes
	 * "error".
	 */
	private static void setCountryCode(String countryLanguageCode) {
		if(countryLanguageCode != null) {
			if(countryLanguageCode.indexOf("-") > -1) {
				countryCode = countryLanguageCode.substring(countryLanguageCode.indexOf("-") + 1);
			} else {
				countryCode = countryLanguageCode;
			}
		} else {
			countryCode = "error";
		}
	}
	
	/**
	 * try to find gmail content provider's permission
	 * @param context 
	 * @return if success, return true
	 */
	public static boolean isGmailContentProviderAvailable(Context context) {
		// Requires two things from package com.google.android.gm: a declared READ_CONTENT_PROVIDER
		// permission with protectionLevel below PROTECTION_SIGNATURE (normal or dangerous), and a
		// provider with authority com.google.android.gm whose read permission is that permission.
		// A missing package returns false.
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo("com.google.android.gm", PackageManager.GET_PERMISSIONS | PackageManager.GET_PROVIDERS);
			boolean isGmailContentProviderFound = false;
			if (packageInfo.permissions != null) {
				for (PermissionInfo pi : packageInfo.permissions) {
					if ("com.google.android.gm.permission.READ_CONTENT_PROVIDER".equals(pi.name)) {
						if (pi.protectionLevel < PermissionInfo.PROTECTION_SIGNATURE) {
							isGmailContentProviderFound = true;
							break;
						}
					}
				}
			}
			if (!isGmailContentProviderFound) {
				return false;
			}
			boolean isGmailContentProviderCanRead = false;
			if (packageInfo.providers != null) {
				for (ProviderInfo pi : packageInfo.providers) {
					boolean matchAuthority = "com.google.android.gm".equals(pi.authority);
					boolean matchPermission = TextUtils.equals("com.google.android.gm.permission.READ_CONTENT_PROVIDER",
							pi.readPermission);
					if (matchAuthority && matchPermission) {
						isGmailContentProviderCanRead = true;
						break;
					}
				}
			}

			return isGmailContentProviderCanRead;

		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
