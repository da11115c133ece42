/*
 * Hosts the migration list inside a frame that switches between a PinnedHeaderListView and an
 * empty-state tip. onFinishInflate looks up both child views by id, so showList and updateList
 * work only after the layout has been inflated. showList records the tab type, then either shows
 * the tip for that type or builds a new AppMigrationAdapter and pinned header. updateList
 * refreshes the existing adapter or builds one, and shows the tip for the remembered tab type when
 * the list is empty. Scroll callbacks pause ImageLoader while the list moves and pass it the
 * visible range when the list stops.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.appmigration;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.go.gomarket.core.appgame.appcenter.component.PinnedHeaderListView;
import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoader;
import com.evrotia.go.gomarket.core.appgame.base.utils.EmptyViewHelper;
import com.evrotia.res.DimenRes;
import com.evrotia.res.IdRes;
import com.evrotia.res.LayoutIds2;

import java.util.ArrayList;

public class AppMigrationContainer extends FrameLayout implements OnScrollListener {

	private PinnedHeaderListView listView = null;
	private EmptyViewHelper loadingHelper = null;
	private AppMigrationAdapter adapter = null;
	/**
	 * Stays -1 until showList receives type 0, 1 or 2; updateList uses it to choose the empty tip
	 * 6, 7 or 8.
	 */
	private int tabType = -1;
	
	public AppMigrationContainer(Context context) {
		super(context);
	}

	public AppMigrationContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AppMigrationContainer(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ViewGroup viewGroup = (ViewGroup)findViewById(IdRes.empty_container);
		loadingHelper = new EmptyViewHelper(viewGroup);
		// A tip with code 0 stays shown until showList or updateList replaces it.
		loadingHelper.showTip(null, 0);
		listView = (PinnedHeaderListView) findViewById(IdRes.pinned_list);
		listView.setOnScrollListener(this);
	}

	public void showList(ArrayList items, int type) {
		// An empty list hides the list view and returns early, so no pinned header is added. A
		// type other than 0, 1 or 2 leaves both tabType and the tip unchanged.
		if (items == null || items.size() == 0) {
			listView.setVisibility(View.GONE);
			if (type == 1) {
				tabType = 1;
				loadingHelper.showTip(null, 7);
			} else if (type == 0) {
				tabType = 0;
				loadingHelper.showTip(null, 6);
			} else if (type == 2) {
				tabType = 2;
				loadingHelper.showTip(null, 8);
			}

			return;
		} else {
			if (type == 1) {
				tabType = 1;			
			} else if (type == 0) {
				tabType = 0;				
			} else if (type == 2) {
				tabType = 2;				
			}
			listView.setVisibility(View.VISIBLE);
			// Each non-empty call creates a fresh adapter, and addHeaderView below inflates a new
			// pinned header every time.
			adapter = new AppMigrationAdapter(getContext(), items);
			loadingHelper.hideTip();
			listView.setAdapter(adapter);
		}
		addHeaderView();
	}

	public int getTabType() {
		return tabType;
	}
	
	public void updateList(ArrayList items) {
		if (items != null && items.size() > 0) {
			if (adapter != null) {
				listView.setVisibility(View.VISIBLE);
				loadingHelper.hideTip();
				adapter.setItems(items);
				adapter.notifyDataSetChanged();

			} else {
				listView.setVisibility(View.VISIBLE);
				adapter = new AppMigrationAdapter(getContext(), items);
				loadingHelper.hideTip();
				listView.setAdapter(adapter);
				addHeaderView();
			}
		}
		// This check runs after the update branch as well, but the two conditions exclude each
		// other, so only one of them acts.
		if (items == null || items.size() <= 0) {
			listView.setVisibility(View.GONE);
			if (tabType == 1) {
				loadingHelper.showTip(null, 7);
			} else if (tabType == 0) {
				loadingHelper.showTip(null, 6);
			} else if (tabType == 2) {
				loadingHelper.showTip(null, 8);
			}
		}
	}

	/**
	 * Builds the floating header from the same section layout and padding that AppMigrationAdapter
	 * uses for its header rows, so the pinned copy lines up with them.
	 */
	private void addHeaderView() {
		View headerView = LayoutInflater.from(this.getContext()).inflate(
				LayoutIds2.section_header, this.listView,
				false);
		TextView titleView = (TextView) headerView.findViewById(IdRes.section_title);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		titleView.setPadding(
				getContext().getResources().getDimensionPixelSize(
						DimenRes.section_padding) * 2,
				getContext().getResources().getDimensionPixelSize(
						DimenRes.section_padding),
				0,
				getContext().getResources().getDimensionPixelSize(
						DimenRes.section_padding));
		titleView.setLayoutParams(params);
		listView.setPinnedHeader(headerView);
	}

	/**
	 * Icon loading is paused while the list flings or is dragged, and resumed only when the list
	 * settles.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_FLING:
			ImageLoader.getInstance().pause();
			break;
		case OnScrollListener.SCROLL_STATE_IDLE:
			// 当滚动状态为停止时，检查可见item,得到开始和结束index,并加载这些item的图标
			int firstPos = view.getFirstVisiblePosition();
			// Visible positions include header views, so the header count is subtracted. With
			// first 3, last 12 and one header, the range becomes 2 to 11; if getCount is 10, the
			// end is clamped to 9.
			int lastPos = view.getLastVisiblePosition();
			ListView lsv = null;
			if (view instanceof ListView) {
				lsv = (ListView) view;
			}
			int headerCount = 0;
			if (lsv != null) {
				headerCount = lsv.getHeaderViewsCount();
				firstPos -= headerCount;
				lastPos -= headerCount;
			}
			if (lastPos >= view.getCount()) {
				lastPos = view.getCount() - 1;
			}
			ImageLoader.getInstance().setVisibleRange(firstPos, lastPos);
			ImageLoader.getInstance().resume();
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			ImageLoader.getInstance().pause();
			break;
		}
	}

	/**
	 * Passes the first visible position so that the pinned header follows the section at the top
	 * of the list.
	 */
	@Override
	public void onScroll(AbsListView itemList, int arg1, int arg2, int arg3) {
		if (itemList instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) itemList).updatePinnedHeader(arg1);
		}
	}
}
