/*
 * Hosts the app center screen: a title bar of first-level tabs, a second-level tab bar and a
 * horizontally paged ScrollerViewGroup of page views, with loading and error overlays on top.
 * LoadManager delivers results through onDataLoaded on any thread, and they are posted to the main
 * thread. There a root result (typeId 0) fills the title bar, and any other result is expanded by
 * showTabs into pages with one AppGameView each. views and tabsBean.items are rebuilt together,
 * and selectedPosition indexes views for menus and visibility. Download, package and lifecycle
 * events are fanned out to every page view.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import com.evrotia.go.gomarket.core.appgame.gostore.base.component.GridViewContainer;
import com.evrotia.go.gomarket.core.appgame.gostore.base.component.WallpaperGridContainer;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.R;
import com.evrotia.go.gomarket.core.appgame.appcenter.component.AppsManagementActivity;
import com.evrotia.go.gomarket.core.appgame.appcenter.component.AppsUpdateViewContainer;
import com.evrotia.go.gomarket.core.appgame.base.bean.AppInfo2;
import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;
import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.appgame.base.bean.LoadResult;
import com.evrotia.go.gomarket.core.appgame.base.data.AppCache;
import com.evrotia.go.gomarket.core.appgame.base.loader.LoadManager;
import com.evrotia.go.gomarket.core.appgame.base.menu.MenuBuilder;
import com.evrotia.go.gomarket.core.appgame.download.DownloadTask;
import com.evrotia.go.gomarket.core.appgame.gostore.views.ScrollerViewGroup;
import com.evrotia.go.gomarket.core.scroll.ScrollHost;
import com.evrotia.go.gomarket.core.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用中心的Tab管理视图：顶部标题栏（一级标签）、二级标签栏和横向翻页的各页视图。
 * 数据由LoadManager加载后经onDataLoaded交回，在主线程上显示。
 */
public class TabManageView extends FrameLayout implements ScrollHost, ItemPositionListener {

	/** 打开应用详情 */
	public interface AppNavigator {
		void openApp(Context context, BoutiqueApp app);
	}

	Context context;
	private int type;
	protected Handler handler = null;

	protected ImageView refreshButton;
	protected ImageView reportButton;
	protected GridTitleBar titleBar;
	AppGameTabsBar tabBar;
	protected ScrollerViewGroup tabContainer;
	View contentView;
	CommonProgress loadingView;
	private TextView errorView;

	/** 当前各页的视图（AppGameView） */
	protected List views = new ArrayList();
	/** 当前二级标签：items为各页的AppListResult */
	protected LoadResult tabsBean = null;

	/**
	 * Index into views of the page on screen, kept in step by showTabs and onPageChanged.
	 */
	int selectedPosition = 0;
	boolean loading = false;
	boolean clickLocked = false;
	AppNavigator navigator = null;
	private boolean firstLoaded = false;
	/**
	 * Set when showInstallTab runs before the title bar has data, so that loadPage can select the
	 * management tab once the root result arrives.
	 */
	private boolean installTabPending = false;
	private final ItemPositionListener pageListener = new TabPageListener(this);

	public TabManageView(Context context, int type) {
		super(context);
		this.context = context;
		this.type = type;
		initLayout();
	}

	private void initLayout() {
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);

		LinearLayout top = new LinearLayout(context);
		top.setOrientation(LinearLayout.HORIZONTAL);
		titleBar = new GridTitleBar(context);
		top.addView(titleBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		refreshButton = new ImageView(context);
		top.addView(refreshButton, new LinearLayout.LayoutParams(DisplayUtils.dipToPx(48), LayoutParams.MATCH_PARENT));
		reportButton = new ImageView(context);
		reportButton.setVisibility(GONE);
		top.addView(reportButton, new LinearLayout.LayoutParams(DisplayUtils.dipToPx(48), LayoutParams.MATCH_PARENT));
		content.addView(top, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		tabBar = new AppGameTabsBar(context, this);
		tabBar.setVisibility(GONE);
		content.addView(tabBar);

		tabContainer = new ScrollerViewGroup(context, this);
		content.addView(tabContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		contentView = content;
		// FrameLayout stacks later children on top: content first, then the progress view, then
		// the error view.
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		loadingView = new CommonProgress(context);
		loadingView.setVisibility(GONE);
		addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// 加载失败时显示，点击重新加载
		errorView = new TextView(context);
		errorView.setGravity(android.view.Gravity.CENTER);
		errorView.setVisibility(GONE);
		errorView.setOnClickListener(new TabClickListener2(this));
		addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public int getType() {
		return type;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setNavigator(AppNavigator navigator) {
		this.navigator = navigator;
	}

	public GridTitleBar getTitleBar() {
		return titleBar;
	}

	/** 菜单项随当前页变化，基类不显示菜单相关按钮 */
	protected void updateMenuItems(int[] menuItemIds) {
	}

	protected void onTabChanged(int position) {
	}

	/** savePath对应页面（当前页）的菜单项，页面没有菜单时为null */
	protected int[] getMenuItems(String savePath) {
		// The current page view fills the builder; the result is null when there is no current
		// view or the view declines.
		MenuBuilder builder = new MenuBuilder();
		return handleMenuItem(builder) ? builder.getItems() : null;
	}

	// ---------------------------------------------------------------- 数据

	/**
	 * LoadManager的回调（任意线程）：在主线程上显示结果，refresh时刷新当前页
	 */
	public void onDataLoaded(LoadResult result, int position, int count, boolean refresh) {
		// Posting moves the work to the UI thread; refresh only changes the code the
		// TabTaskRunnable is built with.
		post(new TabTaskRunnable(this, refresh ? 5127 : 5471, result, position, count));
	}

	/**
	 * 显示一次加载的结果：根分类的结果放入标题栏，其它分类的结果作为各页显示
	 */
	void loadPage(LoadResult result, int position, int count) {
		// The progress view is hidden whether or not the load succeeded.
		hideProgressNow();
		if (result == null || !result.success) {
			errorView.setVisibility(VISIBLE);
			return;
		}
		errorView.setVisibility(GONE);
		if (result.typeId == 0) {
			// firstLoaded makes the message below go out once per view instance.
			if (!firstLoaded) {
				firstLoaded = true;
				// 首次数据到达，通知主视图去掉闪屏
				AppsManagementActivity.sendMessage(this, 26001, 13022, 0, null, null);
			}
			titleBar.setData(result, count);
			// Re-runs the selection now that the title bar may hold data; showInstallTab
			// recomputes the pending flag from titleBar.data.
			if (installTabPending) {
				showInstallTab();
			}
		} else {
			showTabs(result);
		}
	}

	/** 以新数据刷新当前各页 */
	void refreshPage(LoadResult result, int position, int count) {
		hideProgressNow();
		if (result == null || !result.success) {
			errorView.setVisibility(VISIBLE);
			return;
		}
		errorView.setVisibility(GONE);
		showTabs(result);
	}

	/**
	 * 一个分类的结果显示为若干页：标签页（19）的每个标签一页，否则只一页
	 */
	private void showTabs(LoadResult result) {
		List pages = new ArrayList();
		AppListResult list = result.listResult;
		// Tab pages come from AppCache when cached, otherwise from a stub carrying only id, type
		// and title; for example, two tab items give two pages.
		if (list.type == 19 && list.items != null && list.items.size() > 0) {
			for (AppInfo2 info : list.items) {
				AppListResult page = AppCache.get(info.id);
				if (page == null) {
					page = new AppListResult();
					page.typeId = info.id;
					page.type = info.type;
					page.title = info.name;
				}
				pages.add(page);
			}
		} else if (list.type == 6) {
			// 管理标签的本地各页：pageId 1 更新，2 我的应用，3 高级管理
			int[] titles = { R.string.apps_update_title, R.string.my_apps_title, R.string.advanced_management_title };
			// The three pages share the list's typeId and differ by pageId 1 to 3, which
			// createView uses to pick the view.
			for (int i = 0; i < titles.length; i++) {
				AppListResult page = new AppListResult();
				page.typeId = list.typeId;
				page.type = 6;
				page.pageId = i + 1;
				page.title = context.getString(titles[i]);
				pages.add(page);
			}
		} else {
			pages.add(list);
		}
		// The new tabsBean keeps the pages in items so that findView can map a typeId back to its
		// view by position.
		LoadResult tabs = new LoadResult();
		tabs.success = true;
		tabs.typeId = result.typeId;
		tabs.title = result.title;
		tabs.items = pages;
		tabs.defaultIndex = result.defaultIndex;
		tabs.listResult = list;
		tabsBean = tabs;

		// Disposes every old view and empties the scroller before the new screens are added.
		clearPages();
		List titles = new ArrayList();
		for (Object o : pages) {
			AppListResult page = (AppListResult) o;
			titles.add(page.title);
			AppGameView view = createView(page);
			// A page type without a view is skipped for both the scroller and views, though its
			// title still reaches the tab bar.
			if (view != null) {
				views.add(view);
				tabContainer.addScreen((View) view);
				view.showPageData(page, false);
			}
		}
		tabBar.clearTabs();
		tabBar.setTabs(titles);
		int index = tabs.defaultIndex;
		// An out-of-range defaultIndex falls back to the first page; for example, -1 or 5 with
		// three pages gives 0.
		if (index < 0 || index >= pages.size()) {
			index = 0;
		}
		// selectedPosition is set before the calls below so that currentView returns the new
		// default page.
		selectedPosition = index;
		tabContainer.setCurrentScreen(index);
		// the scroller tells only of pages it scrolls to: the page shown first is told here
		onPageSelected(index);
		tabBar.selectTab(index, false);
		onTabChanged(index);
	}

	/**
	 * 一页的视图，按列表的展示类型选择（与MoreAppsView的类型和列表对应）；没有对应视图的类型返回null
	 */
	protected AppGameView createView(AppListResult page) {
		// Type 6 is split by pageId: 1 is built in code, while 2 and any other value inflate a
		// layout. Unknown types return null.
		switch (page.type) {
			case 6:
				if (page.pageId == 1) {
					return new AppsUpdateViewContainer(context);
				}
				return (AppGameView) LayoutInflater.from(context).inflate(
						page.pageId == 2 ? R.layout.my_apps_container : R.layout.advanced_management_container, null);
			case 11:
				return new FeaturedContainer(context);
			case 14:
				return new CategoriesContainer(context);
			case 20:
				return new PriceAlertContainer(context);
			case 21:
				return new EditorFavoriteContainer(context);
			case 22:
				return new ExtraContainer(context);
			case 28:
				return new NewExtraContainer(context);
			case 26:
				return (GridViewContainer) LayoutInflater.from(context).inflate(R.layout.grid_view_container, null);
			case 27:
				return new WallpaperGridContainer(context);
			default:
				return null;
		}
	}

	private void clearPages() {
		for (Object o : views) {
			((AppGameView) o).dispose();
		}
		views.clear();
		tabContainer.removeAllViews();
		tabContainer.setScreenCount(0);
	}

	/** 选中第position页，data不为null时以它显示该页 */
	public void updateTab(Object data, int position, boolean scroll) {
		// Positions outside views are ignored, and nothing is scrolled.
		if (position < 0 || position >= views.size()) {
			return;
		}
		AppGameView view = (AppGameView) views.get(position);
		// Any data that is not an AppListResult, including null, only triggers a redraw.
		if (data instanceof AppListResult) {
			view.showPageData((AppListResult) data, scroll);
		} else {
			view.refreshView();
		}
		// Afterwards the pager is scrolled to the same position.
		onPositionChanged(position);
	}

	/** 选中管理标签（类型6）；标签未到时在到达后选中 */
	public void showInstallTab() {
		// The flag stays set only while the title bar has no data, and in that case selectTitleTab
		// below does nothing.
		installTabPending = titleBar.data == null;
		selectTitleTab(6);
	}

	/** 选中第一个一级标签 */
	public void showAllAppsTab() {
		if (titleBar.data != null && titleBar.data.items != null && titleBar.data.items.size() > 0) {
			titleBar.selectTab(0, -1);
		}
	}

	/** 选中展示类型为type的一级标签 */
	private void selectTitleTab(int type) {
		LoadResult data = titleBar.data;
		if (data == null || data.items == null) {
			return;
		}
		for (int i = 0; i < data.items.size(); i++) {
			// Picks the first title item whose type matches; if none matches, the selection is
			// left unchanged.
			if (((AppInfo2) data.items.get(i)).type == type) {
				titleBar.selectTab(i, -1);
				return;
			}
		}
	}

	public AppGameView findView(int pageId) {
		if (tabsBean != null && tabsBean.items != null) {
			// Relies on views and tabsBean.items sharing positions; the loop stops at the shorter
			// list.
			for (int i = 0; i < tabsBean.items.size() && i < views.size(); i++) {
				if (((AppListResult) tabsBean.items.get(i)).typeId == pageId) {
					return (AppGameView) views.get(i);
				}
			}
		}
		return null;
	}

	public void showAppsData(Object data, int state, boolean all) {
		for (Object o : views) {
			((AppGameView) o).showAppsData(data, state);
			// With all false, only the first page view receives the data.
			if (!all) {
				break;
			}
		}
	}

	public void onPackageChanged(String pkgName, int state) {
		for (Object o : views) {
			((AppGameView) o).onPackageChanged(pkgName, state);
		}
	}

	public void setDownloadTasks(List tasks) {
		if (tasks == null) {
			return;
		}
		// updateDownload fans each task out to every page view.
		for (Object task : tasks) {
			updateDownload((DownloadTask) task);
		}
	}

	public void updateDownload(DownloadTask task) {
		if (task == null) {
			return;
		}
		for (Object o : views) {
			((AppGameView) o).updateDownload(task);
		}
	}

	public void reload(boolean loadFile) {
		if (!loadFile) {
			// The cache is emptied before the posted RefreshRunnable and LoadManager.reload, so
			// both start after it is cleared.
			AppCache.clear();
		}
		post(new RefreshRunnable(this));
		LoadManager.reload();
	}

	public void onAppError(String fullName, int errCode) {
		Log.e("TabManageView", "app error " + fullName + " " + errCode);
		// Only hides the progress view; the error is logged and not shown.
		hideProgressNow();
	}

	// ---------------------------------------------------------------- 进度

	public void showProgress() {
		// Posted, like hideProgress, so either method may be called off the UI thread.
		post(new ShowAppsRunnable(this));
	}

	public void hideProgress() {
		post(new Runnable() {
			@Override
			public void run() {
				hideProgressNow();
			}
		});
	}

	private void hideProgressNow() {
		loadingView.setVisibility(GONE);
		contentView.setVisibility(VISIBLE);
	}

	// ---------------------------------------------------------------- 生命周期和菜单

	private AppGameView currentView() {
		// Null when selectedPosition is outside views, for example before any page exists; menu
		// and visibility calls then do nothing.
		if (selectedPosition >= 0 && selectedPosition < views.size()) {
			return (AppGameView) views.get(selectedPosition);
		}
		return null;
	}

	public boolean handleMenuItem(MenuBuilder builder) {
		AppGameView view = currentView();
		return view != null && view.onMenuItemSelected(builder);
	}

	public boolean onMenuKey(int from) {
		AppGameView view = currentView();
		return view != null && view.onMenuKeyPressed(from);
	}

	public void onStart() {
		for (Object o : views) {
			((AppGameView) o).onStart();
		}
	}

	public void onStop() {
		for (Object o : views) {
			((AppGameView) o).onStop();
		}
		// A new TabLoadThread is started on every stop, after the pages have been told.
		new TabLoadThread(this, "TabLoadThread", type).start();
	}

	public void onDestroy() {
		// Pending loads are cancelled before the pages are disposed.
		LoadManager.cancelAll();
		exit();
	}

	/** 退出：释放各页 */
	public void exit() {
		clearPages();
		titleBar.clearClickListeners();
		tabContainer.destroy();
	}

	// ---------------------------------------------------------------- 标签和翻页

	/** 二级标签栏的点击：翻到该页 */
	@Override
	public void onPositionChanged(int position) {
		// The screen-count guard ignores taps beyond the pages that were built.
		if (position >= 0 && position < tabContainer.getScreenCount()) {
			tabContainer.setCurrentScreen(position);
		}
	}

	@Override
	public void onPageChanged(int newPage, int oldPage) {
		// Repeats for the page already selected are dropped, so pageListener and onTabChanged fire
		// once per change.
		if (newPage == selectedPosition) {
			return;
		}
		selectedPosition = newPage;
		pageListener.onPositionChanged(newPage);
		onTabChanged(newPage);
	}

	@Override
	public void onPageSelected(int page) {
		// The view is taken from selectedPosition, which callers set before this runs.
		AppGameView view = currentView();
		if (view != null) {
			view.onVisibilityChanged(true);
		}
	}

	@Override
	public void onDragStart() {
	}

	@Override
	public void startAnimation() {
	}

	@Override
	public void prepareAnimation() {
	}

	@Override
	public void onScrollChanged(int newOffset, int oldOffset) {
	}
}
