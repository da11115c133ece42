/*
 * Keeps loaded rows in appList and pushes them to a SpecialSubjectListView only while showing is
 * true, so a page that arrives while hidden appears on the next onVisibilityChanged(true). Next
 * pages go through a ContainerLoadTask, and at most one is alive at a time. dispose cancels the
 * task and drops every pending handler message.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;

import java.util.ArrayList;

/**
 * 专题列表页：两列的应用列表（SpecialSubjectListView），滑到底部时加载下一页
 */
public class ExtraContainer extends StoreListContainer {

	/** 总页数 */
	int pageCount = 0;

	/** 是否正在加载下一页 */
	volatile boolean loading = false;

	/** 是否显示在前台；不在前台时只保存数据 */
	boolean showing = true;

	ArrayList appList = new ArrayList();

	SpecialSubjectListView contentView = null;

	/** 加载失败时底部“重试”按钮的监听 */
	View.OnClickListener summaryView = new RetryClickListener(this);

	AbsListView.OnScrollListener scrollListener = new EndOfListScrollListener(this);

	Handler handler = new ExtraContainerHandler(this);

	private ContainerLoadTask loadTask = null;

	public ExtraContainer(Context context) {
		this(context, null);
	}

	public ExtraContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		contentView = new SpecialSubjectListView(context, null);
		contentView.setListener(new AppClickListener2(this));
		contentView.setOnScrollListener(scrollListener);
		contentView.setOnTouchListener(new ScrollTouchListener(this));
		addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addEmptyView(contentView, new PanelClickListener(this), new OpenClickListener2(this));
	}

	/**
	 * 请求下一页；正在加载或已到最后一页时不做事
	 */
	void loadNextPage() {
		// A negative typeId means no type is loaded yet, so there is nothing to page through.
		if (loading || typeId < 0 || currentPage >= pageCount) {
			return;
		}
		if (loadTask != null) {
			loadTask.cancel();
		}
		loadTask = new ContainerLoadTask(this);
		loadTask.run();
	}

	@Override
	public void showPageData(AppListResult bean, boolean scroll) {
		if (!takePage(bean, appList)) {
			return;
		}
		if (loadTask != null) {
			loadTask.cancel();
		}
		loading = false;
		// pageCount bounds the later loadNextPage calls.
		pageCount = bean.totalPage;
		if (showing) {
			contentView.setData(appList, true);
		}
		if (!scroll) {
			// The selection reset is posted so it runs after the list has taken the new data.
			post(new ResetSelectionRunnable(this));
		}
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		// Only a change to visible triggers a rebind; repeated true calls do nothing.
		boolean changed = visible != showing;
		showing = visible;
		if (visible && changed && appList.size() > 0) {
			contentView.setData(appList, true);
		}
	}

	@Override
	public void dispose() {
		if (loadTask != null) {
			loadTask.cancel();
		}
		// A null token removes every pending message and callback, so none of them reach a
		// disposed container.
		handler.removeCallbacksAndMessages(null);
		appList.clear();
	}

	@Override
	public void refreshView() {
		if (showing && appList.size() > 0) {
			contentView.setData(appList, true);
		}
	}

	@Override
	public void onPackageChanged(String pkgName, int state) {
		// A package state change redraws the rows so that their status matches.
		refreshView();
	}
}
