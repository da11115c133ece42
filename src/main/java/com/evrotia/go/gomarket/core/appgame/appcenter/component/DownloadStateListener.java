/*
 * Receives package-scan callbacks and fills the view's shared state. Each found entry gets a
 * selection flag and is added to updatedList or installedList under view.lock. UI changes are
 * never made here directly; they are posted as message codes to view.handler. onLoadStart shows
 * the tips, onDownloadUpdate adds entries and limits how often the list refreshes, and
 * onLoadComplete either sorts both lists or shows the empty state, then clears view.scanner.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.os.Message;

import com.evrotia.go.gomarket.core.appgame.appcenter.scan.PackageLoadListener;
import com.evrotia.go.gomarket.core.appgame.appcenter.bean.AppEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

class DownloadStateListener implements PackageLoadListener
{
	final PackageManagementView view;

	DownloadStateListener(PackageManagementView v)
	{
		this.view = v;
	}

	@Override
	public void onLoadStart()
	{
		Message.obtain(view.handler, 5).sendToTarget();
	}

	@Override
	public void onDownloadUpdate(AppEntry entry, File apkFile)
	{
		int state = entry.state;

		synchronized (view.lock)
		{
			// New entries start selected while select-all is active, so they match the entries
			// already listed.
			if (view.pendingRefresh)
			{
				view.selectionMap.put(entry, true);
			} else
			{
				view.selectionMap.put(entry, false);
			}

			// States outside 100–103 still get a selection flag but join neither list.
			if (state == 100 || state == 103)
			{
				if (view.updatedList == null)
				{
					view.updatedList = new ArrayList<AppEntry>();

				}
				view.updatedList.add(entry);
			} else if (state == 102 || state == 101)
			{
				if (view.installedList == null)
				{
					view.installedList = new ArrayList<AppEntry>();
				}

				view.installedList.add(entry);
			}
		}

		// The first item swaps the tips for the list and posts 2 and 1. Below 10 items, each item
		// triggers a refresh. After that, a refresh is posted only when count exceeds
		// lastRefreshCount by more than 3: with last 12, count 16 refreshes but 15 does not.
		int count = view.getItemCount();
		if (view.getItemCount() == 1)
		{
			Message.obtain(view.handler, 6).sendToTarget();
			Message.obtain(view.handler, 2).sendToTarget();
			Message.obtain(view.handler, 1).sendToTarget();
		} else if (count < 10)
		{
			Message.obtain(view.handler, 1).sendToTarget();
			view.lastRefreshCount = count;
		} else if (count - view.lastRefreshCount > 3)
		{
			Message.obtain(view.handler, 1).sendToTarget();
			view.lastRefreshCount = count;
		}

	}

	@Override
	public void onLoadComplete()
	{
		// With no items the empty state is shown, and loadFinished stays false.
		if (view.getItemCount() == 0)
		{
			Message.obtain(view.handler, 6).sendToTarget();
			Message.obtain(view.handler, 3).sendToTarget();
			Message.obtain(view.handler, 7).sendToTarget();

			view.scanner = null;

		} else
		{
			synchronized (view.lock)
			{
				if (view.installedList != null)
				{
					// Sorting under the lock keeps the comparator from seeing a list changed by
					// another thread.
					Collections.sort(view.installedList, view.comparator);
				}
				if (view.updatedList != null)
				{
					Collections.sort(view.updatedList, view.comparator);
				}
			}
			Message.obtain(view.handler, 3).sendToTarget();
			Message.obtain(view.handler, 1).sendToTarget();
			view.loadFinished = true;
			view.scanner = null;
		}
	}
}
