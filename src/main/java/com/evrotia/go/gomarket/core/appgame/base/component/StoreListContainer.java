/*
 * Base of the store list pages. A subclass calls addList once in its constructor. That creates the
 * ListView with a hidden loading footer, then an empty-view layer over it, and stores the adapter
 * that onPackageChanged and refreshView redraw. takePage and nextPageRequest carry the shared
 * paging state between a result and the next request. showEmptyView, hideEmptyView, showFooter and
 * the redraws all read fields set by addList, so addList must have run first.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;
import com.evrotia.go.gomarket.core.appgame.base.utils.EmptyViewHelper;
import com.evrotia.go.gomarket.core.utils.DisplayUtils;
import com.evrotia.go.gomarket.core.utils.NetworkCodeUtils;

import java.util.List;

/**
 * 商店列表页的共同部分：铺满的列表（底部有“加载中”，应用装卸时重画）、盖在列表上的空白页（有网络时
 * 点提示重试，没有时点提示打开网络设置）、分页状态（分类、页号、每页平均条数）与下一页的请求，
 * 以及列表页用不到的 AppGameView 回调（空实现）
 */
abstract class StoreListContainer extends FrameLayout implements AppGameView {

	/** 当前分类id */
	int typeId = -1;

	/** 已加载到的页 */
	int currentPage = 0;

	/** 每页平均条数，决定何时预取下一页 */
	double itemsPerPage = 0;

	private View list = null;

	private EmptyViewHelper emptyView = null;

	private View.OnClickListener retryListener = null;

	private View.OnClickListener settingsListener = null;

	/** addList 的列表底部的“加载中” */
	CommonProgress footer = null;

	/** addList 的列表的适配器 */
	private BaseAdapter listAdapter = null;

	StoreListContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 在列表之上加一层空白页，先隐藏
	 */
	void addEmptyView(View list, View.OnClickListener retryListener, View.OnClickListener settingsListener) {
		this.list = list;
		this.retryListener = retryListener;
		this.settingsListener = settingsListener;
		FrameLayout emptyLayout = new FrameLayout(getContext());
		// Later children of a FrameLayout draw on top, so the empty layer added here covers the
		// list.
		addView(emptyLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		emptyView = new EmptyViewHelper(emptyLayout);
		emptyView.hideContainer();
	}

	/**
	 * 换上到达的整页数据：记下分类和页号，把应用抄进 items，算出每页平均条数，撤下空白页；
	 * 没有应用时显示空白页并返回 false
	 */
	boolean takePage(AppListResult bean, List items) {
		// Paging state is left untouched for an empty result.
		if (bean == null || bean.apps == null || bean.apps.size() <= 0) {
			showEmptyView();
			return false;
		}
		typeId = bean.typeId;
		currentPage = bean.pageId;
		items.clear();
		items.addAll(bean.apps);
		// For example, 45 apps at pageId 3 gives 15.0; a pageId of 0 is treated as 1 so there is
		// no division by zero.
		itemsPerPage = items.size() * 1.0 / (currentPage > 0 ? currentPage : 1);
		hideEmptyView();
		return true;
	}

	/**
	 * 下一页的请求参数：分类、已加载到的页和下一条的序号
	 */
	Bundle nextPageRequest(int loadedCount) {
		Bundle bundle = new Bundle();
		bundle.putInt("typeId", typeId);
		bundle.putInt("currentPage", currentPage);
		// One-based: 20 loaded items make the next start index 21.
		bundle.putInt("startIndex", loadedCount + 1);
		return bundle;
	}

	@Override
	public int getCurrentPage() {
		return currentPage;
	}

	/**
	 * 铺满本页的列表：底部有“加载中”，其上盖一层空白页
	 */
	ListView addList(BaseAdapter adapter, AdapterView.OnItemClickListener itemListener,
			AbsListView.OnScrollListener scrollListener, View.OnClickListener retryListener,
			View.OnClickListener settingsListener) {
		listAdapter = adapter;
		ListView listView = new ListView(getContext());
		// The footer is added before setAdapter, which older Android versions require for footer
		// views.
		footer = addLoadingFooter(listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemListener);
		listView.setOnScrollListener(scrollListener);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addEmptyView(listView, retryListener, settingsListener);
		return listView;
	}

	/**
	 * 按加载状态显示或隐藏 addList 的列表底部的“加载中”
	 */
	void showFooter(boolean loading) {
		// GONE rather than INVISIBLE, so the hidden footer takes no space at the end of the list.
		footer.setVisibility(loading ? View.VISIBLE : View.GONE);
	}

	/**
	 * 列表底部的“加载中”，先隐藏
	 */
	CommonProgress addLoadingFooter(ListView listView) {
		CommonProgress footer = new CommonProgress(getContext());
		// 40 dp converted to pixels for the screen density.
		footer.setMinimumHeight(DisplayUtils.dipToPx(40.0F));
		footer.setVisibility(View.GONE);
		listView.addFooterView(footer);
		return footer;
	}

	@Override
	public void showEmptyView() {
		list.setVisibility(View.GONE);
		// When connected, the tip retries through retryListener; when offline, it uses
		// settingsListener. The list is hidden either way.
		if (NetworkCodeUtils.isNetworkConnected(getContext())) {
			emptyView.showTip(retryListener, 2);
		} else {
			emptyView.showTip(settingsListener, 1);
		}
	}

	@Override
	public void hideEmptyView() {
		// Hides both the tip and the overlay layer so the list below shows again.
		emptyView.hideTip();
		emptyView.hideContainer();
		list.setVisibility(View.VISIBLE);
	}

	/** 应用装上或卸下时，addList 的列表按新状态重画 */
	@Override
	public void onPackageChanged(String pkgName, int state) {
		listAdapter.notifyDataSetChanged();
	}

	@Override
	public void refreshView() {
		listAdapter.notifyDataSetChanged();
	}
}
