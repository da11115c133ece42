/*
 * Click listener that points the list's adapter at this tab's theme type, then hands the click to
 * a new GoStoreClickListener for that adapter.
 */
package com.elrilia.nextlauncher.themeManager;

import android.view.View;

/**
 * The "get more" panel of a theme manager tab: opens the store like the list's own bar, for the
 * tab's theme type.
 */
class GotoStoreClickListener implements View.OnClickListener {

	final ThemeContainer container;

	GotoStoreClickListener(ThemeContainer container) {
		this.container = container;
	}

	public void onClick(View view) {
		ThemeListAdapter adapter = container.themeList.getThemeAdapter();
		// The shared adapter's themeType is overwritten before delegating, so the store opens for
		// this container's type.
		adapter.themeType = container.themeType;
		new GoStoreClickListener(adapter).onClick(view);
	}
}
