/*
 * Passes the tapped position to the scroller's setCurrentScreen, so tab i shows page i in the
 * order MigrationHandler adds them. A tap before the scroller exists is ignored.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.appmigration;

import com.evrotia.go.gomarket.core.appgame.base.component.ItemPositionListener;

/**
 * A tab tap shows the matching page of the scroller.
 */
class TabSelectListener implements ItemPositionListener {
	final AppMigrationManagerView view;

	TabSelectListener(AppMigrationManagerView view) {
		this.view = view;
	}

	@Override
	public void onPositionChanged(int position) {
		if (view.scrollerView != null) {
			view.scrollerView.setCurrentScreen(position);
		}
	}
}
