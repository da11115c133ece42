/*
 * Passes the clicked tab's index in tabViews to the bar's callback if one is set; a view not in
 * the list gives -1, which is passed on as well.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;

class TabClickListener implements View.OnClickListener {

	final AppGameTabsBar bar;

	TabClickListener(AppGameTabsBar bar) {
		this.bar = bar;
	}

	@Override
	public void onClick(View v) {
		int currentIndex = bar.tabViews.indexOf(v);

		if (bar.callback != null) {
			bar.callback.onPositionChanged(currentIndex);
		}
	}
}
