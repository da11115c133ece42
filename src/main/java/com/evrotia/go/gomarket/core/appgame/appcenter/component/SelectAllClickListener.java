/*
 * Toggles the whole selection map in edit mode. If every entry is selected it clears them all,
 * otherwise it selects them all. It then sets the checkbox icon and pendingRefresh and posts
 * message 1 to rebind.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.os.Message;
import android.view.View;

import com.evrotia.go.gomarket.core.appgame.appcenter.bean.AppEntry;
import com.evrotia.res.DrawableIds2;

import java.util.HashMap;
import java.util.Iterator;

class SelectAllClickListener implements View.OnClickListener
{
	final PackageManagementView view;
	
	SelectAllClickListener(PackageManagementView v)
	{
		this.view = v;
	}
	
	@Override
	public void onClick(View v)
	{
		if (!view.editMode || view.adapter == null)
		{
			return;
		}

		HashMap<AppEntry, Boolean> map = view.adapter.getSelectedMap();
		// An empty map counts as all selected, so clicking it just sets the unchecked icon and
		// clears pendingRefresh.
		boolean isSelectAll = true;
		Iterator<Boolean> iter = map.values().iterator();
		while (iter.hasNext())
		{
			boolean select = iter.next();
			if (!select)
			{
				isSelectAll = false;
				break;
			}
		}
		if (isSelectAll)
		{
			// Calling put on keys that already exist while iterating keySet is allowed, because it
			// changes no structure.
			for (AppEntry key : map.keySet())
			{
				map.put(key, false);
			}
			view.pendingRefresh = false;
			view.selectAllIcon.setImageResource(DrawableIds2.checkbox_unchecked);

		} else
		{
			for (AppEntry key : map.keySet())
			{
				map.put(key, true);
			}
			// pendingRefresh marks select-all: new scan entries start selected, and deleting
			// everything then leads to the empty state.
			view.pendingRefresh = true;

			view.selectAllIcon.setImageResource(DrawableIds2.checkbox_checked);
		}

		view.adapter.setSelectedMap(map);

		Message.obtain(view.handler, 1).sendToTarget();
	}

}
