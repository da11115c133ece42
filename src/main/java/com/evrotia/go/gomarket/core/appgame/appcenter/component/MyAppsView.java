/*
 * Wraps an AppListAdapter in a pinned-header list and passes data, selection and teardown calls
 * through to it. Order type, selected tab and handler are only read by initAdapter, so they must
 * be set before it runs. The pinned header instead follows the order persisted in the
 * "apps_order_type" prefs.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.go.gomarket.core.appgame.appcenter.bean.AppInfo;
import com.evrotia.go.gomarket.core.appgame.appcenter.manager.AppListResult;
import com.evrotia.go.gomarket.core.utils.SharedPrefs;
import com.evrotia.res.DimenRes;
import com.evrotia.res.IdRes;
import com.evrotia.res.LayoutIds2;

import java.util.ArrayList;

public class MyAppsView extends PinnedHeaderListView {

	AppListAdapter adapter = null;
	
	private int orderType = 0;
	
	/**
	 * Null unless setHandler runs before initAdapter, the only place the handler reaches the
	 * adapter.
	 */
	private Handler handler = null;
	
	int selectedTab = 0;
	
	/**
	 * -1 means no row; MyAppsContainer reads and clears this value when the view resumes.
	 */
	private int selectedPosition = -1;
	
	public MyAppsView(Context context) {
		super(context);
	}

	public MyAppsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyAppsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	
	public void setSelectedTab(int selectedTab) {
		this.selectedTab = selectedTab;
	}
	
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	
	public void initAdapter() {
		adapter = new AppListAdapter(getContext(), orderType, selectedTab);
		adapter.setHandler(handler);
		setAdapter(adapter);
		setOnItemClickListener(new MyAppsItemClickListener(this));
	}
	
	private void addEmptyHeader() {
		View view = LayoutInflater.from(getContext()).inflate(LayoutIds2.list_header, this, false);
		TextView tv = (TextView) view.findViewById(IdRes.header_text);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Left padding is twice header_padding, top and bottom equal it, and right is zero; a
		// header_padding of 8px gives 16, 8, 0, 8.
		tv.setPadding(getContext().getResources().getDimensionPixelSize(DimenRes.header_padding)*2, getContext().getResources().getDimensionPixelSize(DimenRes.header_padding), 0, getContext().getResources().getDimensionPixelSize(DimenRes.header_padding));
		tv.setLayoutParams(params);
		
		this.setPinnedHeader(view);
	}
	
	public void setAppData(AppListResult result) {
		if (adapter != null) {
			adapter.setAppData(result);
		}
	}
	
	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}
	
	// The pinned header is only shown for the default order type (2).
	public void refreshHeader() {
		// Reads the same prefs that MyAppsContainer commits before re-sorting, so the header
		// follows the tab just picked; the orderType field is not used here.
		SharedPrefs orderPrefs = new SharedPrefs(getContext(), "apps_order_type", 0);
		int orderType = orderPrefs.getInt("orderType", 2);
		if (orderType == 2) {
			// Only one header is inflated; later calls with order 2 keep the existing one.
			if (getPinnedHeader() == null) {
				addEmptyHeader();
			}
		} else {
			if (getPinnedHeader() != null) {
				setPinnedHeader(null);
			}
		}
	}
	
	public int getSelectedPosition() {
		return selectedPosition;
	}
	
	public void clearSelectedPosition() {
		selectedPosition = -1;
	}
	
	final void bindItem(int position, ViewHolder vh) {
		// Looks up the item at this adapter position and lets the adapter toggle it in the given
		// row holder.
		AppInfo item = (AppInfo) adapter.getItem(position);
		adapter.onToggle(item, vh);
	}
	
	public void clearViews() {
		if (adapter != null) {
			adapter.clearData();
			adapter = null;
		}
		// The tag of each visible child is cast to a ViewHolder and recycled; by this point the
		// adapter has already been dropped.
		int childCount = getChildCount();
		if (childCount > 0) {
			for (int i = 0; i < childCount; i++) {
				View child = getChildAt(i);
				ViewHolder vh = (ViewHolder) child.getTag();
				vh.recycle();
			}
		}
	}
	
	public void setSelectAll(boolean allSelected) {
		adapter.setAllSelected(allSelected);
		adapter.notifyDataSetChanged();
	}
	
	public ArrayList getSelectedItems() {
		return adapter.getSelectedIds();
	}
	
}
