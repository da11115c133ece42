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

	// A page without downloads, package rows, lifecycle work or an empty state leaves these as they are.
	default void updateDownload(DownloadTask task) {
	}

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

	default void onPackageChanged(String pkgName, int state) {
	}

	// Views without tabs, lists or columns leave these five empty.
	default void showTopTabs(List object) {
	}

	default void showLists(List object, List stat) {
	}

	default void setLoading(boolean loading) {
	}

	default void setColumnCount(int count) {
	}

	default void onResumeView() {
	}

	default void onPauseView() {
	}

	default void showEmptyView() {
	}

	default void hideEmptyView() {
	}

	void refreshView();
	
	
	default void clearView() {
	}
}
