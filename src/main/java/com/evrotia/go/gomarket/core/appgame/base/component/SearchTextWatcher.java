/*
 * Text watcher for the search box. It shows the clear button only when the text is non-empty and
 * calls search after every change.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
	final AppsManagementSearchView owner;
	
	SearchTextWatcher(AppsManagementSearchView searchView) {
		owner = searchView;
	}
	
	@Override
	public void afterTextChanged(Editable editable) {
		if (editable == null || editable.toString().equals("")) {
			if (owner.clearTextButton != null) {
				owner.clearTextButton.setVisibility(View.INVISIBLE);
			}
		} else {
			if (owner.clearTextButton != null) {
				owner.clearTextButton.setVisibility(View.VISIBLE);
			}
		}
		// When the trimmed text differs from the last searched keyword, the progress is hidden. If
		// results exists, it is cleared, the search text is reset, and message 4 makes the handler
		// rebind the emptied list.
		if (editable != null
				&& !editable.toString().trim().equals(owner.keyword)) {
			// 输入框内容已变化
			owner.hideLoadingProgress();
			if (owner.results != null) {
				owner.results.clear();
				owner.setSearchText("");
				owner.handler.sendEmptyMessage(4);
			}
		}
		owner.search();
	}
	
	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after) {
		
	}
	
	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
		
	}
	
}
