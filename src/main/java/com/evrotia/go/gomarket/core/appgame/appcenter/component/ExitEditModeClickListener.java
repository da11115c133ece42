/*
 * Leaves edit mode on every click. It shows the header, hides the search and manager bars, updates
 * the adapter and posts message 1 to rebind the list; view.adapter must be non-null.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.os.Message;
import android.view.View;

class ExitEditModeClickListener implements View.OnClickListener
{
	final PackageManagementView view;
	
	ExitEditModeClickListener(PackageManagementView v)
	{
		this.view = v;
	}
	
	@Override
	public void onClick(View v)
	{
		view.editMode = false;
		view.headerLayout.setVisibility(View.VISIBLE);
		view.searchLayout.setVisibility(View.GONE);
		view.managerLayout.setVisibility(View.GONE);
		view.adapter.setEditMode(view.editMode);
		Message.obtain(view.handler, 1).sendToTarget();

	}

}
