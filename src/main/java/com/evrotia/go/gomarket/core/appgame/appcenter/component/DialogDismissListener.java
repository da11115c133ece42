/*
 * On click, closes the view's current progress dialog; progressDialog must be non-null at that
 * point.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.view.View;

class DialogDismissListener implements View.OnClickListener
{
	final PackageManagementView view;
	
	DialogDismissListener(PackageManagementView v)
	{
		this.view = v;
	}
	
	@Override
	public void onClick(View v)
	{
		view.progressDialog.dismiss();
	}

}
