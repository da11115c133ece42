/*
 * Handles clicks on the update list's action button according to the container's currentState.
 * State 0 runs the container's onUpdateAllClick. State 1 either calls downloadWap or records
 * statistics and reports every listed app. State 2 switches to state 4 and cancels downloads for
 * apps in status 5, 1 or 2. The listener keeps no list of its own and reads the apps through the
 * adapter attached to the container's updateList.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.view.View;
import android.widget.Toast;

import com.sytadex.statistics.ad.AdStatisticsManager;
import com.sytadex.util.unionprotocol.NetworkUtils;
import com.evrotia.go.gomarket.core.appgame.appcenter.manager.AppsManager;
import com.evrotia.go.gomarket.core.appgame.base.utils.AppUtils;
import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.AppsBean.AppBean;
import com.evrotia.go.gomarket.core.statistics.ClickReporter;
import com.evrotia.go.gomarket.core.statistics.StatisticsManager;
import com.evrotia.go.gomarket.core.appgame.gostore.util.StorageState;
import com.evrotia.go.gomarket.core.utils.NetworkCodeUtils;
import com.evrotia.res.ResString;

import java.util.ArrayList;
import java.util.Iterator;

class AppsUpdateActionListener implements View.OnClickListener {

	final AppsUpdateViewContainer container;

	AppsUpdateActionListener(AppsUpdateViewContainer container) {
		this.container = container;
	}

	@Override
	public void onClick(View v) {
		switch (container.currentState) {
			case 0:
				container.onUpdateAllClick();
				break;
			case 1:
				// downloadWap runs only when the channel code read for this context is not "200"
				// and the storage mode is 2. Every other combination takes the statistics branch.
				if (!"200".equals(NetworkCodeUtils.readChannelCode(container.getContext()))
						&& StorageState.getMode(container.getContext()) == 2) {
					container.downloadWap(v.getContext());
				} else {
					StatisticsManager.getInstance().record(container.getContext(), 1);
					if (NetworkUtils.isNetworkAvailable(container.getContext())) {
						AppsUpdateAdapter adapter = (AppsUpdateAdapter) container.updateList.getAdapter();
						if (adapter != null) {
							ArrayList apps = adapter.getApps();
							// A null or empty list leaves the switch at once, so no app is
							// reported.
							if (apps == null || apps.isEmpty()) {
								break;
							}

							AppBean appBean = null;
							int position = 0;
							for (Iterator it = apps.iterator(); it.hasNext();) {
								appBean = (AppBean) it.next();
								appBean.getAppName(container.getContext().getPackageManager());
								// position is incremented before the upload, so reported positions
								// are 1-based: the first app goes out as 1 and the third as 3.
								position++;
								AdStatisticsManager.getInstance(container.getContext()).upload(23,
										String.valueOf(appBean.mAppId), "d000", 1,
										AppUtils.getStatisticsParam(container.getContext()), "7", "1", position);
								ClickReporter.report(container.getContext(), String.valueOf(appBean.mAppId), "d000",
										"7", "1", appBean.mPkgName, position);
							}
						}
					} else {
						// When there is no network, the record call above has already run, and
						// only a short toast is shown.
						Toast.makeText(container.getContext(), ResString.network_unavailable, Toast.LENGTH_SHORT)
								.show();
					}
				}
				break;
			case 2:
				// The state changes to 4 before the list is examined, so it changes even when the
				// list or adapter is missing or empty.
				container.setCurrentState(4);

				if (container.updateList != null) {
					AppsUpdateAdapter adapter = (AppsUpdateAdapter) container.updateList.getAdapter();
					if (adapter != null) {
						ArrayList apps = adapter.getApps();
						if (apps == null || apps.isEmpty()) {
							break;
						}

						AppBean appBean = null;
						ArrayList appIds = new ArrayList(apps.size());
						AppsManager appsManager = AppsManagementActivity.getAppsManager();
						for (Iterator it = apps.iterator(); it.hasNext();) {
							appBean = (AppBean) it.next();
							// Only apps in status 5, 1 or 2 move to status 6 and are redrawn. Apps
							// in any other status are left alone, and their ids are not collected.
							if ((appBean.getStatus() == 5)
									|| (appBean.getStatus() == 1)
									|| (appBean.getStatus() == 2)) {
								appBean.setStatus(6);
								if (container.updateList != null) {
									container.updateList.updateItem(appBean);
									appIds.add(new Long(appBean.mAppId));
								}
							}
						}

						// cancelDownloads is called once with all collected ids, and is skipped
						// when no app matched.
						if (appIds.size() > 0) {
							appsManager.cancelDownloads(appIds);
						}
					}
				}

			default:
		}
	}
}
