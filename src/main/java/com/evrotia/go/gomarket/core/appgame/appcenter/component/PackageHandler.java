/*
 * Turns message codes posted by the package view's listeners into UI work on the handler's thread.
 * Code 1 rebinds the adapter with both lists and the selection map, 2 and 3 show or hide loading,
 * and 4 shows a deletion-done toast. Codes 5 and 6 swap tips and list, 7 shows the empty text, 8
 * refreshes buttons and 10 leaves edit mode.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.evrotia.res.ResString;

class PackageHandler extends Handler
{
	final PackageManagementView view;
	
	PackageHandler(PackageManagementView v)
	{
		this.view = v;
	}
	
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 1:
				view.refreshButtons();
				view.adapter.setData(view.installedList, view.updatedList);
				view.adapter.setSelectedMap(view.selectionMap);
				// Setting the adapter again on every code 1 makes the list redraw from the new
				// data.
				view.listView.setAdapter(view.adapter);
				break;
			case 2:
				view.showLoading();
				break;
			case 3:
				view.hideLoading();
				break;
			case 4:
				Toast.makeText(view.context, ResString.delete_done, 1000).show();
				break;
			case 5:
				view.showTips();
				view.listView.setVisibility(View.GONE);
				break;
			case 6:
				view.hideTips();
				view.listView.setVisibility(View.VISIBLE);
				break;
			case 7:
				view.showNoAppsText();
				// backButton may be null, so it is checked before it is hidden.
				if(view.backButton != null)
				{
					view.backButton.setVisibility(View.GONE);
				}
				break;
			case 8:
				view.refreshButtons();
				break;
			case 10:
				view.editMode = false;
				view.headerLayout.setVisibility(View.VISIBLE);
				view.searchLayout.setVisibility(View.GONE);
				view.managerLayout.setVisibility(View.GONE);
				view.adapter.setEditMode(view.editMode);
				// Code 10 changes the layout and adapter mode but posts no rebind; senders follow
				// it with other codes.
				break;
		}

	}
}
