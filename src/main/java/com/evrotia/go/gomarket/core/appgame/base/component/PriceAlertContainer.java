package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;
import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.appgame.download.DownloadTask;
import com.evrotia.go.gomarket.core.utils.MessageHandler;
import com.evrotia.res.ResString;

import java.util.ArrayList;
import java.util.List;

/**
 * 降价提醒列表页：一行一个应用（BoutiqueAppAdapter3），可直接下载，滑到底部时加载下一页
 */
public class PriceAlertContainer extends StoreListContainer {

	int typeId = -1;

	int currentPage = 0;

	int totalPages = 0;

	double itemsPerPage = 0;

	/** 是否正在请求下一页 */
	volatile boolean loading = false;

	/** 已显示“加载中”，等待下一页到达 */
	boolean waitingForPage = false;

	ArrayList items = new ArrayList();

	ListView listView = null;

	BoutiqueAppAdapter3 adapter = null;

	/** 已到最后一页时的提示 */
	Toast loadingView = null;

	MessageHandler handler = new PageMessageHandler(this);

	private PageLoadTask pageLoader = null;

	private CommonProgress footer = null;

	public PriceAlertContainer(Context context) {
		this(context, null);
	}

	public PriceAlertContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadingView = Toast.makeText(context, ResString.no_more_items, Toast.LENGTH_SHORT);
		listView = new ListView(context);
		footer = addLoadingFooter(listView);
		footer.setOnClickListener(new LoadMoreClickListener(this));
		adapter = new BoutiqueAppAdapter3(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ContainerItemClickListener(this));
		listView.setOnScrollListener(new ContainerScrollListener(this));
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addEmptyView(listView, new ReloadClickListener(this), new OpenClickListener(this));
		pageLoader = new PageLoadTask(context, new ResultCallback(this));
	}

	/**
	 * 请求下一页；正在加载或已到最后一页时不做事
	 */
	void loadNextPage() {
		if (loading || typeId < 0 || currentPage >= totalPages) {
			return;
		}
		loading = true;
		waitingForPage = true;
		refreshList();
		Bundle bundle = new Bundle();
		bundle.putInt("typeId", typeId);
		bundle.putInt("currentPage", currentPage);
		bundle.putInt("startIndex", items.size() + 1);
		pageLoader.sendRequest(1001, bundle);
	}

	/**
	 * 按加载状态显示或隐藏底部的“加载中”
	 */
	void refreshList() {
		footer.setVisibility(loading ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void showPageData(AppListResult bean, boolean scroll) {
		if (bean == null || bean.apps == null || bean.apps.size() <= 0) {
			showEmptyView();
			return;
		}
		pageLoader.sendRequest(1002, null);
		loading = false;
		waitingForPage = false;
		typeId = bean.typeId;
		currentPage = bean.pageId;
		totalPages = bean.totalPage;
		items.clear();
		for (BoutiqueApp app : (List<BoutiqueApp>) bean.apps) {
			items.add(app);
		}
		itemsPerPage = items.size() * 1.0 / (currentPage > 0 ? currentPage : 1);
		hideEmptyView();
		adapter.setImagesEnabled(true);
		adapter.setApps(items);
		refreshList();
		if (!scroll) {
			listView.setSelection(0);
		}
		// 一页不满一屏时直接加载下一页
		post(new LoadMoreRunnable2(this));
	}

	@Override
	public void updateDownload(DownloadTask task) {
		if (task == null) {
			return;
		}
		for (Object o : items) {
			BoutiqueApp app = (BoutiqueApp) o;
			if (String.valueOf(task.getTaskId()).equals(app.info.appid)) {
				app.downloadState.state = task.getState();
				app.downloadState.alreadyDownloadPercent = task.getProgress();
				adapter.notifyDataSetChanged();
				return;
			}
		}
	}

	@Override
	public void onPackageChanged(String pkgName, int state) {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void refreshView() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public int getCurrentPage() {
		return currentPage;
	}

	@Override
	public void dispose() {
		pageLoader.sendRequest(1002, null);
		items.clear();
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		adapter.setImagesEnabled(visible);
	}
}
