/*
 * Shows a list with one app per row and its download state, and loads further pages on scroll or
 * when the footer is tapped. Unlike NewExtraContainer, it keeps paging in the base class. takePage
 * copies each result into items and sets typeId and currentPage, nextPageRequest builds the
 * request bundle, and only totalPages is tracked here. updateDownload patches the matching row in
 * place.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.Toast;

import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;
import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.appgame.download.DownloadTask;
import com.evrotia.go.gomarket.core.utils.MessageHandler;
import com.evrotia.res.ResString;

import java.util.ArrayList;

/**
 * 降价提醒列表页：一行一个应用（BoutiqueAppAdapter3），可直接下载，滑到底部时加载下一页
 */
public class PriceAlertContainer extends StoreListContainer {

	int totalPages = 0;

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

	public PriceAlertContainer(Context context) {
		this(context, null);
	}

	public PriceAlertContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadingView = Toast.makeText(context, ResString.no_more_items, Toast.LENGTH_SHORT);
		adapter = new BoutiqueAppAdapter3(context);
		listView = addList(adapter, new ContainerItemClickListener(this), new ContainerScrollListener(this),
				new ReloadClickListener(this), new OpenClickListener(this));
		footer.setOnClickListener(new LoadMoreClickListener(this));
		pageLoader = new PageLoadTask(context, new ResultCallback(this));
	}

	/**
	 * 请求下一页；正在加载或已到最后一页时不做事
	 */
	void loadNextPage() {
		// typeId stays -1 until takePage has accepted a result, so nothing is requested before the
		// first page.
		if (loading || typeId < 0 || currentPage >= totalPages) {
			return;
		}
		loading = true;
		waitingForPage = true;
		refreshList();
		pageLoader.sendRequest(1001, nextPageRequest(items.size()));
	}

	/**
	 * 按加载状态显示或隐藏底部的“加载中”
	 */
	void refreshList() {
		showFooter(loading);
		// Also redraws the rows, so a change of loading state repaints the adapter's views.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void showPageData(AppListResult bean, boolean scroll) {
		// On a null or empty result, takePage has already shown the empty view and the loading
		// flags are left as they were.
		if (!takePage(bean, items)) {
			return;
		}
		pageLoader.sendRequest(1002, null);
		loading = false;
		waitingForPage = false;
		totalPages = bean.totalPage;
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
			// Rows match on the task id's decimal string; for example, task 1234 matches appid
			// "1234". Only the first match is updated and redrawn, and nothing is redrawn when no
			// row matches.
			if (String.valueOf(task.getTaskId()).equals(app.info.appid)) {
				app.downloadState.state = task.getState();
				app.downloadState.alreadyDownloadPercent = task.getProgress();
				adapter.notifyDataSetChanged();
				return;
			}
		}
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
