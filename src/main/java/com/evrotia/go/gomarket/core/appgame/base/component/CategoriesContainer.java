package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;
import com.evrotia.go.gomarket.core.appgame.base.menu.MenuBuilder;
import com.evrotia.go.gomarket.core.appgame.base.utils.EmptyViewHelper;
import com.evrotia.go.gomarket.core.appgame.download.DownloadTask;
import com.evrotia.go.gomarket.core.appgame.gostore.base.component.GridSortAdapter;
import com.evrotia.go.gomarket.core.utils.NetworkCodeUtils;

import java.util.List;

/**
 * 分类页：分类（AppInfo2）排成格子，点一个分类加载它的应用列表
 */
public class CategoriesContainer extends FrameLayout implements AppGameView {

	/** 当前显示的分类 */
	List categories = null;

	private int typeId = -1;

	private GridView gridView = null;

	private GridSortAdapter adapter = null;

	private EmptyViewHelper emptyView = null;

	private View.OnClickListener cancelListener = new CategoriesDismissClickListener(this);

	private View.OnClickListener settingsListener = new CategoriesNavigateClickListener(this);

	public CategoriesContainer(Context context) {
		this(context, null);
	}

	public CategoriesContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		gridView = new GridView(context);
		gridView.setNumColumns(2);
		adapter = new GridSortAdapter(context);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new CategoriesItemClickListener(this));
		gridView.setOnScrollListener(new CategoriesScrollListener(this));
		addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		FrameLayout emptyLayout = new FrameLayout(context);
		addView(emptyLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		emptyView = new EmptyViewHelper(emptyLayout);
		emptyView.hideContainer();
	}

	@Override
	public void showPageData(AppListResult bean, boolean scroll) {
		if (bean == null || bean.items == null || bean.items.size() <= 0) {
			showEmptyView();
			return;
		}
		typeId = bean.typeId;
		categories = bean.items;
		hideEmptyView();
		adapter.setItems(categories);
		adapter.notifyDataSetChanged();
		if (!scroll) {
			gridView.setSelection(0);
		}
	}

	@Override
	public void setColumnCount(int count) {
		if (count > 0) {
			gridView.setNumColumns(count);
		}
	}

	@Override
	public void showEmptyView() {
		gridView.setVisibility(View.GONE);
		if (NetworkCodeUtils.isNetworkConnected(getContext())) {
			emptyView.showTip(cancelListener, 2);
		} else {
			emptyView.showTip(settingsListener, 1);
		}
	}

	@Override
	public void hideEmptyView() {
		emptyView.hideTip();
		emptyView.hideContainer();
		gridView.setVisibility(View.VISIBLE);
	}

	@Override
	public int getCurrentPage() {
		return typeId;
	}

	@Override
	public void refreshView() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void dispose() {
		categories = null;
		adapter.setItems(null);
	}

	@Override
	public void updateDownload(DownloadTask task) {
	}

	@Override
	public void showAppsData(Object object, int state) {
	}

	@Override
	public void onPackageChanged(String pkgName, int state) {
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
	public void onVisibilityChanged(boolean visible) {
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
