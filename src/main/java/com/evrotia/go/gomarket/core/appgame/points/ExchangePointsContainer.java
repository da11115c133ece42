/*
 * Shows the points-exchange app list and loads it one page at a time. loadMore sends a request to
 * PointsLoader2, and showPageData takes in each page: it stores the type and paging state, appends
 * the apps, and refreshes the adapter. The scroll listener and ScrollCheckRunnable can ask for
 * more from the UI. The loading flag allows only one request at a time, and showPageData,
 * showError or setLoading clear it.
 */
package com.evrotia.go.gomarket.core.appgame.points;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;
import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.appgame.base.component.AppGameView;
import com.evrotia.go.gomarket.core.appgame.download.DownloadTask;
import com.evrotia.go.gomarket.core.utils.MessageHandler;
import com.evrotia.res.ResString;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分兑换页：用积分兑换的应用列表（jftype 2），分页载入，列表末尾时载入下一页
 */
public class ExchangePointsContainer extends FrameLayout implements AppGameView {

	ListView listView;
	PointsAppAdapter adapter;
	/**
	 * Accumulates apps from every loaded page in order; the adapter is handed this same list.
	 */
	ArrayList items = new ArrayList();
	/**
	 * Volatile because results may be reported off the UI thread while the UI reads the flag.
	 */
	volatile boolean loading = false;
	int pageSize = 0;
	int totalCount = 0;
	int loadedRatio = 0;
	/** 已载入页数 */
	int progressParams = 0;
	/** 总页数 */
	int progressBar = 0;
	MessageHandler handler = new ExchangeHandler(this);

	private int typeId = -1;
	private final PointsLoader2 loader;

	public ExchangePointsContainer(Context context) {
		super(context);
		listView = new ListView(context);
		adapter = new PointsAppAdapter(context);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new ExchangePointsScrollListener(this));
		addView(listView);
		loader = new PointsLoader2(context, new ExchangeResultListener(this));
	}

	/** 载入下一页 */
	void loadMore() {
		// Does nothing while a page is loading, before a first page has supplied typeId, or once
		// the loaded page count reaches a known total.
		if (loading || typeId < 0 || (progressBar > 0 && progressParams >= progressBar)) {
			return;
		}
		loading = true;
		Bundle data = new Bundle();
		data.putInt("typeId", typeId);
		data.putInt("itp", 2);
		// Asks for the page after the last one loaded; with 2 pages and 40 items it sends pageId 3
		// and startIndex 41.
		data.putInt("pageId", progressParams + 1);
		data.putInt("startIndex", items.size() + 1);
		loader.runAsync(101, data);
	}

	void showError() {
		loading = false;
		Toast.makeText(getContext(), ResString.load_failed, Toast.LENGTH_SHORT).show();
	}

	/** 全部载入完成 */
	void showList() {
		adapter.setApps(items);
		adapter.notifyDataSetChanged();
		// Posted instead of run at once, so the check runs on the UI thread after the adapter
		// update is handled.
		post(new ScrollCheckRunnable(this));
	}

	@Override
	public void showPageData(AppListResult result, boolean scroll) {
		if (result == null) {
			return;
		}
		typeId = result.typeId;
		// Paging state comes from the server's reply, while apps are appended to what is already
		// held.
		progressParams = result.pageId;
		progressBar = result.totalPage;
		if (result.apps != null) {
			for (BoutiqueApp app : result.apps) {
				items.add(app);
			}
		}
		loading = false;
		showList();
	}

	@Override
	public int getCurrentPage() {
		return typeId;
	}

	@Override
	public void updateDownload(DownloadTask task) {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onPackageChanged(String pkgName, int state) {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void showTopTabs(List tasks) {
		adapter.setDownloadTasks(tasks);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void showAppsData(Object object, int state) {
	}

	@Override
	public void showLists(List object, List stat) {
	}

	@Override
	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	@Override
	public void setColumnCount(int count) {
	}

	@Override
	public void onResumeView() {
		// Image loading follows the view's visibility: on when resumed, off when paused.
		adapter.setLoadImages(true);
	}

	@Override
	public void onPauseView() {
		adapter.setLoadImages(false);
	}

	@Override
	public void refreshView() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void clearView() {
		items.clear();
		// The adapter is given the emptied list before the loader is told, so the UI no longer
		// shows old apps.
		adapter.setApps(items);
		loader.runAsync(102, null);
	}

	@Override
	public void dispose() {
		clearView();
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		if (visible && items.isEmpty()) {
			loadMore();
		}
	}
}
