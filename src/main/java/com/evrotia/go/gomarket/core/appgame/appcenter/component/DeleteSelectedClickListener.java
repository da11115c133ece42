/*
 * Deletes the APK file of every entry marked true in the adapter's selection map. It removes each
 * entry from the view's installed or updated list, posts handler messages to rebind and show a
 * done toast, then dismisses the dialog.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.os.Message;
import android.view.View;

import com.evrotia.go.gomarket.core.appgame.appcenter.bean.AppEntry;
import com.evrotia.go.gomarket.core.appgame.gostore.util.ApkFileChecker;
import com.evrotia.go.gomarket.core.statistics.ClickStatistics;

import java.util.Iterator;
import java.util.Map;

class DeleteSelectedClickListener implements View.OnClickListener
{
	final PackageManagementView view;
	
	DeleteSelectedClickListener(PackageManagementView v)
	{
		this.view = v;
	}
	
	@Override
	public void onClick(View v)
	{
		if (view.adapter != null && view.adapter.getSelectedMap() != null)
		{
			Iterator<Map.Entry<AppEntry, Boolean>> iter = view.adapter.getSelectedMap().entrySet()
					.iterator();

			while (iter.hasNext())
			{
				Map.Entry<AppEntry, Boolean> entry = iter.next();

				if (entry.getValue())
				{
					AppEntry item = entry.getKey();
					// Removing through the iterator keeps the walk valid; calling remove on the
					// map here would throw ConcurrentModificationException.
					iter.remove();
					ApkFileChecker.deleteFile(item.filePath);

					// The lists are shared with the scan callbacks, so removal happens under
					// view.lock. States 101/102 live in installedList and 100/103 in updatedList.
					synchronized (view.lock)
					{
						if (item.state == 101 || item.state == 102)
						{

							view.installedList.remove(item);
						} else if (item.state == 100 || item.state == 103)
						{
							view.updatedList.remove(item);
						}
					}

					// After a select-all, once loading has finished, messages 10 and 7 leave edit
					// mode and show the no-apps text. Clearing pendingRefresh makes this happen
					// only once per click.
					if (view.pendingRefresh && view.loadFinished)
					{
						view.pendingRefresh = false;
						Message.obtain(view.handler, 10).sendToTarget();
						Message.obtain(view.handler, 7).sendToTarget();
					}

					Message.obtain(view.handler, 1).sendToTarget();
				}
			}

			// The toast message and the click statistic are sent even when no entry was selected.
			Message.obtain(view.handler, 4).sendToTarget();
			
			ClickStatistics.recordClick(view.context, "28");
		}

		// Dismiss runs on every path, so progressDialog must already be set when this listener
		// fires.
		view.progressDialog.dismiss();

	}

}
