/*
 * Shows a paged list of apps in a ListView whose first row is a non-selectable summary header,
 * inside a frame that can also hold a progress bar at the bottom. loadNextPage builds a page
 * request for PointsLoader2, and results come back into showPageData, which replaces apps and the
 * page counters and then calls refreshList to bind them to an adapter created on first use. The
 * package-private fields isLoading, currentPage, totalPages, apps and pageStateListener are shared
 * with the scroll, callback, handler and load-more helper classes built from this instance.
 * Download and package updates rewrite a matching item and redraw only when its row is on screen.
 */
package com.evrotia.go.gomarket.core.appgame.points;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;
import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.appgame.base.component.AppGameView;
import com.evrotia.go.gomarket.core.appgame.base.component.CommonProgress;
import com.evrotia.go.gomarket.core.appgame.base.component.ContainerSummaryView;
import com.evrotia.go.gomarket.core.appgame.base.loader.ActionRecorder;
import com.evrotia.go.gomarket.core.appgame.base.menu.MenuBuilder;
import com.evrotia.go.gomarket.core.appgame.base.utils.AnimationHelper;
import com.evrotia.go.gomarket.core.appgame.download.DownloadTask;
import com.evrotia.go.gomarket.core.appgame.gostore.loader.LoadListener;
import com.evrotia.go.gomarket.core.utils.DisplayUtils;
import com.evrotia.go.gomarket.core.utils.MessageHandler;
import com.evrotia.res.ColorIds;
import com.evrotia.res.DrawableIds2;
import com.evrotia.res.LayoutIds2;

import java.util.ArrayList;
import java.util.List;

public class PointsContainer extends FrameLayout implements AppGameView {
	private LayoutInflater inflater = null;
	private PointsLoader2 loader = null;

	private CommonProgress progressBar = null;

	private FrameLayout.LayoutParams progressParams = null;

	/**
	 * Stays -1 until the first result arrives; loadNextPage's end check needs totalPages above
	 * zero, so before any result it never reports the end.
	 */
	int totalPages = -1;

	int currentPage = 0;

	private int typeId = -1;
	private int pageType = 0;

	/**
	 * Guards against duplicate requests: loadNextPage sends only while this is false and sets it
	 * before sending, and showPageData clears it. Being volatile, a write on one thread is seen by
	 * others.
	 */
	volatile boolean isLoading = false;
	ListView listView = null;


	private String summaryText = null;
	private ContainerSummaryView summaryView = null;
	PointsAppAdapter adapter = null;

	/**
	 * Holds only the apps of the latest result, because showPageData clears it before copying
	 * result.apps in.
	 */
	ArrayList apps = new ArrayList();

	private ArrayList extraApps = new ArrayList();


	private AbsListView.OnScrollListener scrollListener = new ScrollListener(this);

	private LoadListener loaderCallback = new ContainerCallback(
			this);

	/**
	 * Apps per page of the latest result, e.g. 40 apps at page 2 gives 20.0. At page 0 this double
	 * division gives Infinity, or NaN when apps is empty, instead of throwing.
	 */
	double loadedRatio = 0.0;


	private final int STATE_START = 222;

	private final int STATE_LOADING = 333;

	private final int STATE_END = 444;

	MessageHandler pageStateListener = new PointsHandler(this);


	public PointsContainer(Context context) {
		super(context);
		init();
	}


	public PointsContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}


	private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener2(this);;


	/**
	 * Field initializers such as scrollListener and itemClickListener have already run here, since
	 * Java runs them right after super() and before the constructor body calls init.
	 */
	private void init() {
		inflater = LayoutInflater.from(getContext());
		listView = new ListView(getContext());
		listView.setOnScrollListener(scrollListener);
		listView.setOnItemClickListener(itemClickListener);
		summaryView = (ContainerSummaryView) inflater.inflate(LayoutIds2.container_summary_view, null);
		// Added before any adapter is set, which older ListView versions require; the header takes
		// list position 0, so adapter item i sits at list position i + 1.
		listView.addHeaderView(summaryView, null, false);
		summaryView.hideSummary();
		loader = new PointsLoader2(getContext(), loaderCallback);
		listView.setBackgroundColor(getContext().getResources().getColor(ColorIds.list_bg));
		listView.setCacheColorHint(getContext().getResources().getColor(ColorIds.list_bg));
		listView.setDivider(getContext().getResources().getDrawable(DrawableIds2.list_divider));
		listView.setDividerHeight(DisplayUtils.dipToPx(0.5F));
		// A fully transparent selector, so pressed rows get no highlight.
		listView.setSelector(new ColorDrawable(0));
		listView.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);
		addView(listView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		ActionRecorder.getInstance().recordEntry();
	}


	final void showLoadingProgress() {
		// The bar is inflated and added once, pinned to the bottom at 40dp high; later calls only
		// show it again and replay the fade.
		if (progressBar == null) {
			progressBar = (CommonProgress) inflater.inflate(LayoutIds2.common_progress, null);
			progressParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					DisplayUtils.dipToPx(40F), Gravity.BOTTOM);
			addView(progressBar, progressParams);
		}
		progressBar.setVisibility(View.VISIBLE);
		progressBar.startAnimation(AnimationHelper.getInstance().fadeAnimation);
	}


	final void hideLoadingProgress() {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
	}


	final void loadNextPage() {
		// Stops only when both counters are positive and every page is loaded, e.g. page 5 of 5:
		// it clears isLoading and posts STATE_END instead of sending a request.
		if (currentPage >= totalPages && currentPage > 0 && totalPages > 0) {
			isLoading = false;
			pageStateListener.postMessage(STATE_END);
			return;
		}

		if (!isLoading) {
			if (loader == null) {
				return;
			}
			Bundle data = new Bundle();
			data.putInt("typeId", typeId);
			data.putInt("itp", pageType);
			// Asks for the page after the current one, with a 1-based start index one past the
			// adapter's item count, e.g. 20 items give startIndex 21.
			data.putInt("pageId", currentPage + 1);
			if (adapter != null) {
				data.putInt("startIndex", adapter.getCount() + 1);
			} else {
				data.putInt("startIndex", 1);
			}

			// Set before sending, so calls made while the request is pending fail the isLoading
			// check and send nothing.
			isLoading = true;
			pageStateListener.postMessage(STATE_LOADING);
			loader.sendRequest(101, data);
		}
	}


	private void refreshList() {
		// An empty page returns here, leaving the adapter, summary and list as they were.
		if (apps == null || apps.size() <= 0) {
			return;
		}
		// Blank text or the literal string "null" counts as no summary.
		if (summaryText == null || summaryText.trim().equals("")
				|| summaryText.trim().equalsIgnoreCase("null")) {
			summaryView.hideSummary();
		} else {
			summaryView.showSummary();
			summaryView.setSummary(summaryText, true);
		}
		// The adapter is built once, and extraApps is passed to it only here, so setExtraApps
		// after the first non-empty refresh does not reach it.
		if (adapter == null) {
			adapter = new PointsAppAdapter(getContext());
			adapter.setLoadImages(true);
			adapter.setPlaceholder(getContext().getResources().getDrawable(DrawableIds2.default_app_icon));
			if (extraApps != null) {
				adapter.setExtraItems(extraApps);
			}
			listView.setAdapter(adapter);
		}
		adapter.setApps(apps);
		adapter.notifyDataSetChanged();
		listView.setVisibility(View.VISIBLE);
		// Unlike loadNextPage there is no positive-count guard; showPageData has already set both
		// counters from the result.
		if (currentPage >= totalPages) {
			isLoading = false;
			pageStateListener.postMessage(STATE_END);
		}

		// Queued on the view's message queue, so it runs after this update has finished.
		post(new LoadMoreChecker(this));
	}


	@Override
	public void clearView() {
		// Only the data is emptied: the page counters and isLoading keep their values, and the
		// adapter is not notified here.
		if (apps != null) {
			apps.clear();
		}
	}


	@Override
	public void onResumeView() {

	}


	@Override
	public void onPauseView() {

	}


	public void setSelectable(boolean selectable) {

	}


	@Override
	public boolean onMenuItemSelected(MenuBuilder builder) {
		return false;
	}


	@Override
	public boolean onMenuKeyPressed(int keyevent) {
		return false;
	}


	@Override
	public void refreshView() {
		refreshList();
	}


	public void onHide() {

	}


	@Override
	public void onPackageChanged(String packageName, int code) {
		// adapter is still null before the first non-empty result, so there is nothing to update.
		if (adapter == null) {
			return;
		}
		int firstVisibleItem = listView.getFirstVisiblePosition();
		int lastVisibleItem = listView.getLastVisiblePosition();
		// The first item whose package matches ends the scan; the list redraws only if that row is
		// visible, using i + 1 to skip the header.
		for (int i = 0; i < adapter.getCount(); i++) {
			BoutiqueApp boutiqueApp = (BoutiqueApp) adapter.getItem(i);
			if (boutiqueApp != null && boutiqueApp.info != null
					&& packageName.equals(boutiqueApp.info.packname)) {
				if (i + 1 >= firstVisibleItem && i + 1 <= lastVisibleItem) {
					adapter.notifyDataSetChanged();// 更新item
				}
				break;
			}
		}

	}


	@Override
	public void showPageData(AppListResult result, boolean nextPage) {
		if (loader != null) {
			// Request 102 goes out with no data before the result is applied.
			loader.sendRequest(102, null);
		}
		typeId = result.typeId;
		summaryText = result.summaryText;
		totalPages = result.totalPage;
		// currentPage follows the page id the result reports, not the one that was requested.
		currentPage = result.pageId;
		apps.clear();

		if (result.apps != null && result.apps.size() > 0) {
			List<BoutiqueApp> appList = result.apps;
			for (BoutiqueApp app : appList) {
				apps.add(app);

			}
		}

		loadedRatio = apps.size() * 1.0 / currentPage;
		isLoading = false;
		refreshList();

	}


	public void setType(int type) {

	}


	/**
	 * Returns typeId from the last result, or -1 before any result has arrived.
	 */
	@Override
	public int getCurrentPage() {
		return typeId;
	}


	@Override
	public void dispose() {

	}


	public void onResponse(Object obj, int reqCode) {
		
	}


	public void onBannersLoaded(List banners, List funcs) {
		
	}


	public void onRefresh() {
		
	}


	public void onLoadFinished(boolean success) {
		
	}


	@Override
	public void onStart() {
		
	}


	@Override
	public void onStop() {
		
	}


	@Override
	public void updateDownload(DownloadTask task) {
		if (task == null || adapter == null) {
			return;
		}
		int firstVisibleItem = listView.getFirstVisiblePosition();
		int lastVisibleItem = listView.getLastVisiblePosition();
		int i = 0;
		int mAdapterCount = adapter.getCount();
		while (i < mAdapterCount) {
			Object obj = adapter.getItem(i);
			BoutiqueApp boutiqueApp = null;
			if (obj != null && obj instanceof BoutiqueApp) {
				boutiqueApp = (BoutiqueApp) obj;
			}
			// Ids are compared as text, so a task id of 57 matches an appid of "57".
			if (boutiqueApp != null && boutiqueApp.info != null
					&& boutiqueApp.info.appid != null
					&& boutiqueApp.info.appid.equals("" + task.getTaskId())) {
				boutiqueApp.downloadState.state = task.getState();
				boutiqueApp.downloadState.alreadyDownloadPercent = task.getProgress();
				// i + 1 skips the header row; a matching item that is off screen keeps its new
				// state without a redraw.
				if (i + 1 >= firstVisibleItem && i + 1 <= lastVisibleItem) {
					adapter.notifyDataSetChanged();
				}
				break;
			}
			i++;
		}

	}


	public void setExtraApps(List list) {
		// The list must be an ArrayList or the cast throws ClassCastException; it is read only
		// when the adapter is first created.
		extraApps = (ArrayList) list;
	}

	@Override
	public void showEmptyView() {
	}
}
