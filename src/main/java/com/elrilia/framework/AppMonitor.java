/*
 * Turns Android package broadcasts into calls on the registered PackageStateListeners. register
 * installs this one receiver under two filters: one with the package data scheme for add, remove
 * and change, and one without a scheme for external-storage availability. unregister drops both
 * registrations in a single call. onReceive copies the listener list while holding its lock and
 * then calls each listener outside the lock, so a listener may add listeners during a callback
 * without blocking or changing the loop in progress.
 */
package com.elrilia.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;

/**
 * Receives the system's package broadcasts and passes them on to its listeners: an install is
 * "added", a reinstall over an existing version "updated", an uninstall (not part of an update)
 * "removed"; apps on external storage become available or unavailable with the card.
 */
public class AppMonitor extends BroadcastReceiver {

	/**
	 * Guarded by synchronizing on the list itself; addListener keeps it free of duplicates.
	 */
	private final ArrayList<PackageStateListener> listeners = new ArrayList<PackageStateListener>();

	public void register(Context context) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
		filter.addDataScheme("package");
		context.registerReceiver(this, filter);
		// A second filter is needed because the external-storage broadcasts carry no package URI,
		// so a filter with a data scheme would never match them.
		IntentFilter sdFilter = new IntentFilter();
		sdFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
		sdFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
		context.registerReceiver(this, sdFilter);
	}

	public void unregister(Context context) {
		context.unregisterReceiver(this);
	}

	public void addListener(PackageStateListener listener) {
		synchronized (listeners) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		ArrayList<PackageStateListener> targets;
		synchronized (listeners) {
			targets = new ArrayList<PackageStateListener>(listeners);
		}
		if (Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals(action)
				|| Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE.equals(action)) {
			// These broadcasts name all affected packages in one array extra; a null or empty
			// array produces no listener call.
			String[] packages = intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);
			if (packages == null || packages.length == 0) {
				return;
			}
			boolean available = Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals(action);
			for (PackageStateListener l : targets) {
				if (available) {
					l.onPackagesAvailable(packages);
				} else {
					l.onPackagesUnavailable(packages);
				}
			}
			return;
		}
		// Package broadcasts carry a package:<name> URI; with no data there is no name to report,
		// so nothing is sent.
		if (intent.getData() == null) {
			return;
		}
		final String packageName = intent.getData().getSchemeSpecificPart();
		if (packageName == null || packageName.length() == 0) {
			return;
		}
		final String[] packages = new String[] { packageName };
		// replacing decides the mapping below: ADDED with the flag becomes onPackagesUpdated, and
		// REMOVED with the flag produces no call at all.
		final boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
		for (PackageStateListener l : targets) {
			// CHANGED is always reported as an update, whatever the replacing flag says.
			if (Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
				l.onPackagesUpdated(packages);
			} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
				// an update sends REMOVED then ADDED, both with EXTRA_REPLACING; ADDED reports it
				if (!replacing) {
					l.onPackagesRemoved(packages);
				}
			} else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
				if (replacing) {
					l.onPackagesUpdated(packages);
				} else {
					l.onPackagesAdded(packages);
				}
			}
		}
	}
}
