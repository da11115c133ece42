/*
 * Handles the confirm button of the delete dialog in DownloadDeleteView. It takes each checked
 * task id out of the adapter's selection map. Ids the download service still returns a task for
 * are cancelled, and the rest are removed. When the view's checkEnabled flag is set, the matching
 * files on disk are deleted too. It then records a click statistic, sends message 5 to the view's
 * handler and dismisses the dialog.
 */
package com.evrotia.go.gomarket.core.appgame.base.downloadmanager;

import android.os.RemoteException;
import android.view.View;

import com.evrotia.go.gomarket.core.appgame.download.DownloadTask;
import com.evrotia.go.gomarket.core.appgame.gostore.util.ApkFileChecker;
import com.evrotia.go.gomarket.core.statistics.ClickStatistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class DeleteConfirmListener implements View.OnClickListener {

	final DownloadDeleteView deleteView;

	DeleteConfirmListener(DownloadDeleteView deleteView) {
		this.deleteView = deleteView;
	}

	@Override
	public void onClick(View v) {
		if (deleteView.adapter != null && deleteView.adapter.getCheckedMap() != null) {
			ArrayList<Long> downloadings = new ArrayList<Long>();
			ArrayList<Long> tasks = new ArrayList<Long>();

			HashMap<Long, Boolean> checkedStates = deleteView.adapter.getCheckedMap();

			if (deleteView.downloadService == null) {
				return;
			}
			try {
				Set<Map.Entry<Long, Boolean>> entry = checkedStates.entrySet();
				Iterator<Map.Entry<Long, Boolean>> it = entry.iterator();
				while (it.hasNext()) {
					Map.Entry<Long, Boolean> me = it.next();
					// Only entries marked true are handled, and each one is removed from the
					// adapter's live map, so they no longer count as checked there.
					if (me.getValue()) {
						// A non-null getTask result puts the id in the list to cancel; otherwise
						// the id is treated as a task to remove.
						if (deleteView.downloadService.getTask(me.getKey()) != null) {
							downloadings.add(me.getKey());
						} else {
							tasks.add(me.getKey());
						}
						it.remove();
					}
				}

				if (downloadings != null && downloadings.size() > 0) {
					deleteView.downloadService.cancelTasks(downloadings);
					
					//删除同时删除tmp后缀文件
					if (deleteView.checkEnabled) {
						// Ids are matched against the view's downloading list, and only the name
						// with ".tmp" appended is deleted.
						for (Long taskId : downloadings) {
							for (DownloadTask task : deleteView.downloadingList) {
								if (taskId.longValue() == task.getTaskId()) {
									//带tmp文件后缀
									ApkFileChecker.deleteFile(task.getFileName() + ".tmp");
								}
							}
						}
					}
				}

				if (tasks != null && tasks.size() > 0) {
					Iterator<Long> ldi = tasks.iterator();
					while (ldi.hasNext()) {
						deleteView.downloadService.removeTask(ldi.next());
					}
					
					//删除同时删除下载后的文件
					if (deleteView.checkEnabled) {
						// Ids are matched against both the completed and installed lists, since a
						// removed task may sit in either.
						for (Long taskId : tasks) {
							for (DownloadTask t : deleteView.completedList) {
								if (taskId.longValue() == t.getTaskId()) {
									//不带tmp文件后缀
									ApkFileChecker.deleteFile(t.getFileName());
								}
							}
							for (DownloadTask t : deleteView.installedList) {
								if (taskId.longValue() == t.getTaskId()) {
									//不带tmp文件后缀
									ApkFileChecker.deleteFile(t.getFileName());
								}
							}
						}
					}
				}
				
				// 应用管理_删除apk按钮点击统计
				if (deleteView.checkEnabled) {
					// The statistic id recorded depends on whether files were deleted along with
					// the tasks.
					ClickStatistics.recordClick(deleteView.getContext(), "12");
				} else {
					ClickStatistics.recordClick(deleteView.getContext(), "13");
				}
				
				deleteView.handler.sendEmptyMessage(5);

			} catch (RemoteException e) {
				// Reached when a service call throws; the remaining steps and the handler message
				// are skipped, but the dialog is still dismissed below.
				e.printStackTrace();
			}
		}
		deleteView.confirmDialog.dismiss();
	}

}
