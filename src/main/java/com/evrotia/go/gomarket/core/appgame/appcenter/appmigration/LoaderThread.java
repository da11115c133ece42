/*
 * Runs off the main thread and reads the view's PackageManager. It sorts each list with the view's
 * pinyin comparator and publishes the results into the view's fields under a lock on the view; the
 * view's handler then builds the pages on its own thread. Interruption is checked on every package
 * and again before publishing, so a cancelled load leaves the previous lists untouched.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.appmigration;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Classifies the installed user apps for the migration screen: apps on the phone that may move
 * to the SD card (candidateList), apps already on the SD card (chosenList), and every movable app
 * with its pending/done state (sectionAppsList); then posts 1001 to the view's handler.
 */
class LoaderThread extends Thread {
	final AppMigrationManagerView view;

	LoaderThread(AppMigrationManagerView view) {
		this.view = view;
	}

	@Override
	public void run() {
		PackageManager pm = view.packageManager;
		List<PackageInfo> packages = pm.getInstalledPackages(0);
		ArrayList installed = new ArrayList();
		ArrayList candidates = new ArrayList();
		ArrayList chosen = new ArrayList();
		ArrayList all = new ArrayList();
		for (PackageInfo info : packages) {
			if (isInterrupted()) {
				return;
			}
			ApplicationInfo app = info.applicationInfo;
			// System apps are skipped entirely, so they appear in no list, installedApps included.
			if (app == null || (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				continue;
			}
			boolean onSd = (app.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0;
			// An app counts as movable when it is already on external storage or when its manifest
			// install location is auto or preferExternal. Any other location keeps it out of the
			// three tab lists.
			boolean movable = onSd || info.installLocation == PackageInfo.INSTALL_LOCATION_AUTO
					|| info.installLocation == PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL;
			String name = String.valueOf(app.loadLabel(pm));
			// Every non-system app goes into installedApps, even one that cannot move;
			// MigrationHandler checks this list for emptiness.
			installed.add(newItem(name, info.packageName, info.versionName, 2));
			if (!movable) {
				continue;
			}
			if (onSd) {
				chosen.add(newItem(name, info.packageName, info.versionName, 0));
			} else {
				candidates.add(newItem(name, info.packageName, info.versionName, 2));
			}
			// The all-apps list marks each app 0 when it is already on the SD card and 1 when it
			// still waits to move.
			all.add(newItem(name, info.packageName, info.versionName, onSd ? 0 : 1));
		}
		if (isInterrupted()) {
			return;
		}
		Collections.sort(installed, view.pinyinComparator);
		Collections.sort(candidates, view.pinyinComparator);
		Collections.sort(chosen, view.pinyinComparator);
		Collections.sort(all, view.pinyinComparator);
		// All four lists are swapped in while holding the view's lock, which
		// MigrationHandler.tabLists also takes. This way a reader never mixes lists from two
		// different loads.
		synchronized (view) {
			view.installedApps = installed;
			view.candidateList = view.insertSectionHeaders(candidates);
			view.chosenList = view.insertSectionHeaders(chosen);
			view.sectionAppsList = view.insertSectionHeaders(all);
		}
		// Sent only after the lists are published, so the handler reads complete data.
		view.handler.sendEmptyMessage(1001);
	}

	private static AppMigrationItem newItem(String name, String pkg, String summary, int type) {
		AppMigrationItem item = new AppMigrationItem();
		item.setName(name);
		item.setPackageName(pkg);
		item.setSummary(summary);
		item.setType(type);
		return item;
	}
}
