/*
 * Runs every UI change for the recommend screen on the looper of the thread that created the
 * activity, taking messages from the worker thread, loader callback, retry click and activity.
 * Message 1002 records statistics and then posts 1003, which filters appList and either builds the
 * adapter and pinned header the first time or pushes new data into the existing adapter. When
 * filtering leaves nothing, 1001 shows a retry tip if nothing was loaded, and 1005 shows the empty
 * screen if every recommended app is installed.
 */
package com.evrotia.go.gomarket.core.appgame.recommend;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;

import com.evrotia.go.gomarket.core.statistics.StatisticsManager;

import java.util.ArrayList;

class AppKitsHandler extends Handler {
	
	final AppKitsActivity activity;
	
	AppKitsHandler(AppKitsActivity appKitsActivity) {
		activity = appKitsActivity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			// 显示空状态, 可点击重试
			case 1001 :
				activity.listView.setVisibility(View.GONE);
				activity.hideProgress();
				activity.stateView.showTip(new RefreshClickListener(this), 1);
				break;
			// 数据加载成功
			case 1002 :
				if (activity.entrance == 1001) {
					StatisticsManager.getInstance();
					StatisticsManager.recordPageShow(
							activity.context, activity.total,
							null);
				}
				sendEmptyMessage(1003);
				break;
			// 过滤已安装应用并刷新列表
			case 1003:
				ArrayList appList = activity.filterInstalledApps(activity.appList);
				if (appList != null && appList.size() > 0) {
					activity.stateView.hideContainer();
					activity.hideProgress();
					activity.listView.setVisibility(View.VISIBLE);
					
					ArrayList activeTasks = null;
					if (activity.downloadService != null) {
						try {
							// Active tasks let the adapter show progress for downloads already
							// running; the list is null when the service is unbound or the call
							// fails.
							activeTasks = (ArrayList) activity.downloadService.getActiveTasks();
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
					
					if (activity.adapter == null) {
						activity.adapter = new RecommendAdapter(activity.context,
								activity.adapterListener, appList, activeTasks);
						activity.listView.setAdapter(activity.adapter);
						// The header is added only along with the first adapter, so refreshes
						// don't stack headers.
						activity.addListHeader();
					} else {
						activity.adapter.updateData(appList, activeTasks);
						activity.adapter.notifyDataSetChanged();
					}
				} else {
					if (activity.appList == null || activity.appList.size() == 0) {
						sendEmptyMessage(1001);
					} else {
						sendEmptyMessage(1005);
					}
				}
				break;
			// 刷新批量下载按钮
			case 1004:
				if (activity.adapter != null) {
					activity.updateBatchButton();
					activity.adapter.notifyDataSetChanged();
				}
				break;
			// 所有推荐应用都已安装
			case 1005:
				activity.listView.setVisibility(View.GONE);
				activity.hideProgress();
				activity.showEmptyView();
				break;
			// 请求推荐数据
			case 1006:
				activity.requestRecommendData();
				break;
		}
	}

}
