/*
 * Turns the numbered messages posted by the activity and its two views into screen actions on the
 * handler's thread. Message 1 leaves the screen, 2 and 3 switch between the delete and control
 * views, 4 pushes one changed task into whichever view exists, and 5 reloads both views.
 */
package com.evrotia.go.gomarket.core.appgame.base.downloadmanager;

import android.os.Handler;
import android.os.Message;

import com.evrotia.go.gomarket.core.appgame.appcenter.component.AppsManagementActivity;
import com.evrotia.go.gomarket.core.appgame.download.DownloadTask;
import com.evrotia.go.gomarket.core.statistics.StatisticsManager;

class ActivityMessageHandler extends Handler {
	
final AppsDownloadActivity activity;
	
	ActivityMessageHandler(AppsDownloadActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
				// leave the download manager
			if (activity.quitFlag == 1) {
				StatisticsManager.getInstance().record(AppsDownloadActivity.instance, 2);
				AppsManagementActivity.launch(AppsDownloadActivity.instance, 1, true);
			}
			activity.finish();
			break;
		case 2:
				// switch to delete mode
			activity.showDeleteView();
			break;
		case 3:
				// back to download mode
			activity.showControlView();
			break;
		case 4:
				// task state changed
			DownloadTask downloadTask = (DownloadTask) msg.obj;
			// At most one view is non-null at a time, because showing one view clears the other,
			// so these checks skip the absent view.
			if (activity.controlView != null) {
				activity.controlView.updateTask(downloadTask);
			}
			if (activity.deleteView != null) {
				activity.deleteView
						.updateTask(downloadTask);
			}
			break;
		case 5:
				// refresh views
			if (activity.controlView != null) {
				activity.controlView.refresh();
			}
			if (activity.deleteView != null) {
				activity.deleteView.refresh();
			}
			break;
		default:
			break;
		}
	}
}
