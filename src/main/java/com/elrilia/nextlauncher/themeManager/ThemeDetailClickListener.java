/*
 * Dialog button listener bound to one theme; any click on the dialog applies that theme through
 * ThemeDetailView.applyTheme.
 */
package com.elrilia.nextlauncher.themeManager;

import android.content.DialogInterface;

import com.elrilia.theme.Theme;

class ThemeDetailClickListener implements DialogInterface.OnClickListener
{
	final ThemeDetailView view;
	final Theme theme;

	ThemeDetailClickListener(ThemeDetailView view, Theme theme)
	{
		this.view = view;
		this.theme = theme;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		this.view.applyTheme(
				this.theme);
	}
}
