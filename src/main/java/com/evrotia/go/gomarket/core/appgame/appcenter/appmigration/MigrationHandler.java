/*
 * Runs on the thread of its Looper and rebuilds or refreshes the migration pages from the lists
 * LoaderThread publishes. tabLists reads the three list references under the view's lock, and
 * their order fixes the tab order: index 0, 1 and 2 become the first, second and third page.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.appmigration;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evrotia.R;

import java.util.ArrayList;

/**
 * 1002: a reload starts, the pages are cleared; 1001: the loader finished, one page per tab is
 * shown (to SD, on SD, all movable); 1003: the lists of the pages shown are refreshed in place.
 */
class MigrationHandler extends Handler {
	final AppMigrationManagerView view;

	MigrationHandler(AppMigrationManagerView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1002:
				if (view.scrollerView != null) {
					view.scrollerView.removeAllViews();
				}
				break;
			case 1001: {
				ArrayList[] lists = tabLists();
				// The old pages are removed first, so a second 1001 does not append another set of
				// tabs.
				view.scrollerView.removeAllViews();
				for (int i = 0; i < lists.length; i++) {
					AppMigrationContainer container = (AppMigrationContainer) view.inflater.inflate(
							R.layout.app_migration_container, view.scrollerView, false);
					container.showList(lists[i], i);
					view.scrollerView.addView(container);
				}
				// The screen count must equal the number of containers just added, three here.
				view.scrollerView.setScreenCount(lists.length);
				view.tabsBar.setVisibility(View.VISIBLE);
				view.scrollerView.setVisibility(View.VISIBLE);
				// The tabs still show; showEmptyView2 runs only when no non-system app was found
				// at all.
				if (view.installedApps.isEmpty()) {
					view.showEmptyView2();
				}
				break;
			}
			case 1003: {
				ArrayList[] lists = tabLists();
				// Refreshes only pages that exist; a 1003 that arrives before any 1001 finds no
				// children and does nothing.
				for (int i = 0; i < view.scrollerView.getChildCount() && i < lists.length; i++) {
					((AppMigrationContainer) view.scrollerView.getChildAt(i)).updateList(lists[i]);
				}
				break;
			}
			default:
				break;
		}
	}

	private ArrayList[] tabLists() {
		synchronized (view) {
			return new ArrayList[] { view.candidateList, view.chosenList, view.sectionAppsList };
		}
	}
}
