/*
 * Builds the list of installed apps that are not system packages, orders it in one of several ways
 * and hands each new ordering to registered listeners. A worker thread (ListLoadTask) runs
 * queryInstalledPackages and posts the list through ManagerHandler, which stores it in appList and
 * calls sortByMode. Each sorting path ends in publishResult, which replaces result and calls every
 * listener. Later add, remove and toggle calls edit appList or result.apps in place and publish
 * again. onStop sets a flag that aborts a running scan, and onStart clears it and reloads.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.evrotia.go.gomarket.core.appgame.appcenter.bean.AppInfo;
import com.evrotia.go.gomarket.core.utils.AppNameUtils;
import com.evrotia.go.gomarket.core.utils.NetworkCodeUtils;
import com.evrotia.go.gomarket.core.utils.SharedPrefs;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppListManager {
	/**
	 * Absolute path of the device data directory, passed to AppInfo.setAppInfo for each package.
	 */
	private final static String dataDirectory = Environment.getDataDirectory()
			.getAbsolutePath();
	/**
	 * Single shared instance; the context given on the first getInstance call is kept for its
	 * lifetime.
	 */
	private static AppListManager instance = null;

	/**
	 * Plain scanned app list without divider or header items; the published list in result is
	 * built from it and may be a different list.
	 */
	ArrayList appList;
	/**
	 * Set by onStop and read once per package inside the scan loop, so a scan stops part way
	 * through.
	 */
	private boolean cancelled = false;
	/**
	 * True only after a scan that began while external storage was mounted and was not cancelled;
	 * reloadApps uses it to choose between a full rescan and a re-sort.
	 */
	private boolean installedLoaded = false;

	private ArrayList listeners;
	/**
	 * Last published ordering; null until the first publish.
	 */
	private AppListResult result;
	/**
	 * Created on the constructing thread, so scan results are handled on that thread's looper.
	 */
	Handler handler = new ManagerHandler(this);
	/**
	 * Used only by title ordering (mode 2).
	 */
	private Comparator comparator = new TitleComparator(this);
	Context context;

	private AppListManager(Context context) {
		this.context = context;
	}

	public synchronized static AppListManager getInstance(Context context) {
		if (instance == null) {
			instance = new AppListManager(context);
		}
		return instance;
	}

	/**
	 * Returns the current result, which is null on the first call; the scanned list then arrives
	 * through the listener once the worker thread finishes.
	 */
	public AppListResult getAppList(ResultListener listener) {
		if (listener != null) {
			addListener(listener);
		}
		if (result == null) {
			startLoad();
		}
		return result;
	}

	/** 界面显示：允许扫描并重新载入 */
	public void onStart() {
		// The flag must be cleared before reloading, or the new scan would abort at its first
		// package.
		cancelled = false;
		reloadApps();
	}

	/** 界面隐藏：停止正在进行的扫描 */
	public void onStop() {
		cancelled = true;
	}

	private void startLoad() {
		new Thread(new ListLoadTask(this)).start();
	}

	/**
	 * Publishes nothing when no scan has finished yet.
	 */
	public void sortAppList(int sortMode) {
		if (appList != null) {
			sortByMode(appList, sortMode);
		}
	}

	/** 对已选应用排序并发布 */
	public void updateSelectedApps() {
		// Publishes only the selected apps, ordered by the stored order type; in mode 0 this gives
		// an empty second section.
		if (appList != null) {
			int size = appList.size();
			ArrayList selectedApps = new ArrayList();
			for (int i = 0; i < size; i++) {
				AppInfo appInfo = (AppInfo) appList.get(i);
				if (appInfo.selected) {
					selectedApps.add(appInfo);
				}
			}
			sortByMode(selectedApps, getOrderType());
		}
	}

	/** 重载应用 */
	public void reloadApps() {
		// If the last scan was cancelled or ran without external storage, it scans again;
		// otherwise it only re-sorts the existing list.
		if (!installedLoaded) {
			startLoad();
		} else {
			if (appList != null) {
				sortByMode(appList, getOrderType());
			}
		}
	}

	/** 删除一个应用 */
	public void removeApp(String packageName) {
		// Matches by package name within result.apps, removes the same object from both lists and
		// republishes the same list instance.
		if (packageName == null || "".equals(packageName)) {
			return;
		}
		if (result == null) {
			return;
		}
		ArrayList apps = result.apps;
		if (apps == null) {
			return;
		}
		int index = -1;
		int size = apps.size();
		for (int i = 0; i < size; i++) {
			AppInfo appInfo = (AppInfo) apps.get(i);
			if (packageName.equals(appInfo.packageName)) {
				index = i;
				break;
			}
		}
		if (index != -1) {
			AppInfo rmAppInfo = (AppInfo) apps.get(index);
			apps.remove(rmAppInfo);
			appList.remove(rmAppInfo);
			int firstSectionSize = result.firstSectionSize;
			int secondSectionSize = result.secondSectionSize;
			// In mode 0, index 0 is a divider and selected apps occupy 1..firstSectionSize, so
			// with firstSectionSize 2, index 2 is selected and index 4 is unselected.
			if (result.sortMode == 0) {
				if (index <= firstSectionSize) {
					firstSectionSize -= 1;
				} else {
					secondSectionSize -= 1;
				}
			}
			publishResult(apps, result.sortMode, firstSectionSize,
					secondSectionSize);
		}
	}

	/** 添加一个应用 */
	public void addApp(String packageName) {
		// Ignores packages already in appList, and does nothing until something has been
		// published.
		if (packageName == null || "".equals(packageName)
				|| containsApp(packageName)) {
			return;
		}
		if (result == null) {
			return;
		}
		// Null when the package cannot be read or is a system package.
		AppInfo appInfo = loadPackage(packageName);
		if (appInfo != null) {
			if (appList != null) {
				appList.add(appInfo);
			}
			// Re-sorts with the mode of the current result rather than the stored preference.
			sortByMode(appList, result.sortMode);
		}
	}

	private boolean containsApp(String packageName) {
		if (appList != null && appList.size() > 0) {
			for (int i = 0; i < appList.size(); i++) {
				if (packageName.equals(((AppInfo) appList.get(i)).packageName)) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

	/** 重新读取某个应用的状态，有变化时刷新列表 */
	public void toggleApp(int index) {
		// index is a position in result.apps, which includes divider or header items.
		if (result == null) {
			return;
		}
		ArrayList apps = result.apps;
		if (apps != null && index < apps.size()) {
			AppInfo appInfo = (AppInfo) apps.get(index);
			AppInfo newAppInfo = loadPackage(appInfo.packageName);
			// Only a change in the selected flag triggers a refresh; the new values are copied
			// into the existing object, so both lists see them.
			if (newAppInfo != null && newAppInfo.selected != appInfo.selected) {
				copyAppInfo(appInfo, newAppInfo);
				// In mode 0 the app may change sections, so the list is grouped again from appList
				// instead of republished as is.
				if (result.sortMode > 0) {
					publishResult(apps, result.sortMode,
							result.firstSectionSize, result.secondSectionSize);
				} else {
					groupApps(appList);
				}
			}
		}
	}

	private void copyAppInfo(AppInfo dest, AppInfo src) {
		if (dest != null && src != null) {
			dest.installLocation = src.installLocation;
			dest.packageName = src.packageName;
			dest.title = src.title;
			dest.selected = src.selected;
			dest.size = src.size;
			dest.installTime = src.installTime;
		}
	}

	/** 对应用按已选/未选分组并排序 */
	private void groupApps(ArrayList sourceApps) {
		// Builds [divider, selected by title, divider, unselected by title]; with 2 selected and 3
		// unselected the list has 7 items and sizes 2 and 3.
		if (sourceApps == null) {
			return;
		}
		int size = sourceApps.size();
		ArrayList selectedApps = new ArrayList();
		ArrayList unselectedApps = new ArrayList();
		for (int i = 0; i < size; i++) {
			AppInfo appInfo = (AppInfo) sourceApps.get(i);
			if (appInfo.selected) {
				selectedApps.add(appInfo);
			} else {
				unselectedApps.add(appInfo);
			}
		}
		int selected_size = 0;
		int unselected_size = 0;
		if (!selectedApps.isEmpty()) {
			AppNameUtils.sortByGetter(
					selectedApps, "getTitle", null, null, "ASC");
			selected_size = selectedApps.size();
		}
		if (!unselectedApps.isEmpty()) {
			AppNameUtils.sortByGetter(
					unselectedApps, "getTitle", null, null, "ASC");
			unselected_size = unselectedApps.size();
		}
		ArrayList resultApps = new ArrayList(selected_size + unselected_size
				+ 2);
		resultApps.add(createDividerItem());
		if (selected_size > 0) {
			resultApps.addAll(selectedApps);
		}
		resultApps.add(createDividerItem());
		if (unselected_size > 0) {
			resultApps.addAll(unselectedApps);
		}
		publishResult(resultApps, 0, selected_size, unselected_size);
	}

	/** 对tempList进行排序并发送扫描结果 */
	void sortByMode(ArrayList tempList, int mode) {
		// Modes 0 and 2 publish inside their helpers; 1 sorts newest install first, 3 largest size
		// first, and any other mode publishes the list unsorted.
		switch (mode) {
		case 0:
			groupApps(tempList);
			return;
		case 2:
			Collections.sort(tempList, comparator);
			addSectionHeaders(tempList);
			return;
		case 1:
			AppNameUtils.sortByLongGetter(tempList, "getInstallTime",
					null, null, "DESC");
			break;
		case 3:
			AppNameUtils.sortByLongGetter(tempList, "getSize", null,
					null, "DESC");
			break;
		}
		// Section sizes are 0 for every mode except grouping.
		publishResult(tempList, mode, 0, 0);
	}

	private AppInfo createSectionHeader(String name) {
		// appType 1 marks a non-app row; the same value is used for dividers.
		AppInfo sectionInfo = new AppInfo();
		sectionInfo.title = name;
		sectionInfo.appType = 1;
		return sectionInfo;
	}

	public void addSectionHeaders(ArrayList tempList) {
		// Works on a copy of the sorted list and inserts a letter header before the first title
		// with each new pinyin initial. Example: Alpha, Apple, Bravo gives A, Alpha, Apple, B,
		// Bravo, with B inserted at index 3 after the A header shifted the list.
		ArrayList newAppList = (ArrayList) tempList.clone();
		for (int i = 0; i < tempList.size(); i++) {
			char firstLetter;
			if (((AppInfo) tempList.get(i)).getTitle() != null
					&& !(((AppInfo) tempList.get(i)).getTitle())
							.equals("")) {
				String title = ((AppInfo) tempList.get(i)).getTitle();
				String ctemp = AppNameUtils.toPinyin(context, title);
				firstLetter = ctemp.toUpperCase().charAt(0);
			} else {
				firstLetter = '#';
			}

			// Titles that are empty or whose first pinyin character is not A to Z share the '#'
			// header.
			if (firstLetter > 'Z' || firstLetter < 'A') {
				firstLetter = '#';
			}

			if (indexOfTitle(newAppList, String.valueOf(firstLetter)) == -1) {
				newAppList.add(
						indexOfTitle(newAppList, ((AppInfo) tempList.get(i))
								.getTitle()),
						createSectionHeader(String.valueOf(firstLetter)));
			}
		}
		Log.i("hq", "tempList" + newAppList.size());
		publishResult(newAppList, 2, 0, 0);
	}

	private int indexOfTitle(ArrayList tempList, String test) {
		for (int i = 0; i < tempList.size(); i++) {
			if (((AppInfo) tempList.get(i)).getTitle().equals(test)) {
				return i;
			}
		}
		return -1;
	}

	private void publishResult(ArrayList resultApps, int sortMode,
			int firstSectionSize, int secondSectionSize) {
		// -1 means use the stored order preference.
		if (sortMode == -1) {
			sortMode = getOrderType();
		}
		result = buildResult(resultApps, sortMode, firstSectionSize,
				secondSectionSize);
		// Listeners are called synchronously on the publishing thread, in registration order.
		if (listeners != null) {
			int size = listeners.size();
			for (int i = 0; i < size; i++) {
				ResultListener listener = (ResultListener) listeners
						.get(i);
				listener.onResultReady(result);
			}
		}
	}

	private AppListResult buildResult(ArrayList apps, int sortMode,
			int firstSectionSize, int secondSectionSize) {
		AppListResult result = new AppListResult(this);
		result.apps = apps;
		result.sortMode = sortMode;
		result.firstSectionSize = firstSectionSize;
		result.secondSectionSize = secondSectionSize;
		return result;
	}

	final ArrayList queryInstalledPackages() {
		ArrayList tempList = null;
		PackageManager packageManager = context.getPackageManager();
		List packageList = packageManager.getInstalledPackages(0);
		// Set before the loop, so a completed scan without mounted storage leaves installedLoaded
		// false and the next reload scans again.
		if (NetworkCodeUtils.isExternalStorageMounted()) {
			installedLoaded = true;
		}
		if (packageList != null) {
			int k = packageList.size();
			if (k > 0) {
				tempList = new ArrayList(k);
				for (int i = 0; i < k; i++) {
					// A cancelled scan returns null so ListLoadTask posts nothing and the previous
					// result stays in place.
					if (cancelled) {
						installedLoaded = false;
						return null;
					}
					AppInfo appInfo = createAppInfo((PackageInfo) packageList
							.get(i), packageManager);
					if (appInfo != null) {
						tempList.add(appInfo);
					}
				}
			}
		}
		// An empty or missing package list yields an empty list rather than null.
		if (tempList == null) {
			tempList = new ArrayList();
		}
		return tempList;
	}

	private int getInstallLocation(PackageInfo pi) {
		// Reads the public installLocation field reflectively; any reflection failure leaves the
		// value -1.
		int result = -1;
		try {
			Class<?> clazz = pi.getClass();
			Field field = clazz.getField("installLocation");
			Object obj = field.get(pi);
			String sLocation = obj.toString();
			result = Integer.parseInt(sLocation);
		} catch (SecurityException ex) {
			ex.printStackTrace();
		} catch (NoSuchFieldException ex) {
			ex.printStackTrace();
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		} catch (IllegalAccessException ex) {
			ex.printStackTrace();
		}
		return result;
	}

	private AppInfo loadPackage(String packageName) {
		PackageManager packageManager = context.getPackageManager();
		try {
			return createAppInfo(packageManager.getPackageInfo(packageName, 0),
					packageManager);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private AppInfo createAppInfo(PackageInfo packageInfo,
			PackageManager packageManager) {
		AppInfo resultInfo = null;
		// Bit 1 of applicationInfo.flags is ApplicationInfo.FLAG_SYSTEM, so system packages yield
		// null and are left out.
		if (packageInfo != null && (packageInfo.applicationInfo.flags & 1) == 0) {
			AppInfo info = new AppInfo();
			info.installLocation = getInstallLocation(packageInfo);
			info.packageName = packageInfo.packageName;
			info.title = packageInfo.applicationInfo.loadLabel(packageManager)
					.toString().trim();
			info.setAppInfo(packageInfo.applicationInfo.publicSourceDir,
					dataDirectory);
			resultInfo = info;
		}
		return resultInfo;
	}

	private AppInfo createDividerItem() {
		AppInfo dividerInfo = new AppInfo();
		dividerInfo.title = null;
		dividerInfo.appType = 1;
		return dividerInfo;
	}

	final int getOrderType() {
		// Reads orderType from the apps_order_type preferences, defaulting to 2, title order with
		// letter headers.
		SharedPrefs prefs = new SharedPrefs(context, "apps_order_type", 0);
		return prefs.getInt("orderType", 2);
	}

	private void addListener(ResultListener listener) {
		if (listeners == null) {
			listeners = new ArrayList();
		}
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(ResultListener listener) {
		if (listeners != null) {
			listeners.remove(listener);
		}
	}
}
