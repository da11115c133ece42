/*
 * Hosts the app list that AppListManager supplies, behind a loading placeholder, with three tabs
 * that pick the sort order. Becoming visible runs loadApps. loadApps passes appsListener, which is
 * built with this container, to the manager. It shows at once any result the manager returns
 * directly; otherwise the placeholder stays up. A tab click persists the order in the
 * "apps_order_type" prefs, asks the manager to re-sort and moves the highlight; MyAppsView reads
 * the same prefs to decide on its pinned header. Lifecycle and package add/remove calls are
 * forwarded to the manager, and dispose tears down the list and detaches the listener.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.go.gomarket.core.appgame.appcenter.manager.AppListManager;
import com.evrotia.go.gomarket.core.appgame.appcenter.manager.AppListResult;
import com.evrotia.go.gomarket.core.appgame.appcenter.manager.ResultListener;
import com.evrotia.go.gomarket.core.appgame.base.component.AppGameMenuListener;
import com.evrotia.go.gomarket.core.appgame.base.component.AppGameView;
import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoader;
import com.evrotia.go.gomarket.core.appgame.base.menu.MenuBuilder;
import com.evrotia.go.gomarket.core.appgame.download.DownloadTask;
import com.evrotia.go.gomarket.core.utils.SharedPrefs;
import com.evrotia.res.DrawableIds;
import com.evrotia.res.IdRes;

import java.util.List;

public class MyAppsContainer extends LinearLayout implements AppGameView, View.OnClickListener  {
	private MyAppsView appsView;
	private Context context = null;
	private AppListManager appsManager;
	/**
	 * Stays -1 until showPageData receives a non-null result; getCurrentPage reports it as is.
	 */
	private int currentId = -1;
	private LinearLayout emptyView;
	/**
	 * Handed to the manager on each load, then removed from it in dispose, which also sets this
	 * field to null.
	 */
	private ResultListener appsListener = new MyAppsEventListener(this);
	private TextView defaultTab, nameTab, timeTab;
	private AbsListView.OnScrollListener scrollListener = new MyAppsScrollListener(this);
	private SharedPrefs orderPrefs;

	public MyAppsContainer(Context context) {
		super(context);
		init(context);
	}

	public MyAppsContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context ctx) {
		this.context = ctx;
		// Set in both constructors, before inflation finishes, so the lifecycle and package
		// callbacks that test appsManager for null find it set.
		appsManager = AppListManager.getInstance(ctx);
	}
		
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children exist only once inflation has finished, so the lookups in initViews cannot run
		// any earlier.
		initViews();
	}

	private void initViews() {
		appsView = (MyAppsView) findViewById(IdRes.my_apps_list);
		// Order type and tab must be set before initAdapter, which passes both into the
		// AppListAdapter constructor.
		appsView.setOrderType(0);
		appsView.setSelectedTab(0);
		appsView.initAdapter();
		// Stops the list from saving and restoring its own instance state, such as the scroll
		// position.
		appsView.setSaveEnabled(false);
		appsView.setOnScrollListener(scrollListener);
		emptyView = (LinearLayout) findViewById(IdRes.my_apps_loading);
		
		defaultTab = (TextView) findViewById(IdRes.tab_default);
		nameTab = (TextView) findViewById(IdRes.tab_name);
		timeTab = (TextView) findViewById(IdRes.tab_time);
		
		defaultTab.setOnClickListener(this);
		nameTab.setOnClickListener(this);
		timeTab.setOnClickListener(this);
		
		orderPrefs = new SharedPrefs(getContext(), "apps_order_type", 0);
		// With nothing stored, the default order 2 is used. Here the value only picks the
		// highlighted tab; no sort is requested.
		int orderType = orderPrefs.getInt("orderType", 2);
		updateTabColors(orderType);
	}
	
	// Shows the placeholder and asks the manager for data; cached data is shown at once.
	private void loadApps() {
		emptyView.setVisibility(View.VISIBLE);
		appsView.setVisibility(View.GONE);
		// On null the placeholder stays up and the list stays hidden; nothing in this method hides
		// it later.
		AppListResult result = appsManager.getAppList(appsListener);
		if (result != null) {
			showApps(result);
		}
	}
	
	void showApps(AppListResult result) {
		// Both views are null before inflation, and appsView is null after dispose, hence the
		// checks.
		if (emptyView != null) emptyView.setVisibility(View.GONE);
		if (appsView != null) {
			appsView.setVisibility(View.VISIBLE);
			// The header is refreshed from the persisted order before the rows are bound to the
			// new data.
			appsView.refreshHeader();
			appsView.setAppData(result);
		}
	}
	
	public void setOrderType(int orderType) {
    	if (appsManager != null) {
			// Only the manager re-sorts, and the list jumps back to its first row; the order held
			// by appsView stays as set at inflation.
			appsManager.sortAppList(orderType);
			if (appsView != null) appsView.setSelection(0);
    	}
    }
	
	@Override
	public void dispose() {
		// The adapter is emptied before it is detached from the list, and appsListener is removed
		// from the manager before being dropped.
		if (context != null) context = null;
		if (appsView != null) {
			appsView.clearViews();
			appsView.setAdapter(null);
			appsView = null;
		}
		if (appsManager != null) {
			appsManager.removeListener(appsListener);
			appsListener = null;
		}
	}

	@Override
	public void onStart() {
		if (appsManager != null) {
			appsManager.onStart();
		}
	}

	@Override
	public void onStop() {
		if (appsManager != null) {
			appsManager.onStop();
		}
	}
	
	@Override
	public void onVisibilityChanged(boolean visible) {
		// Hiding does nothing. Each time the view becomes visible, the placeholder is shown again
		// and the list reloads, as long as dispose has not cleared appsView.
		if (!visible) return;
		if (appsView != null) {
			loadApps();
		}
	}

	@Override
	public void onResumeView() {
		if (appsView != null) {
			int selectedPosition = appsView.getSelectedPosition();
			// -1 means no row was picked. After toggling, the position is cleared so the next
			// resume does not toggle the same app again.
			if (selectedPosition != -1) {
				appsManager.toggleApp(selectedPosition);
				appsView.clearSelectedPosition();
			}
		}
	}

	@Override
	public void onPackageChanged(String packageName, int type) {
		if (appsManager != null) {
			// Type 1001 removes the package and 1002 adds it; any other type is ignored.
			if (type == 1001) {
				appsManager.removeApp(packageName);
			} else if (type == 1002) {
				appsManager.addApp(packageName);
			}
		}
	}

	@Override
	public void onPauseView() {
		
	}

	@Override
	public void showPageData(com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult result, boolean forceUpdate) {
		// A null result keeps the previous id.
		if (result != null) {
			currentId = result.typeId;
		}
	}

	@Override
	public int getCurrentPage() {
		return currentId;
	}

	@Override
	public void setColumnCount(int column) {
		
	}

	@Override
	public void showTopTabs(List result) {
		
	}

	@Override
	public void showEmptyView() {
		
	}

	@Override
	public void hideEmptyView() {
		
	}

	@Override
	public void setLoading(boolean visible) {
		
	}

	@Override
	public void updateDownload(DownloadTask task) {
		
	}
	
	@Override
	public boolean onMenuItemSelected(MenuBuilder menu) {
		// Only these menu items are offered, and this view is the listener for them; item 5 opens the
		// batch uninstall (13015).
		int[] menuIds = new int[]{
				AppGameMenuListener.MENU_ITEM_1,
				AppGameMenuListener.MENU_ITEM_5,
				AppGameMenuListener.MENU_ITEM_3,
				AppGameMenuListener.MENU_ITEM_6
		};
		menu.setItems(menuIds);
		menu.setListener(this);
		// Returning true tells the caller the menu was filled.
		return true;
	}

	@Override
	public boolean onMenuKeyPressed(int keyCode) {
		boolean ret = false;
		// MENU_ITEM_1 reloads the list and scrolls to the top, MENU_ITEM_5 opens the batch uninstall;
		// any other key is reported as not handled.
		if (keyCode == AppGameMenuListener.MENU_ITEM_1) {
			if (appsView != null) {
				loadApps();
				appsView.setSelection(0);
			}
			// The key counts as handled even when dispose has already cleared appsView and nothing
			// reloads.
			ret = true;
		} else if (keyCode == AppGameMenuListener.MENU_ITEM_5) {
			AppsManagementActivity.sendMessage(this, 26001, 13015, 0, null, null);
			ret = true;
		}
		return ret;
	}
	
	@Override
	public void showAppsData(Object appsData, int categoryId) {

	}
	
	@Override
	public void showLists(List apps, List updates) {

	}

	@Override
	public void refreshView() {

	}

	@Override
	public void clearView() {

	}

	@Override
	public void onClick(View v) {
		// Each tab stores its AppListManager order (default 2 = A-Z, time 1 = install time, name tab
		// 3 = size), persists it before sorting so
		// refreshHeader reads the new value, and clears cached images.
		if (v.getId() == IdRes.tab_default) {
			ImageLoader.getInstance().clearCache();
			orderPrefs.putInt("orderType", 2);
			orderPrefs.commit();
			setOrderType(2);
			updateTabColors(2);
		} else if (v.getId() == IdRes.tab_time) {
			ImageLoader.getInstance().clearCache();
			orderPrefs.putInt("orderType", 1);
			orderPrefs.commit();
			setOrderType(1);
			updateTabColors(1);
		} else if (v.getId() == IdRes.tab_name) {
			// A click on the tab that is already selected still clears the image cache, rewrites
			// the preference and re-sorts.
			ImageLoader.getInstance().clearCache();
			orderPrefs.putInt("orderType", 3);
			orderPrefs.commit();
			setOrderType(3);
			updateTabColors(3);
		}
	}
	
	// Highlights the tab of the given order type; 0 is treated like the default order 2.
	private void updateTabColors(int type) {
		// The selected tab gets white text and its selected background; the other two get grey
		// text (102, 102, 102) and normal backgrounds. A type outside 0 to 3 changes nothing.
		switch (type) {
		case 3 :
			nameTab.setTextColor(0xffffffff);
			defaultTab.setTextColor(Color.argb(255, 102, 102, 102));
			timeTab.setTextColor(Color.argb(255, 102, 102, 102));
			
			nameTab.setBackgroundResource(DrawableIds.tab_name_selected);
			defaultTab.setBackgroundResource(DrawableIds.tab_default_normal);
			timeTab.setBackgroundResource(DrawableIds.tab_time_normal);
			break;
		case 2 :
		case 0 :
			defaultTab.setTextColor(0xffffffff);
			nameTab.setTextColor(Color.argb(255, 102, 102, 102));
			timeTab.setTextColor(Color.argb(255, 102, 102, 102));
			
			defaultTab.setBackgroundResource(DrawableIds.tab_default_selected);
			nameTab.setBackgroundResource(DrawableIds.tab_name_normal);
			timeTab.setBackgroundResource(DrawableIds.tab_time_normal);
			break;
		case 1 :
			timeTab.setTextColor(0xffffffff);
			nameTab.setTextColor(Color.argb(255, 102, 102, 102));
			defaultTab.setTextColor(Color.argb(255, 102, 102, 102));
			
			timeTab.setBackgroundResource(DrawableIds.tab_time_selected);
			nameTab.setBackgroundResource(DrawableIds.tab_name_normal);
			defaultTab.setBackgroundResource(DrawableIds.tab_default_normal);
			break;
		}
	}
}
