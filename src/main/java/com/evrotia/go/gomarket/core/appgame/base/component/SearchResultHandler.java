package com.evrotia.go.gomarket.core.appgame.base.component;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.res.ResString;

import java.util.ArrayList;

/**
 * Message 2 appends results, 3 marks a failed search and 4 redraws after a reset. All three hide
 * the loading view.
 */
class SearchResultHandler extends Handler {
	final AppsManagementSearchView owner;
	
	SearchResultHandler(AppsManagementSearchView searchView) {
		owner = searchView;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			ArrayList<BoutiqueApp> list = (ArrayList<BoutiqueApp>) msg.obj;
			owner.resultList.addAll(list);
			owner.setSearchId(String.valueOf(owner.searchInfo.searchId));
			// 拆掉加载动画
			owner.hideLoading();
			// 刷新UI
			owner.resultAdapter.setData(owner.resultList);

			// With no results, the hot app list shows a no-result header, only if it has items.
			// Otherwise the header is hidden.
			if (owner.resultAdapter.getCount() <= 0) {
				owner.resultListView.setVisibility(View.GONE);
				owner.resultTitleView.setVisibility(View.GONE);
				if (owner.hotAppHeader != null && owner.hotAppAdapter != null && owner.hotAppAdapter.getCount() > 0) {
					owner.hotAppHeader.reset();
					owner.hotAppHeader.showText(owner.getResources().getString(ResString.search_no_result), false);
					owner.hotAppAdapter.notifyDataSetChanged();
					owner.hotAppListView.setSelection(0);
				}
			} else {
				if (owner.hotAppHeader != null) {
					owner.hotAppHeader.hide();
					owner.hotAppAdapter.notifyDataSetChanged();
				}
			}
			break;
		case 3:
			owner.setLastSearchId("");
			owner.resultAdapter.setData(owner.resultList);

			// 拆掉加载动画
			owner.hideLoading();
			break;
		case 4:
			if (owner.resultAdapter != null) {
				owner.resultAdapter.setData(owner.resultList);
			}
			owner.hideLoading();
			break;
		}
	}
}
