/*
 * Management screen showing a grid of icon entries. After inflation it finds the grid, attaches an
 * IconListAdapter and builds the entries, with download and app management shown only when
 * ChannelConfig enables them. openItem turns an entry's tag into an action: it records a click and
 * then either starts the download activity or sends a message through AppsManagementActivity. Most
 * AppGameView callbacks are empty. dispose drops the list and the adapter, so nothing may use them
 * afterwards.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;
import com.evrotia.go.gomarket.core.appgame.base.component.AppGameMenuListener;
import com.evrotia.go.gomarket.core.appgame.base.component.AppGameView;
import com.evrotia.go.gomarket.core.appgame.base.downloadmanager.AppsDownloadActivity;
import com.evrotia.go.gomarket.core.appgame.base.menu.MenuBuilder;
import com.evrotia.go.gomarket.core.appgame.download.DownloadTask;
import com.evrotia.go.gomarket.core.statistics.ClickStatistics;
import com.evrotia.go.gomarket.core.utils.config.ChannelConfig;
import com.evrotia.resources.Drawables;
import com.evrotia.resources.Ids;
import com.evrotia.resources.Strings;

import java.util.ArrayList;
import java.util.List;

/**
 * <br>功能简述:高级管理界面
 * <br>功能详细描述:
 * <br>注意:
 */
public class AdvancedManagementContainer extends RelativeLayout implements
		AppGameView {

	/**
	 * Kept from the constructor for ChannelConfig lookups, click statistics and starting
	 * activities.
	 */
	Context context;

	/**
	 * Holds ManagementItem objects; it is reused and cleared on each rebuild rather than
	 * reallocated.
	 */
	private List items;

	private IconListAdapter adapter;

	private GridView gridView;

	public AdvancedManagementContainer(Context context) {
		super(context);
		setContext(context);
	}

	public AdvancedManagementContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContext(context);
	}

	public AdvancedManagementContainer(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setContext(context);
	}

	/**
	 * 设置上下文
	 * 
	 * @param context
	 */
	private void setContext(Context context) {
		this.context = context;
	}

	/**
	 * initGridView must run before loadItems, because loadItems ends by handing the list to the
	 * adapter it creates. The layout must contain Ids.advancedManagementGrid, or setAdapter is
	 * called on null.
	 */
	protected void onFinishInflate() {
		super.onFinishInflate();
		initGridView();
		loadItems();
	}

	private void initGridView() {
		gridView = (GridView) findViewById(Ids.advancedManagementGrid);
		adapter = new IconListAdapter(this);
		gridView.setAdapter(adapter);
	}

	/**
	 * The uninstall entry is always added last, so the grid holds one to three entries; with both
	 * channel flags off, only the tag 102 entry remains.
	 */
	private void loadItems() {
		if (items == null) {
			items = new ArrayList<ManagementItem>();
		} else {
			items.clear();
		}
		if (ChannelConfig.getInstance(context).isNeedDownloadService()) {
			// 下载管理
			ManagementItem entry = new ManagementItem(this);
			entry.icon = getResources().getDrawable(
					Drawables.downloadManagementIcon);
			entry.title = getResources().getString(
					Strings.downloadManagement);
			// Tags 100, 101 and 102 must match the cases in openItem.
			entry.tag = 100;
			items.add(entry);
		}
		if (ChannelConfig.getInstance(context).isNeedPackageManagement()) {
			// 软件管理
			ManagementItem entry = new ManagementItem(this);
			entry.icon = getResources().getDrawable(
					Drawables.appManagementIcon);
			entry.title = getResources().getString(
					Strings.appManagement);
			entry.tag = 101;
			items.add(entry);
		}
		// 卸载应用
		ManagementItem entry = new ManagementItem(this);
		entry.icon = getResources().getDrawable(
				Drawables.uninstallAppsIcon);
		entry.title = getResources().getString(
				Strings.uninstallApps);
		entry.tag = 102;
		items.add(entry);
		adapter.setItems(items);
	}

	/**
	 * The switch matches the tag values set in loadItems, not grid positions; any other value does
	 * nothing.
	 */
	void openItem(int pos) {
		switch (pos) {
		case 100:
			ClickStatistics.recordClick(context, "20");
			Intent it = new Intent(context, AppsDownloadActivity.class);
			context.startActivity(it);
			break;
		case 101:
			// 软件管理
			ClickStatistics.recordClick(context, "21");
			// Both management branches send message 26001 with param -1. This branch passes this
			// view as sender and id 13029, while the uninstall branch passes a null sender and id
			// 13027.
			AppsManagementActivity.sendMessage(this,
					26001,
					13029, -1, null, null);
			break;
		case 102:
			ClickStatistics.recordClick(context, "22");
			AppsManagementActivity.sendMessage(null,
					26001,
					13027, -1, null, null);
			break;

		default:
			break;
		}
	}

	/**
	 * Shows menu items 3 and 6, routes their events back to this view and reports the menu as
	 * created.
	 */
	public boolean onCreateMenu(MenuBuilder menuBuilder) {
		menuBuilder.setItems(new int[] { AppGameMenuListener.MENU_ITEM_3,
				AppGameMenuListener.MENU_ITEM_6 });
		menuBuilder.setListener(this);
		return true;
	}

	/**
	 * The grid is only rebuilt in onFinishInflate, so this and the other empty lifecycle callbacks
	 * leave it as it is.
	 */
	@Override
	public void refreshView() {

	}

	public void notifyDataChanged() {
	}

	/**
	 * Detaches the list from the adapter before dropping both; loadItems must not run afterwards,
	 * since it dereferences adapter.
	 */
	@Override
	public void dispose() {
		if (items != null) {
			items.clear();
			items = null;
		}
		if (adapter != null) {
			adapter.setItems(null);
			adapter = null;
		}
	}

	public void setFreshen(boolean freshen) {

	}

	public void onActive() {

	}

	/**
	 * Returns false, leaving the menu key unhandled by this view.
	 */
	@Override
	public boolean onMenuKeyPressed(int menuId) {
		return false;
	}

	public void onMenuClosed(int menuId) {

	}

	public void onInactive() {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onStop() {

	}

	@Override
	public void onResumeView() {

	}

	@Override
	public void onPauseView() {

	}

	/**
	 * This screen has no paging, so the page is always 0.
	 */
	@Override
	public int getCurrentPage() {
		return 0;
	}

	public void onError(String fullName, int errCode) {

	}

	@Override
	public void showPageData(AppListResult body, boolean freshen) {

	}

	public void onRequest(Object requestParams, int requestCode) {
		
	}

	@Override
	public void onVisibilityChanged(boolean isShow) {
		
	}

	@Override
	public void updateDownload(DownloadTask task) {
		
	}

	@Override
	public void showTopTabs(List list) {
		
	}
    
	
	@Override
	public void showLists(List task, List appList) {
		
	}


	@Override
	public void showAppsData(Object object, int state) {
	}

	@Override
	public void setLoading(boolean loading) {
	}

	@Override
	public void setColumnCount(int count) {
	}

	/**
	 * Selecting an item only rebuilds the same menu and always returns true.
	 */
	@Override
	public boolean onMenuItemSelected(MenuBuilder item) {
		return onCreateMenu(item);
	}
}
