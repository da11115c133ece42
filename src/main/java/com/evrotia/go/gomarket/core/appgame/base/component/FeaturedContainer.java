/*
 * showPageData shows a first page: FeaturedDataFilter removes duplicates, then splits the result
 * into banner items for the header and grid items for BoutiqueAppAdapter2. Later pages come
 * through one AppItemComponent2 created with the container. loadNextPage sends a 1001 Bundle, and
 * the 1003 result arrives in onResult, which re-posts it as message 2005 on FeaturedHandler.
 * refreshing and loadingMore keep a single request in flight, and any result clears both, even an
 * empty one.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;
import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.appgame.gostore.loader.LoadListener;
import com.evrotia.go.gomarket.core.utils.DisplayUtils;
import com.evrotia.go.gomarket.core.utils.MessageHandler;
import com.evrotia.res.ResString;

import java.util.List;

/**
 * 精品页：顶部横幅（有横幅图片的项）加两列的应用格（BoutiqueAppAdapter2），滑到底部时加载下一页
 */
public class FeaturedContainer extends StoreListContainer implements LoadListener {

	/**
	 * The total reported by the last first page; loadNextPage stops once currentPage reaches it.
	 */
	int totalPage = 0;

	/** 每页平均条数 */
	double averageCount = 0;

	/** 滑动时判断是否预取下一页用的每页条数 */
	int pageSize = 0;

	/** 是否正在请求下一页 */
	volatile boolean refreshing = false;

	/** 已显示“加载中”，等待下一页到达 */
	boolean loadingMore = false;

	List apps = new java.util.ArrayList();

	FeaturedDataFilter dataFilter = new FeaturedDataFilter();

	ListView listView = null;

	/** 顶部横幅 */
	FeatureHeaderView bannerView = null;

	BoutiqueAppAdapter2 gridAdapter = null;

	ItemClickListener appClickListener = null;

	/** 已到最后一页时的提示 */
	Toast noMoreTip = null;

	MessageHandler handler = new FeaturedHandler(this);

	private AppItemComponent2 loader = null;

	private CommonProgress footer = null;

	public FeaturedContainer(Context context) {
		this(context, null);
	}

	public FeaturedContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		noMoreTip = Toast.makeText(context, ResString.no_more_items, Toast.LENGTH_SHORT);
		appClickListener = new ItemClickListener(context, null);
		listView = new ListView(context);
		bannerView = new FeatureHeaderView(context);
		bannerView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
				DisplayUtils.dipToPx(120.0F)));
		bannerView.setOnClickListener(new FeaturedAppClickListener(this));
		bannerView.setVisibility(View.GONE);
		listView.addHeaderView(bannerView);
		footer = addLoadingFooter(listView);
		gridAdapter = new BoutiqueAppAdapter2(context);
		gridAdapter.setClickListener(appClickListener);
		listView.setAdapter(gridAdapter);
		listView.setOnScrollListener(new FeaturedScrollListener(this));
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addEmptyView(listView, new FeaturedActionClickListener(this), new FeaturedNavigateClickListener(this));
		loader = new AppItemComponent2(context, this);
	}

	/**
	 * 请求下一页；正在加载或已到最后一页时不做事
	 */
	void loadNextPage() {
		// A typeId below 0 means nothing has been loaded yet.
		if (refreshing || typeId < 0 || currentPage >= totalPage) {
			return;
		}
		refreshing = true;
		// The footer shows at once; onLoadComplete hides it when the answer comes back.
		footer.setVisibility(View.VISIBLE);
		Bundle bundle = new Bundle();
		bundle.putInt("typeId", typeId);
		// Example: after page 1 with 20 apps, this asks for pageId 2 starting at index 21, one
		// past the rows already held.
		bundle.putInt("pageId", currentPage + 1);
		bundle.putInt("startIndex", apps.size() + 1);
		loader.sendRequest(1001, bundle);
	}

	/**
	 * 滑到接近底部时：显示“加载中”并请求下一页
	 */
	void loadMore() {
		// If loadNextPage returns early, loadingMore stays true until showPageData clears it,
		// which blocks further calls here.
		if (!loadingMore && currentPage < totalPage) {
			loadingMore = true;
			loadNextPage();
		}
	}

	/**
	 * 一次加载结束（成功或失败）：收起“加载中”
	 */
	void onLoadComplete() {
		// The footer stays visible only while a request is still out.
		footer.setVisibility(refreshing ? View.VISIBLE : View.GONE);
		// 滑动监听在最后可见行 >= 行数 - pageSize/4 时加载下一页：每页不足4条时取4，滑到最后一行即加载
		pageSize = Math.max(4, (int) averageCount);
	}

	/**
	 * 横幅轮流显示各横幅项；没有横幅项时不显示
	 */
	void setBannerApps(List banners) {
		if (banners == null || banners.size() <= 0) {
			bannerView.setVisibility(View.GONE);
			return;
		}
		BoutiqueApp app = (BoutiqueApp) banners.get(0);
		// The header's tag holds the first banner, apart from the gallery's own items.
		bannerView.setTag(app);
		bannerView.setData(banners);
		bannerView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResult(int action, int status, Object result) {
		// 页加载的结果（1003）交给主线程处理；失败时result为null
		if (action == 1003) {
			// Other actions are ignored; -1 fills both int arguments, and the result goes along as
			// the message object.
			handler.postMessageWithArgs(2005, -1, -1, result);
		}
	}

	@Override
	public void showPageData(AppListResult bean, boolean scroll) {
		// An empty answer still clears both flags so that paging can be retried, and the empty
		// view appears only if nothing was shown before.
		if (bean == null || bean.apps == null || bean.apps.size() <= 0) {
			refreshing = false;
			loadingMore = false;
			onLoadComplete();
			if (apps.size() <= 0) {
				showEmptyView();
			}
			return;
		}
		// Cancels any page task still running, so its answer cannot land on top of this first
		// page.
		loader.sendRequest(1002, null);
		refreshing = false;
		loadingMore = false;
		typeId = bean.typeId;
		currentPage = bean.pageId;
		totalPage = bean.totalPage;
		// Only a first page arrives here (AppCache keeps page 1); later pages are appended by
		// FeaturedHandler.
		apps = dataFilter.filter(bean.apps);
		// Example: 30 apps on page 1 gives an averageCount of 30; a pageId of 0 is treated as 1 so
		// there is no division by zero.
		averageCount = apps.size() * 1.0 / (currentPage > 0 ? currentPage : 1);
		onLoadComplete();
		hideEmptyView();
		// Banners and grid both come from the same filtered list, and each item goes to exactly
		// one of them.
		setBannerApps(dataFilter.getBannerApps(apps));
		gridAdapter.setLoadImages(true);
		gridAdapter.setApps(dataFilter.getGridApps(apps));
		gridAdapter.notifyDataSetChanged();
		if (!scroll) {
			listView.setSelection(0);
		}
		// 一页不满一屏时直接加载下一页
		post(new FeaturedScrollChecker(this));
	}

	@Override
	public void onPackageChanged(String pkgName, int state) {
		gridAdapter.notifyDataSetChanged();
	}

	@Override
	public void refreshView() {
		gridAdapter.notifyDataSetChanged();
	}

	@Override
	public void dispose() {
		// The running page task is cancelled before the list is cleared.
		loader.sendRequest(1002, null);
		apps.clear();
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		gridAdapter.setLoadImages(visible);
	}
}
