/*
 * On click, shows a "nothing selected" toast when the adapter counts no selection. Otherwise it
 * builds the footer view and shows it in a new dialog stored in view.progressDialog.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.evrotia.res.ResString;
import com.evrotia.res.ResStyle;

class ManageDialogClickListener implements View.OnClickListener
{

	final PackageManagementView view;
	
	ManageDialogClickListener(PackageManagementView v)
	{
		this.view = v;
	}
	
	@Override
	public void onClick(View v)
	{
		// A null adapter skips the toast check and goes straight to opening the dialog.
		if (view.adapter != null && view.adapter.countSelected() == 0)
		{
			Toast.makeText(view.getContext(), view.getContext().getString(ResString.nothing_selected), 1000).show();
		}else 
		{
			View layout = view.createFooterView();
			if(view.progressDialog != null)
			{
				// Setting the field to null only drops the reference; a dialog that is still
				// showing is not dismissed.
				view.progressDialog = null;
			}
			view.progressDialog = new Dialog(view.getContext(), ResStyle.dialog);
			view.progressDialog.setContentView(layout);
			view.progressDialog.show();
		}
		
	}

}
