/*
 * Opens the row popup with node type 1, anchored to the row, on every tap. showPopup itself
 * ignores the call in edit mode and dismisses the popup if it is already showing.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.view.View;
import android.widget.RelativeLayout;

import com.evrotia.go.gomarket.core.appgame.appcenter.bean.AppEntry;

class RowPopupShowListener implements View.OnClickListener {
	final AppListAdapter2 owner;
	private final AppEntry app;
	private final RelativeLayout row;
	RowPopupShowListener(AppListAdapter2 owner, RelativeLayout row, AppEntry app)
	{
		this.owner = owner;
		this.row = row;
		this.app = app;
	}
	@Override
	public void onClick(View v) {
		owner.showPopup(this.row, 1, this.app);
	}
}
