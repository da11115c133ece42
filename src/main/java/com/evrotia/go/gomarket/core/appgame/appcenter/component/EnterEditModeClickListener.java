/*
 * Puts the package view into edit mode on click, but only when the adapter has a non-empty
 * selection map and the view is not already editing. It hides the header, shows the search and
 * manager bars, and posts message 1 to rebind.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.os.Message;
import android.view.View;

class EnterEditModeClickListener implements View.OnClickListener
{
	final PackageManagementView view;
	
	EnterEditModeClickListener(PackageManagementView v)
	{
		this.view = v;
	}
	
	@Override
	public void onClick(View v)
	{
		if (view.adapter != null && view.adapter.getSelectedMap() != null && !view.adapter.getSelectedMap().isEmpty()
				&& !view.editMode)
		{
			view.editMode = true;
			view.headerLayout.setVisibility(View.GONE);
			view.searchLayout.setVisibility(View.VISIBLE);
			view.managerLayout.setVisibility(View.VISIBLE);
			view.adapter.setEditMode(view.editMode);
			Message.obtain(view.handler, 1).sendToTarget();
		}

	}

}
