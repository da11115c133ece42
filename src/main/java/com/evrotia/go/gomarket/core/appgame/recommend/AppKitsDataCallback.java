/*
 * Receives the page loader's result for the recommend request. Result 103 with sub-code MAX_VALUE
 * carries the sections, which replace appList and move total to the loader's page before message
 * 1002 is posted. An empty result shows the empty state only if nothing loaded earlier, and
 * sub-code MIN_VALUE always shows it.
 */
package com.evrotia.go.gomarket.core.appgame.recommend;

import java.util.ArrayList;

import com.evrotia.go.gomarket.core.appgame.gostore.loader.LoadListener;

class AppKitsDataCallback implements LoadListener {
	
	final AppKitsActivity activity;
	
	AppKitsDataCallback(AppKitsActivity appKitsActivity) {
		activity = appKitsActivity;
	}

	@Override
	public void onResult(int resultCode, int subResultCode, Object resultObject) {
		if ((resultCode == 103) && (subResultCode == Integer.MAX_VALUE)) {
			ArrayList<AppSection> tempList = (ArrayList<AppSection>) resultObject;
			if (tempList != null && tempList.size() > 0) {
				activity.appList = tempList;
				activity.total = activity.dataManager.getPage();
				// 数据加载成功
				activity.handler.obtainMessage(1002).sendToTarget();
			} else {
				if (activity.appList == null || activity.appList.size() <= 0) {
					// 显示空状态
					activity.handler.obtainMessage(1001).sendToTarget();
				}
			}
		} else if (resultCode == 103 && (subResultCode == Integer.MIN_VALUE)) {
			activity.handler.obtainMessage(1001).sendToTarget();
		}
	}

}
