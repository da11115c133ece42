package com.evrotia.go.gomarket.core.appgame.base.component;

import com.evrotia.core.callback.Disposable;
import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;
import com.evrotia.go.gomarket.core.appgame.download.DownloadTask;

import java.util.List;

/**
 * Contract for one market page view: paging data, download progress, package changes, and the
 * view's lifecycle.
 */
public interface AppGameView extends Disposable, AppGameMenuListener,
		LifecycleCallback, RefreshCallback {

	void updateDownload(DownloadTask task);

	/**
	 * 显示当前页的数据
	 * 
	 * @param object
	 */
	void showPageData(AppListResult object, boolean scroll);

	/**
	 * 显示当前页的数据
	 * 
	 * @param object
	 */
	default void showAppsData(Object object, int state) {
	}

	/**
	 * Paging position of the view.
	 */
	int getCurrentPage();

	void onPackageChanged(String pkgName, int state);

	// Views without tabs, lists or columns leave these five empty.
	default void showTopTabs(List object) {
	}

	default void showLists(List object, List stat) {
	}

	default void setLoading(boolean loading) {
	}

	default void setColumnCount(int count) {
	}

	void onResumeView();

	void onPauseView();

	void showEmptyView();

	void hideEmptyView();

	void refreshView();
	
	
	void clearView();
}
