/*
 * Catches the Back key while the package view is in edit mode. It leaves edit mode, shows the
 * header again, hides the search and manager bars, updates the adapter and posts message 1 to
 * rebind the list.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener
{
	final PackageManagementView view;
	
	BackKeyListener(PackageManagementView v)
	{
		this.view = v;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK && view.editMode)
		{
			view.editMode = false;
			view.headerLayout.setVisibility(View.VISIBLE);
			view.searchLayout.setVisibility(View.GONE);
			view.managerLayout.setVisibility(View.GONE);
			view.adapter.setEditMode(view.editMode);

			Message.obtain(view.handler, 1).sendToTarget();
			// Back is consumed only in edit mode; returning false lets normal Back handling go on.
			return true;
		}
		return false;
	}

}
