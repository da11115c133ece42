/*
 * init builds the layout in code: an action button above the update list, with the list taking the
 * remaining height. It then registers this view as a message receiver and starts an async update
 * check. onResult records each app with the manager, carries over expanded rows and shows only
 * apps that are not ignored. Messages and download updates move the button between states through
 * refreshState and setCurrentState. release must run so the static dispatcher stops delivering to
 * this view.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evrotia.core.dispatch.MessageReceiver;
import com.evrotia.go.gomarket.core.appgame.appcenter.manager.AppsLoader;
import com.evrotia.go.gomarket.core.appgame.appcenter.manager.AppsManager;
import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;
import com.evrotia.go.gomarket.core.appgame.base.component.AppGameMenuListener;
import com.evrotia.go.gomarket.core.appgame.base.component.AppGameView;
import com.evrotia.go.gomarket.core.appgame.base.menu.MenuBuilder;
import com.evrotia.go.gomarket.core.appgame.base.utils.EmptyViewHelper;
import com.evrotia.go.gomarket.core.appgame.download.DownloadTask;
import com.evrotia.go.gomarket.core.appgame.gostore.loader.LoadListener;
import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.AppsBean;
import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.AppsBean.AppBean;
import com.evrotia.res.ResString;

import java.util.ArrayList;
import java.util.List;

/**
 * 更新中心：更新按钮和可更新应用列表。状态 currentState：0 可全部更新，1 有单个下载，2 下载中（按钮取消全部），
 * 3 已开始全部更新，4 正在取消。接收ID 22000 的消息：11000 刷新状态，11010 没有更新，13032 从忽略列表移回，
 * 13033 忽略一个应用，13034 展开/收起一行。管理标签（类型6）的第一页，菜单项4打开忽略更新的列表（13013）。
 */
public class AppsUpdateViewContainer extends LinearLayout implements MessageReceiver, LoadListener, AppGameView {

	int currentState = 0;

	AppsUpdateView updateList;

	private Button actionButton;

	private AppsLoader loader;

	public AppsUpdateViewContainer(Context context) {
		super(context);
		init();
	}

	public AppsUpdateViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		actionButton = new Button(getContext());
		actionButton.setOnClickListener(new AppsUpdateActionListener(this));
		addView(actionButton);
		updateList = new AppsUpdateView(getContext());
		updateList.setOnScrollListener(new AppsUpdateScrollListener(this));
		updateList.setCallbacks(new EmptyViewHelper(this), new RetryClickListener(this));
		// Height 0 with weight 1 makes the list fill whatever height the button leaves.
		addView(updateList, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		// The button gets its text and enabled state before any result or message can arrive.
		setCurrentState(0);
		// Registers on the static dispatcher, which keeps delivering to this view until release
		// removes it.
		AppsManagementActivity.addReceiver(this);
		loader = new AppsLoader(getContext(), this);
		loader.runAsync(0, null);
	}

	/** 更新检查的结果：status 1 为 AppsBean（忽略更新的应用不列出），2 为失败 */
	@Override
	public void onResult(int id, int status, Object result) {
		if (status == 1 && result instanceof AppsBean) {
			AppsBean bean = (AppsBean) result;
			// The loader handles the bean first; each app is then added to the manager before the
			// ignore check.
			loader.handleApps(bean);
			AppsManager manager = AppsManagementActivity.getAppsManager();
			ArrayList<AppBean> shown = new ArrayList<AppBean>();
			ArrayList before = updateList.getItems();
			for (AppBean app : bean.mListBeans) {
				manager.addApp(getContext(), app);
				// 再次加载时，用户展开的行保持展开
				for (int i = 0; before != null && i < before.size(); i++) {
					// If the previous list had app id 42 expanded, the new bean with id 42 starts
					// expanded. Because of the OR, a bean that is already open never closes here.
					app.mIsOpen |= ((AppBean) before.get(i)).mAppId == app.mAppId && ((AppBean) before.get(i)).mIsOpen;
				}
				// Ignored apps are still added to the manager; they are only left out of the shown
				// list.
				if (!manager.isIgnored(app.mPkgName)) {
					shown.add(app);
				}
			}
			updateList.onStateChanged(1, shown);
		} else if (status == 2) {
			// Any other status leaves the list unchanged.
			updateList.onStateChanged(2, null);
		}
	}

	void setCurrentState(int state) {
		currentState = state;
		// State 2 relabels the button as cancel, and states 3 and 4 disable it. Every other state
		// keeps it enabled with the update text.
		actionButton.setText(state == 2 ? ResString.cancel : ResString.action_update);
		actionButton.setEnabled(state != 3 && state != 4);
	}

	/** 全部更新前确认 */
	void onUpdateAllClick() {
		new AlertDialog.Builder(getContext()).setMessage(ResString.action_update)
				.setPositiveButton(ResString.confirm, new ConfirmDialogListener(this))
				.setNegativeButton(ResString.cancel, new CancelDialogListener(this)).show();
	}

	/** WAP网络：在浏览器中打开第一个应用的下载地址 */
	void downloadWap(Context context) {
		ArrayList items = updateList.getItems();
		if (items == null || items.isEmpty()) {
			return;
		}
		AppBean bean = (AppBean) items.get(0);
		// Only the URL stored under key 5 of the first item is opened; an empty list, a missing
		// map or a missing key does nothing.
		String url = bean.mUrlMap != null ? bean.mUrlMap.get(5) : null;
		if (url != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	@Override
	public int getId() {
		return 22000;
	}

	@Override
	public boolean handle(Object target, int type, int id, int arg1, Object obj, List args) {
		switch (id) {
			case 11000:
				refreshState();
				return true;
			case 11010:
				setCurrentState(0);
				return true;
			case 13032:
				// 从忽略列表移回：obj 为一个应用或全部应用
				List beans = obj instanceof List ? (List) obj : new ArrayList();
				if (obj instanceof AppBean) {
					beans.add(obj);
				}
				for (Object bean : beans) {
					AppsManagementActivity.getAppsManager().ignoreApp(((AppBean) bean).mPkgName, false);
					((AppBean) bean).mIsIngore = false;
				}
				// the ignored list (13013) lists again what is still ignored
				AppsManagementActivity.sendMessage(this, 26001, 13013, 0, null, null);
				// Reloads the update check so that restored apps are listed again.
				loader.runAsync(0, null);
				return true;
			case 13033:
				if (obj instanceof String) {
					AppsManagementActivity.getAppsManager().ignoreApp((String) obj, true);
					// Only a package-name String is ignored and triggers a reload; any other
					// object still returns true but changes nothing.
					loader.runAsync(0, null);
				}
				return true;
			case 13034:
				// Rebinds the current items, so a toggled mIsOpen shows without a reload.
				updateList.updateData(updateList.getItems());
				return true;
			default:
				return false;
		}
	}

	/** 有下载中的应用时按钮变为取消全部 */
	private void refreshState() {
		ArrayList items = updateList.getItems();
		int downloading = 0;
		for (int i = 0; items != null && i < items.size(); i++) {
			int status = ((AppBean) items.get(i)).getStatus();
			// Items with statuses 1 and 4 give one downloading item, so the button becomes cancel
			// (state 2).
			if (status == 1 || status == 2 || status == 5) {
				downloading++;
			}
		}
		if (downloading > 0) {
			setCurrentState(2);
		} else if (currentState != 3 || items == null || items.isEmpty()) {
			setCurrentState(0);
		}
	}

	public void release() {
		// The receiver is removed before the list is released, so no message reaches a released
		// list.
		AppsManagementActivity.removeReceiver(this);
		updateList.release();
	}

	// ---------------------------------------------------------------- 管理标签的一页

	/** 主视图的更新检查结果（AppsDataCallback） */
	@Override
	public void showAppsData(Object object, int state) {
		// The main view's data is treated as a successful result with id 0; the state argument is
		// unused.
		onResult(0, 1, object);
	}

	@Override
	public void updateDownload(DownloadTask task) {
		if (task != null) {
			updateList.onTaskUpdate(task);
			// The button state is recomputed after the list has applied the task, so the count
			// sees its new status.
			refreshState();
		}
	}

	@Override
	public boolean onMenuItemSelected(MenuBuilder menu) {
		menu.setItems(new int[] { AppGameMenuListener.MENU_ITEM_4, AppGameMenuListener.MENU_ITEM_3,
				AppGameMenuListener.MENU_ITEM_6 });
		// Supplies items 4, 3 and 6 and sets this view as the menu listener; returning true marks
		// the menu as filled by this page.
		menu.setListener(this);
		return true;
	}

	@Override
	public boolean onMenuKeyPressed(int keyCode) {
		// Only item 4 is handled here, by opening the ignored list; other items return false so
		// the caller can handle them.
		if (keyCode == AppGameMenuListener.MENU_ITEM_4) {
			AppsManagementActivity.sendMessage(this, 26001, 13013, 0, null, null);
			return true;
		}
		return false;
	}

	@Override
	public void dispose() {
		// The page interface's teardown does the same as release.
		release();
	}

	@Override
	public void showPageData(AppListResult object, boolean scroll) {
	}

	@Override
	public int getCurrentPage() {
		return 0;
	}

	@Override
	public void refreshView() {
	}
}
