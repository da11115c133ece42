/*
 * Tab container for app management. It registers with AppsManagementActivity as a message receiver
 * when constructed and unregisters in exit. The refresh button is visible only for types 3 and 6.
 * On each tab change it records a statistic using the tab's typeId, then shows the report button
 * only if that tab's menu contains MENU_ITEM_1. handle reacts only to message 11008 by setting the
 * title bar badge.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.evrotia.core.dispatch.MessageReceiver;
import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;
import com.evrotia.go.gomarket.core.appgame.base.component.AppGameMenuListener;
import com.evrotia.go.gomarket.core.appgame.base.component.AppGameView;
import com.evrotia.go.gomarket.core.appgame.base.component.TabManageView;
import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoader;
import com.evrotia.go.gomarket.core.statistics.StatisticsManager;
import com.evrotia.resources.Drawables;

import java.util.List;

/**
 * <br>功能简述:管理应用界面
 * <br>功能详细描述:
 * <br>注意:
 */
public class AppsManageView extends TabManageView implements MessageReceiver {

	Handler handler = null;

	public AppsManageView(Context context, int type) {
		super(context, type);

		// Registration is undone only in exit; a view that never exits stays registered.
		AppsManagementActivity.addReceiver(this);

		initViews();
	}

	private void initViews() {

		if (getType() == 3
				|| getType() == 6) {
			refreshButton.setVisibility(View.VISIBLE);
		} else {
			refreshButton.setVisibility(View.GONE);
		}
		
		refreshButton.setOnClickListener(new RefreshClickListener(this));

		reportButton.setImageResource(Drawables.reportIcon);
		reportButton.setOnClickListener(new ReportClickListener(this));
	}

	@Override
	protected void updateMenuItems(int[] menuItemIds) {
		// Hiding first means a null or empty list, or one without MENU_ITEM_1, leaves the button
		// hidden; for example {MENU_ITEM_3, MENU_ITEM_1} makes it visible.
		reportButton.setVisibility(View.GONE);
		if (menuItemIds == null || menuItemIds.length == 0) {
			return;
		}

		for (int menuItemId : menuItemIds) {
			if (menuItemId == AppGameMenuListener.MENU_ITEM_1) {
				// 菜单项为1时显示举报按钮
				reportButton.setVisibility(View.VISIBLE);
				return;
			}
		}
	}

	@Override
	protected void onTabChanged(int position) {
		// An out-of-range position or a tab item that is not an AppListResult is caught and
		// printed, so a tab switch never throws from here.
		try {
			int taskType = ((AppListResult) tabsBean.items
					.get(position)).typeId;
			// The returned instance is discarded; recordTabClick is called statically.
			StatisticsManager.getInstance();
			StatisticsManager.recordTabClick(getContext(), taskType,
					null);

			// The tab title is the key passed to getMenuItems.
			String savePath = ((AppListResult) tabsBean.items.get(position))
					.title;
			updateMenuItems(getMenuItems(savePath));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 切换tab退出
	 */
	@Override
	public void exit() {
		AppsManagementActivity.removeReceiver(this);

		// Each child view is disposed before the list is cleared; the cast is unchecked.
		for (final AppGameView view : (List<AppGameView>) views) {
			view.dispose();
		}
		views.clear();

		if (tabContainer != null) {
			tabContainer.destroy();
		}

		// The shared image cache is emptied whenever this container exits.
		ImageLoader.getInstance().clearCache();
	}

	@Override
	public int getId() {
		return 20000;
	}

	@Override
	public void onAppError(String fullName, int errCode) {
		super.onAppError(fullName, errCode);
	}

	@Override
	public boolean handle(Object object, int what, int msgId, int param,
			Object msg, List extra) {
		// Always returns false, including after handling 11008.
		switch (msgId) {
		case 11008:
			titleBar.setBadgeCount(param);
			break;

		default:
			break;
		}
		return false;
	}

	@Override
	public void reload(boolean loadFile) {
		super.reload(loadFile);
	}

	@Override
	public void setHandler(Handler handler) {
		// Stored only; nothing in this class reads the handler.
		this.handler = handler;
	}
}
