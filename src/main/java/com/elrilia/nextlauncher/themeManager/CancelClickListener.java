/*
 * Dialog button listener that keeps a ThemeDetailView reference and takes no action when clicked.
 */
package com.elrilia.nextlauncher.themeManager;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener
{
	final ThemeDetailView view;

	CancelClickListener(ThemeDetailView view)
	{
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{

	}

}
