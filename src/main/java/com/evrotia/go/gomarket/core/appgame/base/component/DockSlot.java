/*
 * Item-click listener for the search suggestion and history lists. It reads the keyword from the
 * clicked row's tag and saves it to history on a background thread. It then writes the keyword
 * into the search box and runs the search. Rows whose tag is neither a hint nor a history item, or
 * whose keyword is blank, are ignored.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;
import android.widget.AdapterView;

import com.evrotia.go.gomarket.core.appgame.base.bean.SearchHintItem;
import com.evrotia.go.gomarket.core.appgame.base.bean.SearchHistoryItem;

class DockSlot implements AdapterView.OnItemClickListener {
	final AppsManagementSearchView owner;
	
	DockSlot(AppsManagementSearchView searchView) {
		owner = searchView;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView,
			View view, int position, long id) {
		Object tag = view.getTag();
		if (tag != null) {
			String str = null;
			if(tag instanceof SearchHintItem) {
				str = ((SearchHintItem) tag).keyword;
			} else if(tag instanceof SearchHistoryItem) {
				str = ((SearchHistoryItem) tag).keyword;
			}
			if (str != null && !str.trim().equals("")) {
				owner.suggestList.setVisibility(View.VISIBLE);
				owner.resultContainer.setVisibility(View.VISIBLE);
				owner.historyList.setVisibility(View.GONE);
				owner.setKeyboardVisible(false);
				// 保存搜索记录
				LauncherModelImpl search3rdThread = new LauncherModelImpl(this,
						"saveSearchHistory", str);
				search3rdThread.start();
				// The watcher is detached around setText so that filling in the keyword does not
				// trigger afterTextChanged and a second search.
				owner.searchInput.removeTextChangedListener(owner.textWatcher);
				owner.searchInput.setText(str);
				owner.searchInput.setSelection(str.length());
				if (str == null || str.toString().equals("")) {
					if (owner.clearTextButton != null) {
						owner.clearTextButton.setVisibility(View.INVISIBLE);
					}
				} else {
					if (owner.clearTextButton != null) {
						owner.clearTextButton.setVisibility(View.VISIBLE);
					}
				}
				owner.searchInput.addTextChangedListener(owner.textWatcher);
				// The box shows the keyword untrimmed, but the search runs on the trimmed text;
				// for example, " maps " displays as typed and searches "maps".
				owner.performSearch(str.trim());
			}
		}
	}
	
}
