/*
 * Coordinates list loading for the store's tab views. Every entry point saves its parameters so
 * reload can repeat it, cancels the running LoadDataRunnable, may show progress, and starts a
 * worker: PrevLoadThread for the root category 0, AppPrevLoadThread for type lists, and a
 * LoadDataRunnable thread otherwise. Results end in deliver, which clears refreshing, notes
 * whether the load failed for resume, and hands them to the registered TabManageView. buildResult
 * turns an AppListResult into the LoadResult the view shows, and loadedIds lets refresh evict
 * preloaded categories from AppCache and lets refreshTabs request them again.
 */
package com.evrotia.go.gomarket.core.appgame.base.loader;

import android.content.Context;

import com.sytadex.utils.net.request.HttpRequest;
import com.evrotia.go.gomarket.core.appgame.base.bean.AppInfo2;
import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;
import com.evrotia.go.gomarket.core.appgame.base.bean.LoadResult;
import com.evrotia.go.gomarket.core.appgame.base.component.TabManageView;
import com.evrotia.go.gomarket.core.appgame.base.data.AppCache;
import com.evrotia.go.gomarket.core.appgame.base.data.AppListRequests;
import com.evrotia.go.gomarket.core.appgame.base.heartbeat.DownloadQueue;
import com.evrotia.go.gomarket.core.appgame.base.heartbeat.NetworkStatistics;
import com.evrotia.go.gomarket.core.appgame.base.request.JsonResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 应用中心列表数据加载的入口：按分类加载（先查AppCache，未命中再请求网络），结果交给当前的TabManageView显示。
 * 同一时间只有一个加载（currentRunnable），新的加载会取消旧的。
 */
public class LoadManager {

	/** 当前的Tab管理视图，加载线程也从它取Context */
	static TabManageView loader = null;

	/** 正在执行的加载 */
	static LoadDataRunnable currentRunnable = null;

	/** 未指定回调时用：结果作为一页交给Tab管理视图 */
	static final LoadHandler defaultHandler = new LoadHandler() {
		// Delivers without the refresh flag, so the result is shown as a normal page.
		@Override
		public void onLoaded(LoadResult result, int position, int count) {
			deliver(result, position, count, false);
		}
	};

	/** 分类列表（showTypeList）的结果：刷新当前页 */
	static final LoadHandler fallbackHandler = new LoadHandler() {
		@Override
		public void onLoaded(LoadResult result, int position, int count) {
			// Delivers with the refresh flag set, so the view refreshes its current page.
			deliver(result, position, count, true);
		}
	};

	/**
	 * Set by refresh, and cleared by deliver or stopRefresh.
	 */
	private static boolean refreshing = false;
	/**
	 * Set by deliver when a result is missing or unsuccessful; resume reloads only in that case.
	 */
	private static boolean lastFailed = false;

	/** 预加载存入AppCache的分类id，刷新时清除 */
	private static final List<Integer> loadedIds = new ArrayList<Integer>();

	// 上一次加载的参数，reload时重发
	private static int lastCategoryId = 0;
	/**
	 * Together with the fields around it, these are the arguments reload passes back to loadData.
	 */
	private static String lastCategory = "";
	private static int lastAppId = -1;
	private static int lastPosition = -1;
	private static int lastCount = -1;
	private static LoadHandler lastHandler = null;
	/** 上一次选中的是管理标签时为该标签 */
	private static AppInfo2 localTab = null;

	/**
	 * Both deliver and hideProgress read this view, so results arriving before it is set are
	 * dropped.
	 */
	public static void setTabManageView(TabManageView view) {
		loader = view;
	}

	/**
	 * 加载一个分类的数据，分类0（根）先预加载各级标签
	 */
	public static void loadData(int categoryId, String category, int appId, boolean showProgress,
			int position, int count, LoadHandler handler) {
		// A normal load replaces any manage tab, so a later reload goes through loadData again.
		localTab = null;
		lastCategoryId = categoryId;
		lastCategory = category;
		lastAppId = appId;
		lastPosition = position;
		lastCount = count;
		lastHandler = handler;
		// Only one load runs at a time: the previous runnable is cancelled before the new one
		// starts.
		cancelCurrent();
		if (showProgress && loader != null) {
			loader.showProgress();
		}
		if (categoryId == 0) {
			// Only LoadDataRunnable is stored in currentRunnable, and the root preload receives
			// the handler as given.
			new PrevLoadThread("PrevLoadThread", handler, category, appId, position, count).start();
		} else {
			// With a null handler, results go to defaultHandler.
			LoadDataRunnable runnable = new LoadDataRunnable(categoryId, category, appId, position,
					count, handler == null ? defaultHandler : handler);
			currentRunnable = runnable;
			new Thread(runnable, "LoadDataThread").start();
		}
	}

	public static void load(int categoryId, String category, int appId, boolean showProgress,
			int position, int count, LoadHandler handler) {
		loadData(categoryId, category, appId, showProgress, position, count, handler);
	}

	/**
	 * 打开一个分类的列表：先取该分类及其下级分类的第一页，再交给fallbackHandler
	 */
	public static void showTypeList(int typeId, String name, int appId, boolean showProgress,
			int position, int count, LoadHandler handler) {
		if (handler != null) {
			loadData(typeId, name, appId, showProgress, position, count, handler);
			return;
		}
		// Saves the same parameters as loadData, but with fallbackHandler, so a later reload goes
		// through loadData and still delivers with the refresh flag set.
		localTab = null;
		lastCategoryId = typeId;
		lastCategory = name;
		lastAppId = appId;
		lastPosition = position;
		lastCount = count;
		lastHandler = fallbackHandler;
		cancelCurrent();
		if (showProgress && loader != null) {
			loader.showProgress();
		}
		AppInfo2 info = new AppInfo2();
		info.id = typeId;
		info.name = name;
		// AppPrevLoadThread receives an AppInfo2 carrying only the id and name.
		new AppPrevLoadThread("AppPrevLoadThread", info, position, count).start();
	}

	/** 横幅的acttype 1：打开rid对应的分类 */
	public static void showAppDetail(int rid, String name, int appId, boolean showProgress,
			int position, int count, LoadHandler handler) {
		// rid is treated as a category id and opened like any type list.
		showTypeList(rid, name, appId, showProgress, position, count, handler);
	}

	/** 以上一次的参数重新加载 */
	public static void reload() {
		// A manage tab is rebuilt locally instead of being requested again.
		if (localTab != null) {
			showLocalTab(localTab, lastPosition, lastCount);
			return;
		}
		loadData(lastCategoryId, lastCategory, lastAppId, true, lastPosition, lastCount,
				lastHandler);
	}

	public static void retryAll() {
		reload();
	}

	/** 网络恢复：上一次加载失败时重新加载 */
	public static void resume() {
		// Only a failed last load is repeated; a successful one is left alone.
		if (lastFailed) {
			reload();
		}
	}

	public static void onTabClicked() {
		reload();
	}

	/**
	 * 刷新：清除预加载的缓存后从网络重新加载
	 */
	public static void refresh() {
		refreshing = true;
		// The evictions happen under the lock so that recordIds cannot add ids halfway through.
		synchronized (loadedIds) {
			for (Integer id : loadedIds) {
				AppCache.remove(id);
			}
			loadedIds.clear();
		}
		// The last category is evicted too, even if it was not preloaded, so reload has to fetch
		// it from the network.
		AppCache.remove(lastCategoryId);
		reload();
	}

	public static boolean isRefreshing() {
		return refreshing;
	}

	public static void stopRefresh() {
		refreshing = false;
		cancelAll();
	}

	public static void cancelAll() {
		cancelCurrent();
		hideProgress();
	}

	private static void cancelCurrent() {
		LoadDataRunnable runnable = currentRunnable;
		if (runnable != null) {
			runnable.cancel();
		}
		// Clearing the field means a later cancel does nothing until a new runnable is set.
		currentRunnable = null;
	}

	/**
	 * 标题栏选中一个标签：已取到的下级结果直接显示，否则加载该标签的分类，selectTab为下级默认选中的标签
	 */
	public static void onTabSelected(final LoadResult data, final int position, final int selectTab) {
		// An invalid position or missing items is ignored without delivering anything.
		if (data == null || data.items == null || position < 0 || position >= data.items.size()) {
			return;
		}
		// subResults is filled with one null per item by buildResult, so the same position indexes
		// both lists.
		LoadResult sub = position < data.subResults.size() ? (LoadResult) data.subResults.get(position) : null;
		if (sub != null) {
			if (selectTab >= 0) {
				sub.defaultIndex = selectTab;
			}
			deliver(sub, position, selectTab, false);
			return;
		}
		AppInfo2 info = (AppInfo2) data.items.get(position);
		// Type 6 is the manage tab, which is built locally and never requested from the server.
		if (info.type == 6) {
			showLocalTab(info, position, selectTab);
			return;
		}
		loadData(info.id, info.name, -1, true, position, selectTab, new LoadHandler() {
			@Override
			public void onLoaded(LoadResult result, int pos, int count) {
				// A negative selectTab keeps the default index the result already has.
				if (count >= 0) {
					result.defaultIndex = count;
				}
				deliver(result, pos, count, false);
			}
		});
	}

	/** 管理标签（类型6）：各页在本地（TabManageView.showTabs），不向服务器请求；reload时重建 */
	private static void showLocalTab(AppInfo2 info, int position, int selectTab) {
		cancelCurrent();
		// Remembering the tab makes reload call showLocalTab again instead of loadData.
		localTab = info;
		lastPosition = position;
		lastCount = selectTab;
		AppListResult local = new AppListResult();
		local.typeId = info.id;
		local.type = 6;
		local.title = info.name;
		// buildResult gets a result whose typeId equals info.id, so no AppCache lookup or request
		// happens and success is true.
		LoadResult result = buildResult(info.id, info.name, local);
		result.defaultIndex = selectTab;
		deliver(result, position, selectTab, false);
	}

	/**
	 * 后台重新请求预加载过的各分类；应答由AppListCallback解析后发给主视图（26001/13031）更新缓存和标签
	 */
	public static void refreshTabs(Context context) {
		int[] ids;
		synchronized (loadedIds) {
			// The ids are copied under the lock so the request is built from a stable snapshot.
			ids = new int[loadedIds.size()];
			for (int i = 0; i < ids.length; i++) {
				ids[i] = loadedIds.get(i);
			}
		}
		// Nothing has been preloaded yet, so there is nothing to request.
		if (ids.length == 0) {
			return;
		}
		// The body asks for page 1 of every preloaded id at once, with appId -1 and itp 0.
		JSONObject request = AppListRequests.buildPostData(context, ids, -1, 1, 0);
		try {
			HttpRequest http = new HttpRequest(AppListRequests.getUrl(context),
					request.toString().getBytes(), new AppListCallback(false, ids, request));
			http.addHeaders(AppListRequests.getHeaders(context));
			// Priority 10 and the NetworkStatistics that records successes are set only on this
			// background request.
			http.setPriority(10);
			http.setParser(new JsonResponseParser());
			http.setStatistics(new NetworkStatistics(context, true));
			DownloadQueue.getInstance(context).addTask(http);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void deliver(LoadResult result, int position, int count, boolean refresh) {
		refreshing = false;
		// A null result also counts as a failure, so resume reloads after it.
		lastFailed = result == null || !result.success;
		// The view is read into a local once, so a concurrent setTabManageView cannot change it
		// between the null check and the call.
		TabManageView view = loader;
		if (view != null) {
			view.onDataLoaded(result, position, count, refresh);
		}
	}

	/**
	 * 一个分类的加载结果；listResult为null（未取到数据）时success为false。
	 * 请求的是分类的各下级时，listResult是第一个下级的列表，分类自己的一页（标签项）从AppCache取，未缓存时取一次
	 */
	static LoadResult buildResult(int categoryId, String category, AppListResult listResult) {
		LoadResult result = new LoadResult();
		result.typeId = categoryId;
		result.title = category;
		result.success = listResult != null;
		// A result for another type means the sub-categories were requested; the category's own
		// page, which holds the tab items, is used when it can be found, and otherwise the
		// sub-category's list is kept.
		if (listResult != null && listResult.typeId != categoryId && categoryId >= 0) {
			AppListResult own = AppCache.get(categoryId);
			if (own == null) {
				// This fetch runs on whatever thread calls buildResult and fills AppCache when
				// page 1 parses.
				own = AppListRequests.loadPage(categoryId, 1);
			}
			if (own != null) {
				listResult = own;
			}
		}
		result.listResult = listResult;
		if (listResult != null) {
			if (listResult.title != null) {
				result.title = listResult.title;
			}
			if (listResult.items != null) {
				// The items are copied, so the tab list does not share the cached result's list.
				result.items = new ArrayList(listResult.items);
				for (int i = 0; i < listResult.items.size(); i++) {
					// For example, three items give subResults [null, null, null], and
					// onTabSelected then loads each tab when it is first picked.
					result.subResults.add(null);
				}
			}
		}
		return result;
	}

	/** 列表中id为appId的项，没有时为null */
	static AppInfo2 findAppInfo(List<AppInfo2> items, int appId) {
		// Null entries are skipped, and the first match wins.
		if (items != null) {
			for (AppInfo2 info : items) {
				if (info != null && info.id == appId) {
					return info;
				}
			}
		}
		return null;
	}

	/** 记下预加载存入AppCache的分类；root为true时是根分类的一轮预加载，替换之前的记录 */
	static void recordIds(int[] ids, boolean root) {
		synchronized (loadedIds) {
			// A new root preload replaces the whole list, so refresh only evicts categories from
			// the latest round.
			if (root) {
				loadedIds.clear();
			}
			for (int id : ids) {
				// Duplicates are skipped, so each id is requested once by refreshTabs.
				if (!loadedIds.contains(id)) {
					loadedIds.add(id);
				}
			}
		}
	}

	static void hideProgress() {
		// Read into a local like in deliver, so setTabManageView cannot swap the view mid-call.
		TabManageView view = loader;
		if (view != null) {
			view.hideProgress();
		}
	}
}
