/*
 * Shows a paged wallpaper grid. showPageData installs the first page and totals, loadNextPage asks
 * ThemeAppLoader for the following page, and onResult turns loader replies into messages for
 * WallpaperGridMessageHandler. The loading flag keeps page requests from overlapping. A scroll
 * listener, a click listener on the loading view and a LoadMoreChecker posted after the first page
 * are helper classes built with this container. release runs loader task 1002 and stops image
 * loading.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;
import com.evrotia.go.gomarket.core.appgame.base.component.AppGameView;
import com.evrotia.go.gomarket.core.appgame.gostore.loader.LoadListener;
import com.evrotia.go.gomarket.core.utils.MessageHandler;
import com.evrotia.res.ResString;

import java.util.ArrayList;

/**
 * 壁纸/主题应用列表（商店标签页，展示类型27）：第一页由LoadManager载入后经showPageData交来，
 * 以后各页按分类（typeId）从服务器一页一页载入，滚动到末尾时载入下一页；点击打开壁纸详情
 */
public class WallpaperGridContainer extends FrameLayout implements AppGameView, LoadListener {

	int typeId;
	int currentPage = 0;
	int totalPages = 0;
	ArrayList wallpapers = new ArrayList();
	BoutiqueAppAdapter adapter;
	ListView listView;
	volatile boolean loading = false;
	boolean waitingForData = true;
	double averagePageSize = 0;
	Toast noMoreTip;

	private final ThemeAppLoader loader;
	private final MessageHandler handler = new WallpaperGridMessageHandler(this);
	private final TextView loadingView;

	public WallpaperGridContainer(Context context) {
		super(context);
		loader = new ThemeAppLoader(context, this);
		adapter = new BoutiqueAppAdapter(context);
		// The loader also serves as the adapter's detail opener for tapped items.
		adapter.setDetailOpener(loader);
		listView = new ListView(context);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new WallpaperGridScrollListener(this));
		addView(listView);
		loadingView = new TextView(context);
		loadingView.setText(ResString.loading);
		loadingView.setOnClickListener(new WallpaperGridLoadMoreClickListener(this));
		addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				android.view.Gravity.BOTTOM));
		noMoreTip = Toast.makeText(context, ResString.no_more_items, Toast.LENGTH_SHORT);
	}

	/** 标签的第一页；列表不满一屏时接着载入下一页 */
	@Override
	public void showPageData(AppListResult bean, boolean scroll) {
		// An empty or missing page only hides the loading view and keeps the earlier list and
		// counters.
		if (bean == null || bean.apps == null || bean.apps.size() <= 0) {
			hideLoadingView();
			return;
		}
		typeId = bean.typeId;
		totalPages = bean.totalPage;
		currentPage = bean.pageId;
		wallpapers.clear();
		wallpapers.addAll(bean.apps);
		// For example, 20 apps with pageId 2 give 10 per page.
		averagePageSize = 1.0 * wallpapers.size() / currentPage;
		adapter.setApps(wallpapers);
		adapter.notifyDataSetChanged();
		waitingForData = false;
		hideLoadingView();
		// The check is posted so that it runs after the list has laid out the new rows.
		post(new LoadMoreChecker(this));
	}

	/**
	 * 载入下一页；正在载入或已到最后一页时不做事
	 */
	void loadNextPage() {
		// totalPages 0 means the count is unknown, so the page number never stops paging. With 3
		// pages and currentPage 3 it returns.
		if (loading || (totalPages > 0 && currentPage >= totalPages)) {
			return;
		}
		loading = true;
		loadingView.setVisibility(View.VISIBLE);
		Bundle data = new Bundle();
		data.putInt("typeId", typeId);
		data.putInt("pageId", currentPage + 1);
		// startIndex counts from 1: with 20 items loaded, the next page starts at 21.
		data.putInt("startIndex", wallpapers.size() + 1);
		loader.runAsync(1001, data);
	}

	void hideLoadingView() {
		loadingView.setVisibility(View.GONE);
	}

	/** 一页的结果（AppListResult），失败时为其他对象 */
	@Override
	public void onResult(int id, int status, Object result) {
		if (result instanceof AppListResult) {
			// Every successful result is posted to the handler, whatever its id, so the list is
			// changed in the handler rather than in this callback.
			handler.postMessageWithArgs(2005, 0, 0, result);
		} else if (id == 1003) {
			// Only a failed 1003 clears the loading flag here, which allows the next page request.
			loading = false;
			handler.postMessage(2002);
		}
	}

	public void release() {
		loader.runAsync(1002, null);
		adapter.setImageLoadingEnabled(false);
	}

	@Override
	public void dispose() {
		release();
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		// Images load only while the tab is visible.
		adapter.setImageLoadingEnabled(visible);
	}

	@Override
	public int getCurrentPage() {
		return currentPage;
	}

	@Override
	public void refreshView() {
		adapter.notifyDataSetChanged();
	}
}
