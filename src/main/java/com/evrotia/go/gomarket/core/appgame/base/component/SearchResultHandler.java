/*
 * Handler that applies search outcomes to the view. Message 2 appends a page of apps to the shared
 * results list, refreshes the search text and the adapter, and falls back to a no-result summary
 * over the recommendations. Message 3 clears the search text and rebinds the current results.
 * Message 4 only rebinds them. All three cases hide the loading progress.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.res.ResString;

import java.util.ArrayList;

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
			// Results accumulate across pages. The text watcher clears this list when the input
			// changes, then sends message 4.
			owner.results.addAll(list);
			owner.setSearchText(String.valueOf(owner.pager.searchId));
			// 拆掉加载动画
			owner.hideLoadingProgress();
			// 刷新UI
			owner.resultAdapter.setApps(owner.results);

			// When the adapter is still empty, both result lists are hidden. The no-result summary
			// appears only if the summary view exists and the recommendations hold at least one
			// item.
			if (owner.resultAdapter.getCount() <= 0) {
				owner.suggestList.setVisibility(View.GONE);
				owner.resultContainer.setVisibility(View.GONE);
				if (owner.summaryView != null && owner.recommendAdapter != null && owner.recommendAdapter.getCount() > 0) {
					owner.summaryView.showSummary();
					owner.summaryView.setSummary(owner.getResources().getString(ResString.search_no_result), false);
					owner.recommendAdapter.notifyDataSetChanged();
					owner.recommendList.setSelection(0);
				}
			} else {
				if (owner.summaryView != null) {
					owner.summaryView.hideSummary();
					owner.recommendAdapter.notifyDataSetChanged();
				}
			}
			break;
		case 3:
			owner.setSearchText("");
			owner.resultAdapter.setApps(owner.results);

			// 拆掉加载动画
			owner.hideLoadingProgress();
			break;
		case 4:
			if (owner.resultAdapter != null) {
				owner.resultAdapter.setApps(owner.results);
			}
			owner.hideLoadingProgress();
			break;
		}
	}
}
