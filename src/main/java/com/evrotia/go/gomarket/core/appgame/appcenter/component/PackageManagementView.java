/*
 * Shows entries found by a PackageScanner in a pinned-header list backed by AppListAdapter2, with
 * edit-mode buttons that select and remove entries. onFinishInflate binds the buttons, list and
 * tip views, then creates the adapter and starts the scan. Entries live in updatedList and
 * installedList. Changes to them here happen under lock and are followed by numbered messages to a
 * PackageHandler built with this view. onStart cancels the scan and shows the empty tip, onStop
 * hides the tip and scans afresh, and the back key cancels the scan before reporting the exit.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.go.gomarket.core.appgame.appcenter.bean.AppEntry;
import com.evrotia.go.gomarket.core.appgame.appcenter.scan.PackageScanner;
import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;
import com.evrotia.go.gomarket.core.appgame.base.component.AppGameView;
import com.evrotia.go.gomarket.core.appgame.base.component.TabTipsView;
import com.evrotia.go.gomarket.core.appgame.base.menu.MenuBuilder;
import com.evrotia.go.gomarket.core.appgame.base.utils.ApkInstaller;
import com.evrotia.go.gomarket.core.appgame.base.utils.EmptyViewHelper;
import com.evrotia.go.gomarket.core.appgame.download.DownloadTask;
import com.evrotia.go.gomarket.core.appgame.gostore.util.ApkFileChecker;
import com.evrotia.go.gomarket.core.utils.DisplayUtils;
import com.evrotia.res.ColorIds;
import com.evrotia.res.DimenRes;
import com.evrotia.res.DrawableIds;
import com.evrotia.res.IdRes;
import com.evrotia.res.LayoutIds2;
import com.evrotia.res.ResString;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class PackageManagementView extends RelativeLayout implements
		AbsListView.OnScrollListener, AppGameView {
	
	Context context;
	PinnedHeaderListView listView;
	AppListAdapter2 adapter;
	
	RelativeLayout headerLayout, searchLayout;
	private TextView countText;
	
	RelativeLayout managerLayout;
	private Button uninstallButton;
	private Button cancelButton;
	
	ImageButton backButton;
	ImageView selectAllIcon;
	
	private RelativeLayout emptyContainer;
	private TabTipsView tipsView;
	private EmptyViewHelper emptyHelper;
	
	private View loadingView;

	PackageScanner scanner;
	int totalPages = 0;
	
	/**
	 * Guards updatedList and installedList in performAction and onPackageChanged.
	 */
	Object lock = new Object();
	
	/**
	 * getItemCount treats a null list as empty, and each new scan clears both lists.
	 */
	List updatedList;
	List installedList;
	boolean scanned = false;
	boolean pendingRefresh = false;
	boolean updating = false;
	boolean editMode = false;
	/**
	 * Declared volatile so a write from another thread is seen without taking lock.
	 */
	volatile boolean loadFinished = false;
	int lastRefreshCount = 0;
	/**
	 * Replaced by the adapter's selected map before each refresh message is posted, and cleared
	 * when a new scan starts.
	 */
	HashMap selectionMap = null;
	
	Handler handler;
	
	Dialog progressDialog = null;
	
	/**
	 * Keeps updatedList ordered after onPackageChanged moves an entry into it.
	 */
	Comparator comparator = new AppNameComparator(this);
	
	public PackageManagementView(Context context) {
		super(context);
		init(context);
	}
	
	public PackageManagementView(Context context, AttributeSet attrs) {
		super(context);
		init(context);
	}
	
	public PackageManagementView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context);
		init(context);
	}
	
	private void init(Context ctx) {
		this.context = ctx;
		selectionMap = new HashMap();
		initHandler();
	}
	
	private void initHandler() {
		// Created in the constructor so it exists before any scan result or item action posts a
		// message.
		handler = new PackageHandler(this);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// Views come first: initAdapter needs listView, and startScan may show the empty tip,
		// which needs the container bound in initTips.
		initViews();
		initAdapter();
	}
	
	private void initViews() {
		bindButtons();
		initList();
		initTips();
	}
	
	private void bindButtons() {
		headerLayout = (RelativeLayout) findViewById(IdRes.management_header);
		searchLayout = (RelativeLayout) findViewById(IdRes.management_search);
		
		countText = (TextView) findViewById(IdRes.selected_count_text);
		
		managerLayout = (RelativeLayout) findViewById(IdRes.manager_layout);
		uninstallButton = (Button) findViewById(IdRes.uninstall_button);
		// Each listener class is built with this view and calls back into it; refreshButtons later
		// swaps the uninstall listener.
		uninstallButton.setOnClickListener(new ManageDialogClickListener(this));
		cancelButton = (Button) findViewById(IdRes.cancel_button);
		cancelButton.setOnClickListener(new ExitEditModeClickListener(this));
		
		findViewById(IdRes.title_bar).setOnClickListener(new EnterEditModeClickListener(this));
		
		backButton = (ImageButton) findViewById(IdRes.back_button);
		backButton.setOnClickListener(new OpenManagementClickListener(this));
		
		selectAllIcon = (ImageView) findViewById(IdRes.select_all_icon);
		selectAllIcon.setOnClickListener(new SelectAllClickListener(this));
		
		setOnKeyListener(new BackKeyListener(this));
	}
	
	final View createFooterView() {
		// Builds a standalone footer for the caller to place; its layout starts hidden with its
		// click listener cleared.
		View view = LayoutInflater.from(getContext()).inflate(
				LayoutIds2.uninstall_footer, null);
		
		RelativeLayout layout = (RelativeLayout) view.findViewById(IdRes.footer_layout);
		TextView tv = (TextView) view.findViewById(IdRes.footer_text);
		
		String countedApps = getContext().getString(ResString.selected_prefix);
		String countedApk = getContext().getString(ResString.app_unit_single);
		int count = adapter.countSelected();
		// The plural unit is used only above one, so 0 and 1 take the singular; with 3 selected
		// the text reads prefix, a red 3, then the plural unit.
		String countedAppsOrApk = count > 1 ? getContext().getString(ResString.app_unit_plural) : countedApk;
		
		String htmlStr = "<font color=#202020>" + countedApps +
		"</font><font color=#FF0000>" + count
		+ "</font><font color=#202020>" + countedAppsOrApk
		+ "</font>";
		// Html.fromHtml turns the font tags into coloured spans.
		tv.setText(Html.fromHtml(htmlStr));
		
		layout.setOnClickListener(null);
		layout.setVisibility(View.GONE);
		
		Button uninstallButton = (Button) view.findViewById(IdRes.footer_uninstall_button);
		uninstallButton.setOnClickListener(new DeleteSelectedClickListener(this));
		
		Button cancelButton = (Button) view.findViewById(IdRes.footer_cancel_button);
		cancelButton.setOnClickListener(new DialogDismissListener(this));
		return view;
	}
	
	public void refreshButtons() {
		// With no adapter or nothing selected, the uninstall button is greyed out and loses its
		// listener, so taps do nothing.
		if (adapter == null || (adapter != null && adapter.countSelected() == 0)) {
			uninstallButton.setBackgroundResource(DrawableIds.button_disabled_bg);
			uninstallButton.setTextColor(getContext().getResources().getColor(ColorIds.button_text_disabled));
			uninstallButton.setOnClickListener(null);
			countText.setText(ResString.none_selected);
			selectAllIcon.setImageResource(DrawableIds.select_all_off);
		} else {
			uninstallButton.setBackgroundResource(DrawableIds.button_enabled_bg);
			uninstallButton.setTextColor(getContext().getResources().getColor(ColorIds.button_text_enabled));
			uninstallButton.setOnClickListener(new ManageDialogOpenListener(this));
			int count = adapter.countSelected();
			String text = String.format(getContext().getString(
					ResString.selected_count_format), count);
			countText.setText(text);
			
			// The select-all icon is on only when the selected map's size equals a non-zero count:
			// a map of 5 with count 5 turns it on, while a count of 3 leaves it off.
			if (adapter.getSelectedMap().size() == count && count != 0) {
				selectAllIcon.setImageResource(DrawableIds.select_all_on);
			} else {
				selectAllIcon.setImageResource(DrawableIds.select_all_off);
			}
		}
	}
	
	
	private void initTips() {
		emptyContainer = (RelativeLayout) findViewById(IdRes.tips_container);
		
		tipsView = new TabTipsView(context);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		emptyContainer.addView(tipsView, layoutParams);
		// tipsView and emptyHelper share one container, so showing either makes the container
		// visible and hiding either hides it.
		emptyHelper = new EmptyViewHelper(emptyContainer);
	}
	
	private void initList() {
		listView = (PinnedHeaderListView) findViewById(IdRes.management_list);
		
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View headerView = inflater.inflate(LayoutIds2.list_header, listView, false);
		
		TextView tv = (TextView) headerView.findViewById(IdRes.header_text);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tv.setPadding(getContext().getResources().getDimensionPixelSize(DimenRes.header_padding_left), getContext().getResources().getDimensionPixelSize(DimenRes.header_padding), 0, getContext().getResources().getDimensionPixelSize(DimenRes.header_padding));
		tv.setLayoutParams(params);
		
		listView.setPinnedHeader(headerView);
		listView.setOnScrollListener(this);
		
		loadingView = inflater.inflate(LayoutIds2.loading_footer, null);
		loadingView.setVisibility(View.GONE);
		// The loading footer is added before initAdapter sets the adapter, the order that older
		// Android versions require for addFooterView.
		listView.addFooterView(loadingView);
	}
	
	private void initAdapter() {
		adapter = new AppListAdapter2(context);
		adapter.setItemCallback(new ActionListenerBridge(this));
		listView.setAdapter(adapter);
		startScan();
	}
	
	private void startScan() {
		// When ApkFileChecker.canSave fails, the empty tip replaces the list and no scan starts.
		if (!ApkFileChecker.canSave()) {
			showEmptyView3();
			listView.setVisibility(View.GONE);
			return;
		}
		
		// A non-null scanner is left alone, so repeated calls do not restart it; dispose and
		// onStart null it to allow a fresh scan.
		if (scanner == null) {
			// Leftover entries and selections are cleared before the new scanner starts.
			if (updatedList != null) {
				updatedList.clear();
			}
			if (installedList != null) {
				installedList.clear();
			}
			if (selectionMap != null) {
				selectionMap.clear();
			}
			scanner = new PackageScanner(context);
			DownloadStateListener listener = new DownloadStateListener(this);
			scanner.setListener(listener);
			scanner.start();
		}
	}

	
	// Item action from the adapter: 1 installs, 2 deletes the file and drops the entry, 3 refreshes the list.
	final void performAction(int type, AppEntry data) {
		// Entries without a file path are ignored for every action type.
		if (!TextUtils.isEmpty(data.filePath)) {
			if (type == 1) {
				ApkInstaller.install(data.filePath);
			} else if (type == 2) {
				// The file is deleted before the entry leaves its list.
				ApkFileChecker.deleteFile(data.filePath);
				synchronized (lock) {
					// States 101 and 102 are removed from installedList, and 100 and 103 from
					// updatedList; an entry in any other state stays where it is.
					if (data.state == 101
							|| data.state == 102) {
						installedList.remove(data);
					} else if (data.state == 100
							|| data.state == 103) {
						updatedList.remove(data);
					}
				}
				
				selectionMap = adapter.getSelectedMap();
				// Message 4 is posted before message 1, and the handler receives them in that
				// order.
				Message.obtain(handler, 4).sendToTarget();
				Message.obtain(handler, 1).sendToTarget();
			} else if (type == 3) {
				// Both branches post the same refresh; pendingRefresh is only cleared here.
				if (pendingRefresh) {
					pendingRefresh = false;
					selectionMap = adapter.getSelectedMap();
					Message.obtain(handler, 8).sendToTarget();
				} else {
					selectionMap = adapter.getSelectedMap();
					Message.obtain(handler, 8).sendToTarget();
				}
			}
		}
	}

	
	final int getItemCount() {
		// For example, 3 updated plus 5 installed entries give 8.
		int count = 0;
		if (updatedList != null) {
			count += updatedList.size();
		}
		if (installedList != null) {
			count += installedList.size();
		}
		return count;
	}
	
	final void showLoading() {
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
			loadingView.findViewById(IdRes.loading_progress).setVisibility(
					View.VISIBLE);
			((TextView) loadingView.findViewById(IdRes.loading_text))
					.setText(ResString.loading);
		}
	}
	
	final void hideLoading() {
		// Also hides the footer's progress, retry and error parts, so a later showLoading starts
		// from the progress state.
		if (loadingView != null) {
			loadingView.findViewById(IdRes.loading_progress).setVisibility(
					View.GONE);
			loadingView.findViewById(IdRes.loading_retry).setVisibility(
					View.GONE);
			loadingView.findViewById(IdRes.loading_error).setVisibility(
					View.GONE);
			loadingView.setVisibility(View.GONE);
		}
	}
	
	final void showTips() {
		if (emptyContainer != null && tipsView != null) {
			emptyContainer.setVisibility(View.VISIBLE);
			tipsView.showLoading(null);
		}
	}
	
	final void hideTips() {
		if (emptyContainer != null && tipsView != null) {
			tipsView.hideLoading();
			emptyContainer.setVisibility(View.GONE);
		}
	}
	
	private void showEmptyView3() {
		if (emptyContainer != null && emptyHelper != null) {
			emptyContainer.setVisibility(View.VISIBLE);
			emptyHelper.showTip(null, 0);
		}
	}
	
	private void hideEmptyView2() {
		if (emptyContainer != null && emptyHelper != null) {
			emptyContainer.setVisibility(View.GONE);
			emptyHelper.hideTip();
		}
	}
	
	final void showNoAppsText() {
		// Each call adds another TextView to the container and hides the list.
		if (emptyContainer != null) {
			TextView tv = new TextView(context);
			tv.setTextColor(0xff404040);
			// setTextSize takes sp, so the size is passed without converting it to pixels.
			tv.setTextSize(12.0F);
			tv.setText(ResString.no_apps);
			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			emptyContainer.addView(tv, params);
			listView.setVisibility(View.GONE);
			emptyContainer.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back is always consumed: the scan is cancelled first, then the event is sent with this
		// view as sender.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.dispose();
			AppsManagementActivity.sendEvent(this, 26001,
					13030, -1, null, null);
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Keeps the pinned header in step with the first visible row.
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).updatePinnedHeader(firstVisibleItem);
		} 
	}
	
	@Override
	public void dispose() {
		// Nulling the scanner lets the next startScan create a new one.
		if (scanner != null) {
			scanner.cancel();
			scanner = null;
		}
	}
	
	public void release() {
		dispose();
	}

	@Override
	public void onStart() {
		// Cancels any scan, swaps the list for the empty tip and hides the back button; onStop
		// reverses this and scans again from empty lists.
		if (scanner != null) {
			scanner.cancel();
			scanner = null;
		}
		listView.setVisibility(View.GONE);
		if (backButton != null) {
			backButton.setVisibility(View.GONE);
		}
		showEmptyView3();
	}
	
	@Override
	public void onStop() {
		hideEmptyView2();
		listView.setVisibility(View.VISIBLE);
		startScan();
	}
	
	@Override
	public void onPackageChanged(String packageName, int type) {
		// Ignored for an empty package name or before installedList exists; only types 1001 and
		// 1004 act.
		if (!TextUtils.isEmpty(packageName) && installedList != null) {
			if (type == 1001
					|| type == 1004) {
				synchronized (lock) {
					AppEntry find = null;
					// Only the first entry with that package moves. It gets state 100 and joins
					// updatedList, which is created if needed and re-sorted with comparator, and
					// message 1 is posted; with no match nothing changes.
					for (Object item : installedList) {
						AppEntry entry = (AppEntry) item;
						if (packageName.equals(entry.packageName)) {
							find = entry;
							break;
						}
					}
					if (find != null) {
						installedList.remove(find);
						find.state = 100;
						if (updatedList == null) {
							updatedList = new ArrayList();
						}
						updatedList.add(find);
						Collections.sort(updatedList, comparator);
						Message.obtain(handler, 1).sendToTarget();
					}
				}
			}
		}
	}
	
	@Override
	public void showPageData(AppListResult result, boolean forceUpdate) {
		
	}

	@Override
	public int getCurrentPage() {
		// Always 0; this view keeps no page id.
		return 0;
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
	public void onVisibilityChanged(boolean visible) {
	}

	@Override
	public void onResumeView() {
	}

	@Override
	public void onPauseView() {
	}

	@Override
	public void showAppsData(Object appsData, int categoryId) {

	}
	
	@Override
	public boolean onMenuItemSelected(MenuBuilder menu) {
		// Returns false: this view fills no menu and handles no menu key.
		return false;
	}
	
	@Override
	public boolean onMenuKeyPressed(int menuId) {
		return false;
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

}
