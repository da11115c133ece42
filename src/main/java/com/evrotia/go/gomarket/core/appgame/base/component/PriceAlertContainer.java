package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;
import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.appgame.base.menu.MenuBuilder;
import com.evrotia.go.gomarket.core.appgame.base.utils.EmptyViewHelper;
import com.evrotia.go.gomarket.core.appgame.download.DownloadTask;
import com.evrotia.go.gomarket.core.utils.DisplayUtils;
import com.evrotia.go.gomarket.core.utils.MessageHandler;
import com.evrotia.go.gomarket.core.utils.NetworkCodeUtils;
import com.evrotia.res.ResString;

import java.util.ArrayList;
import java.util.List;

/**
 * 降价提醒列表页：一行一个应用（BoutiqueAppAdapter3），可直接下载，滑到底部时加载下一页
 */
public class PriceAlertContainer extends FrameLayout implements AppGameView {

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

	private FrameLayout emptyLayout = null;

	private EmptyViewHelper emptyView = null;

	private View.OnClickListener reloadListener = new ReloadClickListener(this);

	private View.OnClickListener settingsListener = new OpenClickListener(this);

	public PriceAlertContainer(Context context) {
		this(context, null);
	}

	public PriceAlertContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadingView = Toast.makeText(context, ResString.no_more_items, Toast.LENGTH_SHORT);
		listView = new ListView(context);
		footer = new CommonProgress(context);
		footer.setMinimumHeight(DisplayUtils.dipToPx(40.0F));
		footer.setOnClickListener(new LoadMoreClickListener(this));
		listView.addFooterView(footer);
		adapter = new BoutiqueAppAdapter3(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ContainerItemClickListener(this));
		listView.setOnScrollListener(new ContainerScrollListener(this));
		footer.setVisibility(View.GONE);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		emptyLayout = new FrameLayout(context);
		addView(emptyLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
				Gravity.CENTER));
		emptyView = new EmptyViewHelper(emptyLayout);
		emptyView.hideContainer();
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
	public void showEmptyView() {
		listView.setVisibility(View.GONE);
		if (NetworkCodeUtils.isNetworkConnected(getContext())) {
			emptyView.showTip(reloadListener, 2);
		} else {
			emptyView.showTip(settingsListener, 1);
		}
	}

	@Override
	public void hideEmptyView() {
		emptyView.hideTip();
		emptyView.hideContainer();
		listView.setVisibility(View.VISIBLE);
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

	@Override
	public void showAppsData(Object object, int state) {
	}

	@Override
	public void showTopTabs(List object) {
	}

	@Override
	public void showLists(List object, List stat) {
	}

	@Override
	public void setLoading(boolean loading) {
	}

	@Override
	public void setColumnCount(int count) {
	}

	@Override
	public void onResumeView() {
	}

	@Override
	public void onPauseView() {
	}

	@Override
	public void clearView() {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public boolean onMenuItemSelected(MenuBuilder item) {
		return false;
	}

	@Override
	public boolean onMenuKeyPressed(int keyCode) {
		return false;
	}
}
