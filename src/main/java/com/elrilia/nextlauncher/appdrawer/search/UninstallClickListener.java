/*
 * Handles a click on a result's uninstall button by passing the bound shortcut to
 * ShortcutUninstallHandler with the button's context.
 */
package com.elrilia.nextlauncher.appdrawer.search;

import android.view.View;

import com.elrilia.data.ShortcutInfo;
import com.elrilia.nextlauncher.appdrawer.ShortcutUninstallHandler;

class UninstallClickListener implements View.OnClickListener {
	final SearchResultAdapter adapter;
	final ShortcutInfo info;
	final View view;

	UninstallClickListener(SearchResultAdapter adapter, ShortcutInfo info,
			View view) {
		this.adapter = adapter;
		this.info = info;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		new ShortcutUninstallHandler(info).uninstall(view.getContext());
	}
}
