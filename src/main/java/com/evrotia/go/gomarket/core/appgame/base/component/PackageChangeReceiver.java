/*
 * Turns package added, removed and changed broadcasts into a cause code and fans it out. It
 * refreshes the installed-app cache, then notifies the migration view, package management view,
 * manage view and download observer, skipping any that are null. It removes the matching entry
 * from the stored update list and redraws it. Installs and uninstalls also refresh the no-update
 * container.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrotia.go.gomarket.core.appgame.base.utils.InstalledAppCache;
import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.AppsBean;
import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.AppsBean.AppBean;

import java.util.ArrayList;

/**
 * 接收包变化信息的广播
 * 
 * cause: 安装1001/更新1004/卸载1002/其他1000
 */
class PackageChangeReceiver extends BroadcastReceiver {

	final MainViewGroup group;

	PackageChangeReceiver(MainViewGroup group) {
		this.group = group;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_PACKAGE_CHANGED.equals(action)
				|| Intent.ACTION_PACKAGE_REMOVED.equals(action)
				|| Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			// getData is read without a null check; its scheme-specific part is the package name.
			String pkgName = intent.getData().getSchemeSpecificPart();
			boolean replacing = intent.getBooleanExtra("android.intent.extra.REPLACING", false);
			if (pkgName != null && pkgName.length() != 0) {
				// A removal with REPLACING set keeps 1000, and the ADDED with REPLACING that
				// follows during an update gives 1004.
				int cause = 1000;
				if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
					if (replacing) {
						cause = 1004;
					} else {
						cause = 1001;
					}
				} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
					if (!replacing) {
						cause = 1002;
					}
				} else if (Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
					cause = 1004;
				}
				InstalledAppCache.getInstance().refreshInstalled(group.getContext(), pkgName);

				if (group.migrationView != null) {
					group.migrationView.onPackageChanged(pkgName, cause);
				}

				if (group.packageManagementView != null) {
					group.packageManagementView.onPackageChanged(pkgName, cause);
				}

				if (group.manageView != null) {
					group.manageView.onPackageChanged(pkgName, cause);

					if (group.appsData != null && group.appsData instanceof AppsBean) {
						ArrayList<?> list = ((AppsBean) group.appsData).mListBeans;
						if (list != null) {
							int bIndex = -1;
							AppBean bean = null;
							for (int i = 0, n = list.size(); i < n; i++) {
								bean = (AppBean) list.get(i);
								// Only entries with a positive app id match, and only the first
								// match is removed.
								if (bean.mAppId > 0 && bean.mPkgName.equals(pkgName)) {
									bIndex = i;
									break;
								}
							}
							if (bIndex != -1) {
								list.remove(bIndex);
								// The list inside group.appsData is changed in place, then shown
								// again in mode 1 with false as the last argument.
								group.manageView.showAppsData(group.appsData, 1, false);
							}
						}
					}
				}

				if (group.downloadObserver != null) {
					group.downloadObserver.onPackageChanged(pkgName, cause);
				}

				// Only 1001 and 1002 refresh the no-update container; 1004 and 1000 do not.
				if (cause == 1001 || cause == 1002) {
					if (group.noUpdateContainer != null) {
						group.noUpdateContainer.refresh();
					}
				}
			}
		}
	}

}
