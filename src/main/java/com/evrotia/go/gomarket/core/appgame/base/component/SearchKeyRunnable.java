/*
 * Runnable that applies a suggestion map holding "key", "keysearchid" and "keys". Hints are shown
 * only if the key still equals the trimmed text in the search box, so suggestions for earlier
 * input are dropped. Each hint becomes a SearchHintItem in the history list, which scrolls back to
 * the top.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;

import com.evrotia.go.gomarket.core.appgame.base.bean.SearchHintItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class SearchKeyRunnable implements Runnable {
	final SearchKeyCallback owner;
	
	private final Object data;
	
	SearchKeyRunnable(SearchKeyCallback searchKeyCallback, Object result) {
		owner = searchKeyCallback;
		data = result;
	}
	
	@Override
	public void run() {
		try {
			@SuppressWarnings("unchecked")
			final Map<String, Object> map = (Map<String, Object>) data;
			String key = (String) map.get("key");
			// If keysearchid is missing, unboxing null throws. The catch then skips every later
			// step, including the result container update.
			int  keysearchid = (Integer) map.get("keysearchid");
			@SuppressWarnings("unchecked")
			List<String> keys = (List<String>) map.get("keys");
			if (keys != null && keys.size() > 0) {
				final List<Object> datas = new ArrayList<Object>();
				if (key.equals(owner.owner.searchInput.getText().toString()
						.trim())) {
					for (String hint : keys) {
					    SearchHintItem historyData = new SearchHintItem(
								34522, hint);
						datas.add(historyData);
					}
					owner.owner.historyList.setVisibility(View.VISIBLE);
					owner.owner.historyAdapter.setItems(datas);
					owner.owner.historyList.setSelection(0);
				}
			}
			// Result container visibility follows the view's stored keyword, not the suggestion
			// key: an empty keyword hides the container, and any other keyword shows it.
			if (owner.owner.keyword.equals("")) {
				owner.owner.resultContainer.setVisibility(View.GONE);
			} else {
				owner.owner.resultContainer.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
