/*
 * Receives the apps-update load result and feeds it into the MainViewGroup. It stores the request
 * mode and data, counts updates minus ignored apps, posts that count as an event, shows the data
 * on the manage view and applies desk settings from the control map. Flags guarded by group.lock
 * coordinate with another result path, so the update notification appears only after both arrive.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import com.evrotia.go.gomarket.core.appgame.appcenter.component.AppsManagementActivity;
import com.evrotia.go.gomarket.core.appgame.gostore.loader.LoadListener;
import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.AppsBean;
import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.AppsBean.AppBean;
import com.evrotia.go.gomarket.core.utils.config.ChannelConfig;

import java.util.ArrayList;
import java.util.HashMap;

class AppsDataCallback implements LoadListener {

	final MainViewGroup group;

	AppsDataCallback(MainViewGroup group) {
		this.group = group;
	}

	/**
	 * Only result id 0 is handled; any other id is ignored.
	 */
	@Override
	public void onResult(int resultId, int requestMode, Object obj) {
		switch (resultId) {
			case 0:
				group.requestMode = requestMode;
				group.appsData = obj;
				int count = 0;
				if (obj != null && obj instanceof AppsBean) {
					AppsBean bean = (AppsBean) obj;
					ArrayList<AppBean> list = bean.mListBeans;
					if (list != null) {
						count = list.size();
						// markIgnoredApps returns how many entries to leave out; for example, 7
						// listed apps with 2 ignored give an update count of 5.
						int autoCount = group.markIgnoredApps(list);
						count -= autoCount;
						group.setUpdateCount(count);
					}

					// The count is posted even when the list is null, and it stays 0 in that case.
					AppsManagementActivity.postEvent(this, 20000,
							11008, count, null, null);

					group.manageView.showAppsData(obj, requestMode, true);

					HashMap<Integer, Byte> controlMap = bean.mControlcontrolMap;
					// Desk settings are applied only when keys 2, 3 and 4 are all present.
					if (controlMap != null && controlMap.get(2) != null && controlMap.get(3) != null
							&& controlMap.get(4) != null) {
						group.initDeskSettings(controlMap.get(2).byteValue(),
								controlMap.get(3).byteValue(),
								controlMap.get(4).byteValue());
					}

					// 需要展示应用中心时，两路结果都到达后才显示
					if (ChannelConfig.getInstance(group.context).isNeedAppCenter()) {
						// Whichever arrival comes first only sets appCenterReady; the second finds
						// it set and shows the notification.
						synchronized (group.lock) {
							if (group.appCenterReady) {
								group.showUpdateNotification(bean);
							} else {
								group.appCenterReady = true;
							}
						}
					}

					synchronized (group.lock) {
						// If something is waiting for this result, both flags are reset and
						// message 3427 is posted to the group's dispatcher.
						if (group.waitingForApps) {
							group.waitingForApps = false;
							group.appCenterReady = false;
							group.eventDispatcher.postMessage(3427);
						}
					}
				} else {
					// A null or non-AppsBean result is shown as it is; the update count is reset
					// to 0 only for request mode 1.
					group.manageView.showAppsData(obj, requestMode, true);
					if (requestMode == 1) {
						group.setUpdateCount(0);
						AppsManagementActivity.postEvent(this, 20000,
								11008, 0, null, null);
					}
				}
				break;

			default:
				break;
		}

	}

}
