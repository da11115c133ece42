/*
 * Shows one category page in a two-column GridView fed by GridSortAdapter. Clicks, scrolling and
 * the empty view's two buttons go to listener classes that hold this container. showPageData
 * replaces the whole list at once, and the loaded typeId is what getCurrentPage reports.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;
import com.evrotia.go.gomarket.core.appgame.gostore.base.component.GridSortAdapter;

import java.util.List;

/**
 * 分类页：分类（AppInfo2）排成格子，点一个分类加载它的应用列表
 */
public class CategoriesContainer extends StoreListContainer {

	/** 当前显示的分类 */
	List categories = null;

	private GridView gridView = null;

	private GridSortAdapter adapter = null;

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
		addEmptyView(gridView, new CategoriesDismissClickListener(this), new CategoriesNavigateClickListener(this));
	}

	@Override
	public void showPageData(AppListResult bean, boolean scroll) {
		// A null page, a page without items or an empty page shows the empty view and keeps the
		// previous categories and typeId.
		if (bean == null || bean.items == null || bean.items.size() <= 0) {
			showEmptyView();
			return;
		}
		typeId = bean.typeId;
		categories = bean.items;
		hideEmptyView();
		adapter.setItems(categories);
		adapter.notifyDataSetChanged();
		// A non-scroll refresh goes back to the first cell; a scroll refresh keeps the current
		// position.
		if (!scroll) {
			gridView.setSelection(0);
		}
	}

	@Override
	public void setColumnCount(int count) {
		// Zero or negative counts are ignored, so the current column count stays.
		if (count > 0) {
			gridView.setNumColumns(count);
		}
	}

	@Override
	public int getCurrentPage() {
		// The category type id is returned in place of a page number.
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
	public void onPackageChanged(String pkgName, int state) {
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
	}
}
