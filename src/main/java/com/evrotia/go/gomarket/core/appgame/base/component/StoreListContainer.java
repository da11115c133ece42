package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.evrotia.go.gomarket.core.appgame.base.menu.MenuBuilder;
import com.evrotia.go.gomarket.core.appgame.base.utils.EmptyViewHelper;
import com.evrotia.go.gomarket.core.appgame.download.DownloadTask;
import com.evrotia.go.gomarket.core.utils.DisplayUtils;
import com.evrotia.go.gomarket.core.utils.NetworkCodeUtils;

import java.util.List;

/**
 * 商店列表页的共同部分：盖在列表上的空白页（有网络时点提示重试，没有时点提示打开网络设置）、
 * 列表底部的“加载中”，以及列表页用不到的 AppGameView 回调（空实现）
 */
abstract class StoreListContainer extends FrameLayout implements AppGameView {

	private View list = null;

	private EmptyViewHelper emptyView = null;

	private View.OnClickListener retryListener = null;

	private View.OnClickListener settingsListener = null;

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
		addView(emptyLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		emptyView = new EmptyViewHelper(emptyLayout);
		emptyView.hideContainer();
	}

	/**
	 * 列表底部的“加载中”，先隐藏
	 */
	CommonProgress addLoadingFooter(ListView listView) {
		CommonProgress footer = new CommonProgress(getContext());
		footer.setMinimumHeight(DisplayUtils.dipToPx(40.0F));
		footer.setVisibility(View.GONE);
		listView.addFooterView(footer);
		return footer;
	}

	@Override
	public void showEmptyView() {
		list.setVisibility(View.GONE);
		if (NetworkCodeUtils.isNetworkConnected(getContext())) {
			emptyView.showTip(retryListener, 2);
		} else {
			emptyView.showTip(settingsListener, 1);
		}
	}

	@Override
	public void hideEmptyView() {
		emptyView.hideTip();
		emptyView.hideContainer();
		list.setVisibility(View.VISIBLE);
	}

	@Override
	public void updateDownload(DownloadTask task) {
	}

	@Override
	public void showAppsData(Object object, int state) {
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
	public void setColumnCount(int count) {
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
	public boolean onMenuItemSelected(MenuBuilder item) {
		return false;
	}

	@Override
	public boolean onMenuKeyPressed(int keyCode) {
		return false;
	}
}
