/*
 * Full-screen migration view that stacks a title bar, a tab bar with three titles and a paged
 * ScrollerViewGroup in a vertical LinearLayout. Construction builds these views with the tab bar
 * and pager hidden, sends a reload message to MigrationHandler and starts a LoaderThread. onStart,
 * onStop and matching package changes repeat that pair, interrupting any previous thread first.
 * insertSectionHeaders turns a flat app list into one with letter header rows for
 * AppMigrationAdapter. A receiver for external applications becoming available is registered at
 * construction and removed in dispose, which also clears the pager and stops the loader thread.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.appmigration;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;
import com.evrotia.go.gomarket.core.appgame.base.component.AppGameTabsBar;
import com.evrotia.go.gomarket.core.appgame.base.component.AppGameView;
import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoader;
import com.evrotia.go.gomarket.core.appgame.base.menu.MenuBuilder;
import com.evrotia.go.gomarket.core.appgame.download.DownloadTask;
import com.evrotia.go.gomarket.core.appgame.gostore.views.ScrollerViewGroup;
import com.evrotia.go.gomarket.core.scroll.ScrollHost;
import com.evrotia.go.gomarket.core.utils.AppNameUtils;
import com.evrotia.go.gomarket.core.utils.DisplayUtils;
import com.evrotia.res.ColorIds;
import com.evrotia.res.DrawableIds2;
import com.evrotia.res.IdRes;
import com.evrotia.res.LayoutIds2;
import com.evrotia.res.ResString;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class AppMigrationManagerView extends LinearLayout implements AppGameView, ScrollHost {
	/**
	 * Message codes for the handler; msgReload is the one this class sends on every load.
	 */
	private final int msgTabAll = 1001;
	private final int msgReload = 1002;
	private final int msgTabRecent = 1003;

	LinearLayout emptyView = null;
	LayoutInflater inflater = null;
	private LoaderThread loaderThread = null;
	PackageManager packageManager = null;
	protected ImageView backButton;
	protected View.OnClickListener backListener;
	protected AppGameTabsBar tabsBar;

	protected ScrollerViewGroup scrollerView;

	private int currentTab = 0;
	ArrayList installedApps = new ArrayList();
	/**
	 * Three string ids, one per tab, in left-to-right order; addTabsBar builds the tab titles from
	 * them.
	 */
	int[] tabTitleIds = new int[] { ResString.migration_tab_left, ResString.migration_tab_middle,
			ResString.migration_tab_right };
	ArrayList sectionAppsList = new ArrayList();
	ArrayList chosenList = new ArrayList();
	ArrayList candidateList = new ArrayList();
	private BroadcastReceiver packageReceiver = null;
	Comparator pinyinComparator = new PinyinComparator(this);
	Handler handler = new MigrationHandler(this);

	public AppMigrationManagerView(Context context) {
		super(context);
		packageManager = context.getPackageManager();
		initView();
		registerPackageReceiver();
	}

	public AppMigrationManagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		packageManager = context.getPackageManager();
		initView();
		registerPackageReceiver();
	}

	/**
	 * Children are added in display order: title bar, tab bar, then the pager that fills the rest.
	 * The tab bar and pager start hidden.
	 */
	private void initView() {
		inflater = LayoutInflater.from(getContext());
		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundColor(getResources().getColor(
				ColorIds.migration_background));
		addTitleBar();
		addTabsBar();
		tabsBar.setVisibility(View.GONE);
		addScrollerView();
		scrollerView.setVisibility(View.GONE);
		// The reload message is sent before the loader thread starts. An existing thread is
		// interrupted and dropped so that loaderThread holds only the new one.
		handler.sendEmptyMessage(msgReload);
		if (loaderThread != null) {
			loaderThread.interrupt();
			loaderThread = null;
		}
		loaderThread = new LoaderThread(this);
		loaderThread.start();
	}

	/**
	 * Removes any earlier empty view so at most one is attached, then adds a fresh one that fills
	 * the space with centered gravity.
	 */
	@SuppressWarnings("deprecation")
	final void showEmptyView2() {
		if (emptyView != null) {
			this.removeView(emptyView);

			emptyView = null;
		}
		emptyView = (LinearLayout) inflater.inflate(
				LayoutIds2.empty_layout, null);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		params.gravity = Gravity.CENTER;
		emptyView.setLayoutParams(params);
		this.addView(emptyView);
	}

	/**
	 * 添加头部标题条
	 */
	protected RelativeLayout headerView = null;
	protected TextView titleView = null;

	private void addTitleBar() {
		if (inflater == null) {
			inflater = LayoutInflater.from(getContext());
		}
		if (headerView != null) {
			this.removeView(headerView);
			headerView = null;
		}
		headerView = (RelativeLayout) inflater.inflate(
				LayoutIds2.title_bar, null);
		titleView = (TextView) headerView.findViewById(IdRes.title_text);
		titleView.setText(getContext().getString(ResString.migration_title));
		backButton = (ImageView) headerView.findViewById(IdRes.back_button);
		backButton.setOnClickListener(new BackClickListener(this));
		headerView.setBackgroundResource(DrawableIds2.title_bar_bg);
		// The title bar height is fixed at 50.67 dp converted to pixels, and weight 0 keeps it
		// from taking extra space.
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				DisplayUtils.dipToPx(50.67f));
		lp.weight = 0;
		this.addView(headerView, lp);
	}

	private void addTabsBar() {
		if (tabsBar != null) {
			this.removeView(tabsBar);

			tabsBar = null;
		}
		// Titles are read from tabTitleIds in order, so the number of tabs equals that array's
		// length.
		tabsBar = new AppGameTabsBar(getContext(), new TabSelectListener(this));
		tabsBar.setBackgroundResource(DrawableIds2.tabs_bar_bg);
		ArrayList titles = new ArrayList();
		for (int i = 0; i < tabTitleIds.length; i++) {
			titles.add(getContext().getString(tabTitleIds[i]));
		}
		tabsBar.setTabs(titles);
		this.addView(tabsBar);
	}

	private void addScrollerView() {
		if (scrollerView != null) {
			this.removeView(scrollerView);

			scrollerView = null;
		}
		scrollerView = new ScrollerViewGroup(getContext(), this);
		scrollerView.setScrollEnabled(true);
		scrollerView.setIndicatorColor(getContext().getResources().getColor(
				ColorIds.scroller_indicator));
		scrollerView.setBackgroundColor(getResources().getColor(
				ColorIds.migration_background));
		// -1 is MATCH_PARENT on both sides, so the pager takes all the space below the bars.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
		this.addView(scrollerView, params);
	}

	public void setBackClickListener(View.OnClickListener listener) {
		this.backListener = listener;
	}

	/**
	 * Forwards a back press to the listener set by setBackClickListener, with the back button as
	 * the source view; with no listener set, nothing happens.
	 */
	final void performBack() {
		if (backListener != null) {
			backListener.onClick(backButton);
		}
	}

	/**
	 * 添加标题部分
	 */
	ArrayList insertSectionHeaders(ArrayList data) {
		// Works on a copy, so the caller's list gets no new rows. Each named item is converted to
		// uppercase pinyin, and its first letter becomes its section; a null or empty name, or a
		// first character outside A to Z, gives '#'. If no row with that letter as its name exists
		// yet, a type 3 header is inserted at the index of the first row whose name equals the
		// item's name. For two items whose pinyin starts with A, the first gets header A inserted
		// before it, and the second finds A already present.
		ArrayList newList = (ArrayList) data.clone();
		for (int i = 0; i < data.size(); i++) {
			String name = null;
			if (((AppMigrationItem) data.get(i)).getName() != null
					&& !((AppMigrationItem) data.get(i)).getName().equals("")) {
				String pyObject = null;
				pyObject = AppNameUtils.toPinyin(getContext(), ((AppMigrationItem) data
								.get(i)).getName());
				name = pyObject.toUpperCase();
			}
			char firsts = '#';
			if (name != null) {
				firsts = name.charAt(0);
			}
			if (firsts < 'A' || firsts > 'Z') {
				firsts = '#';
			}
			int position = indexOfSection(newList,
					String.valueOf(firsts));

			if (position == -1) {
				int dataPos = indexOfSection(newList,
						((AppMigrationItem) data.get(i)).getName());
				AppMigrationItem item = new AppMigrationItem();
				item.setName(String.valueOf(firsts));
				item.setType(3);
				newList.add(dataPos, item);

			}
		}
		return newList;
	}

	/**
	 * 检查list中是否存在名称为name的项，返回其位置，不存在返回-1
	 */
	private int indexOfSection(final ArrayList data, final String name) {
		// Compares names with equals on every row up to the first match, so every row, headers
		// included, needs a non-null name.
		for (int i = 0; i < data.size(); i++) {
			if (((AppMigrationItem) data.get(i)).getName().equals(name)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 检查list中是否存在item的包名，返回其位置，不存在返回-1
	 */
	private int indexOfPackage(final ArrayList data, final String pkgName) {
		// The same linear search as indexOfSection, but on package names.
		for (int i = 0; i < data.size(); i++) {
			if (((AppMigrationItem) data.get(i)).getPackageName().equals(pkgName)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Only the external-applications-available broadcast is listened for; the receiver is
	 * registered on construction and released in dispose.
	 */
	private void registerPackageReceiver() {
		if (packageReceiver == null) {
			packageReceiver = new ExternalAppsReceiver(this);
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.EXTERNAL_APPLICATIONS_AVAILABLE");
		getContext().registerReceiver(packageReceiver, filter);
	}

	/**
	 * 这几个函数暂时只是一个架子
	 */
	@Override
	public void onDragStart() {

	}

	@Override
	public void prepareAnimation() {

	}

	@Override
	public void startAnimation() {

	}

	/**
	 * Any page scroll pauses icon loading; AppMigrationContainer resumes it when a list comes to
	 * rest.
	 */
	@Override
	public void onScrollChanged(int currentScreen, int scrollPercent) {
		ImageLoader.getInstance().pause();
	}

	/**
	 * Keeps the tab bar selection in step with the page the pager lands on.
	 */
	@Override
	public void onPageChanged(int currentScreen, int tabIndex) {
		tabsBar.selectTab(currentScreen, true);
	}

	@Override
	public void onPageSelected(int currentScreen) {

	}

	/**
	 * Back is handled on key down only and consumed; the matching key up goes to the default
	 * handling.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			performBack();
			return true;
		}

		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			performBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Undoes the receiver registration made at construction, empties the pager and interrupts the
	 * loader thread.
	 */
	@Override
	public void dispose() {
		if (packageReceiver != null) {
			getContext().unregisterReceiver(packageReceiver);

		}
		if (scrollerView != null) {
			scrollerView.removeAllViews();
		}
		if (loaderThread != null) {
			loaderThread.interrupt();
			loaderThread = null;
		}
	}

	/**
	 * Starting and stopping both trigger the same reload and loader restart as construction.
	 */
	@Override
	public void onStart() {
		handler.sendEmptyMessage(msgReload);
		if (loaderThread != null) {
			loaderThread.interrupt();
			loaderThread = null;
		}
		loaderThread = new LoaderThread(this);
		loaderThread.start();
	}

	@Override
	public void onStop() {
		handler.sendEmptyMessage(msgReload);
		if (loaderThread != null) {
			loaderThread.interrupt();
			loaderThread = null;
		}
		loaderThread = new LoaderThread(this);
		loaderThread.start();
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
	}

	@Override
	public boolean onMenuItemSelected(MenuBuilder menuBuilder) {
		return false;
	}

	@Override
	public boolean onMenuKeyPressed(int menuKeyState) {
		return false;
	}

	@Override
	public void setColumnCount(int columnCount) {

	}

	@Override
	public void refreshView() {
	}

	@Override
	public void clearView() {

	}

	@Override
	public void showPageData(AppListResult result, boolean hasDownloadStatus) {

	}

	@Override
	public void showAppsData(Object data, int from) {

	}

	@Override
	public void showLists(List data, List hotApps) {

	}

	@Override
	public void hideEmptyView() {

	}

	@Override
	public void setLoading(boolean isLoading) {

	}

	@Override
	public void onResumeView() {

	}

	@Override
	public void onPauseView() {

	}

	/**
	 * Only action codes 1001, 1002 and 1004 trigger a reload and loader restart; any other code is
	 * ignored.
	 */
	@Override
	public void onPackageChanged(String pkgName, int actionType) {
		if (actionType == 1001
				|| actionType == 1002
				|| actionType == 1004) {
			handler.sendEmptyMessage(msgReload);
			if (loaderThread != null) {
				loaderThread.interrupt();
				loaderThread = null;
			}
			loaderThread = new LoaderThread(this);
			loaderThread.start();
		}
	}

	/**
	 * Always reports the first page, whatever the pager's position.
	 */
	@Override
	public int getCurrentPage() {

		return 0;
	}

	@Override
	public void updateDownload(DownloadTask task) {

	}

	@Override
	public void showTopTabs(List topTabList) {

	}

	@Override
	public void showEmptyView() {

	}
}
